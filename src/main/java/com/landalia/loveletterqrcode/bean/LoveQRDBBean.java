package com.landalia.loveletterqrcode.bean;

import org.litepal.crud.DataSupport;

/**
 * A saved QR letter: its text, the path of its image file and the date it was made.
 */
public class LoveQRDBBean extends DataSupport {
    private String content;
    private String imgPath;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * LitePal record of a picture-say page, saved and queried through the DataSupport base class;
 * HomeRcvAdapter reads its path, title, text and image path.
 */
package com.landalia.loveletterqrcode.imagetohtml.bean;

import org.litepal.crud.DataSupport;

/**
 * A picture-say page: the HTML file's name and path, and the title, text and image it was made
 * from.
 */
public class HtmlImage extends DataSupport {
    /**
     * Has a setter and no getter; its value reaches storage through LitePal's field mapping.
     */
    private String htmlName;
    private String htmlPath;
    private String content;
    private String title;
    private String imgPath;
    /**
     * An int field set through setIsLaboratory; like htmlName, it has no getter in this class.
     */
    private int isLaboratory;

    public void setHtmlName(String htmlName) {
        this.htmlName = htmlName;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setIsLaboratory(int isLaboratory) {
        this.isLaboratory = isLaboratory;
    }
}

/*
 * Stores a story locally through LitePal, since extending DataSupport maps it to a table.
 * Implementing Serializable lets instances pass through Java serialization. It has the same story
 * fields as the Bmob bean, except contentLen, plus a bmobId string.
 */
package com.landalia.loveletterqrcode.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class LoveStoryDBBean extends DataSupport implements Serializable {
    /**
     * Has no default, so it stays null until setBmobId is called. The constructor fills every
     * other field that has no initializer.
     */
    private String bmobId;
    private String contactNumber;
    private String content = "";
    private Boolean isForbid;
    private Integer loveNumber;
    private String title = "";
    private Integer viewNumber;
    private String writerNickName;

    /**
     * Defaults match the Bmob bean's: both counts start at 1 and the forbid flag at true.
     */
    public LoveStoryDBBean() {
        this.contactNumber = "";
        this.loveNumber = 1;
        this.viewNumber = 1;
        this.isForbid = true;
        this.writerNickName = "";
    }

    public String getBmobId() {
        return this.bmobId;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public String getContent() {
        return this.content;
    }

    public Boolean getForbid() {
        return this.isForbid;
    }

    public Integer getLoveNumber() {
        return this.loveNumber;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getViewNumber() {
        return this.viewNumber;
    }

    public String getWriterNickName() {
        return this.writerNickName;
    }

    public void setBmobId(String bmobId) {
        this.bmobId = bmobId;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForbid(Boolean isForbid) {
        this.isForbid = isForbid;
    }

    public void setLoveNumber(Integer loveNumber) {
        this.loveNumber = loveNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewNumber(Integer viewNumber) {
        this.viewNumber = viewNumber;
    }

    public void setWriterNickName(String writerNickName) {
        this.writerNickName = writerNickName;
    }
}

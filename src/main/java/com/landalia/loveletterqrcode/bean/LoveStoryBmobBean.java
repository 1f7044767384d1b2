/*
 * Carries a story record for the Bmob cloud backend; extending BmobObject lets the Bmob SDK save
 * and fetch it, with the private fields as its columns. Both constructors set the same defaults:
 * counts of 1, a forbid flag of true, a content length of 0 and empty strings. An object built
 * with no arguments therefore has no null fields.
 */
package com.landalia.loveletterqrcode.bean;

import cn.bmob.v3.BmobObject;

public class LoveStoryBmobBean extends BmobObject {
    private String contactNumber;
    private Integer contentLen;
    private Boolean isForbid;
    private Integer loveNumber;
    private Integer viewNumber;
    private String content = "";
    private String title = "";

    /**
     * Content and title already get empty strings from their initializers, which run before this
     * body.
     */
    public LoveStoryBmobBean() {
        this.contentLen = 0;
        this.contactNumber = "";
        this.loveNumber = 1;
        this.viewNumber = 1;
        this.isForbid = true;
        this.writerNickName = "";
    }

    /**
     * Has no initializer, so it is non-null only because each constructor assigns it.
     */
    private String writerNickName;

    /**
     * Applies the defaults first, then overwrites every field except contentLen, which stays 0. A
     * null argument replaces its default with null; for example, passing null for loveNumber
     * leaves it null rather than 1.
     */
    public LoveStoryBmobBean(String content, String title, String contactNumber, Integer loveNumber, Integer viewNumber, Boolean isForbid, String writerNickName) {
        this.contentLen = 0;
        this.contactNumber = "";
        this.loveNumber = 1;
        this.viewNumber = 1;
        this.isForbid = true;
        this.writerNickName = "";
        this.content = content;
        this.title = title;
        this.contactNumber = contactNumber;
        this.loveNumber = loveNumber;
        this.viewNumber = viewNumber;
        this.isForbid = isForbid;
        this.writerNickName = writerNickName;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getContentLen() {
        return this.contentLen;
    }

    /**
     * Reads the isForbid field; the getter and setter names drop the "is" prefix.
     */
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

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentLen(Integer contentLen) {
        this.contentLen = contentLen;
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

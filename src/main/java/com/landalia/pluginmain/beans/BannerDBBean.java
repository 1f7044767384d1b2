/*
 * Stores one banner entry, made of an image address, a target article address and a title, as a
 * LitePal DataSupport row with plain getters and setters.
 */
package com.landalia.pluginmain.beans;

import org.litepal.crud.DataSupport;

public class BannerDBBean extends DataSupport {
    /**
     * Values are kept exactly as set; no URL format is checked, and unset fields stay null.
     */
    private String articUrl;
    private String imgUrl;
    private String title;

    public BannerDBBean() {
        super();
    }

    public String getArticUrl() {
        return articUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setArticUrl(String articUrl) {
        this.articUrl = articUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BannerDBBean{" +
                "articUrl='" + articUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

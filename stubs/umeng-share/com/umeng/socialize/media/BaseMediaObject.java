/*
 * Plain stand-in for this project: the common part of the Umeng share SDK's media objects (link,
 * title, thumbnail, description). ShareAction reads the link and title to share them as text.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private String url;
    private String title;
    private UMImage thumb;
    private String description;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

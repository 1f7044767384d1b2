/*
 * Plain stand-in for this project: the video link of the Umeng share SDK.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}

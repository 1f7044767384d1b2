/*
 * Plain stand-in for this project: the web link of the Umeng share SDK.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}

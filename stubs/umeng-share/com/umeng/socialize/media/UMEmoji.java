/*
 * Plain stand-in for this project: the emoji image link of the Umeng share SDK.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String url) {
        super(url);
    }
}

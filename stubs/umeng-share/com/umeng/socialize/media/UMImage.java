/*
 * Plain stand-in for this project: the image of the Umeng share SDK. An image from a file is
 * shared as that file, one from a link as the link; a resource image carries neither.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private File file;

    public UMImage(Context context, File file) {
        super(null);
        this.file = file;
    }

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super(null);
    }

    public File getFile() {
        return file;
    }
}

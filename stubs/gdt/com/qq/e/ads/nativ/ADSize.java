/*
 * Plain stand-in for this project: the ad size of the GDT ad SDK. The two constants are the
 * layout sizes match-parent and wrap-content, so the stand-in view uses the sizes as layout params.
 */
package com.qq.e.ads.nativ;

import android.view.ViewGroup;

public class ADSize {

    public static final int FULL_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int AUTO_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

    int width;
    int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

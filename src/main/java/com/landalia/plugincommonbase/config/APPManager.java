/*
 * Supplies the GDT ad ids as fixed string constants, one getter per ad slot.
 */
package com.landalia.plugincommonbase.config;

import android.content.Context;

/**
 * The GDT ad ids of this app (placeholders).
 */
public class APPManager {
    /**
     * These are compile-time constants: changing an id means changing it here and rebuilding,
     * since no lookup happens at call time.
     */
    private static final String GDT_APP_ID = "1000000000";
    private static final String GDT_SPLASH_ID = "1000000001";
    private static final String GDT_NATIVE_ID = "1000000002";
    private static final String GDT_BANNER_ID = "1000000003";

    public static String getGDTAPPID(Context context) {
        return GDT_APP_ID;
    }

    public static String getGDTSplashID(Context context) {
        return GDT_SPLASH_ID;
    }

    public static String getGDTNativeID(Context context) {
        return GDT_NATIVE_ID;
    }

    public static String getGDTBannerID(Context context) {
        return GDT_BANNER_ID;
    }
}

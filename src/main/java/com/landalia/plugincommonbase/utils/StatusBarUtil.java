/*
 * Hides the status bar by putting the fullscreen flag on the given activity's window.
 */
package com.landalia.plugincommonbase.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {
    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

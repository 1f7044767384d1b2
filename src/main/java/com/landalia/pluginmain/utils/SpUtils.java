/*
 * Reads and writes string values in one private preferences file reached through the application
 * context, so callers need no Context of their own.
 */
package com.landalia.pluginmain.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.plugincommonbase.config.Config;
import com.landalia.pluginmain.MyApplication;

public class SpUtils {
    /**
     * SP 读取数据
     */
    public static String readSp(String tag) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(Config.SHARED_PLUGIN_MAIN_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields an empty string, which callers cannot tell apart from a stored
        // empty value.
        return sp.getString(tag, "");
    }

    /**
     * SP 保存数据
     */
    public static void writeSp(String tag, String content) {
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences(Config.SHARED_PLUGIN_MAIN_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(tag, content);
        editor.commit();
    }
}

package com.landalia.pluginmain;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * Keeps the application context for helpers that have no Activity, and starts LitePal.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}

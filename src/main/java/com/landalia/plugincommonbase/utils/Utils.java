/*
 * Stateless static helpers that each wrap one platform service: connectivity, the clipboard, the
 * package manager, the locale, date formatting, one private SharedPreferences file, and the
 * store's market page. The date helpers work as a pair, because isDateOneBigger reads the same
 * yyyy-MM-dd text that getCurrentDate writes. The four preference readers and writers all go
 * through getSp, so they share one file and one key space. Failures from the package manager, the
 * date parser and a missing market app are caught. They turn into false, null or a log line
 * instead of an exception.
 */
package com.landalia.plugincommonbase.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.landalia.plugincommonbase.config.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: network, package, clipboard, dates, preferences and the market page.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Gives false when there is no connectivity service or no active network, and also when a
     * network exists but is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Judged only by the country of the default locale, which comes from device settings and not
     * from location. The comparison ignores case, so "cn" matches too.
     */
    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text" and replaces whatever primary clip was there before.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // SimpleDateFormat keeps mutable state, so each call builds its own instance and no
        // formatter is shared between threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * True when date1 is a later day than date2 (both as getCurrentDate gives them); false when
     * either cannot be read.
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        try {
            // Date.after is strict, so two strings for the same day give false. Only a date1 at
            // least one day later gives true.
            return sdf.parse(date1).after(sdf.parse(date2));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Every preference helper opens this one private file. A string and an int stored under the
     * same key therefore collide.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Config.SHARED_PLUGIN_MAIN_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or "" when missing.
     */
    public static String readSharedPreferences(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void writeSharedPreferences(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this method returns.
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * The stored int, or 0 when missing.
     */
    public static int readIntSharedPreferences(Context context, String key) {
        // With 0 as the default, a stored 0 and a missing key look the same to the caller.
        return getSp(context).getInt(key, 0);
    }

    public static void writeIntSharedPreferences(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static void goToMarketPage(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the market activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "goToMarketPage: " + e.toString());
        }
    }

    public static boolean isInstallApk(Context context, String pkg) {
        try {
            // Flags of 0 ask for no extra package details. Only whether the lookup succeeds
            // matters: a lookup that throws NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The application meta-data value of key from the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Reads this app's own manifest. GET_META_DATA is needed, or metaData is not filled
            // in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // Bundle.getString also returns null when the entry is not a string, such as a numeric
            // meta-data value.
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Thin wrapper that forwards named events with string attributes to Umeng's MobclickAgent.
 */
package com.landalia.plugincommonbase.analyseutils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends analytics events to Umeng.
 */
public class AnalyseUtils {
    private static AnalyseUtils instance;

    public static synchronized AnalyseUtils getInstance() {
        if (instance == null) {
            instance = new AnalyseUtils();
        }
        return instance;
    }

    /**
     * This method is static, so it works without getInstance; the map goes to Umeng as the event's
     * key-value attributes.
     */
    public static void setEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }
}

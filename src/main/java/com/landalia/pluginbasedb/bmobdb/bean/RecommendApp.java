/*
 * Bmob cloud object for one recommended app, filled from query results by
 * BmobUtils.queryRecommendApps and exposed through plain getters and setters.
 */
package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * A recommended app as the recommend list shows it.
 */
public class RecommendApp extends BmobObject {
    private String appName;
    private String appDesc;
    /**
     * Kept as a URL string; nothing here downloads the icon.
     */
    private String iconUrl;
    /**
     * Stored as text only; no lookup of installed packages happens here.
     */
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

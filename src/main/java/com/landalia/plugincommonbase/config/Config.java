/*
 * Public string constants used as shared keys; any code that reads or writes under a key depends
 * on its exact value staying the same.
 */
package com.landalia.plugincommonbase.config;

/**
 * Keys shared by the plugins.
 */
public class Config {
    public static final String UMENG_AD = "umeng_ad";
    public static final String recommendTitleStringKey = "recommend_title_string_key";
    public static final String SP_AD_CONFIG_KEY = "sp_ad_config_key";
    public static final String SHARED_PLUGIN_MAIN_PREFERENCES = "shared_plugin_main_preferences";
}

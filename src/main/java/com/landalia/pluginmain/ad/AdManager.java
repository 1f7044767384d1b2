/*
 * Decides whether ads may be shown and, if so, passes native and banner ad requests to GdtAdUtils
 * with ids from APPManager or from a config fetched from the cloud. queryAdConfig fetches that
 * config asynchronously, stores its JSON string in shared preferences and caches the parsed
 * AdConfigResponse in a static field. getAdConfigResponse later re-reads and re-parses the stored
 * string. Each show call first runs isOpenAdByCompareDate, which allows ads outright once the
 * clock is past a fixed start time and otherwise uses a per-channel on/off flag from the config.
 * All state is static, so every caller shares one cached config.
 */
package com.landalia.pluginmain.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.plugingdtads.GdtAdUtils;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigResponse;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdManager {

    /**
     * Last parsed cloud config. It stays null until queryAdConfig succeeds or getAdConfigResponse
     * finds a stored string, and it is kept as is when the stored string is empty.
     */
    private static AdConfigResponse adConfigResponse;
    private static final String TAG = "LOG_AdManager";
    /**
     * Result of the latest cloud check. isOpenAdByCompareDate sets it, and it is forced to false
     * when the config query fails or returns a non-zero code.
     */
    private static boolean isCloudOpenAd;

    //是否开启广告
    public static boolean isOpenAdByCompareDate(Activity activity) {
        Date date = new Date(System.currentTimeMillis());
        //指定一个日期
        //设置要获取到什么样的时间
        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm");
        // If the fixed time string cannot be parsed, the error is logged and the method falls
        // through to return false, so ads stay off.
        try {
            //获取指定时间的时间戳
            long startTime=sdf.parse("2018-12-26 18:28").getTime();
            long nowTime = date.getTime();
            // Once the current time is past the fixed start time, ads are on without consulting
            // the cloud config; before it, the per-channel cloud flag decides.
            if (startTime < nowTime) {
                return true;
            } else {
                isCloudOpenAd = isCloudOpenAd(activity);
                return isCloudOpenAd;
            }
        }catch (Exception e){
            Log.e("err",e.toString());
        }
        return false;
    }

    /*
     * 根据渠道号、云端控制确定是否开启广告
     * */
    private static boolean  isCloudOpenAd(Activity activity) {
        // Reads shared preferences first, so a config saved by an earlier queryAdConfig counts
        // even before a new query finishes.
        adConfigResponse = getAdConfigResponse(activity);
        if(adConfigResponse == null) { //获取不到配置，默认不开启广告
                return false;
        }
        //动态获取渠道号
        String channel = Utils.getMetaData(activity, "UMENG_CHANNEL");
            Log.i(TAG, "channel is " + channel);
            // Channel names are matched case-sensitively, each against its own flag in the config.
            // A flag of 1 or any other non-zero value turns ads on and 0 turns them off. A channel
            // not listed here, including a null one, falls through to false.
            if("Tencent".equals(channel)) {
                return adConfigResponse.getTencent_gdt_ad_is_open() != 0 ? true : false;
            } else if("Xiaomi".equals(channel)) {
                return adConfigResponse.getXiaomi_gdt_ad_is_open() != 0 ? true : false;
            } else if("Baidu".equals(channel)) {
                return adConfigResponse.getBaidu_gdt_ad_is_open() != 0 ? true : false;
            } else if("huawei".equals(channel)) {
                return adConfigResponse.getHuawei_gdt_ad_is_open() != 0 ? true : false;
            } else if("oppo".equals(channel)) {
                return adConfigResponse.getOppo_gdt_ad_is_open() != 0 ? true : false;
            } else if("vivo".equals(channel)) {
                return adConfigResponse.getVivo_gdt_ad_is_open() != 0 ? true : false;
            }

        return false;
    }

    public static boolean isGooglePlayVersion(Activity ctx){
        //动态获取渠道号
        String channel = Utils.getMetaData(ctx, "UMENG_CHANNEL");
        // Unlike isCloudOpenAd, this match ignores case, so "Google" and "GOOGLE" both count.
        if(channel.equalsIgnoreCase("google")){
            return true;
        }
        return false;
    }

    /**
     * Only checks the clock against a second fixed start time and reads no cloud config. It
     * returns true once the current time is later, and false before then or if the string cannot
     * be parsed.
     */
    public static boolean isOpenOthersByCompareDate() {
        boolean opened = false;
        Date date = new Date(System.currentTimeMillis());
        //指定一个日期
        //设置要获取到什么样的时间
        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            //获取指定时间的时间戳
            long startTime=sdf.parse("2018-12-06 08:28").getTime();
            long nowTime = date.getTime();
            if (startTime < nowTime) {
                opened = true;
            }
        }catch (Exception e){
            Log.e("err",e.toString());
        }
        return opened;
    }

    public static AdConfigResponse getAdConfigResponse(Activity context) {
        String configStr = Utils.readSharedPreferences(context, Config.SP_AD_CONFIG_KEY);
        // With nothing stored, the previously cached object is returned unchanged, and that object
        // may be null.
        if(TextUtils.isEmpty(configStr)) {
            return adConfigResponse;
        }
        Gson gson = new Gson();
        adConfigResponse = gson.fromJson(configStr, AdConfigResponse.class);
        return adConfigResponse;
    }
    /***
     * 查询广告配置项
     * @param activity
     */
    public static void queryAdConfig(final Activity activity) {
        Log.i(TAG, "queryAdConfig enter");
        // Only the package name is sent. The reply is handled asynchronously in the callback, so
        // the cache is not yet updated when this method returns.
        final AdConfigRequest request = new AdConfigRequest();
        request.setPkg_name(Utils.getPkgName(activity));
        CloudRequestUtils.queryAdConfig(request, new IBaseCallBack() {
            @Override
            public void onFailuer(int err_code, Object reason) {
                isCloudOpenAd = false;
            }

            @Override
            public void onSuccess(int err_code, Object response) {
                Log.i(TAG, "onSuccess: err_code is " + err_code);
                // A response counts only when it is non-null and the code is 0; otherwise the
                // cloud flag is cleared and the cached config is left untouched.
                if(response != null && err_code == 0) {
                    String result = (String) response;
                    String configStr = "";
                    try {
                        // The reply is read as a JSON object whose data object holds the ad config
                        // as a string under config. That string is saved before parsing, so later
                        // getAdConfigResponse calls see it.
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.getJSONObject("data");
                        configStr = data.getString("config");
                        Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY,configStr);
                    } catch (Exception e) {
                        Log.i(TAG, "onSuccess: " + e.getStackTrace());
                    }

                    // Parsing here refreshes the static cache at once, without a second read from
                    // preferences.
                    Gson gson = new Gson();
                    adConfigResponse = gson.fromJson(configStr, AdConfigResponse.class);
                    if(request != null) {
                        try {
                            // The log call sits inside try because adConfigResponse may be null at
                            // this point.
                            Log.d(TAG, "onSuccess: response is " + adConfigResponse.toString());
                        } catch (Exception e) {
                            Log.i(TAG, e.getMessage());
                        }

                    }
                } else {
                    isCloudOpenAd = false;
                }

            }
        });
    }

    public static void initAd(Activity activity) {
    }
    //------------------------------【插屏广告】---------------------------------------
    public static void showInterstitialAds(Activity activity, String placement) {
    }

    //------------------------------【原生广告】---------------------------------------
    // 展示原生广告
    public static void showNativeAd(Activity activity, int adContainerId) {
        // The open check runs on every call and may re-read and re-parse the stored config each
        // time.
        if (isOpenAdByCompareDate(activity)) {
            GdtAdUtils.showNativeAd(activity, adContainerId, APPManager.getGDTAPPID(activity), APPManager.getGDTNativeID(activity));
        }
    }

    // 展示原生广告
    public static void showNativeAd(Activity activity, ViewGroup viewGroup) {
        if (isOpenAdByCompareDate(activity)) {
            GdtAdUtils.showNativeAd(activity, viewGroup, APPManager.getGDTAPPID(activity), APPManager.getGDTNativeID(activity));
        }
    }

    //------------------------------【Banner广告】---------------------------------------
    // 展示Banner广告
    public static void showBannerAd(Activity activity, int adContainerId) {
        if (isOpenAdByCompareDate(activity)) {
            // The banner id may come from the cloud config through getGDTBannerId, while the app
            // id always comes from APPManager.
            GdtAdUtils.showGdtBannerAd(activity, adContainerId, APPManager.getGDTAPPID(activity), getGDTBannerId(activity));
        }
    }

    /**
     * A non-empty gdt_banner_id in the config overrides the locally configured banner id. A
     * missing config or an empty id falls back to APPManager.
     */
    private static String getGDTBannerId(Activity activity) {
        AdConfigResponse adConfigResponse = getAdConfigResponse(activity);
        if(adConfigResponse == null) {
            return APPManager.getGDTBannerID(activity);
        }
        String  cloudGDTBannerId = adConfigResponse.getGdt_banner_id();
        if(!TextUtils.isEmpty(cloudGDTBannerId)) {
            Log.d(TAG, "cloudGDTBannerId is = " + cloudGDTBannerId);
            return cloudGDTBannerId;
        }

        return APPManager.getGDTBannerID(activity);
   }
    private static void showAdmobAds(Activity activity, int adContainerId) {
    }

}

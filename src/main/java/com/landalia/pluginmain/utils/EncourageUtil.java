/*
 * Counts in-app share events in shared preferences and, on every fifth share, asks the user for
 * support in a dialog, at most three times in all. shareEventHandle is the entry point. It first
 * bumps the share counter, then tests whether the new count lands on a step multiple, and only
 * then lets the dialog helper check and bump a separate prompt counter before showing the dialog.
 * Both counters are stored under the key strings below, so they persist between runs. The dialog
 * is held in a static field from show until a button click.
 */
package com.landalia.pluginmain.utils;

import android.app.Activity;
import android.view.View;

import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.commonui.dialog.CommonDialog;

public class EncourageUtil {

    /**
     * Kept static so the button listeners can dismiss the dialog they belong to; cleared once
     * dismissed, so the finished activity is not held.
     */
    private static CommonDialog dialog;
    public static final String COMMON_EVENT_SHARE_KEY = "COMMON_SHARE_KEY";//应用内分享标记字段
    public static final int COMMON_EVENT_SHARE_STEP = 5;//应用内分享鼓励自增步长
    /**
     * The key's string value, not the constant name, is what gets stored, so changing it leaves
     * the saved prompt count behind under the old key.
     */
    public static final String COMMON_EVENT_SHARE_ENCOURAGED_TIMES = "COMMON_EVENT_SHARE_EMCPIRAGED_TIMES";//触发求鼓励应用时机次数
    public static final int COMMON_EVENT_SHARE_ENCOURAGE_MAX_TIMES = 3;//触发求鼓励应用时机次数,该次数为最大，即鼓励次数达到该值后不再触发鼓励


    /**
     * 应用内事件次数自增一次
     */
    public static void incrementNumb(Activity activity, String tag) {
        int times = Utils.readIntSharedPreferences(activity, tag);
        times++;
        Utils.writeIntSharedPreferences(activity, tag, times);
    }

    /**
     * 判断当前时机是否应该提供鼓励
     */
    private static boolean isEncourageTime(Activity activity, String tag, int step) {
        // A zero step would throw ArithmeticException in the modulo below, so a step of zero or
        // less never triggers.
        if (step <= 0) {
            return false;
        }
        boolean result = false;
        int times = Utils.readIntSharedPreferences(activity, tag);
        // With step 5, counts 5, 10 and 15 give true, 7 gives false, and a count of zero or below
        // gives false.
        if (times > 0) {
            result = times % step == 0;
        }
        return result;
    }

    /**
     * 应用内分享，判断是否应该提供鼓励
     */
    public static boolean shareEventHandle(Activity activity) {
        //分享次数自增
        EncourageUtil.incrementNumb(activity, EncourageUtil.COMMON_EVENT_SHARE_KEY);
        //是否应该提供鼓励
        boolean showEncourage = EncourageUtil.isEncourageTime(activity,
                EncourageUtil.COMMON_EVENT_SHARE_KEY, EncourageUtil.COMMON_EVENT_SHARE_STEP);

        // The count was incremented first, so the fifth call reads 5 and reaches the dialog check;
        // the method returns true only when the dialog was actually shown.
        if (showEncourage) {
            showEncourage = EncourageUtil.isShowShareEventEncourageDialog(
                    activity, activity.getString(R.string.common_encourage_content));
        }
        return showEncourage;
    }

    /**
     * 判断是否应该显示应用内分享鼓励弹框
     */
    private static boolean isShowShareEventEncourageDialog(final Activity activity, String content) {
        boolean result;
        //如果当前分享次数未达到提供鼓励
        if (!EncourageUtil.isEncourageTime(activity, EncourageUtil.COMMON_EVENT_SHARE_KEY, EncourageUtil.COMMON_EVENT_SHARE_STEP)) {
            result = false;
        } else {
            //当前分享鼓励提醒是否已达到指定次数
            int tips_times = Utils.readIntSharedPreferences(activity,
                    EncourageUtil.COMMON_EVENT_SHARE_ENCOURAGED_TIMES);
            //提醒次数达到指定值
            if (tips_times >= EncourageUtil.COMMON_EVENT_SHARE_ENCOURAGE_MAX_TIMES) {
                // Example: after prompts at shares 5, 10 and 15 the stored prompt count is 3, so
                // at share 20 no dialog appears and false is returned.
                result = false;
            } else {
                //提醒次数自增后提醒用户鼓励
                Utils.writeIntSharedPreferences(activity,
                        EncourageUtil.COMMON_EVENT_SHARE_ENCOURAGED_TIMES, ++tips_times);

                // The prompt count was saved before the dialog is built, so a prompt counts toward
                // the limit whichever button the user picks.
                CommonDialog.Buidler buidler = new CommonDialog.Buidler(activity);
                buidler.setContentText(content)
                        .setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        })
                        .setPositiveButton(activity.getString(R.string.common_support_one_time), new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the store page for this app's own package name,
                                        // then closes the dialog.
                                        Utils.goToMarketPage(activity, Utils.getPkgName(activity));
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                });
                dialog = buidler.createDialog();
                // Not cancelable, so back presses and outside taps leave it open; only the two
                // buttons dismiss it and clear the static reference.
                dialog.setCancelable(false);
                dialog.show();

                result = true;
            }
        }
        return result;
    }
}

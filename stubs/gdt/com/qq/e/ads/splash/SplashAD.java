/*
 * Plain stand-in for this project: the splash ad of the GDT ad SDK. No ad service is reached: a
 * placeholder box labelled "AD" goes into the container, onADPresent and onADExposure are reported
 * at once, and onADDismissed about 3 seconds later on the main looper.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {

    private static final long SHOW_TIME = 3000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        TextView adView = new TextView(activity);
        adView.setText("AD");
        adView.setTextColor(0xFF555555);
        adView.setBackgroundColor(0xFFFFE4EC);
        adView.setGravity(Gravity.CENTER);
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_TIME);
    }
}

/*
 * Loads one native express ad from the qq.e ad SDK and places it into a ViewGroup, at full width
 * with automatic height. The container-id overload looks the view up in the activity and hands
 * over to the ViewGroup overload. That overload builds the ad with a listener and asks for a
 * single ad. When the ad arrives, the listener swaps it into the container and renders it, and it
 * removes the ad view again when the ad is closed. The banner entry point takes the same path with
 * its own position id. Load and render failures are only logged.
 */
package com.landalia.plugingdtads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Puts GDT ads into a container of the calling activity. AdManager decides whether ads show and
 * calls in here only when they do.
 */
public class GdtAdUtils {

    private static final String TAG = "LOG_GdtAdUtils";

    //------------------------------【原生广告】---------------------------------------
    public static void showNativeAd(Activity activity, int containerId, String appId, String posId) {
        // An id that is not in the activity's layout ends here quietly, and no ad is requested.
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        showNativeAd(activity, container, appId, posId);
    }

    public static void showNativeAd(Activity activity, final ViewGroup container, String appId, String posId) {
        if (container == null) {
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, appId, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // One ad is asked for; it replaces whatever the container held.
                NativeExpressADView adView = list.get(0);
                // Clearing the container first means that loading into the same container again
                // leaves one ad and not a stack of them.
                container.removeAllViews();
                container.addView(adView);
                // Adding the view is not enough, because the ad only shows after render is called.
                adView.render(); // 调用render方法后才会展示广告
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i(TAG, "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Only the closed ad view is removed; any other children of the container stay.
                container.removeView(adView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the container is left as it was and only the error code and message
                // are logged.
                Log.i(TAG, "onNoAD, error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
            }
        });
        // Asks for exactly one ad, which matches the list.get(0) in onADLoaded.
        nativeExpressAD.loadAD(1);
    }

    //------------------------------【Banner广告】---------------------------------------
    // The native express ad also serves as the banner, with the banner's position id.
    public static void showGdtBannerAd(Activity activity, int containerId, String appId, String posId) {
        showNativeAd(activity, containerId, appId, posId);
    }
}

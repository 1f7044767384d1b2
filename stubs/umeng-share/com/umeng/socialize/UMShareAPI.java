/*
 * Plain stand-in for this project: the sign-in entry of the Umeng share SDK. No platform is
 * reached: getPlatformInfo answers one fixed test profile and deleteOauth always succeeds, both on
 * the main looper as the real sign-in answers later.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("uid", "test-uid-" + platform.getName());
                map.put("name", "测试用户");
                map.put("gender", "男");
                map.put("iconurl", "http://www.example.com/test-avatar.png");
                map.put("accessToken", "test-token");
                map.put("province", "广东");
                map.put("city", "深圳");
                if (platform == SHARE_MEDIA.SINA) {
                    map.put("location", "广东 深圳");
                }
                listener.onStart(platform);
                listener.onComplete(platform, 0, map);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, null);
            }
        });
    }
}

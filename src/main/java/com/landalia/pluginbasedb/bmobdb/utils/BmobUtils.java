/*
 * Runs a Bmob cloud query and reports the outcome through BaseCallBack.
 */
package com.landalia.pluginbasedb.bmobdb.utils;

import android.content.Context;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.baseinterface.BaseCallBack;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Bmob queries of the plugins.
 */
public class BmobUtils {

    /**
     * All recommended apps: the list to onSuccess, the error to onFailuer.
     */
    public static void queryRecommendApps(Context context, final BaseCallBack callBack) {
        // No conditions are added, so the query matches every RecommendApp object.
        BmobQuery<RecommendApp> query = new BmobQuery<RecommendApp>();
        // findObjects returns at once, and done runs later with either a list or an exception.
        query.findObjects(new FindListener<RecommendApp>() {
            @Override
            public void done(List<RecommendApp> list, BmobException e) {
                if (e == null) {
                    // The list goes out as Object, so the callback must cast it back to
                    // List<RecommendApp>.
                    callBack.onSuccess(list);
                } else {
                    callBack.onFailuer(e);
                }
            }
        });
    }
}

/*
 * Shows a list of recommended apps, fetched with BmobUtils.queryRecommendApps, in a RecyclerView
 * with a title from shared preferences and a back button. onCreate sets the layout and the
 * activity field, then init creates the empty list, starts the query and binds an adapter to that
 * list. The query callback posts its result to mHandler, which refills the same list and notifies
 * the adapter. If the query fails, the list stays empty.
 */
package com.landalia.pluginmain.about;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.pluginbasedb.bmobdb.utils.BmobUtils;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.BaseCallBack;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.adpter.RecommendAdpter;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppActivity extends BaseActivity{
    private Activity activity;
    private RecyclerView recyclerView;
    private RecommendAdpter recommendAdpter;
    private List<RecommendApp> recommendAppList;
    private LinearLayout btnBack;
    private TextView txtTitle;
    private static final String TAG = "RecommendAppActivity";
    private static final int MSG_NOTIFY_DATA_CHANGE = 0x1000;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there. The
     * list and adapter change only inside this method. A payload that fails inside the try is only
     * logged, and the current items stay on screen.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_NOTIFY_DATA_CHANGE){
                try {
                    List<RecommendApp> tmpList = (List<RecommendApp>)msg.obj;
                    Log.d(TAG, "handleMessage MSG_NOTIFY_DATA_CHANGE : datas size is " + tmpList.size());
                    // The list is cleared and refilled instead of reassigned, so the instance
                    // given to RecommendAdpter in init still holds the data. For example, a result
                    // of 5 apps replaces whatever was shown with those 5.
                    recommendAppList.clear();
                    recommendAppList.addAll(tmpList);
                    recommendAdpter.notifyDataSetChanged();
                }catch (Exception e){
                    Log.d(TAG, "handleMessage: MSG_NOTIFY_DATA_CHANGE error " + e.getMessage());
                }
            }
        }
    };

    private void init() {
        Log.d(TAG, "init: enter");
        // Must run before the adapter is built, because it creates recommendAppList, which the
        // adapter receives. The result arrives as a queued message, so the adapter already exists
        // when the data is applied.
        initDatas();
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recommendAdpter = new RecommendAdpter(this,recommendAppList);
        recyclerView.setAdapter(recommendAdpter);

        txtTitle = (TextView)findViewById(R.id.txtTitle);
        // A missing or empty stored title keeps the text from the layout.
        String title = Utils.readSharedPreferences(this, Config.recommendTitleStringKey);
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }

        btnBack = (LinearLayout)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
    }

    private void initDatas() {
        Log.d(TAG, "initDatas: enter");
        recommendAppList = new ArrayList<>();
        // Passes the activity field, so onCreate must assign it before calling init.
        BmobUtils.queryRecommendApps(activity, new BaseCallBack() {
            @Override
            public void onFailuer(Object obj) {
                Log.d(TAG, "queryRecommendApps onFailuer: ");
            }

            @Override
            public void onSuccess(Object obj) {
                // A null result sends no message, so the list stays empty.
                if(obj != null) {
                    try {
                        List<RecommendApp> tmpList = (List<RecommendApp>) obj;
                        Message msg = mHandler.obtainMessage(MSG_NOTIFY_DATA_CHANGE, tmpList);
                        mHandler.sendMessage(msg);
                        Log.d(TAG, "queryRecommendApps onSuccess: tmpList size is " + tmpList.size());
                    }catch (Exception e){
                        Log.d(TAG, "queryRecommendApps onSuccess but Exception e : " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        activity = this;
        init();
    }
}

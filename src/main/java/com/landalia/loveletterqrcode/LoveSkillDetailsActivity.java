/*
 * Loads the entries for one skill id from the cloud and shows them in a vertical RecyclerView. The
 * request callback parses the response, a JSON array, with Gson into loveSkillDBBeansTmp and posts
 * a message to mHandler. On the main thread, mHandler then either copies the staged list into the
 * adapter's list or dismisses the loading dialog and shows a network-error toast. Without a
 * network connection, only a toast is shown and no request is made.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.landalia.loveletterqrcode.adapter.LoveSkillDetailsAdapter;
import com.landalia.loveletterqrcode.bean.LoveSkillDBBean;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.LoadingDailog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LoveSkillDetailsActivity extends BaseActivity {
    private static final String TAG = "LOG_LoveSkillDetails";
    /**
     * Intent extra carrying the id sent with the cloud request.
     */
    public static final String EXTR_SKILL_ID = "EXTR_SKILL_ID";

    private Activity activity;
    private RecyclerView recyclerView;
    private CustomTitle customTitle;
    /**
     * Overwritten in onCreate by the EXTR_SKILL_ID extra before initView sends the request.
     */
    private String skill_id = "2017102600000882";
    private List<LoveSkillDBBean> loveSkillDBBeans;
    /**
     * Staging list filled by the request callback. The adapter never holds this list; its contents
     * reach the screen only through refreshView.
     */
    private List<LoveSkillDBBean> loveSkillDBBeansTmp;
    private LoadingDailog loadingDailog;
    private LoveSkillDetailsAdapter loveSkillDetailsAdapter;

    private static final int MSG_SUCCESS_REQ = 10001;
    private static final int MSG_NET_ERROR = 100002;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SUCCESS_REQ:
                    //处理加载成功结果
                    refreshView();
                    break;

                case MSG_NET_ERROR:
                    //处理加载失败结果
                    loadingDailog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.common_net_work_error_tips), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initView() {
        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        loveSkillDBBeans = new ArrayList<>();
        loveSkillDBBeansTmp = new ArrayList<>();
        // The adapter keeps this list instance, so refreshView changes it in place with clear and
        // addAll instead of assigning a new list.
        loveSkillDetailsAdapter = new LoveSkillDetailsAdapter(this, loveSkillDBBeans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(loveSkillDetailsAdapter);

        // Returning here skips building the dialog and sending the request, leaving the list
        // empty.
        if (Utils.isNetworkAvailable(this) == false) {
            Toast.makeText(this, getString(R.string.common_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDailog = new LoadingDailog.Builder(activity)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setCancelable(true)
                .setCancelOutside(true)
                .create();

        loveChatDetails(skill_id);
    }

    private void loveChatDetails(String skill_id) {
        loadingDailog.show();
        CloudRequestUtils.loveChatDetails(skill_id, new IBaseCallBack() {
            @Override
            public void onSuccess(int errorCode, Object object) {
                String loveChatDetailsResult = (String) object;

                // An empty or null body is treated the same as a network failure.
                if (TextUtils.isEmpty(loveChatDetailsResult)) {
                    // 处理错误
                    mHandler.sendEmptyMessage(MSG_NET_ERROR);
                    return;
                }

                try {
                    // The body must be a top-level JSON array. Each element is turned back into
                    // text and mapped by Gson onto LoveSkillDBBean, so an array of two objects
                    // yields two beans in the same order.
                    JSONArray jsonArray = new JSONArray(loveChatDetailsResult);

                    Gson gson = new Gson();
                    // Cleared first so a repeated request does not append to the previous result.
                    loveSkillDBBeansTmp.clear();

                    for (int i = 0; i < jsonArray.length(); i++){
                        LoveSkillDBBean loveSkillDBBean = gson.fromJson(jsonArray.get(i).toString(), LoveSkillDBBean.class);

                        loveSkillDBBeansTmp.add(loveSkillDBBean);
                    }
                    mHandler.sendEmptyMessage(MSG_SUCCESS_REQ);
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_NET_ERROR);
                }
            }

            @Override
            public void onFailuer(int errorCode, Object object) {
                // Request failures and parse failures share MSG_NET_ERROR, so the user sees the
                // same toast for both.
                mHandler.sendEmptyMessage(MSG_NET_ERROR);
            }
        });
    }

    /**
     * 更新界面
     */
    private void refreshView(){
        // Runs on the main thread through mHandler. It closes the dialog, copies the staged beans
        // into the adapter's list and redraws.
        loadingDailog.dismiss();
        loveSkillDBBeans.clear();
        loveSkillDBBeans.addAll(loveSkillDBBeansTmp);
        loveSkillDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_love_skill_details);

        // getStringExtra gives null when the extra is absent, and that value is what
        // loveChatDetails receives.
        skill_id = getIntent().getStringExtra(EXTR_SKILL_ID);

        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on each resume.
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }
}

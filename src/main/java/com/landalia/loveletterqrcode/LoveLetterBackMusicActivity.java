/*
 * Lets the user pick a background music track from a list and returns the choice to the calling
 * activity. Rows cached in the local MusicSelectDB table are shown first. A cloud request then
 * fetches the current list, and its response is posted to mHandler, parsed on the main thread,
 * written over the table and shown through SelectMusicAdapter. musicSelectDBList is shared state
 * that initData, parseCloudData and setResultBack read or replace, and refreshView hands the
 * current list to the adapter after each change. The MediaUtil created here is shared with the
 * adapter and released in onDestroy.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.landalia.loveletterqrcode.adapter.SelectMusicAdapter;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.MediaUtil;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.LoadingDailog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoveLetterBackMusicActivity extends BaseActivity {

    private static final String TAG = "LOG_LoveLetterBack";
    /**
     * mHandler's switch dispatches on these three what codes. MSG_PARES_CLOUD_DATA is the only one
     * that carries a payload, which is the response string in msg.obj.
     */
    private static final int MSG_REFRESH_DATA_VIEW = 65537;
    private static final int MSG_NO_DATA_TIPS = 65538;
    private static final int MSG_PARES_CLOUD_DATA = 65539;

    private RecyclerView recyclerView;
    private SelectMusicAdapter selectMusicAdapter;
    private CustomTitle customTitle;
    private Activity activity;
    /**
     * Starts as the empty list given to the adapter in initView. initData then replaces it with
     * the list read from the table, so the adapter only sees those rows once refreshView passes it
     * the new reference.
     */
    private List<MusicSelectDB> musicSelectDBList;

    /**
     * Shown when the cloud request starts and dismissed by either parseCloudData or
     * handleErrorTips, whichever runs for that response.
     */
    private LoadingDailog progressDialog;

    // 在主线程处理刷新、错误提示和云端数据解析
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REFRESH_DATA_VIEW:
                    refreshView();
                    break;

                case MSG_NO_DATA_TIPS:
                    handleErrorTips();
                    break;

                case MSG_PARES_CLOUD_DATA:
                    // obj is the response text that requestCloudMusicData's success callback puts
                    // in the message for this code.
                    String result = (String) msg.obj;
                    parseCloudData(result);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private MediaUtil mediaUtil;
    private View btnOk;

    /**
     * Shared failure path for a failed request and for an unparseable response. It closes the
     * loading dialog and shows a toast, and leaves whatever list is already on screen.
     */
    private void handleErrorTips() {
        if (progressDialog != null){
            progressDialog.dismiss();
        }

        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        // Cached rows from an earlier successful load. On first run the table is empty, and
        // nothing is shown until the cloud answer arrives.
        musicSelectDBList = DataSupport.findAll(MusicSelectDB.class);
        if (musicSelectDBList != null && musicSelectDBList.size() > 0){
            mHandler.sendEmptyMessage(MSG_REFRESH_DATA_VIEW);
        }

        // 请求云端数据
        requestCloudMusicData();
    }

    private void initView() {
        musicSelectDBList = new ArrayList<>();

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setLeftBtnText(getString(R.string.common_select_bg_music));
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultBack();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mediaUtil = new MediaUtil(activity);
        // The adapter shares this MediaUtil instance, and onDestroy releases it.
        selectMusicAdapter = new SelectMusicAdapter(activity, musicSelectDBList, mediaUtil);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(selectMusicAdapter);

        progressDialog = new LoadingDailog.Builder(this)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setCancelable(true)
                .setCancelOutside(true)
                .create();

        btnOk = findViewById(R.id.btn_ok);
        // Both the title's left button and the OK button go through setResultBack, so leaving
        // either way reports the adapter's current selection.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultBack();
            }
        });

        // Must stay after the dialog is built, because requestCloudMusicData calls
        // progressDialog.show().
        initData();

        AdManager.showBannerAd(this, R.id.ad_relativeLayout);
    }

    /**
     * Expects an object whose data.musics is an array of objects, each mapped by Gson onto
     * MusicSelectDB. On success the table and the in-memory list are rebuilt in response order and
     * a refresh is posted. Any exception posts the error tip instead.
     */
    private void parseCloudData(String result){
        if (progressDialog != null){
            progressDialog.dismiss();
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONArray musics = jsonData.getJSONArray("musics");

            if (musics == null){
                mHandler.sendEmptyMessage(MSG_NO_DATA_TIPS);
                return;
            }

            // Every item is read before anything is cleared, so a malformed response leaves the
            // cached rows on screen and in the table.
            List<MusicSelectDB> cloudMusics = new ArrayList<>();
            for (int i = 0; i < musics.length(); i++){
                JSONObject musicJsonOj = (JSONObject) musics.get(i);
                cloudMusics.add(new Gson().fromJson(musicJsonOj.toString(), MusicSelectDB.class));
            }
            // Reached only after every item has parsed. Clearing the list in place and wiping the
            // table before saving keeps earlier loads from piling up as duplicates.
            musicSelectDBList.clear();
            DataSupport.deleteAll(MusicSelectDB.class);

            for (MusicSelectDB musicSelectDB : cloudMusics){
                // Each row is saved through LitePal and then added, so the table and the list end
                // with the same items in the same order. For example, a response with 3 musics
                // leaves 3 rows in the table and 3 entries in the list.
                musicSelectDB.save();

                musicSelectDBList.add(musicSelectDB);
            }

            Message msg = new Message();
            msg.what = MSG_REFRESH_DATA_VIEW;
            mHandler.sendMessage(msg);

        } catch (JSONException e) {
            // 查询错误
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_NO_DATA_TIPS);
        }catch (Exception e){
            // 查询错误
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_NO_DATA_TIPS);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views by id.
        setContentView(R.layout.activity_select_back_music);
        this.activity = this;
        initView();
    }

    /**
     * 更新界面
     */
    private void refreshView(){
        Log.i(TAG, "refreshView musicSelectDBList size is : " + musicSelectDBList.size());
        // The adapter is given the current reference because initData may have replaced the list
        // passed to its constructor.
        selectMusicAdapter.setMusicSelectDBList(musicSelectDBList);
        selectMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaUtil.releaseMediaPlayer();
    }

    private void requestCloudMusicData(){
        progressDialog.show();
        CloudRequestUtils.queryChooseMusic(new IBaseCallBack() {
            @Override
            public void onSuccess(int errorCode, Object object) {
                Log.i(TAG, "onSuccess: err_code : " + errorCode);
                String result = (String) object;
                // 交给主线程解析
                Message msg = new Message();
                msg.what = MSG_PARES_CLOUD_DATA;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailuer(int errorCode, Object object) {
                // Failures reuse the error-tip path, which also dismisses the dialog shown above.
                mHandler.sendEmptyMessage(MSG_NO_DATA_TIPS);
            }
        });
    }

    private void setResultBack() {
        // With an empty list no result is set, so the caller receives RESULT_CANCELED and no
        // extra. Otherwise "extra_db" carries whatever getSelecedtMusic returns.
        if (selectMusicAdapter != null && musicSelectDBList.size() > 0){
            Intent intent = new Intent();
            intent.putExtra("extra_db", selectMusicAdapter.getSelecedtMusic());
            setResult(Activity.RESULT_OK, intent);
        }
        // The activity finishes in both cases.
        activity.finish();
    }
}

/*
 * Shows the saved QR records from the LitePal table in a vertical list, with a banner carousel of
 * cached server items above it and a floating button that opens a creation screen. initView builds
 * the list and banner on empty data and registers a local receiver, then refreshData fills the
 * banner from the cached BannerDBBean rows and calls queryBannerData when the stored fetch date is
 * empty or older than today. queryBannerData replaces the table and the shared images, titles and
 * articUrls lists, whose entries stay index-aligned. Updates to the list and banner go through
 * mHandler messages, and the "broad_cast_qr_maked" broadcast reloads the list.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landalia.loveletterqrcode.NewQrCodeActivity;
import com.landalia.loveletterqrcode.NewTwoTabsQrCodeActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.adapter.LoveQRMainAdapter;
import com.landalia.loveletterqrcode.bean.LoveQRDBBean;
import com.landalia.plugincommonbase.analyseutils.AnalyseUtils;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.BannerDBBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LOG_MainFragment";
    /**
     * MSG_REFRENCE_DATA reloads the QR list, MSG_UPATA_BANNER pushes the current image and title
     * lists into the banner, and MSG_UPATA_DATA reruns refreshData.
     */
    private static final int MSG_REFRENCE_DATA = 10001;
    private static final int MSG_UPATA_BANNER = 10002;
    private static final int MSG_UPATA_DATA = 10003;
    /**
     * Shared-preferences key holding the date of the last successful banner fetch, as written by
     * saveQueryDate.
     */
    private static final String QUERY_DATE_KEY = "SP_MainFragment";
    /**
     * Starting from construction time means a banner click within two seconds of the fragment
     * being created is ignored by the debounce in OnBannerClick.
     */
    private long clickTime = System.currentTimeMillis();
    private RecyclerView mRecyclerView;
    private FloatingActionButton mFloatBtn;
    private LoveQRMainAdapter mRecyclerAdapter;
    private Activity activity;
    /**
     * Same list instance the adapter holds, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<LoveQRDBBean> mLoverBeans;
    private Banner banner;
    /**
     * Assigned from DataSupport.findAll in refreshData. queryBannerData clears it in place, so
     * refreshData must run first, which initView ensures.
     */
    private List<BannerDBBean> bannerDBBeanList;
    /**
     * Parallel lists where index i comes from the same banner bean, so a banner click position
     * also indexes articUrls.
     */
    private List<String> images;
    private List<String> titles;
    private List<String> articUrls;
    private MainLocalBroadcastRecevier mainLocalBroadcastrecevier;
    private LocalBroadcastManager localBroadcastManager = null;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * network callback's banner update runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRENCE_DATA:
                    refrenceDatas();
                    break;
                case MSG_UPATA_BANNER:
                    // Passes copies, so later clear() calls on the shared lists don't change the
                    // lists handed to banner.update.
                    List<String> beanImages = new ArrayList<>();
                    List<String> beanTitles = new ArrayList<>();
                    beanImages.addAll(images);
                    beanTitles.addAll(titles);
                    banner.update(beanImages, beanTitles);

                    break;
                case MSG_UPATA_DATA:
                    refreshData();
                    break;
            }
        }
    };

    /**
     * The lists and the adapter are created before refreshData runs at the end, because
     * refreshData clears and refills them.
     */
    private void initView(View view) {
        mLoverBeans = new ArrayList<>();
        mLoverBeans.addAll(DataSupport.findAll(LoveQRDBBean.class));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_home);
        mRecyclerAdapter = new LoveQRMainAdapter(mLoverBeans, activity);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The RecyclerView's own size is treated as fixed, so adapter changes don't trigger a
        // relayout of its bounds.
        mRecyclerView.setHasFixedSize(true);
        mFloatBtn = (FloatingActionButton) view.findViewById(R.id.fab);
        mFloatBtn.setOnClickListener(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // 注册 主界面更新Qrcode广播
        IntentFilter filter = new IntentFilter("broad_cast_qr_maked");
        mainLocalBroadcastrecevier = new MainLocalBroadcastRecevier();
        // Registered each time a view is created and removed in onDestroyView.
        localBroadcastManager.registerReceiver(mainLocalBroadcastrecevier, filter);
        // 处理Banner相关
        images = new ArrayList<>();
        titles = new ArrayList<>();
        articUrls = new ArrayList<>();
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(4);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Picasso.with(context).
                        load((String) path).into(imageView);
            }
        });
        // The banner starts on empty lists and gets content later through MSG_UPATA_BANNER.
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        // Each slide stays eight seconds before auto-play advances.
        banner.setDelayTime(8000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Debounce: a click counts only when more than 2000 ms have passed since the last
                // accepted one. After an accepted click at t=0, a click at 1500 ms is dropped and
                // one at 2500 ms opens the page.
                if (System.currentTimeMillis() - clickTime > 2000) {
                    Map<String, String> params = new HashMap<>();
                    params.put("click", "1");
                    params.put("url", articUrls.get(position));
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRAS_URL, articUrls.get(position));
                    startActivity(intent);
                    clickTime = System.currentTimeMillis();
                }
            }
        });
        refreshData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Stored before initView, because the adapter, layout manager and broadcast manager all
        // take this activity.
        activity = getActivity();
        initView(view);
        return view;
    }

    /**
     * 刷新 Banner图片
     * 从服务器上拉取
     */
    private void queryBannerData() {
        CloudRequestUtils.queryBannerConfig(Utils.getPkgName(activity), new IBaseCallBack() {
            @Override
            public void onSuccess(int errorCode, Object object) {
                String bannerJsonDatas = (String) object;
                // An empty response returns early and keeps the cached rows, the banner and the
                // stored date unchanged.
                if (TextUtils.isEmpty(bannerJsonDatas)) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(bannerJsonDatas);
                    Gson gson = new Gson();
                    // Every item is read before anything is cleared, so a malformed response keeps
                    // the cached rows and the current banner.
                    List<BannerDBBean> cloudBanners = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BannerDBBean bannerDBBean = gson.fromJson(jsonArray.get(i).toString(), BannerDBBean.class);
                        cloudBanners.add(bannerDBBean);
                    }
                    // 先清空这张表然后再将数据库返回的数据
                    DataSupport.deleteAll(BannerDBBean.class);
                    images.clear();
                    titles.clear();
                    articUrls.clear();
                    // bannerDBBeanList is the list returned by findAll in refreshData, so it is
                    // emptied in place and refilled with the saved beans.
                    bannerDBBeanList.clear();
                    for (BannerDBBean bean : cloudBanners) {
                        // The table was emptied just above, so after this loop it holds exactly
                        // the beans from this response.
                        bean.save();
                        bannerDBBeanList.add(bean);
                    }
                    // The date is stored only after the rows are saved, so a parse error leaves
                    // the old date and a later refreshData still decides whether to fetch.
                    saveQueryDate();
                    // 用新数据填充 Banner 的图片、标题和文章链接
                    for (BannerDBBean bean : bannerDBBeanList) {
                        images.add(bean.getImgUrl());
                        titles.add(bean.getTitle());
                        articUrls.add(bean.getArticUrl());
                    }
                    // The banner update goes through the handler instead of being called from
                    // inside the callback.
                    mHandler.sendEmptyMessage(MSG_UPATA_BANNER);
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailuer(int errorCode, Object object) {

            }
        });
    }

    /**
     * 刷新一下历史记录
     */
    private void refrenceDatas() {
        // Refills the adapter's own list and notifies it, so the adapter sees the current table
        // contents.
        mLoverBeans.clear();
        mLoverBeans.addAll(DataSupport.findAll(LoveQRDBBean.class));
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据库和Banner图片的数据
     */
    private void refreshData() {
        bannerDBBeanList = DataSupport.findAll(BannerDBBean.class);
        // A null or empty cache skips the banner message and only clears the three lists.
        if (bannerDBBeanList != null && bannerDBBeanList.size() > 0) {
            images.clear();
            titles.clear();
            articUrls.clear();
            for (BannerDBBean bean : bannerDBBeanList) {
                images.add(bean.getImgUrl());
                titles.add(bean.getTitle());
                articUrls.add(bean.getArticUrl());
            }
            mHandler.sendEmptyMessage(MSG_UPATA_BANNER);
        } else {
            images.clear();
            titles.clear();
            articUrls.clear();
        }
        // With no stored date, no fetch has succeeded yet, so one is requested.
        if (TextUtils.isEmpty(getQueryDate())) {
            queryBannerData();
        }
        // Fetches when the helper reports the current date as later than the stored fetch date, so
        // the cache is renewed once the date has moved past the last successful fetch.
        if (Utils.isDateOneBigger(Utils.getCurrentDate(), getQueryDate())) {
            Log.i(TAG, "isDateOneBigger");
            queryBannerData();
            return;
        }
    }

    private void saveQueryDate() {
        Utils.writeSharedPreferences(activity, QUERY_DATE_KEY, Utils.getCurrentDate());
    }

    private String getQueryDate() {
        return Utils.readSharedPreferences(activity, QUERY_DATE_KEY);
    }

    /**
     * Handles the local QR-made broadcast by posting MSG_REFRENCE_DATA instead of reloading the
     * list itself.
     */
    private class MainLocalBroadcastRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("broad_cast_qr_maked".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(MSG_REFRENCE_DATA);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is null only if initView never ran.
        if (localBroadcastManager != null) {
            // Removes the receiver registered in initView with this view, so each new view
            // registers the only one.
            localBroadcastManager.unregisterReceiver(mainLocalBroadcastrecevier);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mFloatBtn) {
            Map<String, String> map = new HashMap<>();
            map.put("click", "1");
            // Logs analytics event "1001" with click=1 before opening the creation screen.
            AnalyseUtils.getInstance().setEvent(activity, "1001", map);
            // AdManager's date check picks the screen: true opens NewQrCodeActivity, false opens
            // NewTwoTabsQrCodeActivity.
            if (AdManager.isOpenAdByCompareDate(activity)) {
                startActivity(new Intent(activity,
                        NewQrCodeActivity.class));
            } else {
                startActivity(new Intent(activity,
                        NewTwoTabsQrCodeActivity.class));
            }
        }
    }
}

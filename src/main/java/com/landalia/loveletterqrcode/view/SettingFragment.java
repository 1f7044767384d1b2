/*
 * Builds the settings screen. It inflates a layout, hands each menu row to one shared click
 * handler, and turns each tap into a move to another screen, the store page, a web page or a
 * share. onViewCreated looks up the views. onActivityCreated stores the host activity, which every
 * click branch uses as its context. onResume shows a red dot until the about row has been opened
 * once; a shared-preference flag tracks this.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landalia.loveletterqrcode.AttentionWetChatActivity;
import com.landalia.loveletterqrcode.JoinQQActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.about.RecommendAppActivity;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.utils.SpUtils;
import com.landalia.pluginshare.shareutils.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Link sent by the share row as the app's download page.
     */
    private static final String DOWN_LOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.landalia.loveletterqrcode";
    /**
     * Preference key for the red-dot flag: onResume reads it, and tapping the about row writes
     * "true" to it.
     */
    public static final String SETTING_FRAGMENT_M_IMG_RED_DOT = "SettingFragment_mImgRedDot";
    /**
     * Page that the privacy row opens in WebViewActivity.
     */
    private static final String PRIVACY_URL = "http://www.app-site.example/common/privacy/common";
    private static final String TAG = "LOG_SettingFragment";

    /**
     * Host activity captured in onActivityCreated; the click branches and the share call use it as
     * their Context, so they rely on it having been set.
     */
    private Activity activity;
    private View mFakeStatusBar;
    private RelativeLayout mRelativeTop;
    private LinearLayout mBtnBackStory;
    private ImageView mImgRedDot;
    private ImageView mImgArrowDailyTask;
    private LinearLayout mBtnGiveFiveStar;
    private LinearLayout mBtnShareApp;
    private LinearLayout mBtnQun1;
    private LinearLayout mBtnGongzonghao;
    private LinearLayout mBtnGongzonghao2;
    private LinearLayout mBtnRecommendApp;
    private LinearLayout mBtnLogin;

    private LinearLayout mBtnPrivacy;

    /**
     * Shares DOWN_LOAD_URL through ShareUtils with the app name as title, the app icon and a tip
     * string as the text; every listener callback has an empty body, so nothing here reacts to how
     * the share ends.
     */
    private void handleBtnShareFriends() {
        ShareUtils.shareUrl(activity,
                DOWN_LOAD_URL,
                activity.getString(R.string.app_name),
                R.mipmap.icon,
                activity.getString(R.string.qrcode_loveletter_share_tips),
                new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored once so that every click branch reads this field instead of calling getActivity()
        // again.
        activity = getActivity();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; only rows registered in onViewCreated reach here,
        // and an id with no case passes through the switch with no effect.
        switch (view.getId()) {
            case R.id.btn_back_story: {
                Intent intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
                // Any non-empty value marks the about screen as seen, so from the next onResume on
                // the red dot is no longer made visible.
                SpUtils.writeSp(SETTING_FRAGMENT_M_IMG_RED_DOT, "true");
                break;
            }
            case R.id.btn_give_five_star:
                // Opens the store listing for this app's own package name, read at runtime rather
                // than hard-coded.
                Utils.goToMarketPage(activity, Utils.getPkgName(activity));
                break;
            case R.id.btn_share_app:
                handleBtnShareFriends();
                break;
            case R.id.btn_qun_1: {
                Intent intent = new Intent(activity, JoinQQActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_gongzonghao: {
                Intent intent = new Intent(activity, AttentionWetChatActivity.class);
                // Both public-account rows open the same activity; this extra, 0 here and 1 in the
                // next case, is the only difference between them.
                intent.putExtra(AttentionWetChatActivity.EXTRA_GZH_ID, 0);
                startActivity(intent);
                break;
            }
            case R.id.btn_gongzonghao_2: {
                Intent intent = new Intent(activity, AttentionWetChatActivity.class);
                intent.putExtra(AttentionWetChatActivity.EXTRA_GZH_ID, 1);
                startActivity(intent);
                break;
            }
            case R.id.btn_recommend_app: {
                Intent intent = new Intent(activity, RecommendAppActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_login: {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_privacy:
                // This case has no braces, so its intent is scoped to the whole switch; the braces
                // on the other cases keep their own intent variables from clashing with it.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRAS_URL, PRIVACY_URL);
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats null and "" alike, so a flag that was never written shows the
        // dot. The dot is only ever made visible here, never hidden, so when the flag is set its
        // state comes from the layout. mImgRedDot is assigned in onViewCreated, which runs before
        // onResume.
        if (TextUtils.isEmpty(SpUtils.readSp(SETTING_FRAGMENT_M_IMG_RED_DOT))) {
            mImgRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each row is looked up once and registered with this fragment as its listener, which
        // routes every tap to onClick. A new row needs both a registration here and a case in that
        // switch. mFakeStatusBar, mRelativeTop, mImgRedDot and mImgArrowDailyTask are looked up
        // but get no listener.
        mFakeStatusBar = view.findViewById(R.id.fake_status_bar);
        mRelativeTop = view.findViewById(R.id.relative_top);
        mBtnBackStory = view.findViewById(R.id.btn_back_story);
        mBtnBackStory.setOnClickListener(this);
        mImgRedDot = view.findViewById(R.id.img_red_dot);
        mImgArrowDailyTask = view.findViewById(R.id.img_arrow_daily_task);
        mBtnGiveFiveStar = view.findViewById(R.id.btn_give_five_star);
        mBtnGiveFiveStar.setOnClickListener(this);
        mBtnShareApp = view.findViewById(R.id.btn_share_app);
        mBtnShareApp.setOnClickListener(this);
        mBtnQun1 = view.findViewById(R.id.btn_qun_1);
        mBtnQun1.setOnClickListener(this);
        mBtnGongzonghao = view.findViewById(R.id.btn_gongzonghao);
        mBtnGongzonghao.setOnClickListener(this);
        mBtnGongzonghao2 = view.findViewById(R.id.btn_gongzonghao_2);
        mBtnGongzonghao2.setOnClickListener(this);
        mBtnRecommendApp = view.findViewById(R.id.btn_recommend_app);
        mBtnRecommendApp.setOnClickListener(this);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnPrivacy = view.findViewById(R.id.btn_privacy);
        mBtnPrivacy.setOnClickListener(this);
    }
}

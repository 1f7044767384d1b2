/*
 * Shows one web page in a WebView under a header with a close button and a share button, and keeps
 * the page title in that header. The host passes the address through the constructor, which stores
 * it in the arguments so that initView can read it back after recreation. initView, called from
 * onCreateView, configures the WebView and attaches the page client and the chrome client. The
 * chrome client posts each received title to the Handler, which drops titles that look like URLs
 * or file names. Non-web links and downloads are handed to other apps through ACTION_VIEW Intents.
 */
package com.landalia.pluginmain.commonui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginshare.shareutils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the non-default constructor. Recreation still works because that
 * constructor also fills the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment implements DownloadListener {

    private static final String TAG = "LOG_WebViewFragment";

    private CustomTitle mCustomTile;

    private Activity activity;

    private ProgressBar mProgressBar;

    private WebView mWebView;

    private final String HTTP = "http://";
    private final String HTTPS = "https://";
    private String url = "";
    private String currentTitle = "";
    /**
     * Each intercepted link is recorded here before the scheme check, paired with the title that
     * was showing when it was clicked, so both web links and handed-off links are listed.
     */
    private List<String> urlList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private static final int MSG_UPDATE_TITLE = 0x10002;

    /**
     * A title that is empty or rejected by isValidTitle leaves the header unchanged, so the
     * previous title stays visible.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_TITLE) {
                String title = (String) msg.obj;
                if (!TextUtils.isEmpty(title) && isValidTitle(title)) {
                    mCustomTile.setTitleText(title);
                }
            }
        }
    };

    public WebViewFragment() {
    }

    public WebViewFragment(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString(WebViewActivity.EXTRAS_URL, url);
        setArguments(args);//重建时由无参构造恢复, url 从参数取回
    }

    /**
     * Must run on a freshly inflated root while the fragment is attached, because it reads
     * getActivity() and looks up views by id inside that root.
     */
    private void initView(View view) {
        activity = getActivity();
        if (getArguments() != null) {
            url = getArguments().getString(WebViewActivity.EXTRAS_URL);
        }
        mCustomTile = view.findViewById(R.id.custom_title);
        mCustomTile.setLeftBtnVisible(View.VISIBLE);
        mCustomTile.setLeftBtnBackground(R.drawable.close);
        mCustomTile.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        mCustomTile.setRightBtnVisible(View.VISIBLE);
        mCustomTile.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the WebView's current address, which can differ from the starting url
                // once the user has navigated.
                ShareUtils.shareTextBySystem(activity, mWebView.getUrl());
            }
        });

        mWebView = view.findViewById(R.id.web_view_content);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mWebView.setDownloadListener(this);
        // Remote debugging follows the app's debuggable flag, so it is on for debuggable builds
        // and off otherwise. This is a static switch that applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowContentAccess(true);
        // File URLs cannot be read, and pages loaded from file URLs cannot reach other files or
        // origins. Content-provider URLs stay readable.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The cache mode is chosen once, at setup. With a connection the normal policy applies;
        // offline, cached copies are used even when stale, and the network is tried only when
        // nothing is cached.
        if (Utils.isNetworkAvailable(activity)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            //无网络时优先使用缓存:
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {//表示按返回键
                    if (mWebView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mWebView.goBack();//按下时返回上一页面, 抬起只消费事件
                        }
                        // While there is history, returning true consumes both the key-down and
                        // key-up events. Returning false lets the back key reach the activity,
                        // which then closes.
                        return true;
                    } else {//退出webview
                        return false;
                    }
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClientBase());
        mWebView.setWebChromeClient(new WebViewChomeClientBase());
        mWebView.loadUrl(url);
    }

    private class WebViewClientBase extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，
            //不跳到浏览器那边
            Log.d(TAG, "shouldOverrideUrlLoading  url is " + url + " title is " + currentTitle);
            urlList.add(url);
            titleList.add(currentTitle);
            // Returning false lets the WebView load http and https links itself. Any other scheme,
            // such as tel: or mailto:, goes to an external app through ACTION_VIEW, and returning
            // true keeps the WebView from loading it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                Log.d(TAG, "currentTitle is " + currentTitle + "url is " + url);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            return true;
        }
    }

    private class WebViewChomeClientBase extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                // 加载中
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // currentTitle is stored before the message is sent, so shouldOverrideUrlLoading
            // records the latest title even when the header rejects it.
            currentTitle = title;

            Message msgTitle = new Message();
            msgTitle.what = MSG_UPDATE_TITLE;
            msgTitle.obj = currentTitle;
            mHandler.sendMessage(msgTitle);
        }
    }

    private boolean isValidTitle(String title) {
        if (title.startsWith(HTTP) || title.startsWith(HTTPS)) {
            return false;
        } else if (title.endsWith(".html")
                || title.endsWith(".htm")
                || title.endsWith(".jsp")
                || title.endsWith(".php")) {
            return false;
        } else {
            return true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: enter");
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * 如果点击的链接是可下载的,会跳转到下载 url:下载链接 userAgent:用户代理 contentDisposition:内容描述
     * mimetype:多互联网邮件扩展类型 contentLength:文件长度
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.i(TAG, "url=" + url);
        Log.i(TAG, "userAgent=" + userAgent);
        Log.i(TAG, "contentDisposition=" + contentDisposition);
        Log.i(TAG, "mimetype=" + mimetype);
        Log.i(TAG, "contentLength=" + contentLength);
        // Downloads are not handled inside the app. The url goes to whichever app handles
        // ACTION_VIEW for it, and if none exists the exception is only logged.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {//没有能打开该链接的应用
            Log.i(TAG, "onDownloadStart: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner ad is requested again on every resume and is placed in the view with id
        // ad_relativeLayout.
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }
}

package com.landalia.loveletterqrcode.imagetohtml;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.landalia.loveletterqrcode.R;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;

/**
 * Shows a picture-say HTML file in a WebView.
 */
public class HtmlWebViewActivity extends BaseActivity {

    public static final String EXTRA_HTML_PATH = "EXTRA_HTML_PATH";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    private CustomTitle customTitle;
    private WebView webView;

    /**
     * Opens htmlPath. The title, when not empty, is shown in the title bar; the page already holds
     * the image and the text, so imgPath, content and url are not used by this screen.
     */
    public static void startWebViewActivity(Context context, String htmlPath, String imgPath,
                                            String title, String content, String url) {
        Intent intent = new Intent(context, HtmlWebViewActivity.class);
        intent.putExtra(EXTRA_HTML_PATH, htmlPath);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_web_view);

        String htmlPath = getIntent().getStringExtra(EXTRA_HTML_PATH);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(TextUtils.isEmpty(title) ? getString(R.string.pic_say) : title);

        webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl("file://" + htmlPath);
    }
}

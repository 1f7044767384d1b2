/*
 * Hosts a WebViewFragment that shows the page whose address arrives in the launching Intent under
 * EXTRAS_URL.
 */
package com.landalia.pluginmain.commonui;

import android.os.Bundle;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.R;

public class WebViewActivity extends BaseActivity {
    public static String EXTRAS_URL = "extras_url";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        url = getIntent().getStringExtra(EXTRAS_URL);
        // Adding the fragment again after recreation would place a second copy in the same frame
        // on top of the restored one.
        if (savedInstanceState == null) {//重建时 FragmentManager 已恢复原有的 Fragment
            WebViewFragment webViewFragment = new WebViewFragment(url);
            getSupportFragmentManager().beginTransaction().add(R.id.web_view_frame_layout, webViewFragment).commit();
        }
    }
}

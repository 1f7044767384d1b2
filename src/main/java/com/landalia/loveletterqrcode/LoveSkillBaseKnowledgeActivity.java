/*
 * Shows one block of text read from the app's assets, choosing the file by the integer EXTRA_ID.
 * The read runs on a new background thread, and the result is set on the text view through
 * runOnUiThread.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileUtil;
import com.landalia.pluginmain.ad.AdManager;

public class LoveSkillBaseKnowledgeActivity extends BaseActivity {

    public static final String EXTRA_ID = "EXTRA_ID";
    private static final String TAG = "LOG_LoveSkillBase";
    private Activity activity;
    private int id = 1;
    private TextView txtContent;
    private String content = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_love_skill_base_knowledge);

        // Defaults to 1 when the extra is missing. For example, id 3 reads loveTxt3.txt.
        id = getIntent().getIntExtra(EXTRA_ID, 1);

        txtContent = (TextView) findViewById(R.id.txt_content);

        // The asset is read off the main thread so onCreate does not block, and the view is only
        // touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                content = FileUtil.readAssetsTxt(activity, "loveTxt" + id + ".txt");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtContent.setText(content);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the banner is requested again each time the screen returns.
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }
}

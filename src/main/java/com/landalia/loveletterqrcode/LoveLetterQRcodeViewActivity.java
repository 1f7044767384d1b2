/*
 * Displays a generated image whose file path arrives in EXTRA_IMAGE_PATH and shows that path
 * beneath it. The title bar's right button shares the file through ShareUtils, using a listener
 * that logs each stage of the share. When sharing starts, the listener also records an analytics
 * event naming the chosen platform. A missing path is normalised to the empty string, which blocks
 * sharing and shows a toast instead.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.analyseutils.AnalyseUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginshare.shareutils.ShareUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoveLetterQRcodeViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which callers pass the image path. The same string is loaded by Glide and wrapped
     * in a File for sharing.
     */
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    private static final String TAG = "LOG_AweSomeQRcode";
    private ImageView imgView;
    private String imgPath = "";
    private Activity activity;
    private CustomTitle customTitle;
    private TextView pathTxt;

    private void initView() {
        // getStringExtra returns null when the extra is absent. Turning that into "" keeps the
        // path label from showing the text null.
        imgPath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(imgPath))
            imgPath = "";

        customTitle = (CustomTitle) findViewById(R.id.custom_title);

        customTitle.setRightBtnVisible(View.VISIBLE);

        customTitle.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-path check runs on each click, so the toast appears every time the
                // button is pressed without an image.
                if (!TextUtils.isEmpty(imgPath)) {
                    ShareUtils.shareImageFilePath(activity, new File(imgPath), new File(imgPath), new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            Log.i(TAG, "onResult");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            Log.i(TAG, "onError");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Log.i(TAG, "onCancel");
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Log.i(TAG, "onStart");

                            // Event "1005" is sent with click=1 and the platform name from
                            // onStart, not onResult, so shares that are later cancelled or fail
                            // are counted too.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("click", "1");
                            map.put("media", platform.toString());
                            AnalyseUtils.getInstance().setEvent(activity, "1005", map);
                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgView = (ImageView) findViewById(R.id.qrcode);

        pathTxt = (TextView) findViewById(R.id.txt_generate_img_path);
        Glide.with(activity).load(imgPath).into(imgView);

        // The label is the string resource followed by the raw path. With no extra, the resource
        // text appears alone.
        pathTxt.setText(getString(R.string.image_save_to) + imgPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awe_some_qr_code_view);
        activity = this;
        initView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, so each return to this screen asks AdManager to
        // show it again.
        AdManager.showBannerAd(this, R.id.ad_relativeLayout);
    }
}

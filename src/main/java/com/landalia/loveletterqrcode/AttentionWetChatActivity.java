/*
 * Displays one entry of the wechat_gzh_names array, picked by the integer extra, and copies it on
 * request. onCreate resolves the name once into gzhName and registers the activity as the button's
 * listener. onClick copies that same stored string, so the shown text and the copied text always
 * match.
 */
package com.landalia.loveletterqrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.commonui.view.CustomTitle;

/**
 * Shows the name of the WeChat official account chosen by EXTRA_GZH_ID (0 or 1, an index into
 * wechat_gzh_names); the button copies it to the clipboard.
 */
public class AttentionWetChatActivity extends BaseActivity {

    public static final String EXTRA_GZH_ID = "EXTRA_GZH_ID";

    private CustomTitle customTitle;
    private TextView txtGzhName;
    private Button btnCopy;
    private String gzhName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_wechat);

        int id = getIntent().getIntExtra(EXTRA_GZH_ID, 0);
        // Without the extra the index is 0; an index outside the array throws
        // ArrayIndexOutOfBoundsException here.
        gzhName = getResources().getStringArray(R.array.wechat_gzh_names)[id];

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(getString(R.string.attention_wechat_title));

        txtGzhName = (TextView) findViewById(R.id.txt_gzh_name);
        txtGzhName.setText(gzhName);

        btnCopy = (Button) findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This is an identity check, so only the copy button copies; other clicks stop at the
        // empty base handler.
        if (v == btnCopy) {
            Utils.copyToClipboard(this, gzhName);
            Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }
}

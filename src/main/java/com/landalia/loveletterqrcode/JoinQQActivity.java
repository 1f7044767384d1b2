/*
 * Displays the qq_group_number string and copies it on request. onCreate fills the title and the
 * number and registers the activity as the button's listener, and onClick reacts only to that
 * button.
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
 * Shows the QQ group's number; the button copies it to the clipboard.
 */
public class JoinQQActivity extends BaseActivity {

    private CustomTitle customTitle;
    private TextView txtQQNumber;
    private Button btnCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_qq);

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(getString(R.string.join_qq_title));

        txtQQNumber = (TextView) findViewById(R.id.txt_qq_number);
        txtQQNumber.setText(getString(R.string.qq_group_number));

        btnCopy = (Button) findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick body is empty; the call keeps the convention its comment asks
        // for.
        super.onClick(v);
        if (v == btnCopy) {
            // Reads the resource rather than the TextView; both hold the same string, set in
            // onCreate.
            Utils.copyToClipboard(this, getString(R.string.qq_group_number));
            Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }
}

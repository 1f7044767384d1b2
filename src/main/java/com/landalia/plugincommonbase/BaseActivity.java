package com.landalia.plugincommonbase;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen; subclasses register themselves as click listener and call super.onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}

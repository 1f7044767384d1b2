/*
 * Fills the about screen. It sets the custom title, then writes the app name, the version label
 * with the version name taken from the package manager, and the back story into their text views.
 * If the package lookup fails, the stack trace is printed and the version line shows the label
 * followed by an empty name.
 */
package com.landalia.pluginmain.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.commonui.view.CustomTitle;

/**
 * The app's name, version and back story.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        CustomTitle customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setTitleText(getString(R.string.about_title));

        ((TextView) findViewById(R.id.txt_app_name)).setText(R.string.app_name);
        String versionName = "";
        try {
            // Looks up the app's own package with flags 0, which is enough for versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.about_version) + versionName);
        ((TextView) findViewById(R.id.txt_back_story)).setText(R.string.about_back_story);
    }
}

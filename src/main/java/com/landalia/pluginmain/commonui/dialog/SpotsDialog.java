/*
 * Builds a loading dialog entirely in code, with no layout file. The dialog has no title, and its
 * content is a horizontal row holding an indeterminate progress spinner and then the loading text.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalia.plugincommonbase.utils.UIUtil;
import com.landalia.pluginmain.R;

/**
 * A plain progress dialog: a spinner and the loading text.
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView at the end of the constructor. The
        // platform rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp is used both around the row and between the spinner and the text; at density 3
        // that is 48 px.
        int padding = UIUtil.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(R.string.spots_dialog_loading);
        layout.addView(textView);
        setContentView(layout);
    }
}

/*
 * Builds a modal progress dialog with an optional tip message. Builder collects the message and
 * flags, and create inflates the layout, applies them, and returns a new dialog on each call.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landalia.pluginmain.R;

public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public LoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Defaults: the message is shown, and the dialog ignores both back-press cancellation and
         * outside touches until it is configured otherwise.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and dialog, so later builder changes affect only
         * dialogs created afterwards.
         */
        public LoadingDailog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDailog dailog = new LoadingDailog(context,
                    R.style.LoadingDialogStyle);
            TextView tipTextView = (TextView) layout
                    .findViewById(R.id.tipTextView);
            // When the message is hidden, the TextView is GONE, so it takes no space in the
            // layout.
            if (isShowMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }
            dailog.setContentView(layout);
            dailog.setCancelable(isCancelable);
            dailog.setCanceledOnTouchOutside(isCancelOutside);
            return dailog;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }
    }
}

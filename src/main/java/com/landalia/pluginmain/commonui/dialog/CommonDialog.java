/*
 * Builds a bottom-anchored confirmation dialog with a message and two buttons. Buidler creates the
 * dialog, stores the context, and keeps caller text and listeners in the dialog's fields;
 * createDialog hands back that same instance. Nothing is inflated until onCreate, which runs the
 * first time the dialog is shown: show inflates the layout, binds the stored values to the views,
 * and setDialogLayoutParams then sizes and places the window. The context must be an Activity,
 * because the layout step casts it to one to read the display size.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.plugincommonbase.utils.UIUtil;
import com.landalia.pluginmain.R;

public class CommonDialog extends Dialog {

    private String btnCancelText;
    private String contentText;
    private Button btnCancel;
    private Button btnOk;
    private TextView txtContent;
    private String btnOKText;
    private View.OnClickListener btnOKListener;
    private View.OnClickListener btnCancelListener;
    /**
     * Set only by Buidler; a dialog made through a constructor directly leaves it null, and show
     * inflates through it in onCreate.
     */
    private Context mContext;

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public CommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancel listener also fires when the default cancel-button handler calls cancel(), since
     * cancel() notifies OnCancelListener while dismiss() does not.
     */
    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Example: on a 1080px-wide display, lp.width becomes (int) (0.9 * 1080) = 972px, and the
     * height follows the content.
     */
    private void setDialogLayoutParams(CommonDialog dialog, Context context) {
        Activity activity = (Activity) context;
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        int height = d.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        /**
         * lp.x与lp.y表示相对于原始位置的偏移.
         * 当参数值包含Gravity.LEFT时,对话框出现在左边,所以lp.x就表示相对左边的偏移,负值忽略.
         * 当参数值包含Gravity.RIGHT时,对话框出现在右边,所以lp.x就表示相对右边的偏移,负值忽略.
         * 当参数值包含Gravity.TOP时,对话框出现在上边,所以lp.y就表示相对上边的偏移,负值忽略.
         * 当参数值包含Gravity.BOTTOM时,对话框出现在下边,所以lp.y就表示相对下边的偏移,负值忽略.
         * 当参数值包含Gravity.CENTER_HORIZONTAL时
         * ,对话框水平居中,所以lp.x就表示在水平居中的位置移动lp.x像素,正值向右移动,负值向左移动.
         * 当参数值包含Gravity.CENTER_VERTICAL时
         * ,对话框垂直居中,所以lp.y就表示在垂直居中的位置移动lp.y像素,正值向右移动,负值向左移动. gravity的默认值为Gravity.CENTER,即Gravity.CENTER_HORIZONTAL |
         * Gravity.CENTER_VERTICAL.
         */
        // 这里的高度设为LayoutParams.WRAP_CONTENT时，对话框的高度将会自适应.
        lp.width = (int) (0.9 * width); // 宽度为屏幕宽度的90%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity this y is an offset from the bottom edge, so the dialog floats 16dp,
        // converted to pixels by UIUtil.dp2px, above the screen bottom.
        lp.y = UIUtil.dp2px(context, 16);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Applies the edited attributes to the dialog's window so the new size and position take
        // effect.
        dialog.onWindowAttributesChanged(lp);

    }

    /**
     * Inflated with a null parent, so the layout's root layout params are not applied; the window
     * size set afterwards in setDialogLayoutParams governs the width. Button labels change only
     * when the stored text is non-empty; otherwise the labels from the layout remain.
     */
    private void show(final CommonDialog mDialog) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View common_dialog_container = inflater.inflate(R.layout.common_dialog_layout, null);
        mDialog.txtContent = common_dialog_container.findViewById(R.id.txt_content);
        mDialog.btnCancel = common_dialog_container.findViewById(R.id.btn_cancel);
        mDialog.btnOk = common_dialog_container.findViewById(R.id.btn_ok);
        mDialog.txtContent.setText(mDialog.contentText);
        //取消按钮
        if (!TextUtils.isEmpty(mDialog.btnCancelText))
            mDialog.btnCancel.setText(mDialog.btnCancelText);
        // A caller listener replaces the default completely, so that listener must close the
        // dialog itself if it should close.
        if (mDialog.btnCancelListener != null) {
            mDialog.btnCancel.setOnClickListener(mDialog.btnCancelListener);
        } else {
            // The default uses cancel(), not dismiss(), so any OnCancelListener is notified; the
            // OK default below only dismisses.
            mDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
        }

        //确定按钮

        if (!TextUtils.isEmpty(mDialog.btnOKText))
            mDialog.btnOk.setText(mDialog.btnOKText);

        if (mDialog.btnOKListener != null) {
            mDialog.btnOk.setOnClickListener(mDialog.btnOKListener);
        } else {
            // With no caller listener, OK closes the dialog.
            mDialog.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.setContentView(common_dialog_container);
    }

    /**
     * Content must be set before the window attributes are adjusted. onCreate runs once per
     * instance, so builder calls made after the first show() do not reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this);
        setDialogLayoutParams(this, mContext);
    }


    /**
     * Wraps a single dialog instance: every setter writes straight into it, and each call to
     * createDialog returns that same object.
     */
    public static class Buidler {

        private CommonDialog commonDialog;

        public Buidler(Context context) {
            commonDialog = new CommonDialog(context, R.style.common_dialog_style);
            commonDialog.mContext = context;
        }

        public CommonDialog createDialog() {
            return commonDialog;
        }

        public Buidler setContentText(String contentText) {
            commonDialog.contentText = contentText;
            return this;
        }

        /**
         * Empty text and null listeners are ignored, so a later call cannot clear a value set
         * earlier; the label and handler from show then apply.
         */
        public Buidler setNegativeButton(String text, View.OnClickListener listener) {
            if (!TextUtils.isEmpty(text)) {
                commonDialog.btnCancelText = text;
            }
            if (listener != null) {
                commonDialog.btnCancelListener = listener;
            }
            return this;
        }

        public Buidler setPositiveButton(String text, View.OnClickListener listener) {
            if (!TextUtils.isEmpty(text)) {
                commonDialog.btnOKText = text;
            }
            if (listener != null) {
                commonDialog.btnOKListener = listener;
            }
            return this;
        }

    }

}

/*
 * Builds a centred dialog with a message and up to three buttons: cancel, OK and an optional
 * third. Buidler stores text and listeners in the dialog's fields and returns the same instance
 * from createDialog. On first show, onCreate inflates the layout and binds the values through
 * show, then setDialogLayoutParams sizes the window to 90% of the display width. The third button
 * is shown only when it has text. The context passed to Buidler must be an Activity, because the
 * layout step casts it to one.
 */
package com.landalia.pluginmain.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class CommonSupportDialog extends Dialog {
    private String btnCancelText;
    private String contentText;
    private Button btnCancel;
    private Button btnOk;
    private TextView txtContent;
    private String btnOKText;
    private View.OnClickListener btnOKListener;
    private View.OnClickListener btnCancelListener;

    private String btnNatureText;
    private View.OnClickListener btnNatureLister;
    private Button btnNature;

    /**
     * Assigned only in Buidler; a dialog from a public constructor has it null, yet show inflates
     * through it.
     */
    private Context mContext;


    public CommonSupportDialog(@NonNull Context context) {
        super(context);
    }

    public CommonSupportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Example: on a 720px-wide display, lp.width = (int) (0.9 * 720) = 648px, with wrapped height.
     */
    private void setDialogLayoutParams(CommonSupportDialog dialog, Context context) {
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
        lp.y = UIUtil.dp2px(context, 16);
        // CENTER gravity makes lp.y a shift of 16dp away from the vertical centre rather than an
        // offset from an edge.
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.onWindowAttributesChanged(lp);
    }

    /**
     * The layout must provide btn_nature as well as the other three ids, because every one is
     * dereferenced unconditionally. Inflating with a null parent drops the root's layout params,
     * so the window width set later decides the size.
     */
    private void show(final CommonSupportDialog mDialog) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View common_dialog_container = inflater.inflate(R.layout.common_support_dialog, null);
        mDialog.txtContent = common_dialog_container.findViewById(R.id.txt_content);
        mDialog.btnCancel = common_dialog_container.findViewById(R.id.btn_cancel);
        mDialog.btnOk = common_dialog_container.findViewById(R.id.btn_ok);
        mDialog.btnNature = common_dialog_container.findViewById(R.id.btn_nature);
        mDialog.txtContent.setText(mDialog.contentText);

        //取消按钮
        if (!TextUtils.isEmpty(mDialog.btnCancelText))
            mDialog.btnCancel.setText(mDialog.btnCancelText);
        if (mDialog.btnCancelListener != null) {
            mDialog.btnCancel.setOnClickListener(mDialog.btnCancelListener);
        } else {
            // cancel() notifies any OnCancelListener, whereas the OK and third-button defaults
            // only dismiss.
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


        //第三个按钮，无文字时隐藏
        if (!TextUtils.isEmpty(mDialog.btnNatureText)) {
            mDialog.btnNature.setVisibility(View.VISIBLE);
            mDialog.btnNature.setText(mDialog.btnNatureText);
        } else {
            mDialog.btnNature.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the button is visible. Visibility depends only
        // on the text, so a listener without text leaves the button hidden.
        if (mDialog.btnNatureLister != null) {
            mDialog.btnNature.setOnClickListener(mDialog.btnNatureLister);
        } else {
            // With no caller listener, the third button closes the dialog.
            mDialog.btnNature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // Must run before setDialogLayoutParams in onCreate, which adjusts the window that hosts
        // this content.
        mDialog.setContentView(common_dialog_container);
    }

    /**
     * onCreate runs once per dialog instance, so builder changes made after the first show are
     * never bound to the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(this);
        setDialogLayoutParams(this, mContext);
    }


    /**
     * Holds one dialog; all setters mutate it directly, and createDialog returns that same object
     * on every call.
     */
    public static class Buidler {

        private CommonSupportDialog commonDialog;

        public Buidler(Context context) {
            commonDialog = new CommonSupportDialog(context, R.style.common_dialog_style);
            commonDialog.mContext = context;

        }

        public CommonSupportDialog createDialog() {
            return commonDialog;
        }

        public Buidler setContentText(String contentText) {
            commonDialog.contentText = contentText;
            return this;
        }


        /**
         * Supplying non-empty text here is what makes the third button visible when the dialog is
         * first shown.
         */
        public Buidler setNatureButton(String text, View.OnClickListener listener) {
            if (!TextUtils.isEmpty(text)) {
                commonDialog.btnNatureText = text;
            }
            if (listener != null) {
                commonDialog.btnNatureLister = listener;
            }
            return this;
        }

        /**
         * Empty text and null listeners are skipped, so an earlier value stays and cannot be
         * cleared through these setters.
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

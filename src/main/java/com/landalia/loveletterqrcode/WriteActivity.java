/*
 * Collects a confession's title, content, nickname and contact number from a form, checks them,
 * and saves them as a LoveStoryBmobBean through the Bmob SDK. A tap on the upload button runs
 * uploadLoveStory, which first calls checkWritCompleted. That method fills the title, content,
 * nickName and contactNumber fields from the trimmed input, and the save step reads those fields,
 * so the check must run first. Every check failure and both save outcomes are posted to mHandler
 * as message codes. Its handleMessage shows the matching toast, closes the progress dialog and
 * either re-enables the button or finishes the screen.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.landalia.loveletterqrcode.bean.LoveStoryBmobBean;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.dialog.SpotsDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

public class WriteActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle customTitle;
    private EditText edtTitle;
    private EditText edtContent;
    private EditText edtNickName;
    private EditText edtContactNumber;
    private Button btnUpload;
    private List<CheckBox> checkBoxList;
    private CheckBox checkBoxQQ;
    private CheckBox checkBoxPhone;

    /**
     * Trimmed form values cached by checkWritCompleted; uploadLoveStory reads them only after that
     * method returns true, so the saved values are the ones that were checked.
     */
    private String title, content, nickName, contactNumber;

    private Activity activity;
    /**
     * Progress dialog shown while the save is pending; mHandler cancels it on either save outcome.
     */
    private SpotsDialog dialog;

    //上传标志位
    /**
     * 上传成功
     */
    private static final int MSG_UPLOAD_SUCCUSS = 10002;

    /**
     * 上传失败
     */
    private static final int MSG_UPLOAD_FAILED = 10004;

    /**
     * 信息不完整
     */
    private static final int MSG_WRITER_NOT_COMPLETED = 10001;

    /**
     * 表白内容未达到要求字数要求
     */
    private static final int MSG_CONTENT_TOO_SHORT = 10003;

    /**
     * 表白标题或者发表人昵称过长
     */
    private static final int MSG_TITLE_NICK_NAME_TOO_LONG = 10005;

    /**
     * 留言板输入的电话号码过长
     */
    private static final int MSG_NUMBER_TOO_LONG = 10006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        activity = this;
        // initView must run after setContentView, because it looks views up in activity_write, and
        // after activity is set, because the SpotsDialog is built from it.
        initView();
    }

    private void initView() {
        //将自定义的custom引入layout
        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        edtTitle = (EditText) findViewById(R.id.edit_title);
        edtContent = (EditText) findViewById(R.id.edit_content);
        edtContactNumber = (EditText) findViewById(R.id.edt_contact_number);
        edtNickName = (EditText) findViewById(R.id.edit_writer_nick_name);
        btnUpload = (Button) findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(this);

        checkBoxList = new ArrayList<>();
        checkBoxQQ = (CheckBox) findViewById(R.id.checkbox_qq);
        checkBoxPhone = (CheckBox) findViewById(R.id.checkbox_phone);

        // Checking one box unchecks the other, so at most one contact type is chosen; unchecking a
        // box does nothing, so both can end up clear. The nested setChecked(false) calls the other
        // listener with isChecked false, which returns at once, so the two listeners don't call
        // each other in a loop.
        checkBoxQQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxQQ.setChecked(true);
                    checkBoxPhone.setChecked(false);
                }
            }
        });
        checkBoxPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxQQ.setChecked(false);
                    checkBoxPhone.setChecked(true);
                }
            }
        });
        checkBoxList.add(checkBoxQQ);
        checkBoxList.add(checkBoxPhone);
        dialog = new SpotsDialog(activity);
    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first; only the upload button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_upload:
                uploadLoveStory();
                break;
        }
    }

    private void uploadLoveStory() {
        // On failure checkWritCompleted has already posted its toast message, so nothing else is
        // done here.
        if (!checkWritCompleted()) {
            return;
        }
        // Disabling the button stops a second tap from saving a duplicate record while the save is
        // pending; only the failure path re-enables it, because success finishes the screen.
        btnUpload.setClickable(false);
        dialog.show();
        LoveStoryBmobBean loveStoryBean = new LoveStoryBmobBean();
        loveStoryBean.setTitle(title);
        loveStoryBean.setContent(content);
        // Each new record starts with forbid set to true and with one view and one love;
        // contentLen is the trimmed length, which is at least 201 once the checks have passed.
        loveStoryBean.setForbid(true);
        // The contact type is stored after a semicolon, for example "12345;QQ". If neither box is
        // checked, the number is stored without a type.
        if (checkBoxQQ.isChecked()) {
            loveStoryBean.setContactNumber(contactNumber + ";QQ");
        } else if (checkBoxPhone.isChecked()) {
            loveStoryBean.setContactNumber(contactNumber + ";Phone");
        } else {
            loveStoryBean.setContactNumber(contactNumber);
        }
        loveStoryBean.setWriterNickName(nickName);
        loveStoryBean.setViewNumber(1);
        loveStoryBean.setLoveNumber(1);
        loveStoryBean.setContentLen(content.length());
        // The callback does not touch views itself but posts a code to mHandler, so the toast,
        // dialog and button work runs on the thread that handler is bound to.
        loveStoryBean.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCUSS);
                } else {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        });
    }

    /**
     * Returns true only if every check passes; it stops at the first failure and posts exactly one
     * message. The order matters: title empty, then content of 200 characters or fewer after
     * trimming, then nickname and contact empty, then the 20-character limits. Empty content is
     * therefore reported as too short, not as incomplete. Example: a 200-character content fails
     * and 201 passes, and a 15-character title with a 25-character nickname fails with
     * MSG_TITLE_NICK_NAME_TOO_LONG.
     */
    private boolean checkWritCompleted() {
        title = getEditTextTrimStr(edtTitle);
        if (getEditTextTrimStr(edtTitle).isEmpty()) {
            mHandler.sendEmptyMessage(MSG_WRITER_NOT_COMPLETED);
            return false;
        }
        content = getEditTextTrimStr(edtContent);
        if (content.length() <= 200) {
            mHandler.sendEmptyMessage(MSG_CONTENT_TOO_SHORT);
            return false;
        }
        if (getEditTextTrimStr(edtContent).isEmpty()) {
            mHandler.sendEmptyMessage(MSG_WRITER_NOT_COMPLETED);
            return false;
        }
        nickName = getEditTextTrimStr(edtNickName);
        if (getEditTextTrimStr(edtNickName).isEmpty()) {
            mHandler.sendEmptyMessage(MSG_WRITER_NOT_COMPLETED);
            return false;
        }
        contactNumber = getEditTextTrimStr(edtContactNumber);
        if (getEditTextTrimStr(edtContactNumber).isEmpty()) {
            mHandler.sendEmptyMessage(MSG_WRITER_NOT_COMPLETED);
            return false;
        }
        if (title.length() > 20 || nickName.length() > 20) {
            mHandler.sendEmptyMessage(MSG_TITLE_NICK_NAME_TOO_LONG);
            return false;
        }
        if (contactNumber.length() > 20) {
            mHandler.sendEmptyMessage(MSG_NUMBER_TOO_LONG);
            return false;
        }
        return true;
    }

    /**
     * Trimming removes leading and trailing whitespace, so a field holding only spaces counts as
     * empty.
     */
    private String getEditTextTrimStr(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner ad is requested again on every resume and placed in the ad_relativeLayout
        // container.
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }

    /**
     * Created as a field initialiser, so it is bound to the looper of the thread that builds the
     * activity, the main thread; the save callback's messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPLOAD_SUCCUSS:
                    Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_LONG).show();
                    dialog.cancel();
                    // Success finishes the screen, so the button is left disabled.
                    activity.finish();
                    break;
                case MSG_UPLOAD_FAILED:
                    // Re-enabling the button lets the user retry after a failed save.
                    btnUpload.setClickable(true);
                    Toast.makeText(activity, activity.getString(R.string.upload_failed), Toast.LENGTH_LONG).show();
                    dialog.cancel();
                    break;
                // The check messages only show a toast; the dialog is not shown before the checks,
                // so there is nothing to cancel.
                case MSG_WRITER_NOT_COMPLETED:
                    Toast.makeText(activity, activity.getString(R.string.info_not_completed), Toast.LENGTH_LONG).show();
                    break;
                case MSG_CONTENT_TOO_SHORT:
                    Toast.makeText(activity, activity.getString(R.string.content_too_short), Toast.LENGTH_LONG).show();
                    break;
                case MSG_TITLE_NICK_NAME_TOO_LONG:
                    Toast.makeText(activity, activity.getString(R.string.title_nick_name_too_long), Toast.LENGTH_LONG).show();
                    break;
                case MSG_NUMBER_TOO_LONG:
                    Toast.makeText(activity, activity.getString(R.string.input_number_too_long), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}

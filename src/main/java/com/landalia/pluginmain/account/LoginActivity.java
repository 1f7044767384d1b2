/*
 * Signs a user in through QQ or Weibo and stores the resulting account on the device. A button
 * click first checks that the platform app is installed. handleThirdLogin then shows a loading
 * dialog and asks the UMeng share SDK for the user's platform profile. mHandler turns that profile
 * into a UserAuthRequest for requestThirdLoginOrRegister, which sends it with
 * CloudRequestUtils.thirdLoginOrRegister. A reply with err_no 200 replaces the saved account and
 * login type through LoginUtils and closes the screen; errors and cancellation dismiss the dialog
 * and show a toast.
 */
package com.landalia.pluginmain.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.beans.AccountInfoDB;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserAuthRequest;
import com.landalia.pluginmain.commonui.dialog.LoadingDailog;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LOG_LoginActivity";
    private Activity activity;
    private View btnQQLogin;
    private View btnWeiboLogin;
    private LoadingDailog loadingDailog;

    /**
     * The message codes run on from 10005: error is 10006, cancel is 10007 and success is 10008.
     */
    private static final int MSG_REQUEST_THIRD_USER_AUTH = 10005;
    private static final int MSG_ERROR_LOGIN = MSG_REQUEST_THIRD_USER_AUTH + 1;
    private static final int MSG_CANCEL = MSG_REQUEST_THIRD_USER_AUTH + 2;
    private static final int MSG_LOGIN_SUCCESS = MSG_REQUEST_THIRD_USER_AUTH + 3;
    /**
     * Created on the main thread at construction, so the dialog, toast and finish calls happen
     * there whichever thread the SDK and cloud callbacks use. The dialog is built with
     * setCancelable(false) and setCancelOutside(false), and the error, cancel and success cases
     * below each dismiss it.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_REQUEST_THIRD_USER_AUTH:
                    UserAuthRequest authRequest = (UserAuthRequest)msg.obj;
                    requestThirdLoginOrRegister(authRequest);
                    break;

                case MSG_ERROR_LOGIN:
                    loadingDailog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_LONG).show();
                    break;

                case MSG_CANCEL:
                    loadingDailog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.common_cancel_login), Toast.LENGTH_LONG).show();
                    break;

                case MSG_LOGIN_SUCCESS:
                    loadingDailog.dismiss();
                    activity.finish();
                    Toast.makeText(activity, activity.getString(R.string.common_login_success), Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void handleThirdLogin(SHARE_MEDIA share_media){
        // The dialog stays up until mHandler handles an error, cancel or success message.
        loadingDailog.show();
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i(TAG, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Each value is read from the profile map by key. Province and city start as the
                // map's own entries.
                String uid = map.get("uid");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                String accessToken = map.get("accessToken");
                String province = map.get("province");
                String city = map.get("city");
                // Weibo supplies one location string instead. It is split on a single space, so "A
                // B" gives province A and city B. With fewer than two parts, the map's province
                // and city are kept.
                if(share_media == SHARE_MEDIA.SINA){
                    String location = map.get("location");
                    String[] split = location.split(" ");
                    if (split.length >= 2) {
                        province = split[0];
                        city = split[1];
                    }
                }
                UserAuthRequest request = new UserAuthRequest();
                request.setIdentifier(uid);
                request.setNickname(name);
                request.setAvatar(iconurl);
                request.setCredential(accessToken);
                request.setSource(Utils.getPkgName(activity));
                // Gender is coded 0 when empty and 1 or 2 for the two recognised strings; any
                // other value calls no gender setter.
                if(TextUtils.isEmpty(gender)){
                    request.setGender(0);
                }
                else if(gender.equals("男")){
                    request.setGender(1);
                }
                else if(gender.equals("女")){
                    request.setGender(2);
                }
                // The server echoes this platform name back as identity_type, and
                // requestThirdLoginOrRegister compares it against the SHARE_MEDIA names.
                request.setIdentity_type(share_media.getName());
                request.setProvince(province);
                request.setCity(city);
                // Posted to mHandler so the cloud request is started on the handler's thread, not
                // inside the SDK callback.
                Message msg = mHandler.obtainMessage(MSG_REQUEST_THIRD_USER_AUTH);
                msg.obj = request;
                mHandler.sendMessage(msg);
                // only the keys are logged so the access token stays out of the log
                Log.i(TAG, "infor is : " + map.keySet());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i(TAG, "onError: ");
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR_LOGIN));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i(TAG, "onCancel: ");
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CANCEL));
            }
        });
    }

    private void initView() {
        btnQQLogin = findViewById(R.id.btn_QQ);
        btnWeiboLogin = findViewById(R.id.btn_weibo);
        btnQQLogin.setOnClickListener(this);
        btnWeiboLogin.setOnClickListener(this);

        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setCancelable(false)
                .setCancelOutside(false).create();
    }

    private void requestThirdLoginOrRegister(UserAuthRequest authRequest){
        // A null request is reported as a login error, so the loading dialog is still dismissed.
        if(authRequest == null){
            Log.i(TAG, "requestThirdLoginOrRegister: request is null");
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR_LOGIN));
            return;
        }
        CloudRequestUtils.thirdLoginOrRegister(authRequest, new IBaseCallBack() {
            @Override
            public void onSuccess(int errorCode, Object obj) {
                Log.i(TAG, "requestThirdLoginOrRegister onSuccess : " + obj);
                String string = (String)obj;
                Gson gson = new Gson();
                try {
                    // getInt and getString throw JSONException when a key is missing. So a reply
                    // without err_no or identity_type is handled as an error, even when err_no
                    // would be 200.
                    JSONObject jsonObject = new JSONObject(string);
                    int err_no = jsonObject.getInt("err_no");
                    String identity_type = jsonObject.getString("identity_type");
                    if(err_no == 200){
                        // The order matters. clearAccountInfo also resets the stored login type,
                        // so the new type must be written after it. Clearing first also leaves
                        // only the new account row, which the LoginUtils getters read with
                        // findFirst.
                        LoginUtils.getInstance().clearAccountInfo();

                        // An identity_type that matches neither the QQ nor the Sina name leaves
                        // the login type empty after the clear, so loginOut later skips
                        // de-authorisation.
                        if(!TextUtils.isEmpty(identity_type)){
                            if(identity_type.equals(SHARE_MEDIA.QQ.getName())){
                                LoginUtils.getInstance().setThirdLoginType(SHARE_MEDIA.QQ);
                            }else if(identity_type.equals(SHARE_MEDIA.SINA.getName())){
                                LoginUtils.getInstance().setThirdLoginType(SHARE_MEDIA.SINA);
                            }
                        }

                        // Gson maps the same reply body onto AccountInfoDB, which is saved as the
                        // local account; isLogined then returns true.
                        AccountInfoDB account = gson.fromJson(string, AccountInfoDB.class);
                        account.save();
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_SUCCESS));
                    }
                    else {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR_LOGIN));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR_LOGIN));
                }
            }

            @Override
            public void onFailuer(int errorCode, Object obj) {
                Log.i(TAG, "requestThirdLoginOrRegister onFailuer : " + obj);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR_LOGIN));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_QQ) {
            // If the app is missing, its market page opens and a hint is shown instead of starting
            // login.
            if(Utils.isInstallApk(activity, "com.tencent.mobileqq")){
                handleThirdLogin(SHARE_MEDIA.QQ);
            }else{
                Utils.goToMarketPage(activity, "com.tencent.mobileqq");
                Toast.makeText(activity, R.string.common_install_qq, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_weibo) {
            if(Utils.isInstallApk(activity, "com.sina.weibo")){
                handleThirdLogin(SHARE_MEDIA.SINA);
            }else{
                Utils.goToMarketPage(activity, "com.sina.weibo");
                Toast.makeText(activity, R.string.install_weibo_first, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else runs, because the handler cases and SDK callbacks use this
        // field as their context.
        activity = this;
        setContentView(R.layout.activity_login);
        initView();
    }
}

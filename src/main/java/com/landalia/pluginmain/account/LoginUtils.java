/*
 * Keeps the signed-in account and its third-party login type, reached through a single instance
 * created on first use. The account is a LitePal AccountInfoDB row. The field getters read the
 * first row and fall back to 0 or an empty string, and the setters update and save that row only
 * when it exists. The login type is a string kept through SpUtils under KEY_THIRD_LOGIN_TYPE.
 * setThirdLoginType writes it, and loginOut reads it to choose which platform authorisation to
 * revoke through the UMeng share SDK before clearing the account.
 */
package com.landalia.pluginmain.account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.pluginmain.beans.AccountInfoDB;
import com.landalia.pluginmain.cloudmodule.user.GetInviteMeUserInfoResponse;
import com.landalia.pluginmain.cloudmodule.user.GetInvitedUserListResponse;
import com.landalia.pluginmain.utils.SpUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class LoginUtils {
    private static LoginUtils instance;
    private static final String TAG = "TAG_LoginUtils";
    /**
     * These are the stored values of the login type. setThirdLoginType writes them and loginOut
     * compares against them, so the two must stay in step.
     */
    public static final String TYPE_WeChat = "Wechat";
    public static final String TYPE_QQ = "QQ";
    public static final String TYPE_Weibo = "Weibo";

    public static final String KEY_INNER_USER_ID = "KEY_INNER_USER_ID";
    public static final String KEY_NICK_NAME = "KEY_NICK_NAME";
    public static final String KEY_AVATAR = "KEY_AVATAR";
    public static final String KEY_BALANCE = "KEY_BALANCE";
    /**
     * The SpUtils key under which the login type string is stored.
     */
    public static final String KEY_THIRD_LOGIN_TYPE = "KEY_THIRD_LOGIN_TYPE";
    public static final String KEY_IS_VIP = KEY_INNER_USER_ID;
    public static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";

    /**
     * Created on the first call and reused after that. The instance has no fields of its own, so
     * all state lives in the database and the preferences.
     */
    public static LoginUtils getInstance(){
        if(instance == null){
            instance = new LoginUtils();
        }
        return instance;
    }

    /**
     * True whenever an AccountInfoDB row exists, whatever login type is stored.
     */
    public boolean isLogined(){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        return account!=null;
    }

    /**
     * Also drops the cached invite data and resets the login type to empty, so loginOut treats the
     * user as not third-party authenticated and only clears the account.
     */
    public void clearAccountInfo(){
        DataSupport.deleteAll(AccountInfoDB.class);
        DataSupport.deleteAll(GetInviteMeUserInfoResponse.class);
        DataSupport.deleteAll(GetInvitedUserListResponse.class);
        setThirdLoginType(null);
    }

    public void loginOut(final Activity activity, final IBaseCallBack callBack){
        // With an empty type there is no platform to de-authorise: the account is cleared and
        // callBack told at once. An unrecognised type returns without calling it.
        boolean isThirdAuth = !TextUtils.isEmpty(getThirdLoginType());
        Log.i(TAG, "loginOut: isThirdLogin = " + isThirdAuth);
        if(isThirdAuth){
            SHARE_MEDIA auth_type = null;
            String third_auth_type = getThirdLoginType();
            if(third_auth_type.equals(TYPE_QQ)){
                auth_type = SHARE_MEDIA.QQ;
            }
            else if(third_auth_type.equals(TYPE_WeChat)){
                auth_type = SHARE_MEDIA.WEIXIN;
            }
            else if(third_auth_type.equals(TYPE_Weibo)){
                auth_type = SHARE_MEDIA.SINA;
            }
            else {
                return;
            }
            // On completion the account is cleared and callBack gets onSuccess with 0. An error
            // sends onFailuer with -1 and a cancel sends 1; both leave the account and login type
            // in place.
            UMShareAPI.get(activity).deleteOauth(activity, auth_type, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i(TAG, "onStart: ");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Log.i(TAG, "onComplete: ");
                    clearAccountInfo();
                    callBack.onSuccess(0, null);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.i(TAG, "onError: ");
                    callBack.onFailuer(-1, null);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.i(TAG, "onCancel: ");
                    callBack.onFailuer(1, null);
                }
            });
        } else {
            clearAccountInfo();
            callBack.onSuccess(0, null);
        }
    }

    /**
     * null stores an empty string, which loginOut reads as no third-party login. SHARE_MEDIA
     * values other than QQ, SINA and WEIXIN write nothing and keep the previous type.
     */
    public void setThirdLoginType(SHARE_MEDIA type){
        if(type == null){
            SpUtils.writeSp(KEY_THIRD_LOGIN_TYPE, "");
            return;
        }
        switch (type){
            case QQ:
                SpUtils.writeSp(KEY_THIRD_LOGIN_TYPE, TYPE_QQ);
                break;

            case SINA:
                SpUtils.writeSp(KEY_THIRD_LOGIN_TYPE, TYPE_Weibo);
                break;

            case WEIXIN:
                SpUtils.writeSp(KEY_THIRD_LOGIN_TYPE, TYPE_WeChat);
                break;
        }
    }

    /**
     * Returns null when no account row is saved.
     */
    public AccountInfoDB getAccountInfo(){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        return account;
    }

    /**
     * Returns 0 when no account is saved, so here a zero balance and being signed out look the
     * same.
     */
    public int getBalance(){
        int ret = 0;
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            ret = account.getBalance();
        }
        return ret;
    }

    public String getNickName(){
        String nickName = "";
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            nickName = account.getNickname();
        }
        return nickName;
    }

    public String getAvatar(){
        String avatar = "";
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            avatar = account.getAvatar();
        }
        return avatar;
    }

    public String getInnerUserId(){
        String id = "";
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            id = account.getInneruserid();
        }
        return id;
    }

    /**
     * Returns an empty string after a clear. loginOut tests the value with TextUtils.isEmpty,
     * which treats null as empty too.
     */
    public String getThirdLoginType(){
        String ret = SpUtils.readSp(KEY_THIRD_LOGIN_TYPE);
        return ret;
    }

    /**
     * The change applies only to an existing account row, and with no row the call does nothing;
     * the setters below behave the same way.
     */
    public void setNickName(String nickName){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            account.setNickname(nickName);
            account.save();
        }
    }

    public void setAvatar(String avatar){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account != null){
            account.setAvatar(avatar);
            account.save();
        }
    }

    public void setInnerUserId(String id){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            account.setInneruserid(id);
            account.save();
        }
    }

    public void setBalance(int balance){
        AccountInfoDB account = DataSupport.findFirst(AccountInfoDB.class);
        if(account!=null){
            account.setBalance(balance);
            account.save();
        }
    }
}

/*
 * Static helpers that send HTTP requests to the app's backend and report each result
 * asynchronously to an IBaseCallBack. POST methods turn a request object into JSON with Gson and
 * send it through okhttpCommonPost, while GET methods pass a fixed or query-extended URL to
 * okHttpCommonGet. Both helpers enqueue the call on OkHttp and report code 0 with the body text
 * for 2xx responses, or -1 otherwise. downloadImageUrlByOKhttp saves a response body to a file,
 * and it skips the network when that file already exists.
 */
package com.landalia.pluginmain.cloudmodule;

import android.util.Log;

import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.pluginmain.cloudmodule.acrostic.AcrosticRequest;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.gifmake.GifMakeRequest;
import com.landalia.pluginmain.cloudmodule.gifmake.GifMakeTypeRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrCodeSayUpdateDataRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrcodeSayRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInviteMeUserInfoRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInvitedUserListRequest;
import com.landalia.pluginmain.cloudmodule.user.InviteUserAddBalanceRequest;
import com.landalia.pluginmain.cloudmodule.user.UserAuthRequest;
import com.landalia.pluginmain.cloudmodule.user.UserBalanceUpdateRequest;
import com.landalia.pluginmain.cloudmodule.user.UserDailyTaskStatusRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/***
 * 云端服务器数据请求类
 */

public class CloudRequestUtils {

    private static final String TAG = "CloudRequestUtils";

    private static final String API_BANNERS_LIST_URL = "https://test.media-host.example/api/banners/list"; // Banner列表
    private static final String API_BANNERCONFIG_QUERYBANNERCONFIG_SOURCE_URL = "http://www.app-backend.example/api/bannerconfig/queryBannerConfig?source="; // 获取Banner配置
    private static final String API_LOVESKILL_LOVECHATDETAILS_DIRECTORYID_URL = "http://www.app-backend.example/api/loveskill/loveChatDetails?directoryid="; //获取情感文案
    /**
     * Public media type that labels every POST body sent by okhttpCommonPost as UTF-8 JSON.
     */
    public static final MediaType MEDIATYPE_JSON = MediaType.parse("application/json; charset=utf-8");//json请求
    private static final String QRCODE_SAY_UPDATE_DATA_URL = "http://www.app-backend.example/qrcode/qrCodeSayUpdateData"; // 修改扫码说二维码信息
    private static final String ACROSTIC_INDEX_GENERATE_URL = "http://www.app-backend.example/acrostic/index/generate";//藏头诗接口地址POST
    private static final String QUERY_QRCODESAY_URL = "http://www.app-backend.example/qrcode/queryQrCodeSay";//扫码说列表POST
    private static final String QUERY_H5_TYPE_URL = "http://www.app-backend.example/qrcode/queryH5Type";//H5制作列表GET
    private static final String QUERY_CHOOSE_MUSIC_URL = "http://www.app-backend.example/qrcode/queryChooseMusic";//扫码说背景音乐列表GET
    private static final String QUERY_AD_CONFIG_URL = "http://www.app-backend.example/api/adconfig/queryAdConfig";//获取广告配置POST
    private static final String GIF_MAKE_GET_GIFTYPES_URL = "http://www.app-backend.example/api/gifmake/getGifTypes";//制作gif所需滤镜和滤镜图POST
    private static final String API_GIFMAKE_MAKE_URL = "http://www.app-backend.example/api/gifmake/make";//制作gif（传入二维码图片）POST
    private static final String INSERT_SINGLE_QR_TEXT_URL = "http://www.app-backend.example/qrcode/insertSingleQrText";//插入单张二维码 POST
    private static final String API_USER_GETDAILYTASKSTATUS_URL = "http://www.app-backend.example/api/user/getDailyTaskStatus";//获取当日任务状态（包括app首次启动金币任务和是否有新的邀请用户任务）POST
    private static final String API_USER_INVITEUSERADDBALANCE_URL = "http://www.app-backend.example/api/user/inviteUserAddBalance";//获取一键邀请用户访问全能制码邀请码奖励POST
    private static final String API_USER_GETINVITEDUSERLIST_URL = "http://www.app-backend.example/api/user/getInvitedUserList";//获取用户邀请列表POST
    private static final String API_USER_THIRDLOGINORREGISTER_URL = "http://www.app-backend.example/api/user/thirdLoginOrRegister";//第三方登录，以获取或更新数据POST
    private static final String API_USER_GETINVITEDMEUSERACCOUNTINFO_URL = "http://www.app-backend.example/api/user/getInvitedMeUserAccountInfo";//获取邀请我的用户的账户信息POST
    private static final String API_USER_UPDATEBALANCE_URL = "http://www.app-backend.example/api/user/updateBalance";// 更新用户剩余金币数

    /**
     * 首页Banner配置请求
     */
    public static void queryBannerConfig(String source,IBaseCallBack callBack){
        // The source value is appended right after "source=" with no encoding here, so callers
        // must pass text that is already valid inside a query string.
        okHttpCommonGet(API_BANNERCONFIG_QUERYBANNERCONFIG_SOURCE_URL + source,callBack);
    }

    /**
     * 情感百科列表请求
     */
    public static void loveChatDetails(String derectoryId, IBaseCallBack callBack){
        // The directory id is appended unencoded to the end of the query URL, like the source in
        // queryBannerConfig.
        okHttpCommonGet(API_LOVESKILL_LOVECHATDETAILS_DIRECTORYID_URL + derectoryId,callBack);
    }

    /**
     * Banner列表请求
     */
    public static void queryBannerlist(IBaseCallBack callBack){
        okHttpCommonGet(API_BANNERS_LIST_URL,callBack);
    }

    /**
     * 修改扫码说二维码信息请求
     */
    public static void qrCodeSayUpdateData(QrCodeSayUpdateDataRequest request, IBaseCallBack callBack){
        // Gson serializes the request's fields into the JSON body that okhttpCommonPost sends
        // as-is.
        String requestStr = new Gson().toJson(request);
        okhttpCommonPost(requestStr,QRCODE_SAY_UPDATE_DATA_URL,callBack);
    }

    /**
     * 扫码说列表POST
     */
    public static void queryQrCodeSay(QrcodeSayRequest request, IBaseCallBack callBack){
        okhttpCommonPost(new Gson().toJson(request),QUERY_QRCODESAY_URL,callBack);
    }

    /**
     *使用okhttp post发送json数据
     */
    private static void okhttpCommonPost(String requestStr, String url,IBaseCallBack callBack){
        // FormBody.create is the RequestBody.create factory it inherits, so the body is the raw
        // JSON string with the JSON media type, not form-encoded fields.
        RequestBody body = FormBody.create(MEDIATYPE_JSON, requestStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // A new client is built on every call with 30-second connect and read limits, unlike
        // okHttpCommonGet, which keeps OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30,TimeUnit.SECONDS)//设置读取超时时间
                .build();
        // enqueue returns at once, and OkHttp runs the callback on its own worker thread, so
        // IBaseCallBack implementations must switch threads themselves before touching UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: "+e.getMessage());
                // Network-level failures report -1 with the exception text, whereas the GET helper
                // reports null as the message in the same case.
                callBack.onFailuer(-1,e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status is checked, so the server's error
                // text also reaches onFailuer; string() consumes and closes the body and can be
                // read only once.
                String result = response.body().string();
                Log.d(TAG, "onResponse: "+result);
                // isSuccessful is true only for status codes 200 to 299; a 404 with a JSON error
                // body therefore goes to onFailuer(-1, body).
                if (response.isSuccessful()) {
                    callBack.onSuccess(0,result);
                } else {//错误状态码按失败处理
                    callBack.onFailuer(-1,result);
                }
            }
        });
    }

    /**
     *使用okhttp get方式发送请求数据
     */
    private static void okHttpCommonGet(String url, IBaseCallBack callBack){
        // Uses OkHttp's default client settings for each GET, without the 30-second timeouts set
        // for POST.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: "+e.getMessage());
                // Callers get a null message for transport failures, so any error text they show
                // must handle null.
                callBack.onFailuer(-1,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in okhttpCommonPost, the body is read before the status check, so a 500 page
                // is delivered to onFailuer as its text.
                String result = response.body().string();
                Log.d(TAG, "onResponse: "+result);
                if (response.isSuccessful()) {
                    callBack.onSuccess(0,result);
                } else {//错误状态码按失败处理
                    callBack.onFailuer(-1,result);
                }
            }
        });
    }

    /**
     * 使用okhttp3访问url下载图片
     */
    public static void downloadImageUrlByOKhttp(String url, String dirPath, final String fileName, final IBaseCallBack callBack){
        // The target path is dirPath joined with fileName; the same name always maps to the same
        // file, and that file serves as the download cache.
        final File file = new File(dirPath,fileName);
        // An existing file counts as already downloaded and is returned right away on the caller's
        // thread, through file.toString() rather than the absolute path that a fresh download
        // reports.
        if(file.exists()){
            callBack.onSuccess(0,file.toString());
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage() );
                callBack.onFailuer(-1,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is ;
                // Copies the stream in 2048-byte chunks; read returns -1 at end of stream, which
                // ends the loop.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                if (response.body().contentType() != null) {//没有 Content-Type 时不取字符集
                    response.body().contentType().charset();
                }
                try {
                    // Throwing here sends non-2xx responses through the same catch block, so the
                    // cleanup and failure report match those of stream errors.
                    if (!response.isSuccessful()) {//错误状态码的页面不当作图片保存
                        throw new IOException("HTTP " + response.code());
                    }
                    response.body().contentLength();
                    is = response.body().byteStream();
                    // Opening the stream creates or truncates the file, so a file left from any
                    // earlier content is overwritten.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Success is reported only after every byte has been written and flushed, with
                    // the absolute path of the saved file.
                    callBack.onSuccess(0,file.getAbsolutePath());
                }catch (Exception e){
                    Log.e(TAG, e.getMessage());
                    file.delete();//不留下残缺的文件, 否则之后会被当作已下载
                    // The failure callback carries no message; details go only to the error log.
                    callBack.onFailuer(-1,null);
                } finally {
                    // The stream is closed even when the copy fails; closing the response then
                    // releases its connection back to OkHttp.
                    if (fos != null)
                        fos.close();
                    response.close();
                }
            }
        });
    }

    /**
     * 藏头诗接口请求
     */
    public static void acrosticGenerate(AcrosticRequest request, IBaseCallBack callback){
        // Each POST wrapper builds a fresh Gson instance, so the JSON follows Gson's default field
        // naming and omits null fields.
        String requestStr = new Gson().toJson(request);
        okhttpCommonPost(requestStr,ACROSTIC_INDEX_GENERATE_URL,callback);
    }

    /**
     * H5列表请求
     */
    public static void queryH5Type(IBaseCallBack callBack){
        // A fixed URL with no parameters, sent through the shared GET helper.
        okHttpCommonGet(QUERY_H5_TYPE_URL,callBack);
    }

    /**
     * 扫码说背景音乐列表请求
     */
    public static void queryChooseMusic(IBaseCallBack callBack){
        okHttpCommonGet(QUERY_CHOOSE_MUSIC_URL,callBack);
    }

    /**
     * 获取广告配置POST
     */
    public static void queryAdConfig(AdConfigRequest request,IBaseCallBack callBack){
        String jsonStr = new Gson().toJson(request);
        okhttpCommonPost(jsonStr,QUERY_AD_CONFIG_URL,callBack);
    }

    /**
     * 制作gif所需滤镜和滤镜图POST
     */
    public static void queryGifType(GifMakeTypeRequest request,IBaseCallBack callBack){
        String jsonStr = new Gson().toJson(request);
        okhttpCommonPost(jsonStr,GIF_MAKE_GET_GIFTYPES_URL,callBack);
    }

    /**
     * 制作gif（传入二维码图片）POST
     */
    public static void makeGif(GifMakeRequest request,IBaseCallBack callBack){
        String jsonStr = new Gson().toJson(request);
        okhttpCommonPost(jsonStr,API_GIFMAKE_MAKE_URL,callBack);
    }

    /**
     * 插入单张二维码请求
     */
    public static void insertSingleQrText(QrCodeRequest request,IBaseCallBack callBack){
        // Same JSON-POST path as the other wrappers; results arrive through callBack with 0 or -1
        // as the code.
        okhttpCommonPost(new Gson().toJson(request),INSERT_SINGLE_QR_TEXT_URL,callBack);
    }

    /**
     * 获取当日任务状态（包括app首次启动金币任务和是否有新的邀请用户任务）POST
     */
    public static void getDailyTaskStatus(UserDailyTaskStatusRequest request,IBaseCallBack callBack){
        // The task-status response body reaches the caller as raw text, leaving parsing to the
        // callback.
        okhttpCommonPost(new Gson().toJson(request),API_USER_GETDAILYTASKSTATUS_URL,callBack);
    }

    /**
     * 获取一键邀请用户访问全能制码邀请码奖励POST
     */
    public static void inviteUserAddBalance(InviteUserAddBalanceRequest request, IBaseCallBack callBack){
        okhttpCommonPost(new Gson().toJson(request),API_USER_INVITEUSERADDBALANCE_URL,callBack);
    }

    /**
     * 获取用户邀请列表POST
     */
    public static void getInvitedUserList(GetInvitedUserListRequest request, IBaseCallBack callBack){
        okhttpCommonPost(new Gson().toJson(request),API_USER_GETINVITEDUSERLIST_URL,callBack);
    }

    /**
     * 第三方登录，以获取或更新数据POST
     */
    public static void thirdLoginOrRegister(UserAuthRequest request, IBaseCallBack callBack){
        // Login and registration share this single POST, and the request object's fields decide
        // what the server does.
        okhttpCommonPost(new Gson().toJson(request),API_USER_THIRDLOGINORREGISTER_URL,callBack);
    }

    /**
     * 获取邀请我的用户的账户信息POST
     */
    public static void getInvitedMeUserAccountInfo(GetInviteMeUserInfoRequest request, IBaseCallBack callBack){
        okhttpCommonPost(new Gson().toJson(request),API_USER_GETINVITEDMEUSERACCOUNTINFO_URL,callBack);
    }

    /**
     * 更新用户剩余金币数POST
     */
    public static void updateBalance(UserBalanceUpdateRequest request,IBaseCallBack callBack){
        // The updated coin count travels in the JSON body; a non-2xx reply goes to onFailuer
        // together with the server's response text.
        okhttpCommonPost(new Gson().toJson(request),API_USER_UPDATEBALANCE_URL,callBack);
    }

}

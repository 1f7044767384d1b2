/*
 * Sends the QrCodeRequest from the launching Intent to a cloud service, turns the identifier it
 * returns into a query URL, and renders that URL as a styled QR bitmap. A main-thread Handler
 * collects the network outcome and either starts rendering or shows an error toast. Rendering
 * reads shared fields (the dark and light colours and optional background and logo bitmaps), so a
 * confirmed colour pick, a successful image pick or a removal re-renders. Save-and-share writes
 * the latest bitmap to a file once, records it in the local database with a broadcast, then passes
 * the file to the share utility; isSameQrBitmap tracks whether the shown bitmap is already saved.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.bean.LoveQRDBBean;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.FileUtil;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeResponse;
import com.landalia.pluginmain.commonui.dialog.LoadingDailog;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.GlideEngine;
import com.landalia.pluginmain.utils.EncourageUtil;
import com.landalia.pluginshare.shareutils.ShareUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  1、调用服务器接口，获取二维码图片地址；
 *  2、显示二维码；
 *  3、调整二维码背景色；
 *  4、设置一些效果；
 *  5、保存图片，分享；
 */
public class OnLineLoveLetterResultActivity extends BaseActivity {

    /**
     * Intent extra key for a serializable QrCodeRequest. getIntentData reads it, and
     * requestCloudQrCode needs it unless a response is already held.
     */
    public static final String EXTRA_INTENT_REQUST = "extra_intent_requst";

    private static final String TAG = "LOG_OnLineLoveLetter";

    /**
     * Handler message codes. MSG_QR_CODE_OK carries a QrCodeResponse in obj, and MSG_QR_CODE_ERROR
     * carries nothing.
     */
    private static final int MSG_QR_CODE_OK = 0x10001;
    private static final int MSG_QR_CODE_ERROR = 0x10002;
    private static final int MSG_UPDATE_HISTORY_NUMB = 0x10003;
    private static final int MSG_NO_BALANCE_TIPS = 0x10004;

    private ImageView imgQrcode;

    //自定义背景色
    private ImageView imgShowFrontColor;
    private ImageView imgShowBackColor;
    //自定义Logo
    private Button logoImage;
    private Button backgroundImage;

    //移除图片按钮
    private Button removeLogoImage;
    private Button removeBackgroundImage;
    //移除图片后，变成这个TextView的内容
    private TextView txtBackgroundImgPath;
    private TextView txtLogoImgPath;
    //最下方存储分享按钮
    private Button btnCustomImg;
    private Button btnSaveAndShare;

    //选择前景背景色两个方框选项；
    private LinearLayout btnFrontSelector;
    private LinearLayout btnBackSelector;
    //自定义前景、背景色、图片，这个布局；
    private LinearLayout lineCustomImg;

    //QRCode数据请求
    private QrCodeRequest qrCodeRequest;
    /**
     * When non-null, requestCloudQrCode posts this directly instead of calling the service. It is
     * assigned only in the service success callback.
     */
    private QrCodeResponse response = null;

    /**
     * Holds this activity so the anonymous callbacks below can use it as a Context.
     */
    private Activity activity;

    //二维码生成过程框
    private boolean generating = false;
    /**
     * Set true in generate and cleared by either render callback on the UI thread.
     */
    private LoadingDailog loadingDailog;
    private AlertDialog progressDialog;

    /**
     * False after each new render and true after a successful save. saveAndShare uses it so that
     * repeated taps on the same render reuse one file instead of writing another.
     */
    private Boolean isSameQrBitmap = true;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * the main thread. Its messages therefore run where views and toasts may be touched, and the
     * service callbacks post here for that reason.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_QR_CODE_OK:
                    QrCodeResponse qrcodeResponse = (QrCodeResponse) msg.obj;
                    handleGenerateBtnClick(qrcodeResponse);
                    break;
                case MSG_QR_CODE_ERROR:
                    handleErrorTips();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Closes the loading dialog opened by requestCloudQrCode or generate before showing the
     * failure toast.
     */
    private void handleErrorTips(){
        if (loadingDailog!=null){
            loadingDailog.dismiss();
        }
        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * The URL encoded in the QR code. It stays empty until the first successful response, and
     * makeQrCodeImg refuses to render while it is empty, so colour or image changes made earlier
     * only produce a toast.
     */
    private String cloudResultUrl = "";
    /**
     * Stores the URL from the response and starts rendering. Any exception raised while reading
     * the URL or starting the render is reported as a configuration-error toast.
     */
    private void handleGenerateBtnClick(QrCodeResponse response) {

        if (response == null){
            mHandler.sendEmptyMessage(MSG_QR_CODE_ERROR);
        }

        //根据接口返回的地址生成二维码图片
        try {
            cloudResultUrl = response.getQrcodeUrl();
            makeQrCodeImg();

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.error_check_your_config), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Combines the current colours and the optional background and logo with fixed renderer
     * settings, then hands everything to generate. It is called after every change that affects
     * the image.
     */
    private void makeQrCodeImg() {

        if (cloudResultUrl.length() == 0){
            Toast.makeText(activity, activity.getString(R.string.common_input_noting_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        String contents = cloudResultUrl.length() == 0 ? "nothing input" : cloudResultUrl;
        // These renderer settings are constant, so only contents, colours, background and logo
        // differ between renders.
        int size = 800;
        int margin = 20;
        float dotScale = 0.3f;
        int colorDark = FRONT_COLOR;
        int colorLight = BACK_COLOR;
        Bitmap background = bitmapBackGround;
        boolean whiteMargin = false;
        boolean autoColor = false;
        boolean binarize = false;
        int binarizeThreshold = 128;
        boolean roundedDots = true;
        Bitmap logo = bitmapLogo;
        int logoMargin = 10;
        int logoRadius = 8;
        float logoScale = 10f;

        generate(contents, size, margin, dotScale, colorDark, colorLight, background, whiteMargin, autoColor, binarize, binarizeThreshold, roundedDots, logo, logoMargin, logoRadius, logoScale);
    }


    private final int BKG_IMAGE = 1001;
    private final int LOGO_IMAGE = 1002;
    private static final int COLOR_BRIGHTNESS_THRESHOLD = 127;
    /**
     * The last colour confirmed in the picker, for either side. It seeds the next picker dialog
     * whichever swatch opened it.
     */
    private int mColor = Color.RED;
    /**
     * The dark (module) and light colours passed to the renderer, starting as black on white.
     * initView paints the two swatches with these values.
     */
    private int FRONT_COLOR = Color.BLACK;
    private int BACK_COLOR = Color.WHITE;

    /**
     * Null means no background or logo. onActivityResult sets these after a successful decode, and
     * the remove buttons clear them.
     */
    private Bitmap bitmapBackGround;
    private Bitmap bitmapLogo;

    //生成的二维码图片
    private Bitmap qrBitmap;

    /**
     * initView must run before requestCloudQrCode because it creates the loadingDailog that the
     * request shows. getIntentData must run before it too, so that qrCodeRequest is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        View view = LayoutInflater.from(this).inflate(R.layout.activity_on_line_love_letter_result, null, false);
        setContentView(view);
        initView(view);
        getIntentData();
        requestCloudQrCode();

    }

    /**
     * A missing Intent leaves qrCodeRequest null, which sends requestCloudQrCode down its error
     * path.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        qrCodeRequest = (QrCodeRequest) intent.getSerializableExtra(EXTRA_INTENT_REQUST);
    }

    /**
     * Shows the loading dialog, then takes one of three paths: post a held response, post an error
     * when there is no request, or call the service. Each path ends in a Handler message, never in
     * direct UI work.
     */
    private void requestCloudQrCode() {
        loadingDailog.show();
        if (response != null) {
            Message message = new Message();
            message.what = MSG_QR_CODE_OK;
            message.obj = response;
            mHandler.sendMessage(message);
            return;
        }
        if (qrCodeRequest == null) {
            Log.i(TAG, "qrCodeRequest == null");
            mHandler.sendEmptyMessage(MSG_QR_CODE_ERROR);
            return;
        }
        // Success with errorCode 0 expects JSON whose "data" object has a "qrcodeUrl" string. That
        // value is used as an identifier and appended to a fixed query URL. For example, a
        // "qrcodeUrl" of "abc" gives a URL ending in identifie=abc.
        CloudRequestUtils.insertSingleQrText(qrCodeRequest, new IBaseCallBack() {
            @Override
            public void onFailuer(int errorCode, Object object) {
                Log.i(TAG, "CloudRequestUtils.insertSingleQrText onFailuer");
                mHandler.sendEmptyMessage(MSG_QR_CODE_ERROR);
            }

            @Override
            public void onSuccess(int errorCode, Object object) {
                Log.i(TAG, "CloudRequestUtils.insertSingleQrText onSuccess");
                if (errorCode == 0) {
                    Log.i(TAG, "CloudRequestUtils.insertSingleQrText ErrorCode.ERROR_CODE_SUCCESS");
                    String responseStr = (String) object;
                    // Text that is not JSON, or that lacks "data" or "qrcodeUrl", throws
                    // JSONException. The code then falls through to the error message below.
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        String identifier = jsonObjectData.getString("qrcodeUrl");
                        response = new QrCodeResponse();
                        String url = "http://qrcode.example/qrcode/querySingleQrcodeUrl?identifie=" + identifier;
                        response.setQrcodeUrl(url);
                        Message message = new Message();
                        message.what = MSG_QR_CODE_OK;
                        message.obj = response;
                        mHandler.sendMessage(message);
                        // Returning here skips the error message posted at the end of onSuccess.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                mHandler.sendEmptyMessage(MSG_QR_CODE_ERROR);
            }
        });
    }

    /**
     * Binds the views and routes every button click to this activity's onClick. It also builds the
     * loading dialog, which the user can cancel with back or a touch outside.
     */
    private void initView(View view) {
        imgQrcode = (ImageView) view.findViewById(R.id.img_qrcode);
        lineCustomImg = (LinearLayout) view.findViewById(R.id.line_custom_img);
        backgroundImage = (Button) view.findViewById(R.id.backgroundImage);
        removeBackgroundImage = (Button) view.findViewById(R.id.removeBackgroundImage);
        txtBackgroundImgPath = (TextView) view.findViewById(R.id.txt_background_img_path);
        logoImage = (Button) view.findViewById(R.id.logoImage);
        removeLogoImage = (Button) view.findViewById(R.id.removeLogoImage);
        txtLogoImgPath = (TextView) view.findViewById(R.id.txt_logo_img_path);
        btnFrontSelector = (LinearLayout) view.findViewById(R.id.btn_front_color_selector);
        btnBackSelector = (LinearLayout) view.findViewById(R.id.btn_back_color_selector);
        imgShowFrontColor = (ImageView) view.findViewById(R.id.img_show_front_color);
        imgShowBackColor = (ImageView) view.findViewById(R.id.img_show_back_color);
        // Makes the swatches show the starting colours before the user picks any.
        imgShowBackColor.setBackgroundColor(BACK_COLOR);
        imgShowFrontColor.setBackgroundColor(FRONT_COLOR);
        btnSaveAndShare = (Button) view.findViewById(R.id.btn_save_and_share);
        backgroundImage.setOnClickListener(this);
        removeBackgroundImage.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        removeLogoImage.setOnClickListener(this);
        btnFrontSelector.setOnClickListener(this);
        btnBackSelector.setOnClickListener(this);
        btnSaveAndShare.setOnClickListener(this);
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the banner ad into its container on every resume, not just the first.
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }

    /**
     * 选择图片
     *
     * @param requestCode
     */
    private void selectImage(int requestCode) {
        // Opens the picker for a single item. The requestCode comes back in onActivityResult and
        // tells a background pick from a logo pick. Because any MIME type can be chosen,
        // onActivityResult rejects files that do not decode to a bitmap.
        Matisse.from(OnLineLoveLetterResultActivity.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    /**
     * 根据给定的颜色数值，计算灰度值；
     *
     * @param color
     * @return
     */
    public static int calculateColorGrayValue(int color) {
        // Weighted sum of the channels, truncated by the int cast. For pure red, 255 × 0.299 =
        // 76.245 gives 76.
        int grayValue = (int) (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
        return grayValue;
    }

    /**
     * 选择颜色
     */
    private void chooseColor(final int type) {
        // type 1 sets the light (background) colour and type 2 sets the dark (foreground) colour.
        // The dialog opens on mColor.
        ColorPickerDialogBuilder
                .with(activity)
                .setTitle(R.string.common_select_color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .initialColor(mColor)
                .density(12)
                .lightnessSliderOnly()
                .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        //灰度值只计算，结果不影响所选颜色
                        if (selectedColor != Color.WHITE) {
                            calculateColorGrayValue(selectedColor);
                        }
                        mColor = selectedColor;
                        if (type == 1) {
                            BACK_COLOR = mColor;
                            imgShowBackColor.setBackgroundColor(mColor);
                        } else if (type == 2) {
                            FRONT_COLOR = mColor;
                            imgShowFrontColor.setBackgroundColor(mColor);
                        }

                        // Re-renders with the new colour. Before the cloud URL arrives this only
                        // shows the empty-input toast.
                        makeQrCodeImg();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancelling leaves all colours and the current image unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(false)
                .build()
                .show();
    }

    /**
     * Needs a rendered bitmap. It saves the bitmap if it has not been saved yet, then shares the
     * saved file.
     */
    private void saveAndShare() {

        if (qrBitmap == null) {
            Toast.makeText(activity, activity.getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
            return;
        }


        // Only a bitmap not yet written is saved, so tapping again on the same render goes
        // straight to sharing the existing file.
        if (!isSameQrBitmap){
            saveBitmap(qrBitmap);
            // A failed save shares nothing, and the next tap tries again.
            if (!isSameQrBitmap) {
                return;
            }
        }

        // imgPath stays empty until the first successful save.
        if (!TextUtils.isEmpty(imgPath)) {

            // When this returns true the share is not started.
            if(EncourageUtil.shareEventHandle(activity)){
                return;
            }

            // The share callbacks only log, so the activity's state does not change after sharing.
            ShareUtils.shareImageFilePath(activity, new File(imgPath), new File(imgPath), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i(TAG, "share onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Log.i(TAG, "share onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.i(TAG, "share onResult");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Log.i(TAG, "share onResult");
                }
            });


        } else {
            Toast.makeText(activity, activity.getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // The colour selectors pass 1 for the background colour and 2 for the foreground colour,
        // matching chooseColor.
        switch (v.getId()) {
            case R.id.backgroundImage:
                //选择后台图片
                selectImage(BKG_IMAGE);
                break;
            case R.id.logoImage:
                //选择Logo图片
                selectImage(LOGO_IMAGE);
                break;
            case R.id.removeBackgroundImage:
                //移除后台图片
                bitmapBackGround = null;
                txtBackgroundImgPath.setText("");
                Toast.makeText(activity, activity.getString(R.string.background_remove), Toast.LENGTH_SHORT).show();
                // Re-renders at once without the removed image.
                makeQrCodeImg();
                break;
            case R.id.removeLogoImage:
                //移除Logo图片
                bitmapLogo = null;
                txtLogoImgPath.setText("");
                Toast.makeText(activity, activity.getString(R.string.logo_image_remove), Toast.LENGTH_SHORT).show();
                makeQrCodeImg();
                break;
            case R.id.btn_save_and_share:
                //保存到相册，并分享
                saveAndShare();
                break;
            case R.id.btn_front_color_selector:
                chooseColor(2);
                break;
            case R.id.btn_back_color_selector:
                chooseColor(1);
                break;
        }
    }

    /**
     * Only RESULT_OK is handled. If the user backs out of the picker, nothing changes, and super
     * is called in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            try {
                Bitmap bitmapSelected;
                if (requestCode == BKG_IMAGE) {
                    // An empty result list, or a file that decodes to no image, throws here. The
                    // catch clears the shown path but leaves the bitmap field as it was.
                    bitmapSelected = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    if (bitmapSelected == null) {
                        throw new IllegalArgumentException("not an image");
                    }
                    bitmapBackGround = bitmapSelected;
                    txtBackgroundImgPath.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, activity.getString(R.string.background_add), Toast.LENGTH_SHORT).show();
                } else if (requestCode == LOGO_IMAGE) {
                    bitmapSelected = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    if (bitmapSelected == null) {
                        throw new IllegalArgumentException("not an image");
                    }
                    bitmapLogo = bitmapSelected;
                    txtLogoImgPath.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, activity.getString(R.string.logo_image_add), Toast.LENGTH_SHORT).show();
                }
                // Re-renders after a successful pick. This also runs for a RESULT_OK with any
                // other requestCode.
                makeQrCodeImg();
            } catch (Exception e) {
                e.printStackTrace();
                // The catch also receives exceptions from makeQrCodeImg, in which case the image
                // was already stored but its shown path is cleared.
                if (requestCode == BKG_IMAGE) {
                    txtBackgroundImgPath.setText("");
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_background_img), Toast.LENGTH_SHORT).show();
                } else if (requestCode == LOGO_IMAGE) {
                    txtLogoImgPath.setText("");
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_logo_img), Toast.LENGTH_SHORT).show();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading dialog and starts an asynchronous render. Both callbacks switch to the UI
     * thread with runOnUiThread before touching views, fields read by saveAndShare, or the dialog.
     */
    private void generate(String contents, int size, int margin, float dotScale, int colorDark, int colorLight, Bitmap background, boolean whiteMargin, boolean autoColor, boolean binarize, int binarizeThreshold, boolean roundedDots, Bitmap logo, int logoMargin, int logoRadius, float logoScale) {
        this.generating = true;
        loadingDailog.show();
        new AwesomeQRCode.Renderer().contents(contents).size(size).margin(margin).dotScale(dotScale)
                .colorDark(colorDark).colorLight(colorLight).background(background).whiteMargin(whiteMargin)
                .autoColor(autoColor).roundedDots(roundedDots).binarize(binarize).binarizeThreshold(binarizeThreshold)
                .logo(logo).logoMargin(logoMargin).logoRadius(logoRadius).logoScale(logoScale)
                .renderAsync(new AwesomeQRCode.Callback() {
                    @Override
                    public void onRendered(AwesomeQRCode.Renderer renderer, final Bitmap bitmap) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Storing a new bitmap marks it unsaved, so the next
                                // save-and-share writes a new file.
                                qrBitmap = bitmap;
                                isSameQrBitmap = false;
                                imgQrcode.setImageBitmap(bitmap);
                                if (loadingDailog != null) {
                                    loadingDailog.dismiss();
                                }
                                generating = false;
                            }
                        });
                    }

                    @Override
                    public void onError(AwesomeQRCode.Renderer renderer, Exception e) {
                        // On failure the previous qrBitmap and displayed image stay in place, so
                        // saving still works on the last successful render.
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (loadingDailog != null) {
                                    loadingDailog.dismiss();
                                }
                                Toast.makeText(activity, R.string.common_error_try_again, Toast.LENGTH_SHORT).show();
                                generating = false;
                            }
                        });
                    }
                });
    }


    /**
     * The file path of the most recently saved bitmap. It is what saveAndShare shares and what
     * saveToDB records.
     */
    private String imgPath = "";
    /**
     * imgPath changes only if saveBitmapToFile returns. On an exception the previous path stays,
     * saveToDB is skipped and isSameQrBitmap stays false.
     */
    private void saveBitmap(Bitmap bitmap) {
        // saveToDB runs before the flag is set. If the database step throws, the bitmap therefore
        // still counts as unsaved, and the next tap writes another file even though imgPath has
        // already changed.
        try {
            imgPath = FileUtil.saveBitmapToFile(activity, bitmap);
            saveToDB();
            isSameQrBitmap = true;
            Toast.makeText(activity, getString(R.string.image_save_to) + imgPath, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.failed_save_image), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Records the original QR text (not the URL), the saved file path and the current date. It
     * then sends the local broadcast "broad_cast_qr_maked" so receivers in this app can react.
     * qrCodeRequest is non-null here because a rendered bitmap needs a response, which only a
     * request produces.
     */
    private void saveToDB() {
        LoveQRDBBean loveQRDBBean = new LoveQRDBBean();
        loveQRDBBean.setContent(qrCodeRequest.getQrText());
        loveQRDBBean.setImgPath(imgPath);
        loveQRDBBean.setTime(Utils.getCurrentDate());
        loveQRDBBean.save();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("broad_cast_qr_maked"));
    }


}

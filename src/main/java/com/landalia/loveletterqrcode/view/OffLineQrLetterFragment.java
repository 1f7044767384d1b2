/*
 * Lets the user type text and turn it into a styled QR image, then save that image to a file,
 * record it in the database and share it. Every click goes through onClick to chooseColor,
 * selectImage, makeQrCodeImg or saveAndShare. Color picks, image picks and removals change shared
 * fields and then call makeQrCodeImg, which reads those fields and passes them to generate.
 * generate renders off the UI thread and posts the result into qrBitmap. The generating flag stops
 * overlapping renders, isSameQrBitmap tracks whether the current bitmap was already saved, and
 * imgPath holds the last saved file. onCreateView must run first, because it sets activity and
 * every view field.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.bean.LoveQRDBBean;
import com.landalia.plugincommonbase.utils.FileUtil;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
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

/**
 * 离线情书 Fragment
 */

public class OffLineQrLetterFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for the log lines written by the share callbacks in saveAndShare.
     */
    private static final String TAG = "LOG_OffLineQrLetter";
    /**
     * Middle of the 0 to 255 gray range returned by calculateColorGrayValue, which chooseColor
     * compares against.
     */
    private static final int COLOR_BRIGHTNESS_THRESHOLD = 127;

    /**
     * Captured in onCreateView and null before it runs; every toast, dialog and picker uses it as
     * its context.
     */
    private Activity activity;

    private EditText edtQrText;
    private ImageView imgQrcode;
    /**
     * Replaced on each call to generate and dismissed by whichever render callback fires.
     */
    private AlertDialog progressDialog;
    /**
     * Null means no background; set by onActivityResult, cleared by the remove button and read on
     * every render.
     */
    private Bitmap bitmapBackGround;
    /**
     * Null means no logo; managed the same way as bitmapBackGround.
     */
    private Bitmap bitmapLogo;
    /**
     * Last successfully rendered image; it stays null until the first render succeeds, and
     * saveAndShare refuses to act while it is null.
     */
    private Bitmap qrBitmap;
    private Button btnCustomImg;

    private LinearLayout lineCustomImg;
    private Button backgroundImage;
    private Button removeBackgroundImage;
    private TextView txtBackgroundImgPath;
    private Button logoImage;
    private Button removeLogoImage;
    private TextView txtLogoImgPath;
    private LinearLayout btnFrontSelector;
    private LinearLayout btnBackSelector;
    private ImageView imgShowFrontColor;
    private ImageView imgShowBackColor;
    private Button btnOk;
    private Button btnSaveAndShare;


    /**
     * the status of generating QR code picture,prevent repeat
     */
    private boolean generating = false;
    /**
     * Becomes false after each new render and true after a successful save. It starts true, but
     * qrBitmap is null then, so saveAndShare returns before reading it.
     */
    private Boolean isSameQrBitmap = true;

    /**
     * Request codes handed to the picker and matched in onActivityResult to tell a background pick
     * from a logo pick.
     */
    private final int BKG_IMAGE = 1001;
    private final int LOGO_IMAGE = 1002;
    /**
     * One shared value for both pickers: the next dialog, front or back, opens at whatever color
     * was chosen last.
     */
    private int mColor = Color.RED;
    /**
     * FRONT_COLOR fills the dark modules and BACK_COLOR the light ones; both are read at render
     * time and shown on the swatches in initView.
     */
    private int FRONT_COLOR = Color.BLACK;
    private int BACK_COLOR = Color.WHITE;

    /**
     * Empty until the first successful save, then the path of the newest saved file; saveAndShare
     * shares this file.
     */
    private String imgPath = "";

    /**
     * 计算颜色灰度值
     */
    public static int calculateColorGrayValue(int color) {
        // Weighted sum of the channels, truncated to an int. For example, Color.RED (255, 0, 0)
        // gives 255 × 0.299 = 76.245, which becomes 76.
        return (int) (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
    }

    /**
     * 颜色选择器
     */
    private void chooseColor(final int type) {
        // The dialog opens at mColor, shows a flower wheel of density 12 with only a lightness
        // slider, and hides the text color field.
        ColorPickerDialogBuilder
                .with(activity)
                .setTitle(R.string.common_select_color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .initialColor(mColor)
                .density(12)
                .lightnessSliderOnly()
                .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int color, Integer[] ints) {
                        if (color == Color.WHITE) {
                        } else if (calculateColorGrayValue(color) > COLOR_BRIGHTNESS_THRESHOLD) {
                        }
                        // The pick is stored in mColor first, so the next dialog opens at it. Type
                        // 1 sets the light color, type 2 sets the dark color, and any other type
                        // only updates mColor. The re-render that follows shows a toast and stops
                        // if the text is empty.
                        mColor = color;
                        if (type == 1) {
                            BACK_COLOR = mColor;
                            imgShowBackColor.setBackgroundColor(mColor);
                        } else if (type == 2) {
                            FRONT_COLOR = mColor;
                            imgShowFrontColor.setBackgroundColor(mColor);
                        }
                        makeQrCodeImg();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel leaves every color field and swatch unchanged.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .showColorEdit(false)
                .build()
                .show();
    }

    /**
     * 生成二维码
     */
    private void generate(
            String contents,
            int size,
            int margin,
            float dotScale,
            int colorDark,
            int colorLight,
            Bitmap background,
            boolean whiteMargin,
            boolean autoColor,
            boolean binarize,
            int binarizeThreshold,
            boolean isRounded,
            Bitmap logo,
            int logoMargin,
            int logoCornerRadius,
            float logoScale

    ) {
        // While a render is in flight, later calls return at once. Fields changed in the meantime
        // are not drawn until the next render starts.
        if (generating) return;
        generating = true;

        // create a progress dialog and show it
        progressDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.generating))
                .setCancelable(false)
                .create();
        // The dialog is not cancelable, so the user can't start other actions until a callback
        // dismisses it.
        progressDialog.show();
        // render the QR code
        // renderAsync() method will create a new thread, render the QR code and
        // return the QR code in Bitmap format.
        // to receive the QR code, set a callback first.
        AwesomeQRCode.Renderer renderer = new AwesomeQRCode.Renderer()
                .contents(contents)
                .size(size)
                .margin(margin)
                .dotScale(dotScale)
                .colorDark(colorDark)
                .colorLight(colorLight)
                .background(background)
                .whiteMargin(whiteMargin)
                .autoColor(autoColor)
                .roundedDots(isRounded)
                .binarize(binarize)
                .binarizeThreshold(binarizeThreshold)
                .logo(logo)
                .logoMargin(logoMargin)
                .logoRadius(logoCornerRadius)
                .logoScale(logoScale);
        // The callbacks arrive off the UI thread, so view updates and the reset of generating are
        // posted to it; generating stays true until the posted runnable runs.
        renderer.renderAsync(new AwesomeQRCode.Callback() {
            @Override
            public void onRendered(AwesomeQRCode.Renderer renderer, final Bitmap bitmap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marking the bitmap unsaved makes the next save write a new file and
                        // database row.
                        qrBitmap = bitmap;
                        isSameQrBitmap = false;
                        imgQrcode.setImageBitmap(bitmap);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        generating = false;
                    }
                });
            }

            @Override
            public void onError(AwesomeQRCode.Renderer renderer, Exception e) {
                // On failure the previous qrBitmap and the displayed image stay as they were.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        Toast.makeText(activity, R.string.common_error_try_again, Toast.LENGTH_SHORT).show();
                        generating = false;
                    }
                });
            }
        });
    }

    /**
     * Must run on the freshly inflated layout; every clickable view sends its clicks to onClick.
     */
    private void initView(View view) {
        edtQrText = view.findViewById(R.id.edt_qr_text);
        imgQrcode = view.findViewById(R.id.img_qrcode);

        lineCustomImg = view.findViewById(R.id.line_custom_img);
        backgroundImage = view.findViewById(R.id.backgroundImage);
        removeBackgroundImage = view.findViewById(R.id.removeBackgroundImage);
        txtBackgroundImgPath = view.findViewById(R.id.txt_background_img_path);
        logoImage = view.findViewById(R.id.logoImage);
        removeLogoImage = view.findViewById(R.id.removeLogoImage);
        txtLogoImgPath = view.findViewById(R.id.txt_logo_img_path);
        btnFrontSelector = view.findViewById(R.id.btn_front_color_selector);
        btnBackSelector = view.findViewById(R.id.btn_back_color_selector);
        imgShowFrontColor = view.findViewById(R.id.img_show_front_color);
        imgShowBackColor = view.findViewById(R.id.img_show_back_color);

        // The swatches start out showing the current default colors, black and white.
        imgShowBackColor.setBackgroundColor(BACK_COLOR);
        imgShowFrontColor.setBackgroundColor(FRONT_COLOR);

        btnOk = view.findViewById(R.id.btn_ok);
        btnSaveAndShare = view.findViewById(R.id.btn_save_and_share);

        backgroundImage.setOnClickListener(this);
        removeBackgroundImage.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        removeLogoImage.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnFrontSelector.setOnClickListener(this);
        btnBackSelector.setOnClickListener(this);
        btnSaveAndShare.setOnClickListener(this);
    }

    /**
     * 制作二维码
     */
    private void makeQrCodeImg() {
        // Text made only of whitespace counts as empty.
        if (edtQrText.getText().toString().trim().length() == 0) {
            Toast.makeText(activity, activity.getString(R.string.common_input_noting_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        // The untrimmed text is encoded, so leading and trailing spaces become part of the QR
        // content; colors and bitmaps are read from the fields at this moment.
        generate(
                (edtQrText.getText().toString().trim().length() == 0 ? "nothing input" : edtQrText.getText().toString()),     // Contents
                800,                                        // Size (px)
                20,                                         // Margin (px)
                0.3f,                                       // Dot scale
                FRONT_COLOR,                                // Color of dark areas
                BACK_COLOR,                                 // Color of light areas
                bitmapBackGround,                                       // Background
                false,                                      // Whether to keep a margin surrounding the background
                false,                                      // Whether the background should be automatically fitted to the QR pattern
                false,                                      // Binarize
                128,                                        // Binarization threshold
                true,                                       // Rounded dots
                bitmapLogo,                                 // Logo
                10,                                         // Logo margin (px)
                8,                                          // Logo corner radius (px)
                10f                                         // Logo size
        );
    }

    /**
     * save the QR image (saved to DB on first save) and share it
     */
    private void saveAndShare() {
        // Nothing has been rendered yet, so there is nothing to save or share.
        if (qrBitmap == null) {
            Toast.makeText(activity, activity.getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
            return;
        }
        // A save happens only when a new render has appeared since the last save; repeat taps on
        // the same image reuse imgPath without writing another file or row.
        if (!isSameQrBitmap) {
            saveBitmap(qrBitmap);
            // saveBitmap sets the flag only when the file was written. A failed save shares
            // nothing, and the next tap tries again.
            if (!isSameQrBitmap) {
                return;
            }
        }

        // Reached with a saved path in normal use.
        if (!TextUtils.isEmpty(imgPath)) {
            // The second condition is evaluated only when the first is true; when both return
            // true, no share starts on this tap.
            if (AdManager.isOpenAdByCompareDate(activity) && EncourageUtil.shareEventHandle(activity)) {
                return;
            }
            // The same saved file is passed as both file arguments.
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

    private void saveBitmap(Bitmap bitmap) {
        try {
            // Order matters. imgPath is assigned first, then the row is written, then the flag is
            // set. If saveToDB throws, imgPath already holds the new path but the flag stays
            // false, so the next tap writes another file.
            imgPath = FileUtil.saveBitmapToFile(activity, bitmap);
            saveToDB();
            isSameQrBitmap = true;
            // The toast appends the saved path to the message.
            Toast.makeText(activity, getString(R.string.image_save_to) + imgPath, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.failed_save_image), Toast.LENGTH_LONG).show();
        }
    }

    private void saveToDB() {
        LoveQRDBBean dbBean = new LoveQRDBBean();
        // Stores the raw edit text, untrimmed, together with the saved path and the current date.
        dbBean.setContent((edtQrText.getText().length() == 0 ? "noting input" : edtQrText.getText().toString()));
        dbBean.setImgPath(imgPath);
        dbBean.setTime(Utils.getCurrentDate());
        // The row is persisted before the local broadcast, so receivers in this process that
        // reload data on "broad_cast_qr_maked" can see it.
        dbBean.save();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("broad_cast_qr_maked"));
    }

    // Add Image from SD Card
    private void selectImage(int select) {
        // Allows a single item of any MIME type, so the result may not be an image, which
        // onActivityResult checks by decoding it; the request code passed to forResult comes back
        // in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(select);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == BKG_IMAGE) {
                    // The picker allows a single selection, so only the first path is read.
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, which is
                    // reported as a failed pick.
                    bitmapBackGround = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    if (bitmapBackGround == null) {
                        throw new IllegalArgumentException("not an image");
                    }
                    txtBackgroundImgPath.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, activity.getString(R.string.background_add), Toast.LENGTH_SHORT).show();
                } else if (requestCode == LOGO_IMAGE) {
                    bitmapLogo = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    if (bitmapLogo == null) {
                        throw new IllegalArgumentException("not an image");
                    }
                    txtLogoImgPath.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, activity.getString(R.string.logo_image_add), Toast.LENGTH_SHORT).show();
                }
                // Runs for any OK result, including request codes other than the two image codes.
                makeQrCodeImg();
            } catch (Exception e) {
                e.printStackTrace();
                if (requestCode == BKG_IMAGE) {
                    txtBackgroundImgPath.setText("");
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_background_img), Toast.LENGTH_SHORT).show();
                } else if (requestCode == LOGO_IMAGE) {
                    txtLogoImgPath.setText("");
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_logo_img), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The super call runs for every result, whatever the code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Routes each view id to its action; the back color selector passes type 1 and the front
        // selector type 2.
        switch (v.getId()) {
            case R.id.backgroundImage:
                selectImage(BKG_IMAGE);
                break;
            case R.id.btn_back_color_selector:
                chooseColor(1);
                break;
            case R.id.btn_front_color_selector:
                chooseColor(2);
                break;
            case R.id.btn_ok:
                makeQrCodeImg();
                break;
            case R.id.btn_save_and_share:
                saveAndShare();
                break;
            case R.id.logoImage:
                selectImage(LOGO_IMAGE);
                break;
            case R.id.removeBackgroundImage:
                // Clears the bitmap and re-renders; if a render is running, generate ignores this
                // call and the removal appears on the next render.
                bitmapBackGround = null;
                txtBackgroundImgPath.setText("");
                Toast.makeText(activity, activity.getString(R.string.background_remove), Toast.LENGTH_SHORT).show();
                makeQrCodeImg();
                break;
            case R.id.removeLogoImage:
                bitmapLogo = null;
                txtLogoImgPath.setText("");
                Toast.makeText(activity, activity.getString(R.string.logo_image_remove), Toast.LENGTH_SHORT).show();
                makeQrCodeImg();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_line_letter, container, false);
        // Captured before initView and before any click can use it.
        activity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the native ad into the native_ad view on every resume.
        AdManager.showNativeAd(activity, R.id.native_ad);
    }
}

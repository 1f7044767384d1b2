/*
 * Shows a splash screen with a random saved statement, makes sure phone-state, storage and
 * location permissions are granted on API 23 and above, then loads a splash ad and moves on to
 * MainActivity. onCreate either checks permissions, whose grant result leads to fetchSplashAD, or
 * on older devices calls fetchSplashAD directly. fetchSplashAD either skips the ad and posts a
 * delayed MSG_NEXT, or starts a SplashAD whose dismiss and no-ad callbacks lead on to
 * MainActivity. The canJump flag, shared by onResume, onPause and next, keeps the jump from
 * happening while the activity is in the background.
 */
package com.landalia.loveletterqrcode.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.pluginbasedb.bmobdb.bean.SplashStatements;
import com.landalia.pluginbasedb.localdb.DBHelper;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.plugincommonbase.utils.StatusBarUtil;
import com.landalia.pluginmain.ad.AdManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity {

    private final static String TAG = "SplashActivity";
    private Activity activity;

    /**
     * Delay in milliseconds, 2.5 seconds, before moving on when ads are turned off.
     */
    private static final long DENAY_TIME = 2500;
    /**
     * Set true by onResume and false by onPause. next starts MainActivity only when it is true;
     * otherwise next sets it, so the following onResume makes the jump.
     */
    public boolean canJump = false;
    private ViewGroup container;
    private static final int MSG_NEXT = 1;
    private SplashAD splashAD;
    private RelativeLayout viewLogo;

    /**
     * Bound to the main looper as a field initialiser; MSG_NEXT calls next, so the delayed message
     * from fetchSplashAD follows the same canJump rules as the ad callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NEXT) {
                next();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) { // 说明权限都已经通过，可以继续去加载广告
            fetchSplashAD(this, container, APPManager.getGDTAPPID(activity),
                    APPManager.getGDTSplashID(activity), 0);
        } else { // 存在权限没有通过，向系统请求权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024); // 请求权限回调时触发onRequestPermissionsResult方法
        }
    }

    /**
     * Returns false on the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝时, 提示用户手动打开
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, APPManager.getGDTAPPID(activity),
                    APPManager.getGDTSplashID(activity), 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void fetchSplashAD(Activity activity, ViewGroup container, String appId, String adId, int fetchDelay) {
        // When AdManager reports ads as off, the user still waits DENAY_TIME before next runs.
        if (!AdManager.isOpenAdByCompareDate(activity)) {
            handler.sendEmptyMessageDelayed(MSG_NEXT, DENAY_TIME);
            return;
        }
        // fetchDelay is passed through unchanged; every caller here passes 0.
        splashAD = new SplashAD(activity, container, appId, adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("AD_DEMO", "SplashADDismissed");
                // After the ad is dismissed, next goes on only if the activity is in the
                // foreground; if not, it sets canJump and the next onResume makes the jump.
                next();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", "LoadSplashADFail, eCode=" );
                // With no ad, MainActivity is started at once without consulting canJump.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {

            }

        }, fetchDelay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_layout);
        activity = this;

        container = (ViewGroup) this.findViewById(R.id.spreadlayout);

        // The permission and ad flow starts before the status bar, logo and statement are set up;
        // the ad config query runs on both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
            fetchSplashAD(this, container, APPManager.getGDTAPPID(activity),
                    APPManager.getGDTSplashID(activity), 0);
        }
        //广告请求
        AdManager.queryAdConfig(activity);

        StatusBarUtil.setFullscreen(activity);

        viewLogo = (RelativeLayout) findViewById(R.id.logo);

        /*显示状态语，及与状态语相应的颜色*/
        setStatementsText((TextView) findViewById(R.id.txtStatements));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so these keys cannot be used to leave the splash screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with canJump already true means next ran while paused, so the jump happens now.
        // On the first resume canJump is false, so nothing happens and it becomes true.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    private void next() {
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    //设置启动页的语句
    private void setStatementsText(TextView txtStatements) {
        // Picks one stored statement at random; with an empty list the text from the layout is
        // left as it is. A color string that Color.parseColor rejects is logged, and the default
        // color is kept.
        DBHelper dbHelper = DBHelper.getInstance(activity);
        List<SplashStatements> splashStatementsList = dbHelper.getAllSplashState();
        int totalNum = splashStatementsList.size();
        if (totalNum <= 0) {
            return;
        }
        Random random = new Random();
        // nextInt(totalNum) returns 0 to totalNum minus 1, for example 0 to 4 for five statements,
        // so the index is always in range.
        int randomNumber = random.nextInt(totalNum);
        SplashStatements splashStatements = splashStatementsList.get(randomNumber);
        Log.d(TAG, "random is " + randomNumber + " size is " + totalNum + " splashStatements is " + splashStatements);
        String statements = splashStatements.getStatements();
        String txtColor = splashStatements.getTxtColor();
        if (!TextUtils.isEmpty(statements)) {
            txtStatements.setText(statements);
        }
        if (!TextUtils.isEmpty(txtColor)) {
            try {
                txtStatements.setTextColor(Color.parseColor(txtColor));
            } catch (Exception e) {
                Log.e(TAG, "setStatementsText: " + e.toString());
            }
        }
    }
}

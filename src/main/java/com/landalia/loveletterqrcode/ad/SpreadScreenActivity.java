/*
 * Shows a splash screen with a random saved statement, then opens MainActivity after a timeout, on
 * Back, or when the user returns to the screen. onCreate posts a delayed MSG_READ_AD_TIME_OUT to
 * mHandler, and the handler calls jump, which starts MainActivity and finishes this screen. Taps
 * on the splash area are reported as an analytics event, while taps on the logo do nothing.
 */
package com.landalia.loveletterqrcode.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.pluginbasedb.bmobdb.bean.SplashStatements;
import com.landalia.pluginbasedb.localdb.DBHelper;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 闪屏页Activity
 */

public class SpreadScreenActivity extends BaseActivity {

    private Context mContext;

    private static final String TAG = "SpreadScreenActivity";

    private static final int TIME_OUT_MILLIS = 3000;

    private static final int MSG_READ_AD_TIME_OUT = 1;

    private RelativeLayout logoLayout;

    /**
     * onRestart sets this before calling jumpWhenCanClick, so every restart leads to MainActivity.
     */
    public boolean waitingOnRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The timeout is 3000 ms in China with a network available, and half that, 1500 ms,
        // otherwise.
        if (Utils.isChina() && Utils.isNetworkAvailable(this)) {
            mHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT, TIME_OUT_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_READ_AD_TIME_OUT, TIME_OUT_MILLIS / 2);
        }

        setContentView(R.layout.spread_layout);

        logoLayout = (RelativeLayout) findViewById(R.id.logo);
        logoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout spreadLayout = (RelativeLayout) findViewById(R.id.spreadlayout);
        spreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a Umeng event under Config.UMENG_AD, with this class's tag as the
                // key and onClick as the value.
                HashMap<String, String> map = new HashMap<>();
                map.put(TAG, "onClick");
                MobclickAgent.onEvent(SpreadScreenActivity.this, Config.UMENG_AD, map);
            }
        });

        /*显示状态语，及与状态语相应的颜色*/
        setStatementsText((TextView) findViewById(R.id.txtStatements));
    }

    /**
     * 禁止退后键
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截退出键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这样即使用户点击了退出，也会传递信号到目标Activity
            jump();
            // Removing the pending timeout keeps the handler from calling jump a second time after
            // this one.
            mHandler.removeMessages(MSG_READ_AD_TIME_OUT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_READ_AD_TIME_OUT:
                    Log.d(TAG, "MSG_READ_AD_TIME_OUT");
                    jump();
                    break;
            }
        }
    };


    /**
     * 进入下个Activity
     */
    private void jump() {
        // Both the timeout and Back call this method; each call starts MainActivity and finishes
        // this screen.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.waitingOnRestart = true;
        /*解决用户不会点击启动也跳转的问题*/
        jumpWhenCanClick();
    }

    private void jumpWhenCanClick() {
        // Goes on when the window has focus or a restart has been seen; otherwise it only records
        // the flag.
        if (this.hasWindowFocus() || this.waitingOnRestart) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            this.waitingOnRestart = true;
        }
    }

    private void setStatementsText(TextView txtStatements) {
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        List<SplashStatements> splashStatementsList = dbHelper.getAllSplashState();
        // Picks one stored statement uniformly at random, an index from 0 to totalNum minus 1;
        // with an empty list the text from the layout stays, and a color that cannot be parsed is
        // logged and ignored.
        int totalNum = splashStatementsList.size();
        if (totalNum <= 0) {
            return;
        }
        Random random = new Random();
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

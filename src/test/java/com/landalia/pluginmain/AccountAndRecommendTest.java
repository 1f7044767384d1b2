/*
 * Covers the account and recommended-apps screens reached from MainActivity's settings tab.
 * openFromSettings taps a settings row, checks which screen the started intent targets and builds
 * that screen, so each test starts from a real settings click. The login tests vary whether the QQ
 * package is installed and what the backend returns. They read the outcome through LoginUtils,
 * LoginActivity's finishing state and the latest toast.
 */
package com.landalia.pluginmain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.loveletterqrcode.view.SettingFragment;
import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.about.RecommendAppActivity;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.account.LoginUtils;
import com.landalia.pluginmain.beans.AccountInfoDB;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountAndRecommendTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** MainActivity's settings tab: taps the row and starts the screen it asks for. */
    private static <T extends Activity> T openFromSettings(int rowId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                f.getView().findViewById(rowId).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private LoginActivity clickQQLogin() {
        LoginActivity login = openFromSettings(R.id.btn_login, LoginActivity.class);
        login.findViewById(R.id.btn_QQ).performClick();
        return login;
    }

    /**
     * Registering a package with this name in the shadow package manager makes the login screen
     * treat the app as present.
     */
    private void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    @Test
    public void recommendedAppsFromTheStoreAreListedUnderThePreferenceTitle() {
        // A unique name, so the check below can only pass on this saved entry.
        String name = "推荐" + System.nanoTime();
        RecommendApp saved = new RecommendApp();
        saved.setAppName(name);
        // The save listener ignores the outcome; the looper is idled afterwards so callbacks
        // posted to the main thread run.
        saved.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        RecommendAppActivity plain = openFromSettings(R.id.btn_recommend_app, RecommendAppActivity.class);
        // With no stored title, the screen shows its default heading.
        assertEquals("推荐应用", ((TextView) plain.findViewById(R.id.txtTitle)).getText().toString());

        // A title stored under recommendTitleStringKey replaces the default on the next opening.
        Utils.writeSharedPreferences(app, Config.recommendTitleStringKey, "精品应用");
        RecommendAppActivity screen = openFromSettings(R.id.btn_recommend_app, RecommendAppActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("精品应用", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // A 20000-pixel-tall layout lets every row become a child, so reading the children covers
        // the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString());
        }
        // The listed names are the failure message, showing what appeared instead.
        assertTrue(shown.toString(), shown.contains(name));
    }

    @Test
    public void qqLoginSavesTheBackendAccountAndLoginOutClearsIt() throws Exception {
        installQQ();
        LoginActivity login = clickQQLogin();
        // A successful login closes the screen, so the test waits for it to finish.
        TestBackend.waitFor(login::isFinishing);
        LoginUtils account = LoginUtils.getInstance();
        assertTrue(account.isLogined());
        assertEquals("测试用户", account.getNickName());
        // The inner user id from the backend must be all digits.
        assertTrue(account.getInnerUserId().matches("\\d+"));
        assertEquals(app.getString(R.string.common_login_success), ShadowToast.getTextOfLatestToast());

        // A one-element array, so the anonymous callback can count its calls.
        int[] done = new int[1];
        IBaseCallBack answered = new IBaseCallBack() {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                done[0]++;
            }

            @Override
            public void onFailuer(int requestCode, Object obj) {
            }
        };
        // The first logout is counted only after the main looper runs.
        account.loginOut(login, answered);
        ShadowLooper.idleMainLooper();
        assertEquals(1, done[0]);
        assertFalse(account.isLogined());

        // A bare account row with no third-party login type; logout must still report success.
        new AccountInfoDB().save(); // an account row without a third-party login type
        account.loginOut(login, answered);
        // No idle before this check, so for such a row the callback runs before loginOut returns.
        assertEquals(2, done[0]);
        assertFalse(account.isLogined());
    }

    @Test
    public void withoutQQTheMarketPageOpens() {
        LoginActivity login = clickQQLogin();
        Intent market = shadowOf(login).getNextStartedActivity();
        // Without QQ installed, login opens QQ's market page and toasts the install hint.
        assertEquals("market://details?id=com.tencent.mobileqq", market.getDataString());
        assertEquals(app.getString(R.string.common_install_qq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerOtherThan200ShowsTheErrorTip() throws Exception {
        LoginUtils.getInstance().clearAccountInfo();
        // Port 0 binds a free loopback port; every path answers with HTTP 200 but an err_no of 500
        // in the body.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"err_no\":500,\"identity_type\":\"qq\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Pointing http.proxyPort at this server sends the app's HTTP calls to it.
        System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
        try {
            installQQ();
            LoginActivity login = clickQQLogin();
            String tip = app.getString(R.string.tabs_home_love_region_steps_one_tips_error_tips);
            // The error code in the body alone must bring the error tip, keep the screen open and
            // leave no one logged in.
            TestBackend.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
            assertFalse(LoginUtils.getInstance().isLogined());
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the port bound.
            refusing.stop(0);
        }
    }
}

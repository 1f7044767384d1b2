/*
 * Robolectric tests of the start path, with TestBackend as a rule so the backend replacement runs
 * for each test. They check four paths: the permission check hands over to the splash and then to
 * MainActivity with four tabs; a permission denied for good opens the app's settings page; the
 * splash statement comes from the local database or falls back to the layout text; and the spread
 * screen jumps to MainActivity on its timer or on back. Each getNextStartedActivity call removes
 * the intent it returns, so a later call sees only newer starts, and null means nothing new was
 * started. Timed jumps are driven by advancing the main looper's clock, not by real waiting.
 */
package com.landalia.loveletterqrcode.ad;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.view.KeyEvent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.pluginbasedb.localdb.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The three permissions are granted up front where a test needs the permission check to have
     * nothing left to ask.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The rule starts the backend before each test and stops it afterwards, and points the JVM's
     * HTTP proxy at it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void grantedPermissionsLeadThroughSplashToTheFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        PermissionCheckActivity check = Robolectric.setupActivity(PermissionCheckActivity.class);
        Intent splashIntent = shadowOf(check).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // Having started the splash, the check activity finishes itself.
        assertTrue(check.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Four seconds of looper time let the splash's delayed step run, which should start
        // MainActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        // Only the first and last of the four tab titles are compared, as the app shows them.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("设置", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void aPermissionDeniedForGoodOpensTheSettingsPage() {
        // No permissions are granted here, so setup leaves the check waiting on the system's
        // request screen.
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity check = controller.get();
        // That pending start is drained so the checks below only see starts caused by the results
        // handed in.
        shadowOf(check).getNextStartedActivity(); // the system's permission screen
        // an interrupted request answers with empty arrays: nothing happens
        check.onRequestPermissionsResult(0x101, new String[0], new int[0]);
        assertEquals(null, shadowOf(check).getNextStartedActivity());
        // the first missing permission is asked; the user denies it and asks not to be asked again
        check.onRequestPermissionsResult(0x101, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(check).getNextStartedActivity();
        // Denied for good, the permission leads to this app's details page in system settings, not
        // to a second request.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void splashShowsAStoredStatementInItsColourAndKeepsTheLayoutTextWithNone() {
        DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The statements table is emptied so this splash finds nothing stored and keeps its layout
        // text.
        helper.getWritableDatabase().delete("splash_statements", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity empty = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("遇见你，是我最美的意外", ((TextView) empty.findViewById(R.id.txtStatements)).getText().toString());

        // One stored row with text and a hex colour, which the next splash must show together.
        helper.getWritableDatabase().execSQL("INSERT INTO splash_statements (statements, txt_color) VALUES (?, ?)",
                new Object[]{"一生只爱你", "#123456"});
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView statement = (TextView) splash.findViewById(R.id.txtStatements);
        assertEquals("一生只爱你", statement.getText().toString());
        // parseColor turns "#123456" into a fully opaque ARGB int, which must equal the text
        // colour the view reports.
        assertEquals(Color.parseColor("#123456"), statement.getCurrentTextColor());
    }

    @Test
    public void spreadScreenShowsAStatementAndJumpsOnTimeOrOnBack() {
        SpreadScreenActivity timed = Robolectric.setupActivity(SpreadScreenActivity.class);
        assertTrue(((TextView) timed.findViewById(R.id.txtStatements)).getText().length() > 0);
        // A tap on the layout does not jump, so no start is recorded yet.
        timed.findViewById(R.id.spreadlayout).performClick();
        assertEquals(null, shadowOf(timed).getNextStartedActivity());
        // Three seconds of looper time bring the timed jump to MainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(timed).getNextStartedActivity().getComponent().getClassName());

        SpreadScreenActivity back = Robolectric.setupActivity(SpreadScreenActivity.class);
        // Back jumps to MainActivity at once and finishes the screen.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
        // Once back has jumped, the timer must not start MainActivity a second time, so advancing
        // the clock finds no new intent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(back).getNextStartedActivity());
    }
}

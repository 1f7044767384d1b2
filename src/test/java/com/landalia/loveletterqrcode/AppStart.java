package com.landalia.loveletterqrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.landalia.loveletterqrcode.ad.PermissionCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric at its launcher activity, as the phone does, with the backend
 * replacement running, and prints what the first screens show. Run it with the README's start
 * command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void start() throws Exception {
        // the user allows each permission the launcher asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.setupActivity(PermissionCheckActivity.class);
        System.out.println("== " + screen.getClass().getSimpleName());
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = open(next);
        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.findViewById(R.id.txtStatements)).getText());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        next = shadowOf(screen).getNextStartedActivity();
        screen = open(next);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.main_tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ", tabs:" + titles);
        android.view.ViewGroup banner = (android.view.ViewGroup) screen.findViewById(R.id.banner);
        android.widget.ImageView image = (android.widget.ImageView) banner.getChildAt(0);
        // the title and then the image come from the backend on other threads; Picasso hands
        // images on in batches 200 ms apart on the looper clock
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        boolean imageShown = image.getDrawable() != null;
        System.out.println("   home banner: " + ((TextView) banner.getChildAt(1)).getText()
                + (imageShown ? ", with its image" : ", no image"));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

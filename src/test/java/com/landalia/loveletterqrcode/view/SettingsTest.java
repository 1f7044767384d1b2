/*
 * Checks the settings tab of MainActivity and the shared WebViewActivity. settingsView builds a
 * fresh MainActivity and keeps it in main; click reads started intents from that field, so
 * settingsView must run before click. Each row's intent is checked for its target and extras, and
 * open builds the target from it to read one label. The web tests cover loading, sharing, title
 * filtering, surviving recreation, back-key handling and downloads no app can view.
 * ShadowDebugWebView records the debugging switch.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landalia.loveletterqrcode.AttentionWetChatActivity;
import com.landalia.loveletterqrcode.JoinQQActivity;
import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.WebViewFragment;
import com.landalia.pluginmain.commonui.view.CustomTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by each settingsView call; click reads started activities from it, so clicks refer to
     * the latest built activity.
     */
    private MainActivity main;

    /**
     * Builds a fresh activity each time and idles the main looper so the tab fragments are
     * attached before the search.
     */
    private View settingsView() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no settings tab");
    }

    /** Clicks the row and returns the intent it started. */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails if the intent targets another class, then starts that screen from it.
     */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void eachSettingsRowStartsItsScreen() {
        View root = settingsView();
        Activity about = open(AboutActivity.class, click(root, R.id.btn_back_story));
        assertEquals(main.getString(R.string.app_name), text(about, com.landalia.pluginmain.R.id.txt_app_name));
        Activity qq = open(JoinQQActivity.class, click(root, R.id.btn_qun_1));
        assertEquals(main.getString(R.string.qq_group_number), text(qq, R.id.txt_qq_number));
        String[] names = main.getResources().getStringArray(R.array.wechat_gzh_names);
        // The two account rows open the same screen with different names, taken in order from one
        // string array.
        assertEquals(names[0], text(open(AttentionWetChatActivity.class, click(root, R.id.btn_gongzonghao)), R.id.txt_gzh_name));
        assertEquals(names[1], text(open(AttentionWetChatActivity.class, click(root, R.id.btn_gongzonghao_2)), R.id.txt_gzh_name));
        Intent privacy = click(root, R.id.btn_privacy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens the shared web screen with the page address in EXTRAS_URL.
        assertEquals("http://www.app-site.example/common/privacy/common", privacy.getStringExtra(WebViewActivity.EXTRAS_URL));
        Intent market = click(root, R.id.btn_give_five_star);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.landalia.loveletterqrcode", market.getDataString());
        Intent chooser = click(root, R.id.btn_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the real intent in a chooser; its text must name this app's package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.landalia.loveletterqrcode"));
    }

    @Test
    public void redDotShowsUntilTheBackStoryIsOpened() {
        View root = settingsView();
        // Visible on a first launch.
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_red_dot).getVisibility());
        click(root, R.id.btn_back_story);
        // A second MainActivity is built here; the dot staying gone shows the opened state is kept
        // outside the activity.
        assertEquals(View.GONE, settingsView().findViewById(R.id.img_red_dot).getVisibility());
    }

    @Test
    public void webPageLoadsSharesItsAddressAndIgnoresAddressTitles() {
        String url = "http://www.app-site.example/letter/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRAS_URL, url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(com.landalia.pluginmain.R.id.web_view_content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        CustomTitle title = (CustomTitle) page.findViewById(com.landalia.pluginmain.R.id.custom_title);
        title.getRightBtn().performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button sends the loaded address itself as the shared text.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Three titles in turn: a plain one, then one shaped like an address and one like a file
        // name; only the first may stay shown, so the later two must be ignored.
        for (String pageTitle : new String[]{"我们的情书", "https://www.app-site.example/a", "letter.html"}) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("我们的情书", title.getTitleTextView().getText().toString());
    }

    /** Records whether the page lets its web contents be debugged remotely. */
    @Implements(WebView.class)
    public static class ShadowDebugWebView extends ShadowWebView {
        /**
         * Null until the page calls the method; static because the shadowed method is static.
         */
        static Boolean debugging;

        /**
         * Replaces the static framework call, so the value the page passes is recorded instead of
         * applied.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = ShadowDebugWebView.class)
    public void webPageOutlivesRecreationGoesBackOnePagePerPressAndLeavesUnviewableDownloads() {
        String url = "http://www.app-site.example/letter/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRAS_URL, url);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals(Boolean.FALSE, ShadowDebugWebView.debugging); // this build is not debuggable
        // After recreation the activity must hold exactly one fragment and load the same address
        // again, so the fragment isn't added twice.
        controller.recreate();
        WebViewActivity page = controller.get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        WebView web = (WebView) page.findViewById(com.landalia.pluginmain.R.id.web_view_content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Without canGoBack set, the back key would have no page to go back to.
        shadowOf(web).setCanGoBack(true);
        // the shadow web view does not pass keys to its listener, so the test calls it as the view would
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // A full press sends down then up; exactly one goBack means only one of the two events
        // acts.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // With activity checking on, starting an intent that no activity resolves throws, so this
        // call passes only if the fragment copes with a download nothing can view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        fragment.onDownloadStart(url + ".zip", "", "", "application/zip", 10); // no app can view it
    }
}

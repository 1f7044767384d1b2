/*
 * Robolectric tests of parts the app shares across screens, each run on a newly built
 * LoveSkillBaseKnowledgeActivity: the ad config query and the banner position id it supplies, the
 * banner ad view placed in the screen's container, image and text sharing through the system
 * chooser, the support dialog's buttons, and image downloads through CloudRequestUtils. Work that
 * finishes later is awaited with TestBackend.waitFor until a condition holds. The download test
 * serves its images from a local HttpServer and points the http.proxyPort property at it. Only the
 * first test replaces GdtAdUtils with a shadow that records the banner position id instead of
 * loading an ad.
 */
package com.landalia.pluginmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landalia.loveletterqrcode.LoveSkillBaseKnowledgeActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.FileUtil;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.plugingdtads.GdtAdUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.CommonSupportDialog;
import com.landalia.pluginshare.shareutils.ShareUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    /**
     * A JUnit rule, so it wraps every test method of this class.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Records the position id the banner is asked with (used by one test only). */
    @Implements(GdtAdUtils.class)
    public static class ShadowGdtAdUtils {
        /**
         * Holds the posId of the latest shadowed showGdtBannerAd call. It is never reset, so a
         * read gives the most recent call, not the first.
         */
        static String bannerPosId;

        /**
         * Robolectric runs this body in place of the real static method, so under this shadow no
         * ad view is created and only the posId is kept.
         */
        @Implementation
        protected static void showGdtBannerAd(Activity activity, int containerId, String appId, String posId) {
            bannerPosId = posId;
        }
    }

    /**
     * setup() drives the activity through create, start and resume before returning, so anything
     * the screen does in onResume has already run when a test gets it.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(LoveSkillBaseKnowledgeActivity.class).setup().get();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowGdtAdUtils.class)
    public void queriedConfigIsStoredAndItsBannerIdWinsOverTheLocalOne() throws Exception {
        // Seeds an empty stored ad config before the screen is built, so the banner shown on
        // resume is expected to use the local id that the next assert compares with.
        Utils.writeSharedPreferences(RuntimeEnvironment.getApplication(), Config.SP_AD_CONFIG_KEY, "{}");
        Activity screen = screen(); // its onResume shows the banner
        assertEquals(APPManager.getGDTBannerID(screen), ShadowGdtAdUtils.bannerPosId);

        // queryAdConfig returns before the answer arrives, so the test waits until the stored
        // response carries a banner id and only then checks the stored fields.
        AdManager.queryAdConfig(screen);
        TestBackend.waitFor(() -> AdManager.getAdConfigResponse(screen).getGdt_banner_id() != null);
        assertEquals("9000000000000001", AdManager.getAdConfigResponse(screen).getGdt_banner_id());
        assertEquals(1, AdManager.getAdConfigResponse(screen).getXiaomi_gdt_ad_is_open());
        // Showing the banner again after the query must pass the queried id, not the local one
        // asserted above.
        AdManager.showBannerAd(screen, R.id.ad_relativeLayout);
        assertEquals("9000000000000001", ShadowGdtAdUtils.bannerPosId);
    }

    @Test
    public void bannerAdFillsTheScreensContainer() {
        Activity screen = screen();
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.ad_relativeLayout);
        // Runs the tasks posted to the main looper so that posted banner work has finished; on an
        // empty container getChildAt(0) gives null, which fails the instanceof check.
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
    }

    @Test
    public void bigImageShareOpensTheChooserWithAContentUriAndSystemTextShareNeedsText() throws Exception {
        Activity screen = screen();
        // A 4×4 bitmap is enough, since only the saved file's name reaches the assertions.
        String path = FileUtil.saveBitmapToFile(screen, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShareUtils.shareBigImageFilePath(screen, path, "com.landalia.loveletterqrcode.fileprovider");
        // getNextStartedActivity also removes the intent it returns, so the later null check sees
        // only what the text share started.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as EXTRA_INTENT, and the image URI sits in that
        // inner intent's EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.landalia.loveletterqrcode.fileprovider/qr_images/" + new File(path).getName(),
                stream.toString());

        // Empty text must start no activity at all.
        ShareUtils.shareTextBySystem(screen, "");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void supportDialogShowsTheThirdButtonOnlyWithTextAndCancelsWithoutAListener() {
        Activity screen = screen();
        CommonSupportDialog two = new CommonSupportDialog.Buidler(screen).setContentText("支持一下").createDialog();
        // A one-element array, because the lambda can only capture an effectively final variable.
        final boolean[] cancelled = {false};
        two.setOnCancelListener(d -> cancelled[0] = true);
        two.show();
        // No nature button was set on this builder, so the third button stays hidden.
        assertEquals(View.GONE, two.findViewById(R.id.btn_nature).getVisibility());
        // No click listener was given for the cancel button; the cancel listener set above must
        // still fire.
        two.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper(); // the cancel message is posted
        assertTrue(cancelled[0]);
        assertFalse(two.isShowing());

        // A null listener with non-empty text is still enough to show the third button with that
        // text.
        CommonSupportDialog three = new CommonSupportDialog.Buidler(screen).setNatureButton("下次再说", null).createDialog();
        three.show();
        Button nature = (Button) three.findViewById(R.id.btn_nature);
        assertEquals(View.VISIBLE, nature.getVisibility());
        assertEquals("下次再说", nature.getText().toString());
    }

    /** Downloads the named image into the cache folder; answers the saved path, or "failed". */
    private static String download(String name) throws Exception {
        // Stays null until one of the callbacks runs; the wait below ends on either outcome.
        AtomicReference<String> result = new AtomicReference<>();
        CloudRequestUtils.downloadImageUrlByOKhttp("http://images.example/" + name,
                RuntimeEnvironment.getApplication().getCacheDir().getPath(), name, new IBaseCallBack() {
                    @Override
                    public void onSuccess(int requestCode, Object obj) {
                        result.set((String) obj);
                    }

                    @Override
                    public void onFailuer(int requestCode, Object obj) {
                        result.set("failed");
                    }
                });
        TestBackend.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void imageDownloadKeepsOnlyWholeAnswersGivenWithSuccess() throws Exception {
        byte[] image = "image bytes".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back when the proxy port is
        // set.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> { // no Content-Type header; cut.png stops short
            String path = exchange.getRequestURI().getPath();
            // missing.png answers 404; cut.png announces twice the body length but sends the body
            // once, e.g. 22 bytes announced and 11 sent, so the client sees a truncated answer.
            exchange.sendResponseHeaders(path.endsWith("missing.png") ? 404 : 200,
                    path.endsWith("cut.png") ? image.length * 2 : image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        images.start();
        // Requests that go through the HTTP proxy settings reach this server on its chosen port.
        System.setProperty("http.proxyPort", String.valueOf(images.getAddress().getPort()));
        try {
            String saved = download("plain.png");
            assertEquals("image bytes", new String(java.nio.file.Files.readAllBytes(new File(saved).toPath()),
                    StandardCharsets.UTF_8));
            // Both failure cases must report "failed" and leave no file under the image's name in
            // the cache folder, so a partial download must not remain.
            for (String name : new String[]{"missing.png", "cut.png"}) {
                assertEquals("failed", download(name));
                assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).exists());
            }
        } finally {
            // In finally so the server stops even when an assertion fails; 0 means it does not
            // wait for open exchanges.
            images.stop(0);
        }
    }
}

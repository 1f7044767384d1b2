/*
 * Drives the home screen and the offline QR letter flow end to end under Robolectric, against the
 * local backend that the TestBackend rule provides. The helpers chain together: startMain builds
 * MainActivity and drains the main looper, and openOfflineLetter follows the home FAB's intent
 * into NewQrCodeActivity and keeps that activity in qr so its shares can be read later. render and
 * decode round-trip text through the generated QR image with ZXing. The tests cover rendering,
 * saving to the LitePal table and listing on home, banners cached per day, opening and deleting
 * list items, and the periodic rating prompt on share.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.landalia.loveletterqrcode.LoveLetterQRcodeViewActivity;
import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.NewQrCodeActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.loveletterqrcode.bean.LoveQRDBBean;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.beans.BannerDBBean;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.dialog.CommonDialog;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import appbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndOfflineLetterTest {
    /**
     * The rule's down() is called before TestBackend.serveWith starts a replacement server with a
     * fixed answer, as the banner test does.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by openOfflineLetter; the save-and-share chooser is started from this activity, so tests
     * read shares from qr's shadow rather than from main's.
     */
    private NewQrCodeActivity qr;

    /**
     * Returns the root view of the first attached fragment of the given type; when none matches it
     * fails with the type's simple name instead of returning null.
     */
    private static View fragmentView(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before callers look up fragment views and list
        // children.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Home FAB -> NewQrCodeActivity -> offline tab; returns the offline letter's view. */
    private View openOfflineLetter(MainActivity main) {
        fragmentView(main, MainFragment.class).findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewQrCodeActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the FAB sent, so anything that intent carries
        // reaches it.
        qr = Robolectric.buildActivity(NewQrCodeActivity.class, intent).setup().get();
        ((TabLayout) qr.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // After selecting tab 1, idling lets the switch settle so the offline fragment has a view
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        return fragmentView(qr, OffLineQrLetterFragment.class);
    }

    /**
     * Types the text, taps OK and then polls with TestBackend.waitFor until the image view holds a
     * drawable, rather than asserting straight after the click.
     */
    private static void render(View offline, String text) throws Exception {
        ((EditText) offline.findViewById(R.id.edt_qr_text)).setText(text);
        offline.findViewById(R.id.btn_ok).performClick();
        final ImageView img = (ImageView) offline.findViewById(R.id.img_qrcode);
        TestBackend.waitFor(() -> img.getDrawable() != null);
    }

    /** The text of the QR image an ImageView shows (OnlineLetterTest uses it too). */
    static String decode(ImageView img) throws Exception {
        // Assumes the image is a BitmapDrawable; all ARGB pixels are copied into one array with
        // stride equal to the width, e.g. a 300x300 bitmap gives 90000 ints.
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader locates and
        // decodes the symbol; if no code is found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * The share goes through a chooser, so the stream Uri sits on the wrapped EXTRA_INTENT and not
     * on the chooser itself.
     */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void offlineLetterRendersSavesListsOnHomeAndShares() throws Exception {
        MainActivity main = startMain();
        View offline = openOfflineLetter(main);
        RecyclerView list = (RecyclerView) fragmentView(main, MainFragment.class).findViewById(R.id.rcv_home);
        ImageView img = (ImageView) offline.findViewById(R.id.img_qrcode);

        // Sharing before any QR exists only shows a toast; the dialog captured next lets the
        // blank-input step prove that no dialog appeared either.
        offline.findViewById(R.id.btn_save_and_share).performClick();
        assertEquals("请先生成二维码", ShadowToast.getTextOfLatestToast());
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) offline.findViewById(R.id.edt_qr_text)).setText("   ");
        // Whitespace-only input counts as empty: a toast, the same latest dialog and still no
        // image.
        offline.findViewById(R.id.btn_ok).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(img.getDrawable());

        // Full-width punctuation, a space and digits check that the text survives encoding and
        // decoding unchanged.
        render(offline, "我喜欢你，小雨 520");
        assertEquals("我喜欢你，小雨 520", decode(img));

        // One tap stores exactly one row whose image file exists, shares that same file and
        // updates the home list without restarting MainActivity.
        offline.findViewById(R.id.btn_save_and_share).performClick();
        ShadowLooper.idleMainLooper();
        List<LoveQRDBBean> rows = DataSupport.findAll(LoveQRDBBean.class);
        assertEquals(1, rows.size());
        assertEquals("我喜欢你，小雨 520", rows.get(0).getContent());
        assertTrue(new File(rows.get(0).getImgPath()).isFile());
        assertEquals(rows.get(0).getImgPath(), sharedStream(shadowOf(qr).getNextStartedActivity()).getPath());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("我喜欢你，小雨 520", ((TextView) list.getChildAt(0).findViewById(R.id.content_txt)).getText().toString());
    }

    @Test
    public void bannerTitlesComeFromTheBackendAreCachedAndAskedOnceADay() throws Exception {
        // start anchors the two-second tap guard that is waited out at the end.
        long start = System.currentTimeMillis();
        MainActivity main = startMain();
        final Banner banner = (Banner) fragmentView(main, MainFragment.class).findViewById(R.id.banner);
        // With no cache yet, the title must come from the backend, and all three entries are
        // stored.
        TestBackend.waitFor(() -> "表白前必看的五个小技巧".equals(title(banner)));
        assertEquals(3, DataSupport.findAll(BannerDBBean.class).size());
        // Picasso hands decoded images on in batches 200 ms apart on the looper clock
        TestBackend.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return ((ImageView) banner.getChildAt(0)).getDrawable() != null;
        });

        // same day: the cached row is shown and the backend is not asked again
        DataSupport.deleteAll(BannerDBBean.class);
        BannerDBBean cached = new BannerDBBean();
        cached.setTitle("缓存的标题");
        cached.save();
        // A fresh MainActivity shows the stored row at once, with no waiting.
        final Banner second = (Banner) fragmentView(startMain(), MainFragment.class).findViewById(R.id.banner);
        assertEquals("缓存的标题", title(second));
        // Waits one second of wall time so that a late backend reply would have had the chance to
        // overwrite the title or the table.
        final long end = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("缓存的标题", title(second));
        assertEquals(1, DataSupport.findAll(BannerDBBean.class).size());

        // a later day: asked again, the cache is replaced
        Utils.writeSharedPreferences(RuntimeEnvironment.getApplication(), "SP_MainFragment", "2000-01-01");
        // Setting the stored day under SP_MainFragment to a past date makes this start fetch again
        // and replace the one cached row with three.
        final Banner third = (Banner) fragmentView(startMain(), MainFragment.class).findViewById(R.id.banner);
        TestBackend.waitFor(() -> "表白前必看的五个小技巧".equals(title(third)));
        assertEquals(3, DataSupport.findAll(BannerDBBean.class).size());

        // a later day's answer with a broken entry: the cache stays
        Utils.writeSharedPreferences(RuntimeEnvironment.getApplication(), "SP_MainFragment", "2000-01-01");
        // The normal backend is taken down so the broken server answers the banners request; its
        // list holds one valid entry and one bare string.
        backend.down();
        BackendServer broken = TestBackend.serveWith("banners",
                "{\"com.landalia.loveletterqrcode\": [{\"title\": \"新标题\"}, \"x\"]}");
        startMain();
        final long asked = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > asked);
        broken.stop();
        // Three rows remain, so a partly broken answer is rejected whole and not stored in part.
        assertEquals(3, DataSupport.findAll(BannerDBBean.class).size());

        // a tap (taps in the first 2 s are ignored) opens the slide's article
        Thread.sleep(Math.max(0, 2100 - (System.currentTimeMillis() - start)));
        // The tap goes to the first banner, so the intent it starts is read from the first
        // MainActivity, main.
        banner.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-backend.example/article/confession-tips.html",
                web.getStringExtra(WebViewActivity.EXTRAS_URL));
    }

    /**
     * Assumes the banner's child 1 is the title TextView; child 0 is the image view polled above.
     */
    private static String title(Banner banner) {
        return ((TextView) banner.getChildAt(1)).getText().toString();
    }

    @Test
    public void listItemOpensTheViewerAndLongPressOkDeletesRowAndItem() throws Exception {
        // Seeds two rows backed by real 4x4 PNG files in the LoveLetterQRCode folder under
        // external storage, so the viewer and the share have files to use.
        File dir = new File(Environment.getExternalStorageDirectory(), "LoveLetterQRCode");
        dir.mkdirs();
        for (String name : new String[]{"第一封", "第二封"}) {
            File png = new File(dir, name + ".png");
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            LoveQRDBBean bean = new LoveQRDBBean();
            bean.setContent(name);
            bean.setImgPath(png.getPath());
            bean.save();
        }
        String second = new File(dir, "第二封.png").getPath();
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) fragmentView(main, MainFragment.class).findViewById(R.id.rcv_home);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping child 1 opens the second seeded row, as the path shown by the viewer confirms,
        // so the list keeps the seeded order.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoveLetterQRcodeViewActivity.class.getName(), open.getComponent().getClassName());
        LoveLetterQRcodeViewActivity viewer = Robolectric.buildActivity(LoveLetterQRcodeViewActivity.class, open).setup().get();
        assertEquals("图片已保存至：" + second,
                ((TextView) viewer.findViewById(R.id.txt_generate_img_path)).getText().toString());
        final ImageView image = (ImageView) viewer.findViewById(R.id.qrcode);
        TestBackend.waitFor(() -> image.getDrawable() != null);
        // right_btn shares the stored file, matched here by its path.
        viewer.findViewById(R.id.right_btn).performClick();
        assertEquals(second, sharedStream(shadowOf(viewer).getNextStartedActivity()).getPath());

        // performLongClick returns true when the press is handled; the long press starts no
        // activity and only opens a confirmation dialog.
        assertTrue(list.getChildAt(0).performLongClick());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the first row from both the table and the adapter, leaving only the
        // second.
        ShadowLooper.idleMainLooper();
        List<LoveQRDBBean> rows = DataSupport.findAll(LoveQRDBBean.class);
        assertEquals(1, rows.size());
        assertEquals("第二封", rows.get(0).getContent());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第二封", ((TextView) list.getChildAt(0).findViewById(R.id.content_txt)).getText().toString());
    }

    @Test
    public void everyFifthShareAsksForEncouragementAtMostThreeTimes() throws Exception {
        // One rendered letter is shared 20 times; on each tap either the rating dialog appears or
        // the chooser starts, never both.
        View offline = openOfflineLetter(startMain());
        render(offline, "每天都想你");
        Dialog last = ShadowDialog.getLatestDialog();
        List<Integer> asked = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            offline.findViewById(R.id.btn_save_and_share).performClick();
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            Intent chooser = shadowOf(qr).getNextStartedActivity();
            // A new latest dialog means the prompt appeared on this tap; remembering it in last
            // lets the next tap be judged against it.
            if (d != last) {
                assertTrue(d instanceof CommonDialog);
                assertEquals("喜欢情书二维码吗？给我们一个五星好评吧！",
                        ((TextView) d.findViewById(R.id.txt_content)).getText().toString());
                assertNull(chooser);
                asked.add(i);
                d.dismiss();
                last = d;
            } else {
                assertNotNull(chooser);
            }
        }
        // The prompt comes on taps 5, 10 and 15 only; tap 20 would be the fourth fifth tap, but
        // the limit of three suppresses it.
        assertEquals(Arrays.asList(5, 10, 15), asked);
        // the same picture is saved once, however often it is shared
        assertEquals(1, DataSupport.findAll(LoveQRDBBean.class).size());
    }
}

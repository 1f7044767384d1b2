/*
 * Exercises the picture-say tab of NewQrCodeActivity: picking an image, describing it in a dialog,
 * and getting an HTML page that is saved, listed and opened in a web view. openPicSayTab selects
 * the third tab and returns its fragment's view, which both tests start from. The first test
 * grants storage permission up front and follows the flow to the end. The second leaves it
 * ungranted and checks that the picker waits for the grant and that a cancelled pick opens no
 * dialog.
 */
package com.landalia.loveletterqrcode.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landalia.loveletterqrcode.NewQrCodeActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.loveletterqrcode.imagetohtml.HtmlWebViewActivity;
import com.landalia.loveletterqrcode.imagetohtml.bean.HtmlImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicSayTest {
    /**
     * The permission the tab's add button asks for before it opens the picker.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TestBackend backend = new TestBackend();

    /** NewQrCodeActivity opened, its third tab chosen; the picture-say tab's view. */
    private View openPicSayTab(NewQrCodeActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting a tab commits the fragment change through the main looper, so it is idled
        // before the fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicSayFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no picture-say tab");
    }

    @Test
    public void aPickedImageWithTitleAndTextBecomesAListedHtmlPageThatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        File png = new File(app.getCacheDir(), "picsay.png");
        // A real 3×2 PNG on disk, so the app has bytes to read and embed; the test compares those
        // bytes later.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // nanoTime makes the title unique, so the stored row and list item found below can't
        // belong to another page.
        String title = "海边" + System.nanoTime();

        NewQrCodeActivity activity = Robolectric.buildActivity(NewQrCodeActivity.class).setup().get();
        View tab = openPicSayTab(activity);
        tab.findViewById(R.id.fab).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The pick is answered with a file URI pointing at the PNG.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Clearing the picker leaves the page as the next started activity the wait below can see.
        shadow.clearNextStartedActivities();
        ShadowLooper.idleMainLooper();

        // The pick opens a dialog whose two input layouts take title and text; its positive button
        // writes the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.til_title)).getEditText().setText(title);
        ((TextInputLayout) dialog.findViewById(R.id.til_content)).getEditText().setText("那天的风很温柔");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page is written off the main thread, so the test waits until an activity has been
        // started.
        TestBackend.waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent page = shadow.getNextStartedActivity();
        assertEquals(HtmlWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page intent carries the written file's path; the file is read back as UTF-8.
        String htmlPath = page.getStringExtra(HtmlWebViewActivity.EXTRA_HTML_PATH);
        String html = new String(Files.readAllBytes(new File(htmlPath).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains(title));
        assertTrue(html.contains("那天的风很温柔"));
        // The image must be inlined as a NO_WRAP base64 data URI of the exact PNG bytes.
        assertTrue(html.contains("data:image/png;base64,"
                + Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.NO_WRAP)));

        HtmlImage row = null;
        // Scans all stored pages for the one with this path; that row must keep the title and the
        // original image path.
        for (HtmlImage h : DataSupport.findAll(HtmlImage.class)) {
            if (htmlPath.equals(h.getHtmlPath())) {
                row = h;
            }
        }
        assertNotNull(row);
        assertEquals(title, row.getTitle());
        assertEquals(png.getAbsolutePath(), row.getImgPath());

        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rcv_home);
        int last = list.getAdapter().getItemCount() - 1;
        // The new page is expected last; after scrolling, the list is measured and laid out at
        // 480×800 so that row gets a view holder.
        list.scrollToPosition(last);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View item = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(title, ((TextView) item.findViewById(R.id.title_txt)).getText().toString());

        HtmlWebViewActivity web = Robolectric.buildActivity(HtmlWebViewActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals("file://" + htmlPath, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutPermissionTheGrantOpensThePickerAndACancelledPickOpensNoDialog() {
        NewQrCodeActivity activity = Robolectric.buildActivity(NewQrCodeActivity.class).setup().get();
        View tab = openPicSayTab(activity);
        ShadowActivity shadow = shadowOf(activity);
        tab.findViewById(R.id.fab).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The add button asks for storage permission first.
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // only the system's permission screen is started, not the picker
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.peekNextStartedActivity());

        // the framework hands the answer to the activity with the code it was asked with
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric doesn't route the answer itself, so the test calls
        // onRequestPermissionsResult with the request's own code; a grant must then open the
        // picker.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // A cancelled pick with null data must not open the describe dialog, so no shown dialog
        // may hold the title field.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.til_title));
        }
    }
}

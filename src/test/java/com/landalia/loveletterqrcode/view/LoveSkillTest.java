/*
 * Checks the love-skill screens reached from MainActivity: each classify button opens
 * LoveSkillDetailsActivity with its own id, and the details list loads from the backend and copies
 * entries to the clipboard. The broken-answer, failed-request and no-network paths each show their
 * tip. A second test opens every base-knowledge activity and the signature page and compares their
 * text with the asset files on disk. The click helper taps a view and returns the intent it
 * started, which the tests then build into the next activity.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landalia.loveletterqrcode.LoveSkillBaseKnowledgeActivity;
import com.landalia.loveletterqrcode.LoveSkillDetailsActivity;
import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import appbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveSkillTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Reads a project file as UTF-8, with the path relative to the working directory, so the
     * expected text is the asset file itself.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * Returns null when the tap starts no activity.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void classifyButtonListsItsEntriesAndCopiesThemAndShowsTheNetworkTips() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // every classify button sends the number of its own layout id
        int buttons = 0;
        // Reflection over R.id picks the buttons named btn_ followed by exactly 16 digits;
        // substring(4) drops the btn_ prefix, and the remaining digits must equal the
        // EXTR_SKILL_ID extra.
        for (Field f : R.id.class.getFields()) {
            if (f.getName().matches("btn_\\d{16}")) {
                Intent intent = click(main, f.getInt(null));
                assertEquals(LoveSkillDetailsActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(f.getName().substring(4), intent.getStringExtra("EXTR_SKILL_ID"));
                buttons++;
            }
        }
        // Exactly 45 such buttons must exist, so an added, removed or renamed one fails here.
        assertEquals(45, buttons);

        Intent details = click(main, R.id.btn_2017102400000780);
        Activity activity = Robolectric.buildActivity(LoveSkillDetailsActivity.class, details).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The backend answers two entries for this id; waitFor polls until both rows are laid out.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("约会邀请的说法", text(first, R.id.title_txt));
        String content = text(first, R.id.content_txt);
        // Only the comparison with the expected text is trimmed; the clipboard must hold the shown
        // text exactly, including any surrounding whitespace.
        assertEquals("听说新开的那家甜品店很好吃，\n周六下午一起去尝尝？", content.trim());
        first.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // an answer with a broken entry: the error tip
        backend.down();
        // The entry list holds a bare string in place of an object, and that answer must lead to
        // the network error tip.
        BackendServer broken = TestBackend.serveWith("loveChat", "{\"2017102400000780\": [\"x\"]}");
        // Rebuilding from the same intent repeats the request against whichever backend is
        // currently serving.
        Robolectric.buildActivity(LoveSkillDetailsActivity.class, details).setup();
        final String errorTip = activity.getString(R.string.common_net_work_error_tips);
        TestBackend.waitFor(() -> ShadowToast.showedToast(errorTip));
        broken.stop();

        // the request fails: the error tip
        ShadowToast.reset();
        // With both servers stopped the request fails; the toasts were reset first, so the earlier
        // tip cannot satisfy this wait.
        Robolectric.buildActivity(LoveSkillDetailsActivity.class, details).setup();
        TestBackend.waitFor(() -> ShadowToast.showedToast(errorTip));

        // no network at all: the no-network tip, nothing listed
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity report no network at once and list nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(LoveSkillDetailsActivity.class, details).setup().get();
        assertEquals(activity.getString(R.string.common_no_net_work), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void baseKnowledgeButtonsShowTheirTextsAndTheSignatureTabShowsItsFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Buttons btn_1 to btn_11 each open text that must match the asset loveTxtN.txt with the
        // same number.
        for (int n = 1; n <= 11; n++) {
            int id = R.id.class.getField("btn_" + n).getInt(null);
            Activity activity = Robolectric.buildActivity(LoveSkillBaseKnowledgeActivity.class, click(main, id)).setup().get();
            final TextView content = (TextView) activity.findViewById(R.id.txt_content);
            TestBackend.waitFor(() -> content.length() > 0);
            assertEquals(read("src/main/assets/loveTxt" + n + ".txt"), content.getText().toString());
        }

        // the tab's pages belong to the tab, not to the activity
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof LoveChatSkillFragment) {
                for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                    // The signature page lives in the tab's child fragment manager; return ends
                    // the test at the first match, and falling out of the loops fails it.
                    if (fragment instanceof LoveChatPersonalSignatureFragment) {
                        final TextView signature = (TextView) fragment.getView().findViewById(R.id.txt_content);
                        TestBackend.waitFor(() -> signature.length() > 0);
                        assertEquals(read("src/main/assets/personalSignature.txt"), signature.getText().toString());
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no signature tab");
    }
}

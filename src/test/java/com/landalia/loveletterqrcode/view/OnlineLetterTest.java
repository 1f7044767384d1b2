/*
 * Drives the online-letter tab of NewQrCodeActivity and the screens it opens, under Robolectric
 * and against the TestBackend rule. These are the letter-type list, the music picker and the
 * result screen that turns the posted request into a QR image. Each test reaches the tab's
 * fragment through online(), then reads list rows through shown() and holder(), which scroll a row
 * into view and pump the main looper so its view holder exists. Answers arrive off the main
 * thread, so list and toast checks go through TestBackend.waitFor. Failure cases call
 * backend.down() or swap in a one-off server whose answer holds a non-object entry.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.loveletterqrcode.LoveLetterBackMusicActivity;
import com.landalia.loveletterqrcode.NewQrCodeActivity;
import com.landalia.loveletterqrcode.OnLineLoveLetterResultActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import appbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineLetterTest {
    /**
     * Toast the form shows when Next is pressed without both a chosen type and a text; the first
     * test expects it for each of the two gaps.
     */
    private static final String MUST_COMPLETE = "请选择模板并填写完整信息";
    /**
     * Toast expected whenever a list or result request fails, whether the backend is down or its
     * answer can't be read.
     */
    private static final String ERROR_TIP = "请求数据失败，请稍后再试";

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void typesSortedNextChecksFormAndResultShowsQrOfPostedLetter() throws Exception {
        NewQrCodeActivity screen = Robolectric.setupActivity(NewQrCodeActivity.class);
        View form = online(screen).getView();
        RecyclerView types = (RecyclerView) form.findViewById(R.id.recycler_view_qr_type);
        // The four types arrive asynchronously, so the test waits for the adapter to hold them
        // before reading their labels in display order.
        TestBackend.waitFor(() -> types.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("星空告白", "浪漫花瓣", "时光相册", "简约信纸"), shown(types, R.id.txt_desc));

        ((EditText) form.findViewById(R.id.edt_qr_text)).setText("我喜欢你");
        // Text filled but no type chosen yet: Next must only toast.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(MUST_COMPLETE, ShadowToast.getTextOfLatestToast());
        // Here the row at position 1 carries type 2, as the request check below shows.
        holder(types, 1).findViewById(R.id.btn_select).performClick();
        ((EditText) form.findViewById(R.id.edt_qr_text)).setText("");
        // Reset so the next assertion can't pass on the toast left by the first click.
        ShadowToast.reset();
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(MUST_COMPLETE, ShadowToast.getTextOfLatestToast());
        // Neither incomplete attempt may start the result screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.edt_qr_text)).setText("我喜欢你");
        form.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The form passes its QrCodeRequest to the result screen as a Serializable extra under
        // this key.
        QrCodeRequest request = (QrCodeRequest) next.getSerializableExtra("extra_intent_requst");
        assertEquals(2, request.getQrType());
        assertEquals("我喜欢你", request.getQrText());

        // Building the result activity from that same intent sends the request; the QR image is
        // set only once the answer comes back, hence the wait.
        OnLineLoveLetterResultActivity result = Robolectric.buildActivity(OnLineLoveLetterResultActivity.class, next).setup().get();
        ImageView qr = (ImageView) result.findViewById(R.id.img_qrcode);
        TestBackend.waitFor(() -> qr.getDrawable() != null);
        // decode reads the image back to text, which must be a query URL ending in a 32-character
        // lowercase hex identifier.
        assertTrue(HomeAndOfflineLetterTest.decode(qr)
                .matches("http://qrcode\\.example/qrcode/querySingleQrcodeUrl\\?identifie=[0-9a-f]{32}"));

        // A second result screen from the same intent, with the backend down, must end in the
        // error toast instead of an image.
        backend.down();
        ShadowToast.reset();
        Robolectric.buildActivity(OnLineLoveLetterResultActivity.class, next).setup();
        TestBackend.waitFor(() -> ERROR_TIP.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typesAreCachedShownSortedAndAskedOnceADay() throws Exception {
        RecyclerView first = (RecyclerView) online(Robolectric.setupActivity(NewQrCodeActivity.class))
                .getView().findViewById(R.id.recycler_view_qr_type);
        TestBackend.waitFor(() -> first.getAdapter().getItemCount() == 4);
        QrTypeBean added = new QrTypeBean();
        added.setType_desc("新加模板");
        // Stored straight into the local table, not served by the backend; seeing it second of
        // five in the next list shows the rows are read from the cache and ordered with it among
        // them.
        added.setWeight(35);
        added.save();

        // Dialog count so far; an unchanged count after the second launch means no loading dialog
        // opened, so a same-day launch made no request.
        int dialogs = ShadowDialog.getShownDialogs().size();
        RecyclerView again = (RecyclerView) online(Robolectric.setupActivity(NewQrCodeActivity.class))
                .getView().findViewById(R.id.recycler_view_qr_type);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Arrays.asList("星空告白", "新加模板", "浪漫花瓣", "时光相册", "简约信纸"), shown(again, R.id.txt_desc));

        // the next day's answer has a broken entry: the cached types stay
        Utils.writeSharedPreferences(again.getContext(), "OnLineQrLetterFragment_LoveQRH5TypeSelectActivity", "2000-01-01");
        backend.down();
        // The one-off server answers with one valid object and one bare string, so the whole
        // answer is rejected.
        BackendServer broken = TestBackend.serveWith("qrTypes", "[{\"type_desc\": \"新模板\"}, \"x\"]");
        Robolectric.setupActivity(NewQrCodeActivity.class);
        TestBackend.waitFor(() -> ERROR_TIP.equals(ShadowToast.getTextOfLatestToast()));
        broken.stop();
        // Still the four served rows plus the one added locally: the broken answer replaced
        // nothing.
        assertEquals(5, DataSupport.findAll(QrTypeBean.class).size());
    }

    @Test
    public void musicListIsShownCachedOnceAndTheChoiceReachesTheForm() throws Exception {
        NewQrCodeActivity screen = Robolectric.setupActivity(NewQrCodeActivity.class);
        View form = online(screen).getView();
        form.findViewById(R.id.btn_music_select).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        LoveLetterBackMusicActivity music = Robolectric.buildActivity(LoveLetterBackMusicActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) music.findViewById(R.id.recyclerView);
        // The music list loads in the background, so the test waits for three rows.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<String> titles = Arrays.asList("温柔夜曲", "初见心动", "一起走过的日子");
        assertEquals(titles, shown(list, R.id.txt_title));
        // Each shown song is also stored locally, one row per title.
        assertEquals(3, DataSupport.findAll(MusicSelectDB.class).size());

        // Tapping a row selects it; OK then finishes with RESULT_OK and the chosen MusicSelectDB
        // under extra_db.
        holder(list, 1).performClick();
        music.findViewById(R.id.btn_ok).performClick();
        assertTrue(music.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        Intent data = shadowOf(music).getResultIntent();
        assertEquals("初见心动", ((MusicSelectDB) data.getSerializableExtra("extra_db")).getMusic_title());
        // Robolectric doesn't deliver activity results on its own, so the result is handed to the
        // form's activity, which must then show the title.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, data);
        assertEquals("初见心动", ((TextView) form.findViewById(R.id.txt_music_select)).getText().toString());

        // A second opening: once its loading dialog closes, the list and row count must match the
        // first, so the cache isn't duplicated.
        LoveLetterBackMusicActivity again = Robolectric.buildActivity(LoveLetterBackMusicActivity.class, open).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !loading.isShowing());
        assertEquals(titles, shown((RecyclerView) again.findViewById(R.id.recyclerView), R.id.txt_title));
        assertEquals(3, DataSupport.findAll(MusicSelectDB.class).size());

        // an answer with a broken entry leaves the cached list shown and stored
        backend.down();
        BackendServer broken = TestBackend.serveWith("musics", "[{\"music_title\": \"新歌\"}, \"x\"]");
        ShadowToast.reset();
        LoveLetterBackMusicActivity third = Robolectric.buildActivity(LoveLetterBackMusicActivity.class, open).setup().get();
        TestBackend.waitFor(() -> ERROR_TIP.equals(ShadowToast.getTextOfLatestToast()));
        broken.stop();
        assertEquals(titles, shown((RecyclerView) third.findViewById(R.id.recyclerView), R.id.txt_title));
        // Three rows still: the rejected answer neither added nor cleared entries.
        assertEquals(3, DataSupport.findAll(MusicSelectDB.class).size());
    }

    @Test
    public void withTheBackendDownTypesAndMusicShowTheTipAndOkReturnsNothing() throws Exception {
        backend.down();
        // the screen is left before its request fails: the late answer is dropped
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<NewQrCodeActivity> left = Robolectric.buildActivity(NewQrCodeActivity.class).setup();
            // accept returns once the request has reached the socket, so the screen is torn down
            // while that request is still pending.
            Socket request = silent.accept();
            left.pause().stop().destroy();
            // Closing the connection now makes the request fail after its screen is gone.
            request.close();
        }
        // About a second of short sleeps with the main looper pumped, giving a late failure time
        // to be posted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // No toast at all: the failure of a destroyed screen must not reach the UI.
        assertNull(ShadowToast.getTextOfLatestToast());
        NewQrCodeActivity screen = Robolectric.setupActivity(NewQrCodeActivity.class);
        // A live screen with the backend down shows the error toast for its types request.
        TestBackend.waitFor(() -> ERROR_TIP.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        online(screen).getView().findViewById(R.id.btn_music_select).performClick();
        LoveLetterBackMusicActivity music = Robolectric.buildActivity(LoveLetterBackMusicActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> ERROR_TIP.equals(ShadowToast.getTextOfLatestToast()));
        // With no list loaded, OK closes the screen with RESULT_CANCELED and no chosen song.
        music.findViewById(R.id.btn_ok).performClick();
        assertTrue(music.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(music).getResultCode());
    }

    /**
     * Finds the online tab's fragment among the activity's fragments and fails the test if it
     * isn't there.
     */
    private static OnLineQrLetterFragment online(NewQrCodeActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnLineQrLetterFragment) {
                return (OnLineQrLetterFragment) f;
            }
        }
        throw new AssertionError("no online tab");
    }

    /** The item view at a position, scrolled into view. */
    private static View holder(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the row is
        // scrolled to and the looper idled to let layout run; otherwise the call would give null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the given TextView of each row, from position 0 to the last, in adapter order.
     */
    private static List<String> shown(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) holder(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}

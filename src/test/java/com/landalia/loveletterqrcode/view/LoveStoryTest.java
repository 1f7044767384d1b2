/*
 * Exercises the love-story tab and WriteActivity against the test backend through the Bmob client.
 * seed saves stories and stored queries them by title, each idling the looper so the listener
 * callbacks run. Titles carry a per-instance tag so each test can pick out its own stories among
 * whatever the backend already holds. openTab builds MainActivity, switches to page 1 and keeps
 * the story RecyclerView in list. shown lays the list out tall enough to bind every row and reads
 * each title, or "AD" for an ad row, and mine and adPositions filter the result.
 */
package com.landalia.loveletterqrcode.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.loveletterqrcode.LoveStoryShowActivity;
import com.landalia.loveletterqrcode.MainActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.TestBackend;
import com.landalia.loveletterqrcode.WriteActivity;
import com.landalia.loveletterqrcode.bean.LoveStoryBmobBean;
import com.landalia.pluginmain.commonui.view.CustomTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveStoryTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * "S", the last six digits of nanoTime and a dash, e.g. "S123456-"; mine keeps only titles
     * with this prefix.
     */
    private final String tag = "S" + System.nanoTime() % 1000000 + "-";
    private MainActivity main;
    private RecyclerView list;

    @Test
    public void theTabListsApprovedStoriesNewestFirstWithAdsAndSortsByViews() {
        // Each value is multiplied by 10000 at seeding, e.g. 110 becomes 1100000 views.
        int[] views = {50, 20, 110, 90, 10, 100, 30, 70, 40, 80, 60, 120};
        for (int i = 0; i < views.length; i++) {
            seed(tag + i, views[i] * 10000, false);
        }
        // A forbidden story with the highest view count must not be listed at all.
        seed(tag + "forbidden", 5000000, true);
        openTab();

        List<String> shown = shown();
        // Newest first means seeding order reversed, with ads at positions 1 and 11 among the
        // rows.
        assertEquals(Arrays.asList(1, 11), adPositions(shown));
        assertEquals(Arrays.asList(tag + 11, tag + 10, tag + 9, tag + 8, tag + 7, tag + 6, tag + 5,
                tag + 4, tag + 3, tag + 2, tag + 1, tag + 0), mine(shown));

        // Kept so that, after the refresh below, it can be checked to be emptied.
        ViewGroup firstAd = adView(1);
        list.getRootView().findViewById(R.id.btn_sort_view).performClick();
        ShadowLooper.idleMainLooper();
        // Views descending: 120 (tag 11), 110 (tag 2), 100 (tag 5) and so on down to 10 (tag 4);
        // the second click flips this to ascending.
        List<String> byViews = Arrays.asList(tag + 11, tag + 2, tag + 5, tag + 3, tag + 9, tag + 7,
                tag + 10, tag + 0, tag + 8, tag + 6, tag + 1, tag + 4);
        assertEquals(byViews, mine(shown()));
        list.getRootView().findViewById(R.id.btn_sort_view).performClick();
        ShadowLooper.idleMainLooper();
        List<String> reversed = new ArrayList<>(byViews);
        Collections.reverse(reversed);
        shown = shown();
        assertEquals(reversed, mine(shown));
        assertEquals(Arrays.asList(1, 11), adPositions(shown));
        // each refresh brings new ads and releases the batch it replaced
        assertEquals(0, firstAd.getChildCount());

        // the ad's close mark removes it from the list
        adView(1).getChildAt(1).performClick();
        // A layout pass after the close click starts the removal, and the one-second idle below
        // lets its animation finish before the list is read again.
        shown();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // lets the removal animation end
        List<String> afterClose = shown();
        assertEquals(shown.size() - 1, afterClose.size());
        // With the ad at 1 gone, every later row moves up one, so the other ad moves from 11 to
        // 10.
        assertEquals(Arrays.asList(10), adPositions(afterClose));
    }

    @Test
    public void openingAStoryShowsItAndCountsTheView() {
        // Seeded with 7 views, so one opening must store 8.
        seed(tag + "open", 7, false);
        openTab();
        // The newest seeded story comes first, so child 0 is this one.
        assertEquals(tag + "open", shown().get(0));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoveStoryShowActivity show = Robolectric.buildActivity(LoveStoryShowActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(tag + "open", ((CustomTitle) show.findViewById(R.id.custom_title)).getTitleTextView().getText().toString());
        assertEquals("内容" + tag + "open", ((TextView) show.findViewById(R.id.content_txt)).getText().toString());
        assertEquals("by: 作者" + tag + "open", ((TextView) show.findViewById(R.id.writer_txt)).getText().toString());
        assertEquals(Integer.valueOf(8), stored(tag + "open").get(0).getViewNumber());
    }

    @Test
    public void theFabOpensTheFormWhichUploadsACompleteStoryForReview() {
        openTab();
        list.getRootView().findViewById(R.id.love_story_fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WriteActivity write = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();
        // 201 characters is accepted, while the 200-character case below is rejected as too short.
        String content = repeat(201);
        fill(write, tag + "w", content, "小明", "12345");
        // Checking the QQ box makes the stored number end in ";QQ".
        write.findViewById(R.id.checkbox_qq).performClick();
        write.findViewById(R.id.btn_upload).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("上传成功，审核通过后即可展示", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        LoveStoryBmobBean story = stored(tag + "w").get(0);
        assertEquals(content, story.getContent());
        assertEquals("小明", story.getWriterNickName());
        assertEquals("12345;QQ", story.getContactNumber());
        // A new upload is stored forbidden, so it stays hidden until review, and starts with view
        // and love counts of 1.
        assertTrue(story.getForbid());
        assertEquals(Integer.valueOf(1), story.getViewNumber());
        assertEquals(Integer.valueOf(1), story.getLoveNumber());

        // with neither contact box checked the number is still stored
        WriteActivity plain = Robolectric.buildActivity(WriteActivity.class).setup().get();
        fill(plain, tag + "p", content, "小明", "67890");
        plain.findViewById(R.id.btn_upload).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("67890", stored(tag + "p").get(0).getContactNumber());
    }

    @Test
    public void eachFailedCheckShowsItsTipAndUploadsNothing() {
        // One activity serves every case; a failed check must neither store the story nor finish
        // the activity.
        WriteActivity write = Robolectric.buildActivity(WriteActivity.class).setup().get();
        String[][] cases = {
                {tag + "a", repeat(201), "", "12345", "请把信息填写完整"},
                {tag + "b", repeat(200), "小明", "12345", "故事内容太短了"},
                {tag + "c" + repeat(21).substring(tag.length() + 1), repeat(201), "小明", "12345", "标题或昵称太长了"},
                {tag + "d", repeat(201), "小明", "123456789012345678901", "联系号码太长了"},
        };
        // Each row is title, content, nick, number and the expected tip: an empty nick, 200
        // characters of content, a title of tag plus "c" padded with 爱 to 21 characters, and a
        // 21-digit number.
        for (String[] c : cases) {
            fill(write, c[0], c[1], c[2], c[3]);
            write.findViewById(R.id.btn_upload).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertTrue(stored(c[0]).isEmpty());
        }
        assertFalse(write.isFinishing());
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HandPickedStoryFragment) {
                list = (RecyclerView) f.getView().findViewById(R.id.lover_story_recycler_view);
            }
        }
    }

    /** Lays the whole list out and reads it: each story's title, "AD" for an ad. */
    private List<String> shown() {
        // The list is laid out at exactly 1080 by 100000 pixels so every row is bound and counted
        // by getChildCount, not only those on the first screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_txt);
            // Ad rows have no title_txt, so they read as "AD".
            out.add(title != null ? title.getText().toString() : "AD");
        }
        return out;
    }

    private ViewGroup adView(int position) {
        // The first child of the ad container in the row at the given position.
        return (ViewGroup) ((ViewGroup) list.getChildAt(position).findViewById(R.id.express_ad_container)).getChildAt(0);
    }

    private List<String> mine(List<String> shown) {
        List<String> out = new ArrayList<>();
        for (String s : shown) {
            if (s.startsWith(tag)) {
                out.add(s);
            }
        }
        return out;
    }

    private static List<Integer> adPositions(List<String> shown) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).equals("AD")) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * views becomes the story's view count and forbid its forbid flag; the listener ignores the
     * result, and the idle afterwards lets the save be handled before the next seed.
     */
    private static void seed(String title, int views, boolean forbid) {
        new LoveStoryBmobBean("内容" + title, title, "1;QQ", 1, views, forbid, "作者" + title)
                .save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                    }
                });
        ShadowLooper.idleMainLooper();
    }

    private static List<LoveStoryBmobBean> stored(String title) {
        final List<LoveStoryBmobBean> found = new ArrayList<>();
        BmobQuery<LoveStoryBmobBean> query = new BmobQuery<>();
        query.addWhereEqualTo("title", title);
        query.findObjects(new FindListener<LoveStoryBmobBean>() {
            @Override
            public void done(List<LoveStoryBmobBean> list, BmobException e) {
                found.addAll(list);
            }
        });
        // found is filled only when the callback runs, which happens during this idle.
        ShadowLooper.idleMainLooper();
        return found;
    }

    private static void fill(WriteActivity write, String title, String content, String nick, String number) {
        ((EditText) write.findViewById(R.id.edit_title)).setText(title);
        ((EditText) write.findViewById(R.id.edit_content)).setText(content);
        ((EditText) write.findViewById(R.id.edit_writer_nick_name)).setText(nick);
        ((EditText) write.findViewById(R.id.edt_contact_number)).setText(number);
    }

    /**
     * n copies of one character, so the string's length equals n.
     */
    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('爱');
        }
        return sb.toString();
    }
}

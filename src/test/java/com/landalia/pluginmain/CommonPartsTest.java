package com.landalia.pluginmain;

import android.app.Activity;
import android.content.Intent;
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
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.plugingdtads.GdtAdUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserAuthRequest;
import com.landalia.pluginmain.commonui.dialog.CommonSupportDialog;
import com.landalia.pluginshare.shareutils.ShareUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Records the position id the banner is asked with (used by one test only). */
    @Implements(GdtAdUtils.class)
    public static class ShadowGdtAdUtils {
        static String bannerPosId;

        @Implementation
        protected static void showGdtBannerAd(Activity activity, int containerId, String appId, String posId) {
            bannerPosId = posId;
        }
    }

    private static Activity screen() {
        return Robolectric.buildActivity(LoveSkillBaseKnowledgeActivity.class).setup().get();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowGdtAdUtils.class)
    public void queriedConfigIsStoredAndItsBannerIdWinsOverTheLocalOne() throws Exception {
        Utils.writeSharedPreferences(RuntimeEnvironment.getApplication(), Config.SP_AD_CONFIG_KEY, "{}");
        Activity screen = screen(); // its onResume shows the banner
        assertEquals(APPManager.getGDTBannerID(screen), ShadowGdtAdUtils.bannerPosId);

        AdManager.queryAdConfig(screen);
        TestBackend.waitFor(() -> AdManager.getAdConfigResponse(screen).getGdt_banner_id() != null);
        assertEquals("9000000000000001", AdManager.getAdConfigResponse(screen).getGdt_banner_id());
        assertEquals(1, AdManager.getAdConfigResponse(screen).getXiaomi_gdt_ad_is_open());
        AdManager.showBannerAd(screen, R.id.ad_relativeLayout);
        assertEquals("9000000000000001", ShadowGdtAdUtils.bannerPosId);
    }

    @Test
    public void bannerAndNativeAdsFillTheScreensContainer() {
        Activity screen = screen();
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.ad_relativeLayout);
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);

        container.removeAllViews();
        AdManager.showNativeAd(screen, R.id.ad_relativeLayout);
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);

        container.removeAllViews();
        AdManager.showNativeAd(screen, container);
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
    }

    @Test
    public void imageShareHandsTheFileOnAndSystemTextShareNeedsText() {
        Activity screen = screen();
        File image = new File(screen.getCacheDir(), "letter.png");
        final List<SHARE_MEDIA> started = new ArrayList<>();
        ShareUtils.shareImageFilePath(screen, image, image, new UMShareListener() {
            public void onStart(SHARE_MEDIA platform) { started.add(platform); }
            public void onResult(SHARE_MEDIA platform) { }
            public void onError(SHARE_MEDIA platform, Throwable t) { }
            public void onCancel(SHARE_MEDIA platform) { }
        });
        assertEquals(1, started.size());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));

        ShareUtils.shareTextBySystem(screen, "");
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShareUtils.shareTextBySystem(screen, "我喜欢你");
        chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我喜欢你", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static IBaseCallBack into(final Map<String, String> answers, final String key) {
        return new IBaseCallBack() {
            public void onSuccess(int errCode, Object response) { answers.put(key, "ok " + response); }
            public void onFailuer(int errCode, Object reason) { answers.put(key, "failed"); }
        };
    }

    @Test
    public void getAndPostReachTheBackendAndFailuresReachOnFailuer() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        UserAuthRequest user = new UserAuthRequest();
        user.setIdentifier("t9-" + System.nanoTime());
        user.setIdentity_type("qq");
        user.setNickname("小甜");
        CloudRequestUtils.loveChatDetails("2017102400000773", into(answers, "get"));
        CloudRequestUtils.thirdLoginOrRegister(user, into(answers, "post"));
        TestBackend.waitFor(() -> answers.size() == 2);
        assertTrue(answers.get("get"), answers.get("get").contains("晚安的温柔说法"));
        assertTrue(answers.get("post"), answers.get("post").contains("\"err_no\":200"));
        assertTrue(answers.get("post"), answers.get("post").contains("小甜"));

        backend.down();
        CloudRequestUtils.queryH5Type(into(answers, "get down"));
        CloudRequestUtils.thirdLoginOrRegister(user, into(answers, "post down"));
        TestBackend.waitFor(() -> answers.size() == 4);
        assertEquals("failed", answers.get("get down"));
        assertEquals("failed", answers.get("post down"));
    }

    @Test
    public void supportDialogShowsTheThirdButtonOnlyWithTextAndCancelsWithoutAListener() {
        Activity screen = screen();
        CommonSupportDialog two = new CommonSupportDialog.Buidler(screen).setContentText("支持一下").createDialog();
        final boolean[] cancelled = {false};
        two.setOnCancelListener(d -> cancelled[0] = true);
        two.show();
        assertEquals(View.GONE, two.findViewById(R.id.btn_nature).getVisibility());
        two.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper(); // the cancel message is posted
        assertTrue(cancelled[0]);
        assertFalse(two.isShowing());

        CommonSupportDialog three = new CommonSupportDialog.Buidler(screen).setNatureButton("下次再说", null).createDialog();
        three.show();
        Button nature = (Button) three.findViewById(R.id.btn_nature);
        assertEquals(View.VISIBLE, nature.getVisibility());
        assertEquals("下次再说", nature.getText().toString());
    }
}

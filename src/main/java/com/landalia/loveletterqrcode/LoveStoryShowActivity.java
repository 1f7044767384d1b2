/*
 * Shows a love story passed as a serializable LoveStoryDBBean under EXTRAL_ATICAL: its title in
 * the custom title bar, its content, and its writer's nickname. Each time the activity resumes, it
 * also fetches the story's Bmob record by the bean's Bmob id, raises its viewNumber field and
 * saves it back. Only success or failure of that update is logged. If the intent or the bean is
 * missing, onCreate stops after setting the layout and the view count is skipped.
 */
package com.landalia.loveletterqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.landalia.loveletterqrcode.bean.LoveStoryBmobBean;
import com.landalia.loveletterqrcode.bean.LoveStoryDBBean;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;

public class LoveStoryShowActivity extends BaseActivity {

    public static final String EXTRAL_ATICAL = "EXTRAL_ATICAL";
    private static final String TAG = "LOG_LoveStoryShow";

    private Activity activity;
    private TextView writeTxt, contentTxt;
    private String title;
    private String content;
    private String writeName;
    private LoveStoryDBBean loveStoryDBBean = null;
    private CustomTitle customTitle;

    /**
     * Makes two chained asynchronous calls. getObject loads the remote row, and only when that row
     * arrives without error is the increment applied and the update sent. It does nothing when
     * offline or when there is no bean.
     */
    private void uploadBmobView(){
        if (Utils.isNetworkAvailable(this) == false)
            return;

        if (loveStoryDBBean == null)
            return;

        BmobQuery<LoveStoryBmobBean> loveStoryBmobBeanBmobQuery = new BmobQuery<>();

        loveStoryBmobBeanBmobQuery.getObject(loveStoryDBBean.getBmobId(), new QueryListener<LoveStoryBmobBean>() {
            @Override
            public void done(LoveStoryBmobBean loveStoryBmobBean, BmobException e) {
                if (e != null || loveStoryBmobBean == null)
                    return;

                // increment queues a +1 on viewNumber that update sends to the server, instead of
                // writing a count computed on this device.
                loveStoryBmobBean.increment("viewNumber");

                loveStoryBmobBean.update(loveStoryDBBean.getBmobId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null){
                            Log.i(TAG, "success update.");
                        }else{
                            Log.i(TAG, "failed update.");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_love_story_show);

        Intent intent = getIntent();
        // With no intent or no bean, the method returns right after setContentView, leaving the
        // views at their layout defaults. onResume still runs, and uploadBmobView returns early on
        // the null bean.
        if (intent == null)
            return;

        loveStoryDBBean = (LoveStoryDBBean) intent.getSerializableExtra(EXTRAL_ATICAL);

        if (loveStoryDBBean == null)
            return;

        title = loveStoryDBBean.getTitle();
        content = loveStoryDBBean.getContent();
        writeName = loveStoryDBBean.getWriterNickName();

        customTitle = (CustomTitle) findViewById(R.id.custom_title);

        customTitle.setTitleText(title);

        contentTxt = (TextView) findViewById(R.id.content_txt);
        writeTxt = (TextView) findViewById(R.id.writer_txt);

        contentTxt.setText(content);
        writeTxt.setText("by: " + writeName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so each return to this screen counts as a view, not just the
        // first open.
        AdManager.showBannerAd(this, R.id.ad_relativeLayout);
        // 浏览次数 + 1
        uploadBmobView();
    }
}

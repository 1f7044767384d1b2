/*
 * Shows a list of love stories fetched from a Bmob cloud table and mirrored into a local LitePal
 * table, with native express ads placed into the list at fixed intervals. The first time the page
 * becomes visible, setUserVisibleHint runs querayBmobData; the two sort buttons run
 * querayBmobDataByTime or querayBmobDataByView instead. Each successful query callback empties the
 * local table, saves the fetched rows and calls readLocalData, which refills the list the adapter
 * shares and requests a new ad batch. onADLoaded records each ad view's slot in a position map,
 * also shared with the adapter, and onADClosed uses that map to remove a closed ad. initView must
 * run before any query, because the callbacks use the dialog, list and adapter it creates.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.WriteActivity;
import com.landalia.loveletterqrcode.adapter.LoveStoryAdapter;
import com.landalia.loveletterqrcode.bean.LoveStoryBmobBean;
import com.landalia.loveletterqrcode.bean.LoveStoryDBBean;
import com.landalia.plugincommonbase.analyseutils.AnalyseUtils;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.dialog.SpotsDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Serves as the click listener for the floating button and as the listener for the ad loader it
 * creates.
 */
public class HandPickedStoryFragment extends Fragment implements View.OnClickListener,NativeExpressAD.NativeExpressADListener {

    private final static String TAG = "LOG_HandPickedStory";
    /**
     * Ad number i goes to list index FIRST_AD_POSITION + ITEMS_PER_AD * i, so with 1 and 10 the
     * slots are 1, 11, 21 and so on.
     */
    public static int FIRST_AD_POSITION = 1;
    /**
     * This field and the one above are mutable statics, so changing either one affects ad
     * placement in every instance.
     */
    public static int ITEMS_PER_AD = 10;
    /**
     * The number of ads requested per load, which caps the number of ad slots at ten.
     */
    public static final int AD_COUNT = 10;

    private Activity activity;

    private FloatingActionButton mFloatBtn;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LoveStoryAdapter mLoveStoryAdapter;
    /**
     * This list is handed to the adapter when it is built, so it is cleared and refilled in place
     * and never reassigned. Its Object element type leaves room for entries other than
     * LoveStoryDBBean.
     */
    private List<Object> loveStoryDBBeanList;
    private SpotsDialog spotsDialog = null;
    /**
     * Limits the automatic cloud fetch in setUserVisibleHint to once per fragment instance.
     */
    private boolean isFirstVisit = true;
    private View btnSortTime;
    private View btnSortView;
    private boolean isTimeDes; //默认时间NEW
    private boolean isViewAes; //默认浏览数升序
    private ImageView imgSortTime;
    private ImageView imgSortView;

    /**
     * A new loader replaces this one on every readLocalData call while ads are enabled.
     */
    private NativeExpressAD mADManager;
    // 保存广告view列表，也用于onDestroy时，释放广告资源
    private List<NativeExpressADView> mAdViewList = new ArrayList<>();
    //列表中记录广告位置的Map
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();


    /**
     * ------------------------------------------------- 优美分割线 ----------------------------------------------------------
     */
    private void initNativeExpressAD() {
        //读取广点通广告数据
        if(!AdManager.isOpenAdByCompareDate(activity)){
            // With ads off, no loader is created and no ad callback runs, so the list holds only
            // stories.
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        mADManager = new NativeExpressAD(activity, adSize, APPManager.getGDTAPPID(activity), APPManager.getGDTNativeID(activity), this); // 广告列表广告
        // The request is asynchronous: results arrive in onADLoaded, and failures arrive in
        // onNoAD.
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Builds the list, adapter, loading dialog and sort toggles. It runs from onCreateView, before
     * any query can complete.
     */
    private void initView(View view) {
        /**
         * 初始RecycleView和Adapter
         */
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lover_story_recycler_view);
        //--------线性布局（纵向）-----------
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //---------------------------------
        loveStoryDBBeanList = new ArrayList<>();
        // The adapter gets the same list and position-map objects this fragment later changes, so
        // each change appears once notifyDataSetChanged is called.
        mLoveStoryAdapter = new LoveStoryAdapter(activity,loveStoryDBBeanList,mAdViewPositionMap);
        mRecyclerView.setAdapter(mLoveStoryAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);

        mFloatBtn = (FloatingActionButton) view.findViewById(R.id.love_story_fab);
        mFloatBtn.setOnClickListener(this);


        /**
         * 初始化进度对话框
         */
        spotsDialog = new SpotsDialog(activity);
        spotsDialog.setCanceledOnTouchOutside(true);


        /**
         * 初始化排序按钮
         */
        isTimeDes = true;
        isViewAes = true;
        btnSortTime = view.findViewById(R.id.btn_sort_time);
        imgSortTime = (ImageView) view.findViewById(R.id.img_sort_time);
        // The flag and its icon are flipped before the query, so the query uses the new direction.
        // From the default of true, the first tap sorts oldest first and shows sort_up.
        btnSortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isTimeDes){ //日期降序->升序
                    isTimeDes = false;
                    imgSortTime.setBackgroundResource(R.mipmap.sort_up);
                } else { //日期升序->降序
                    isTimeDes = true;
                    imgSortTime.setBackgroundResource(R.mipmap.sort_down);
                }
                querayBmobDataByTime();
            }
        });
        imgSortView = (ImageView) view.findViewById(R.id.img_sort_view);
        btnSortView = view.findViewById(R.id.btn_sort_view);
        // Works like the time toggle. From the default ascending order, the first tap requests the
        // highest view counts first and shows sort_down.
        btnSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isViewAes){ //浏览数升序->降序
                    isViewAes = false;
                    imgSortView.setBackgroundResource(R.mipmap.sort_down);
                } else { //浏览数降序->升序
                    isViewAes = true;
                    imgSortView.setBackgroundResource(R.mipmap.sort_up);
                }
                querayBmobDataByView();
            }
        });
    }


    /**
     * Fetches for the first visit: rows that are not forbidden, newest first, with view count as
     * the second key. No dialog is shown, and on error the callback does nothing, so the list
     * stays as it was.
     */
    private void querayBmobData(){
        BmobQuery<LoveStoryBmobBean> query = new BmobQuery<>();
        query.addWhereEqualTo("isForbid",false);
        // A leading "-" makes a key descending, and the comma separates the primary key from the
        // secondary key.
        query.order("-createdAt,viewNumber");
        // At most 200 rows are fetched, so the local table never holds more than 200 rows.
        query.setLimit(200);

        query.findObjects(new FindListener<LoveStoryBmobBean>() {
            @Override
            public void done(List<LoveStoryBmobBean> list, BmobException e) {
                if (e == null) {
                    //清空本地数据与云端同步
                    // The whole table is wiped first so that it holds exactly this result. Rows
                    // are saved in server order, and readLocalData reads them back without
                    // ordering them itself.
                    DataSupport.deleteAll(LoveStoryDBBean.class);
                    // The same field-by-field copy appears in all three queries, so a new column
                    // has to be added in each of them.
                    for (int i = 0; i < list.size(); i++) {
                        LoveStoryDBBean loveStoryDBBean = new LoveStoryDBBean();
                        LoveStoryBmobBean loveStoryBmobBeanTemp = list.get(i);

                        loveStoryDBBean.setWriterNickName(loveStoryBmobBeanTemp.getWriterNickName());
                        loveStoryDBBean.setContent(loveStoryBmobBeanTemp.getContent());
                        loveStoryDBBean.setContactNumber(loveStoryBmobBeanTemp.getContactNumber());
                        loveStoryDBBean.setTitle(loveStoryBmobBeanTemp.getTitle());
                        loveStoryDBBean.setForbid(loveStoryBmobBeanTemp.getForbid());
                        loveStoryDBBean.setViewNumber(loveStoryBmobBeanTemp.getViewNumber());
                        loveStoryDBBean.setLoveNumber(loveStoryBmobBeanTemp.getLoveNumber());
                        // The server objectId is stored as bmobId, which keeps the link from each
                        // local row to its cloud row.
                        loveStoryDBBean.setBmobId(loveStoryBmobBeanTemp.getObjectId());

                        loveStoryDBBean.save();
                    }
                    // readLocalData loads the rows just saved into the adapter and also closes any
                    // open dialog.
                    readLocalData();
                }
            }
        });
    }

    /**
     * Shows the dialog, then fetches rows sorted by creation time in the direction set by
     * isTimeDes. On success it replaces the local table the same way querayBmobData does; on
     * failure the local table and the list are left unchanged.
     */
    private void querayBmobDataByTime(){
        spotsDialog.show();
        BmobQuery<LoveStoryBmobBean> query = new BmobQuery<>();
        query.addWhereEqualTo("isForbid",false);
        //数据按时间上传NEW->OLD还是OLD->NEW
        if(isTimeDes){
            query.order("-createdAt");
        } else {
            query.order("createdAt");
        }
        query.setLimit(200);

        query.findObjects(new FindListener<LoveStoryBmobBean>() {
            @Override
            public void done(List<LoveStoryBmobBean> list, BmobException e) {
                if(e == null){
                    //清空本地数据与云端同步
                    DataSupport.deleteAll(LoveStoryDBBean.class);
                    for(int i=0; i<list.size(); i++){
                        LoveStoryDBBean loveStoryDBBean = new LoveStoryDBBean();
                        LoveStoryBmobBean loveStoryBmobBeanTemp = list.get(i);

                        loveStoryDBBean.setWriterNickName(loveStoryBmobBeanTemp.getWriterNickName());
                        loveStoryDBBean.setContent(loveStoryBmobBeanTemp.getContent());
                        loveStoryDBBean.setContactNumber(loveStoryBmobBeanTemp.getContactNumber());
                        loveStoryDBBean.setTitle(loveStoryBmobBeanTemp.getTitle());
                        loveStoryDBBean.setForbid(loveStoryBmobBeanTemp.getForbid());
                        loveStoryDBBean.setViewNumber(loveStoryBmobBeanTemp.getViewNumber());
                        loveStoryDBBean.setLoveNumber(loveStoryBmobBeanTemp.getLoveNumber());
                        loveStoryDBBean.setBmobId(loveStoryBmobBeanTemp.getObjectId());

                        loveStoryDBBean.save();
                    }
                    readLocalData();
                } else {
                    // The dialog is cancelled here because this branch never reaches
                    // readLocalData, which cancels it in the success case.
                    spotsDialog.cancel();
                    Toast.makeText(activity, activity.getString(R.string.common_net_work_error_tips), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Works like querayBmobDataByTime, but sorts only by viewNumber in the direction set by
     * isViewAes.
     */
    private void querayBmobDataByView(){
        spotsDialog.show();
        BmobQuery<LoveStoryBmobBean> query = new BmobQuery<>();
        query.addWhereEqualTo("isForbid",false);
        //数据按浏览数升序还是降序
        if(isViewAes){
            query.order("viewNumber");
        } else {
            query.order("-viewNumber");
        }
        query.setLimit(200);

        query.findObjects(new FindListener<LoveStoryBmobBean>() {
            @Override
            public void done(List<LoveStoryBmobBean> list, BmobException e) {
                if (e == null) {
                    //清空本地数据与云端同步
                    DataSupport.deleteAll(LoveStoryDBBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        LoveStoryDBBean loveStoryDBBean = new LoveStoryDBBean();
                        LoveStoryBmobBean loveStoryBmobBeanTemp = list.get(i);

                        loveStoryDBBean.setWriterNickName(loveStoryBmobBeanTemp.getWriterNickName());
                        loveStoryDBBean.setContent(loveStoryBmobBeanTemp.getContent());
                        loveStoryDBBean.setContactNumber(loveStoryBmobBeanTemp.getContactNumber());
                        loveStoryDBBean.setTitle(loveStoryBmobBeanTemp.getTitle());
                        loveStoryDBBean.setForbid(loveStoryBmobBeanTemp.getForbid());
                        loveStoryDBBean.setViewNumber(loveStoryBmobBeanTemp.getViewNumber());
                        loveStoryDBBean.setLoveNumber(loveStoryBmobBeanTemp.getLoveNumber());
                        loveStoryDBBean.setBmobId(loveStoryBmobBeanTemp.getObjectId());

                        loveStoryDBBean.save();
                    }
                    readLocalData();
                } else {
                    spotsDialog.cancel();
                    Toast.makeText(activity, activity.getString(R.string.common_net_work_error_tips), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Requests ads first and then replaces the list contents with every stored row. The ad
     * callback arrives later and places ads against the list as it stands at that moment.
     */
    private void readLocalData(){
        initNativeExpressAD();

        spotsDialog.cancel();

        loveStoryDBBeanList.clear();

        loveStoryDBBeanList.addAll(DataSupport.findAll(LoveStoryDBBean.class));
        // Redraws the list. Any ad slots from the earlier batch stay in the position map until the
        // next onADLoaded removes them.
        mLoveStoryAdapter.notifyDataSetChanged();

    }





    /**
     * ------------------------------------------------- 核心代码 ----------------------------------------------------------
     */

    // 广告加载成功
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        // The previous batch left the list when it was refilled, so its views are released here;
        // this list then holds the new batch, which onDestroy releases.
        for (NativeExpressADView oldView : mAdViewList) {
            // Frees the previous batch's ad resources and removes its recorded slots, so the
            // position map describes only the current batch.
            oldView.destroy();
            mAdViewPositionMap.remove(oldView);
        }
        mAdViewList = list;

        //按固定间隔插入广告View
        for(int i=0;i<mAdViewList.size();i++){
            // With 25 stories and 10 ads, i = 0, 1 and 2 give slots 1, 11 and 21; slot 31 is not
            // less than 25, so ads 3 to 9 are skipped. The skipped ads stay in mAdViewList and are
            // destroyed later, like the placed ones.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if(position<loveStoryDBBeanList.size()){
                NativeExpressADView newItem = mAdViewList.get(i);
                mAdViewPositionMap.put(newItem, position);
                // The slot is stored in the map before the adapter is told, so the adapter's map
                // already holds the position when the insert happens.
                mLoveStoryAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
        }
        mLoveStoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess: " + adView.toString() + ", adInfo: ");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (mLoveStoryAdapter != null) {
            // 当广告被关闭时，调用Adapter的方法，将这个广告从列表中移除
            int removedPosition = mAdViewPositionMap.get(adView);
            mLoveStoryAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    /**
     * Only logs the failure; the list keeps showing stories without ads.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * ------------------------------------------------- 优美分割线 ----------------------------------------------------------
     */


    // -------------------------------------- Fragment 生命周期和回调 ---------------------------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handpicked_story, container,false);
        // Every listener and query callback in this class uses this activity reference as its
        // Context.
        activity = getActivity();

        initView(view);

        return view;
    }


    /**
     * Destroys each ad view in the latest batch; earlier batches were already destroyed in
     * onADLoaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
    }

    /**
     * The pager calls this when visibility changes, possibly before the fragment is attached,
     * which is why getActivity is checked first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getActivity()!=null && getUserVisibleHint()){
            // 首次可见时从云端拉取数据
            if(isFirstVisit){
                querayBmobData();
                // Clearing the flag means later visits keep the list already shown, and refreshing
                // happens only through the sort buttons.
                isFirstVisit = false;
            }
        }
        // When the page is hidden, any open loading dialog is dismissed. The null check covers
        // calls made before initView has created the dialog.
        if(getActivity()!=null && !getUserVisibleHint()){
            if(spotsDialog!=null){
                spotsDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the floating button is registered with this listener. A tap logs event "1003" with
        // click=1 and then opens WriteActivity.
        if(v == mFloatBtn){
            Map<String, String> map = new HashMap<>();
            map.put("click", "1");
            AnalyseUtils.getInstance().setEvent(activity, "1003", map);
            Intent intent = new Intent(activity, WriteActivity.class);
            startActivity(intent);
        }
    }
}

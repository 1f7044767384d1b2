/*
 * Shows love-story entries in a RecyclerView with native ad views mixed into the same list. The
 * list holds plain Objects, and getItemViewType picks the row type by checking whether an item is
 * an ad view, so onCreateViewHolder inflates the matching layout. Each time an ad is bound, its
 * position is written into the map shared with the caller, which keeps that map up to date. Ads
 * enter through addADViewToPosition, which sends no notification, so the caller must refresh
 * afterwards, and they leave through removeADView.
 */
package com.landalia.loveletterqrcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.loveletterqrcode.LoveStoryShowActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.bean.LoveStoryDBBean;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 恋爱经历列表，穿插广告
 */
public class LoveStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LoveStoryAdapter";

    private Context                             mContext;
    private LayoutInflater                      inflater;
    /**
     * Mixed list where any item that is not a NativeExpressADView is treated as data and cast to
     * LoveStoryDBBean at bind time.
     */
    private List<Object>                        loveStoryDBBeanList;
    /**
     * Map shared with the caller from ad view to its latest bound position; it is written here on
     * each ad bind.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;

    static final  int TYPE_DATA = 0;             // 数据
    static final int TYPE_AD = 1;               // 广告

    public LoveStoryAdapter(Context context, List<Object> dbBeanList,
                            HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.mContext = context;
        this.loveStoryDBBeanList = dbBeanList;
        inflater = LayoutInflater.from(mContext);
        this.mAdViewPositionMap = adViewPositionMap;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (loveStoryDBBeanList != null) {
            return loveStoryDBBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object o = loveStoryDBBeanList.get(position);
        return o instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (TYPE_AD == getItemViewType(i)) {
            NativeAdViewHole adViewHole = (NativeAdViewHole) viewHolder;
            NativeExpressADView adView = (NativeExpressADView) loveStoryDBBeanList.get(i);

            // The position is recorded before the early return below, so it stays current even
            // when the view is already in place.
            mAdViewPositionMap.put(adView, i); // 广告类被重用的时候，要去除原先的广告
            // If this holder already shows the same ad, nothing more is needed and render is not
            // called again.
            if (adViewHole.adContainer.getChildCount() > 0
                    && adViewHole.adContainer.getChildAt(0) == adView) {
                return;
            } else {
                if (adViewHole.adContainer.getChildCount() > 0) {
                    adViewHole.adContainer.removeAllViews();
                }
                // A view can have only one parent and addView throws for a child that still has
                // one, so the ad is first detached from any earlier container such as another
                // recycled holder.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adViewHole.adContainer.addView(adView);
                adView.render(); // 调用render方法后sdk才会开始展示广告
            }
        } else {

            // Only reached for non-ad items, so the bean is captured here for the click listener.
            final LoveStoryDBBean loveStoryDBBean = (LoveStoryDBBean) loveStoryDBBeanList.get(i); // data
            LoverStoryViewHold loverStoryViewHold = (LoverStoryViewHold) viewHolder;
            loverStoryViewHold.containerRlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoveStoryShowActivity.class);
                    intent.putExtra(LoveStoryShowActivity.EXTRAL_ATICAL, loveStoryDBBean);
                    mContext.startActivity(intent);
                }
            });

            // Any exception while filling the texts is logged, and the row keeps whatever was set
            // before it.
            try {
                loverStoryViewHold.titleTxt.setText(loveStoryDBBean.getTitle());
                loverStoryViewHold.contextTxt.setText(loveStoryDBBean.getContent());
                loverStoryViewHold.viewTxt.setText(String.valueOf(loveStoryDBBean.getViewNumber()));
                loverStoryViewHold.praiseTxt.setText(String.valueOf(loveStoryDBBean.getLoveNumber()));
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_DATA) {
            return new LoverStoryViewHold(inflater.inflate(R.layout.item_love_story_recycler, viewGroup, false));
        } else {
            return new NativeAdViewHole(inflater.inflate(R.layout.item_native_ad_container, viewGroup, false));
        }
    }

    /**
     * Removes the item at index and notifies the change; index must be the ad's current place in
     * the list, such as the one recorded in the map.
     */
    public void removeADView(int index, NativeExpressADView view) {
        this.loveStoryDBBeanList.remove(index); // 移除广告占位
        notifyItemRemoved(index);
        notifyItemRangeChanged(0, loveStoryDBBeanList.size() - 1);
    }

    public void addADViewToPosition(int position, NativeExpressADView nativeExpressADView) {
        // Only positions inside the current list are accepted, so an ad can't be appended at the
        // end; with 5 items, positions 0 to 4 work while 5 or a null view does nothing.
        if (position >= 0 && position < loveStoryDBBeanList.size() && nativeExpressADView != null) {
            loveStoryDBBeanList.add(position, nativeExpressADView);
        }
    }

    /**
     * Holds the container that ad views are attached to at bind time.
     */
    public static class NativeAdViewHole extends RecyclerView.ViewHolder {

        public ViewGroup adContainer;

        public NativeAdViewHole(@NonNull View itemView) {
            super(itemView);

            adContainer = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }

    /**
     * Caches the text views and the clickable container of one story row.
     */
    public static class LoverStoryViewHold extends RecyclerView.ViewHolder{

        private RelativeLayout containerRlt;
        private TextView       titleTxt;  // 标题
        private TextView       contextTxt;  // 内容简介
        private TextView       praiseTxt;  // 点赞数
        private TextView       viewTxt;  // 观看数

        public LoverStoryViewHold(View itemView) {
            super(itemView);

            containerRlt = (RelativeLayout) itemView.findViewById(R.id.container_rlt);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contextTxt = (TextView) itemView.findViewById(R.id.content_txt);
            praiseTxt = (TextView) itemView.findViewById(R.id.praise_numb);
            viewTxt = (TextView) itemView.findViewById(R.id.view_numb);
        }
    }
}

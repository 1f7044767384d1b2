/*
 * Shows saved QR code records in a RecyclerView, one row per LoveQRDBBean with its image, content
 * text and time. A tap opens LoveLetterQRcodeViewActivity with the row's image path. A long press
 * asks for confirmation, deletes the matching database rows by image path, then drops the bean
 * from the list held here. The constructor keeps the caller's list reference, so removals made
 * here change the caller's list too.
 */
package com.landalia.loveletterqrcode.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.loveletterqrcode.LoveLetterQRcodeViewActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.bean.LoveQRDBBean;
import com.bumptech.glide.Glide;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主界面的RecylerView 二维码列表图片
 */

public class LoveQRMainAdapter extends RecyclerView.Adapter<LoveQRMainAdapter.LoverQRViewHolder> {

    private static final String TAG = "LOG_LoveQRMainAdapter";
    /**
     * Backing list shared with the caller; getItemCount and every bind read it directly, and
     * removeItem changes it.
     */
    private List<LoveQRDBBean> mLoveQRBeanList;
    private Context              mContenxt;
    private LayoutInflater       mInflater;


    public LoveQRMainAdapter(List<LoveQRDBBean> loveQRDBBeanList, Context context){
        this.mLoveQRBeanList = loveQRDBBeanList;
        mContenxt = context;
        mInflater = LayoutInflater.from(mContenxt);
    }

    @Override
    public int getItemCount() {
        return mLoveQRBeanList.size();
    }

    @Override
    public void onBindViewHolder(final LoverQRViewHolder holder, int i) { // 参数顺序 是 先传入 ViewHolder 再传入索引

        // An out-of-range position leaves the holder as it was instead of letting get throw.
        if (i < 0 || i >= mLoveQRBeanList.size()){
            return;
        }

        // Declared final so the click listeners below can capture the bean of this bind.
        final LoveQRDBBean loveQRBean = mLoveQRBeanList.get(i);

        /*
         * plus 长按删除QrImage
         */
        Glide.with(mContenxt).load(loveQRBean.getImgPath()).into(holder.qrImg);
        holder.contentTxt.setText(loveQRBean.getContent());
        holder.timeTxt.setText(loveQRBean.getTime());
        // Listeners are set again on every bind and replace the ones from the holder's earlier
        // row, so a recycled holder acts on its current bean.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContenxt, LoveLetterQRcodeViewActivity.class);
                intent.putExtra(LoveLetterQRcodeViewActivity.EXTRA_IMAGE_PATH, loveQRBean.getImgPath());
                mContenxt.startActivity(intent);
            }
        });

        holder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(holder.itemView.getContext())
                        .setTitle(holder.itemView.getContext().getResources().getString(R.string.delete))
                        .setPositiveButton(holder.itemView.getContext().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by image path, so every saved row sharing that path
                                // leaves the database, while only this one bean leaves the list
                                // below.
                                DataSupport.deleteAll(LoveQRDBBean.class, "imgPath = ?", loveQRBean.getImgPath());
                                removeItem(loveQRBean);
                            }
                        })
                        .setNegativeButton(holder.itemView.getContext().getString(R.string.cancel), null)
                        .create()
                        .show();
                // Returning true consumes the long press, so the click listener does not also open
                // the view activity.
                return true;
            }
        });
    }

    @Override
    public LoverQRViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LoverQRViewHolder(mInflater.inflate(R.layout.item_main_recycler, viewGroup, false));
    }

    /**
     * Removes by equality and notifies only the removed position, so the RecyclerView animates
     * just that row.
     */
    public void removeItem(LoveQRDBBean loverQRDBBean){
        // The index is read before removal because the bean can't be found afterwards; for a bean
        // not in the list indexOf gives -1, remove returns false and no notification is sent.
        int position = mLoveQRBeanList.indexOf(loverQRDBBean);
        if (mLoveQRBeanList.remove(loverQRDBBean)){
            notifyItemRemoved(position);
        }
    }

    /**
     * Caches the four views of one row so a bind does not look them up again.
     */
    public static class LoverQRViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout containerLayout;
        private ImageView qrImg;
        private TextView  contentTxt;
        private TextView  timeTxt;

        public LoverQRViewHolder (View view){
            super(view);

            //item view
            containerLayout = (RelativeLayout)view.findViewById(R.id.container_rlt);
            qrImg = (ImageView)view.findViewById(R.id.qr_img);
            contentTxt = (TextView)view.findViewById(R.id.content_txt);
            timeTxt = (TextView)view.findViewById(R.id.time_txt);
        }
    }
}

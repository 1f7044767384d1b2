/*
 * Lists QR code styles as cards sized to the screen width and tracks which one the user picked.
 * Tapping the image or the preview button opens WebViewActivity at the style's preview URL and
 * also marks that card as selected, while the select button only marks it. The choice lives in
 * selectPosition and is redrawn through a full notifyDataSetChanged. After that every card resets
 * its marker and only the matching one shows the green check. Callers read the choice through
 * getSelectQrTypeBean.
 */
package com.landalia.loveletterqrcode.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.loveletterqrcode.R;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LoveRegionQrTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LOG_LoveRegionQr";

    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Index of the chosen card, -1 until the user picks one.
     */
    private int selectPosition = -1;

    private List<QrTypeBean> qrTypeBeans;

    public LoveRegionQrTypeAdapter(Context context, List<QrTypeBean> qrTypeBeans) {
        mContext = context;
        this.qrTypeBeans = qrTypeBeans;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return qrTypeBeans.size();
    }

    /**
     * Returns null while nothing is selected, so callers must check the result before using it.
     */
    public QrTypeBean getSelectQrTypeBean() {
        if (selectPosition > -1) {
            return qrTypeBeans.get(selectPosition);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int currentPosition) {
        Log.i(TAG, "onBindViewHolder  position is : " + currentPosition);

        if (viewHolder instanceof QrTypeViewHolder) {
            QrTypeViewHolder qrTypeViewHolder = (QrTypeViewHolder) viewHolder;
            // Card width comes from the screen width; on a 1080-pixel wide screen 1080 / 2.5 = 432
            // pixels, so about two and a half cards fit across, with the int cast dropping any
            // fraction.
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (metrics.widthPixels / 2.5F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            qrTypeViewHolder.rootView.setLayoutParams(layoutParams);
            // Listeners are set again on every bind with this bind's position captured, replacing
            // those left from the holder's earlier row.
            qrTypeViewHolder.imgQrType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "qrTypeViewHolder clicked currentPosition is : " + currentPosition);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRAS_URL, qrTypeBeans.get(currentPosition).getPre_url());
                    mContext.startActivity(intent);

                    // Opening the preview also counts as choosing this style.
                    selectPosition = currentPosition;
                    // A full refresh is needed because the card selected before, anywhere in the
                    // list, must lose its marker as well.
                    notifyDataSetChanged();
                }
            });

            qrTypeViewHolder.btnPreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "qrTypeViewHolder clicked currentPosition is : " + currentPosition);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRAS_URL, qrTypeBeans.get(currentPosition).getPre_url());
                    mContext.startActivity(intent);

                    selectPosition = currentPosition;
                    notifyDataSetChanged();
                }
            });

            qrTypeViewHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = currentPosition;
                    notifyDataSetChanged();
                }
            });

            // The marker is reset first, since a recycled holder may still show the green check
            // from another row.
            qrTypeViewHolder.imgSelect.setBackgroundResource(R.mipmap.un_selected_gray_01);
            if (selectPosition == currentPosition) {
                qrTypeViewHolder.imgSelect.setBackgroundResource(R.mipmap.selected_green);
            }

            // Picasso loads the preview image into the view, and the description text is set from
            // the same bean.
            Picasso.with(mContext).load(qrTypeBeans.get(currentPosition).getPre_img_url()).into(qrTypeViewHolder.imgQrType);
            qrTypeViewHolder.txtQrDesc.setText(qrTypeBeans.get(currentPosition).getType_desc());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QrTypeViewHolder(layoutInflater.inflate(R.layout.item_love_region_qr_type_adapter, viewGroup, false));
    }

    /**
     * Holds one card's views; rootView is the one resized in onBindViewHolder.
     */
    public static class QrTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgQrType;
        private ImageView imgSelect;
        private TextView  txtQrDesc;
        private View      rootView;
        private View      btnPreView;
        private View      btnSelect;

        public QrTypeViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_container);
            btnPreView = itemView.findViewById(R.id.btn_preview);
            btnSelect = itemView.findViewById(R.id.btn_select);
            imgQrType = (ImageView) itemView.findViewById(R.id.img_type);
            txtQrDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }
}

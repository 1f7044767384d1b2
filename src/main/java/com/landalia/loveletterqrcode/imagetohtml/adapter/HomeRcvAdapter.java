/*
 * RecyclerView adapter over a caller-owned list of HtmlImage rows. Each bind fills the holder's
 * cached views and loads the image file through Glide. It also sets a click that starts
 * HtmlWebViewActivity with the row's HTML path and title.
 */
package com.landalia.loveletterqrcode.imagetohtml.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.imagetohtml.HtmlWebViewActivity;
import com.landalia.loveletterqrcode.imagetohtml.bean.HtmlImage;

import java.util.List;

/**
 * The picture-say pages: title, text and image of each; a tap opens the page.
 */
public class HomeRcvAdapter extends RecyclerView.Adapter<HomeRcvAdapter.HtmlImageViewHolder> {

    private List<HtmlImage> mList;

    /**
     * The list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
     */
    public HomeRcvAdapter(List<HtmlImage> list) {
        this.mList = list;
    }

    @Override
    public HtmlImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_html_image, parent, false);
        return new HtmlImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HtmlImageViewHolder holder, int position) {
        final HtmlImage htmlImage = mList.get(position);
        holder.titleTxt.setText(htmlImage.getTitle());
        holder.contentTxt.setText(htmlImage.getContent());
        // Glide loads asynchronously and ties the request to the ImageView, so this load replaces
        // any older one on a recycled row.
        Glide.with(holder.itemView.getContext()).load(htmlImage.getImgPath()).into(holder.img);
        // A new listener on every bind overwrites the one left by the row's previous item, and the
        // captured htmlImage keeps each click on the item as it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlWebViewActivity.startWebViewActivity(holder.itemView.getContext(),
                        htmlImage.getHtmlPath(), htmlImage.getImgPath(),
                        htmlImage.getTitle(), htmlImage.getContent(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binds avoid findViewById.
     */
    public static class HtmlImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView titleTxt;
        private TextView contentTxt;

        public HtmlImageViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img_html_image);
            titleTxt = (TextView) view.findViewById(R.id.title_txt);
            contentTxt = (TextView) view.findViewById(R.id.content_txt);
        }
    }
}

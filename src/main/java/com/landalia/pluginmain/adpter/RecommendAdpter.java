/*
 * RecyclerView adapter for the recommended apps. Each row gets an inflated item layout showing the
 * app's icon, name and description, and a tap hands the app's package name to
 * Utils.goToMarketPage. The adapter keeps the caller's list by reference, so getItemCount and
 * binding always read the list's current contents. The caller must notify the adapter after
 * changing that list.
 */
package com.landalia.pluginmain.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;

import java.util.List;

/**
 * Recommended apps: icon, name and text; a tap opens the app's market page.
 */
public class RecommendAdpter extends RecyclerView.Adapter<RecommendAdpter.ViewHolder> {
    private Context context;
    private List<RecommendApp> recommendAppList;

    public RecommendAdpter(Context context, List<RecommendApp> recommendAppList) {
        this.context = context;
        this.recommendAppList = recommendAppList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still applies the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RecommendApp app = recommendAppList.get(position);
        holder.txtAppName.setText(app.getAppName());
        holder.txtAppDesc.setText(app.getAppDesc());
        // Glide loads the icon URL asynchronously into the row's image view. A rebind of a
        // recycled row starts a new load for that view.
        Glide.with(context).load(app.getIconUrl()).into(holder.imgIcon);
        // A new listener is set on every bind and captures this position's app, so a recycled row
        // opens the package it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.goToMarketPage(context, app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendAppList.size();
    }

    /**
     * Finds the three child views once per inflated row, so onBindViewHolder only sets data on
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView txtAppName;
        private TextView txtAppDesc;

        ViewHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.img_app_icon);
            txtAppName = (TextView) view.findViewById(R.id.txt_app_name);
            txtAppDesc = (TextView) view.findViewById(R.id.txt_app_desc);
        }
    }
}

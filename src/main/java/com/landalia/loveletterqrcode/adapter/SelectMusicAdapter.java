/*
 * Lists background music choices and plays the one selected. A row tap stores its position and
 * redraws everything. Binding the selected row shows its green marker and seek bar, starts
 * playback through the shared MediaUtil when its URL differs from playingUrl, and hands that row's
 * seek bar to MediaUtil. Every other row hides its seek bar. The first item counts as selected
 * from the start, so binding row 0 plays it without a tap.
 */
package com.landalia.loveletterqrcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.R;
import com.landalia.plugincommonbase.utils.MediaUtil;
import com.landalia.pluginmain.beans.MusicSelectDB;

import java.util.List;

/**
 * 选择背景音乐的adapter
 */

public class SelectMusicAdapter extends RecyclerView.Adapter<SelectMusicAdapter.MusicViewHolder> {

    private static final String TAG = "SelectMusicAdapter";

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Supplied by the caller; this adapter only calls playMusic and setProgressBar on it.
     */
    private MediaUtil mediaUtil = null;
    private List<MusicSelectDB> musicSelectDBList;

    /**
     * Starts at 0, so the first item is selected before any tap, and getSelecedtMusic needs a
     * non-empty list.
     */
    private int selectPosition = 0;
    /**
     * URL last passed to playMusic, compared on each bind of the selected row so the same music is
     * not restarted.
     */
    private String playingUrl;

    public SelectMusicAdapter(Context context, List<MusicSelectDB> musicSelectDBList, MediaUtil mediaUtil) {
        mContext = context;
        this.musicSelectDBList = musicSelectDBList;
        layoutInflater = LayoutInflater.from(mContext);
        this.mediaUtil = mediaUtil;
    }

    @Override
    public int getItemCount() {
        return musicSelectDBList.size();
    }

    public MusicSelectDB getSelecedtMusic() {
        return musicSelectDBList.get(selectPosition);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh;
     * selectPosition is kept and must still fall inside the new list.
     */
    public void setMusicSelectDBList(List<MusicSelectDB> musicSelectDBList) {
        this.musicSelectDBList = musicSelectDBList;
    }

    @Override
    public void onBindViewHolder(MusicViewHolder musicViewHolder, final int currentPosion) {

        MusicSelectDB musicSelectDB = musicSelectDBList.get(currentPosion);

        musicViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = currentPosion;
                // A full redraw lets the previously selected row lose its marker and lets the new
                // selected row's bind start its playback.
                notifyDataSetChanged();
            }
        });

        // Marker and seek bar are reset first because the holder may have last shown the selected
        // row.
        musicViewHolder.imgSelect.setBackgroundResource(R.mipmap.un_selected_gray_01);
        musicViewHolder.progressBar.setVisibility(View.GONE);

        // Playback starts when the selected row is bound with a music that is not playing yet. A
        // rebind of the same row, such as scrolling it back into view, keeps it playing.
        if (selectPosition == currentPosion) {
            musicViewHolder.imgSelect.setBackgroundResource(R.mipmap.selected_green);
            musicViewHolder.progressBar.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(playingUrl, musicSelectDB.getMusic_url())) {
                playingUrl = musicSelectDB.getMusic_url();
                mediaUtil.playMusic(playingUrl);
                Toast.makeText(mContext,
                        mContext.getString(R.string.tabs_home_love_region_steps_music_select),
                        Toast.LENGTH_LONG).show();
            }
            // Set on every bind of the selected row, so after recycling MediaUtil still gets the
            // seek bar now on screen for that row.
            mediaUtil.setProgressBar(musicViewHolder.progressBar);
        }

        musicViewHolder.txtTitle.setText(musicSelectDB.getMusic_title());
        musicViewHolder.txtDesc.setText(musicSelectDB.getMusic_desc());
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicViewHolder(layoutInflater.inflate(R.layout.item_select_music, viewGroup, false));
    }

    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private TextView txtDesc;
        private View     rootView;
        private ImageView imgSelect;
        private SeekBar progressBar;

        public MusicViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            rootView = itemView.findViewById(R.id.root_container);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            progressBar = (SeekBar) itemView.findViewById(R.id.progress_bar);
            // Stores the holder as the seek bar's tag, so code given only the seek bar can reach
            // its row holder.
            progressBar.setTag(this);
        }
    }
}

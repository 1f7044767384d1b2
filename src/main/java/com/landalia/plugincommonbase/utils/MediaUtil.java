/*
 * Plays audio from a URL through one lazily created MediaPlayer and mirrors its position on an
 * optional SeekBar. playMusic resets the player and prepares it asynchronously. onPrepared starts
 * playback and the progress task, which reposts itself on the main looper while playing.
 * releaseMediaPlayer stops the task and frees the player, and a later playMusic builds a new one.
 */
package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

/**
 * Plays one music URL at a time and moves a seek bar along while it plays.
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";
    private static final int PROGRESS_DELAY = 500;

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The chain ends on its own once playback is not running, including before preparation
            // finishes; only onPrepared or setProgressBar start it again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (seekBar != null) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_DELAY);
            }
        }
    };

    public MediaUtil(Context context) {
    }

    public void playMusic(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Removing before posting keeps a single chain, so updates stay at one per 500
                    // ms instead of doubling.
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            });
        }
        handler.removeCallbacks(progressTask);
        try {
            // reset returns a reused player to idle so that setDataSource is allowed; any error is
            // only logged.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playMusic: " + e.toString());
        }
    }

    public void setProgressBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void releaseMediaPlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        seekBar = null;
    }
}

/*
 * Turns VideoPlayer states into PlaybackListener calls. VideoPlayer.setVideoController hands this
 * view the player, and each setPlayState call maps the prepared, paused and completed states to a
 * callback. The playing state starts a loop on the main thread that reports the position every
 * second until any other state arrives.
 */
package com.brasaren.api.video.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.video.callback.MediaController;
import app.video.callback.PlaybackListener;

import com.brasaren.api.video.view.VideoPlayer;

/**
 * A view without controls of its own: it reports the player's state to the listener and, while
 * the video plays, its position every second.
 */
public class VideoController extends View {
    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Uses the main looper, so progress reports run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackListener listener;
    private MediaController player;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // player must be set before a playing state arrives, because it is read here without a
            // check.
            if (listener != null) {
                listener.onProgress(player.getCurrentPosition());
            }
            // Reposts itself even without a listener; only setPlayState removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoController(Context context) {
        super(context);
    }

    public void setControllerListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setMediaPlayer(MediaController player) {
        this.player = player;
    }

    public void setPlayState(int playState) {
        // Removing first keeps at most one loop running: a repeated playing state restarts it
        // instead of doubling the reports.
        handler.removeCallbacks(progress);
        if (playState == VideoPlayer.STATE_PLAYING) {
            // Posting at once makes the first report give the position right after start.
            handler.post(progress);
        }
        if (listener == null) {
            return;
        }
        // Playing, preparing, idle and error give no callback of their own.
        if (playState == VideoPlayer.STATE_PREPARED) {
            listener.onPrepared();
        } else if (playState == VideoPlayer.STATE_PAUSED) {
            listener.onPause();
        } else if (playState == VideoPlayer.STATE_COMPLETED) {
            listener.onComplete();
        }
    }
}

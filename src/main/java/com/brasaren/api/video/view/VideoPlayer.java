/*
 * Plays one video file on a TextureView and keeps a state number that it pushes to an optional
 * VideoController. Callers set the url, flags and controller and then call play. play builds a
 * MediaPlayerController around a new MediaPlayer, routes the MediaPlayer's events to it and
 * prepares asynchronously; prepared, error, info and size events come back through the
 * PlayerEventListener methods. start, pause and mute act through the controller field and do
 * nothing while it is null.
 */
package com.brasaren.api.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.player.control.MediaPlayerController;
import app.player.control.PlayerFlags;
import app.player.control.VolumeController;
import app.video.callback.MediaController;
import app.video.callback.PlayerEventListener;
import app.video.callback.VideoViewListener;
import app.video.ui.VideoTextureListener;

import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.video.controller.VideoController;

import java.io.IOException;

/**
 * The video view of the ad screens: plays a file with a MediaPlayer on a TextureView and reports
 * its state to the video listener and the controller.
 */
public class VideoPlayer extends FrameLayout implements PlayerEventListener, MediaController {
    /**
     * These states go to setPlayState; VideoController acts on PLAYING, PREPARED, PAUSED and
     * COMPLETED, and on none of the others.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    public VolumeController controller;
    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    public int playState;
    public VideoViewListener viewListener;
    /**
     * Defaults apply until setPlayerConfig is called; play reads loop and muted, and onReady reads
     * autoPlay.
     */
    public PlayerFlags flags = new PlayerFlags();
    public int bufferPercent;
    private VideoController videoController;
    private String url;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new VideoTextureListener(this));
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerConfig(PlayerFlags flags) {
        this.flags = flags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoListener(VideoViewListener listener) {
        this.viewListener = listener;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
        // Linked both ways, so the controller's progress loop reads this player's position.
        videoController.setMediaPlayer(this);
    }

    /** Prepares the file in the background; it starts when ready if autoPlay is set. */
    public void play() {
        MediaPlayerController mpc = new MediaPlayerController();
        mpc.mediaPlayer = new MediaPlayer();
        mpc.listener = this;
        mpc.mediaPlayer.setOnErrorListener(mpc.errorListener);
        mpc.mediaPlayer.setOnCompletionListener(mpc.completionListener);
        mpc.mediaPlayer.setOnInfoListener(mpc.infoListener);
        mpc.mediaPlayer.setOnBufferingUpdateListener(mpc.bufferingListener);
        mpc.mediaPlayer.setOnPreparedListener(mpc.preparedListener);
        mpc.mediaPlayer.setOnVideoSizeChangedListener(mpc.sizeChangedListener);
        // Looping is set on the new player before it is prepared.
        mpc.mediaPlayer.setLooping(flags.loop);
        controller = mpc;
        // mute runs only after controller is assigned, because before that it would do nothing.
        if (flags.muted) {
            mute();
        }
        try {
            mpc.mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; onReady follows when the player is prepared.
            mpc.mediaPlayer.prepareAsync();
            // PREPARING is set only once prepareAsync has been called; if setDataSource throws,
            // this step is skipped and ERROR is reported instead.
            setPlayState(STATE_PREPARING);
        } catch (IOException e) {
            HRLogUtil.e("VideoPlayer play " + url + ": " + e);
            setPlayState(STATE_ERROR);
        }
    }

    private MediaPlayer mediaPlayer() {
        // Null before play and after release; the cast fits the controller that play assigns.
        return controller == null ? null : ((MediaPlayerController) controller).mediaPlayer;
    }

    public boolean isPlaying() {
        // The stored state and the MediaPlayer must agree, so a paused, completed or released
        // player reports false.
        return mediaPlayer() != null && playState == STATE_PLAYING && mediaPlayer().isPlaying();
    }

    @Override
    public void start() {
        if (mediaPlayer() != null) {
            // Call this only after onReady; start checks only that a player exists.
            mediaPlayer().start();
            // PLAYING starts the controller's once-a-second progress loop.
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        }
    }

    @Override
    public void pause() {
        // Guarded by isPlaying, so a second pause, or a pause before start, does nothing.
        if (isPlaying()) {
            mediaPlayer().pause();
            setPlayState(STATE_PAUSED);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer() == null ? 0 : mediaPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer() == null ? 0 : mediaPlayer().getDuration();
    }

    public void mute() {
        if (controller != null) {
            // Sets the left and right volumes both to 0; unmute sets both back to 1.
            controller.setVolume(0, 0);
        }
    }

    public void unmute() {
        if (controller != null) {
            controller.setVolume(1, 1);
        }
    }

    public void release() {
        if (mediaPlayer() != null) {
            // The player is released and the field is cleared, so later calls find no player.
            mediaPlayer().release();
            controller = null;
        }
        // IDLE is set even when there is no player, and it stops the controller's progress loop.
        setPlayState(STATE_IDLE);
    }

    /** Tells the controller the new state. */
    public void setPlayState(int playState) {
        // Forwards every state, repeats included; the controller restarts or stops its loop each
        // time.
        this.playState = playState;
        if (videoController != null) {
            videoController.setPlayState(playState);
        }
    }

    /** Prepared: starts when autoPlay is set, then tells the video listener it is ready. */
    @Override
    public void onReady() {
        // PREPARED goes out before start, so the controller reports onPrepared and then begins its
        // progress reports; the view listener hears onReady last, after any autoplay start.
        setPlayState(STATE_PREPARED);
        if (flags.autoPlay) {
            start();
        }
        if (viewListener != null) {
            viewListener.onReady();
        }
    }

    @Override
    public void onHide() {
        // Only hides this view; it neither pauses nor releases the player.
        setVisibility(GONE);
    }

    /** A player error. */
    @Override
    public void onError(int what, int extra) {
        // Error codes are logged whether or not debug mode is on.
        HRLogUtil.e("VideoPlayer error " + what + "," + extra);
        // ERROR stops the progress loop; no listener is told of the error here.
        setPlayState(STATE_ERROR);
    }

    /** Player information. */
    @Override
    public void onInfo(int what, int extra) {
        // Logged only in debug mode, because HRLogUtil.i checks its flag.
        HRLogUtil.i("VideoPlayer info " + what + "," + extra);
    }

    /** The video's size. */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (viewListener != null) {
            // The size is only forwarded; this view does not resize the texture itself.
            viewListener.onSizeChanged(width, height);
        }
    }
}

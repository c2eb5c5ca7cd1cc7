/*
 * Bridges Android MediaPlayer callbacks to a PlayerEventListener, and sets volume through the held
 * MediaPlayer. Each public listener field is an anonymous callback that takes effect only once it
 * is registered on a MediaPlayer, and each does nothing while listener is null. Error, info,
 * prepared and size events are forwarded to listener. Completion and buffering events write
 * straight into a VideoPlayer's fields, so those two paths depend on listener being a VideoPlayer.
 * mediaPlayer must be assigned before setVolume is called.
 */
package app.player.control;

import android.media.MediaPlayer;

import app.video.callback.PlayerEventListener;

import com.brasaren.api.video.view.VideoPlayer;

public class MediaPlayerController extends VolumeController {
    public MediaPlayer mediaPlayer;
    public PlayerEventListener listener;

    @Override
    public void setVolume(int l, int r) {
        // Throws NullPointerException if mediaPlayer has not been assigned. The int arguments
        // widen to float.
        mediaPlayer.setVolume(l, r);
    }

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                listener.onError(what, extra);
            }
            // Returning false marks the error as not handled, so MediaPlayer then calls its
            // OnCompletionListener. That can run completionListener and put a VideoPlayer into the
            // completed state after an error.
            return false;
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                // This cast requires listener to be a VideoPlayer. Any other PlayerEventListener
                // throws ClassCastException here.
                VideoPlayer player = (VideoPlayer) listener;
                player.playState = VideoPlayer.STATE_COMPLETED;  // 播放结束状态
                if (player.viewListener != null) {
                    player.viewListener.onCompletion();
                }
                player.setPlayState(player.playState);
                player.setKeepScreenOn(false);  // 播放结束,关闭屏幕常亮
            }
        }
    };

    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            return false;//不消耗事件
        }

    };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (listener != null) {
                // This is the same VideoPlayer cast as in onCompletion, so a listener of any other
                // type throws here as well.
                VideoPlayer player = (VideoPlayer) listener;
                // Every update is recorded, so the buffered amount is current whenever the
                // controls show it.
                player.bufferPercent = percent;
            }
        }
    };

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (listener != null) {
                listener.onReady();
            }
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read back from the player, and the width and height arguments are not
            // used.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

            // A zero dimension means the size is not known yet, so no event is sent. For example,
            // 0x720 is dropped and 1280x720 is forwarded.
            if (videoWidth != 0 && videoHeight != 0) {
                if (listener != null) {
                    listener.onVideoSizeChanged(videoWidth, videoHeight);
                }
            }

        }
    };
}

/*
 * Hands the SurfaceView's holder to the VideoPlayer's media player as its display each time the
 * surface changes; creation and destruction do nothing.
 */
package app.video.ui;

import android.view.SurfaceHolder;

import app.player.control.MediaPlayerController;
import app.player.control.VolumeController;
import com.brasaren.api.video.view.VideoPlayer;

public class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private final VideoPlayer videoView;

    public VideoSurfaceCallback(VideoPlayer videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Read at callback time. It must be a MediaPlayerController, or the cast below throws
        // ClassCastException; a null controller skips attaching.
        VolumeController videoController = videoView.controller;
        if (videoController != null) {
            ((MediaPlayerController) videoController).mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

/*
 * Keeps one SurfaceTexture for the player across TextureView recreation. The first available
 * texture is stored on the VideoPlayer and wrapped in a Surface for the media player; on later
 * availability the stored texture is put back in place of the new one.
 */
package app.video.ui;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import app.player.control.MediaPlayerController;
import app.player.control.VolumeController;
import com.brasaren.api.video.view.VideoPlayer;

public class VideoTextureListener implements TextureView.SurfaceTextureListener {

    private final VideoPlayer videoView;

    public VideoTextureListener(VideoPlayer videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (videoView.surfaceTexture != null) {
            // Reattaching the stored texture lets the media player keep drawing into the Surface
            // it already has, so no new Surface is made.
            videoView.textureView.setSurfaceTexture(videoView.surfaceTexture);
        } else {
            videoView.surfaceTexture = surface;
            // The controller is used without a null check and must be a MediaPlayerController for
            // the cast.
            VolumeController videoController = videoView.controller;
            Surface playerSurface = new Surface(surface);
            ((MediaPlayerController) videoController).mediaPlayer.setSurface(playerSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    // A saved texture is kept alive so it can be reattached later
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture; it returns true, allowing
        // the release, only when nothing is stored.
        return videoView.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

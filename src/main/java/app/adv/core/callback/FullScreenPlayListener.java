package app.adv.core.callback;

import app.video.callback.AdActionListener;

import com.brasaren.api.listener.HRFullScreenVideoListener;

/**
 * Passes the full-screen video screen's events on to the game's listener.
 */
public class FullScreenPlayListener implements AdActionListener {
    private final HRFullScreenVideoListener listener;

    public FullScreenPlayListener(HRFullScreenVideoListener listener) {
        this.listener = listener;
    }

    /** The ad area was clicked. */
    @Override
    public void onAdClick() {
        listener.onFullScreenVideoClick();
    }

    @Override
    public void onShow(int width, int height) {
        listener.onFullScreenVideoShow(width, height);
    }

    /** The video played to its end. */
    @Override
    public void onVideoComplete() {
        listener.onFullScreenVideoComplete();
    }

    /** The video is ready and starts. */
    @Override
    public void onVideoStart() {
        listener.onFullScreenVideoPlayStart();
    }

    /** The switch closed the screen. */
    @Override
    public void onClose() {
        listener.onFullScreenVideoClose();
    }
}

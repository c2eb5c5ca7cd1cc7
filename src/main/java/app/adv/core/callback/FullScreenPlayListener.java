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
    public void onClose() {
        listener.onFullScreenVideoClick();
    }

    @Override
    public void onShow(int width, int height) {
        listener.onFullScreenVideoShow(width, height);
    }

    /** The video played to its end. */
    @Override
    public void onReplay() {
        listener.onFullScreenVideoComplete();
    }

    /** The video is ready and starts. */
    @Override
    public void onEnd() {
        listener.onFullScreenVideoPlayStart();
    }

    /** The switch closed the screen. */
    @Override
    public void onDownload() {
        listener.onFullScreenVideoClose();
    }
}

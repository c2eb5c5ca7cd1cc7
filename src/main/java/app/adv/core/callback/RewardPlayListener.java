package app.adv.core.callback;

import app.video.callback.AdActionListener;

import com.brasaren.api.listener.HRRewardVideoListener;

/**
 * Passes the reward screen's events on to the game's listener.
 */
public class RewardPlayListener implements AdActionListener {
    private final HRRewardVideoListener listener;

    public RewardPlayListener(HRRewardVideoListener listener) {
        this.listener = listener;
    }

    /** The ad area was clicked. */
    @Override
    public void onAdClick() {
        listener.onRewardVideoClick();
    }

    @Override
    public void onShow(int width, int height) {
        listener.onRewardVideoShow(width, height);
    }

    /** The video played to its end. */
    @Override
    public void onVideoComplete() {
        listener.onRewardVideoComplete();
    }

    /** The video is ready and starts. */
    @Override
    public void onVideoStart() {
        listener.onRewardVideoPlayStart();
    }

    /** The switch closed the screen. */
    @Override
    public void onClose() {
        listener.onRewardVideoClose();
    }
}

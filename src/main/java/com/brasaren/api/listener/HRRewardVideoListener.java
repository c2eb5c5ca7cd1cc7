package com.brasaren.api.listener;

/**
 * The game's listener for reward videos: loading, playing and what happens on the reward screen.
 */
public interface HRRewardVideoListener {
    void onRewardVideoLoaded(String advId);

    void onRewardVideoLoadFailed(String advId, String msg);

    void onRewardVideoPlayFailed(String msg);

    /** The video was laid out at this size and shows. */
    void onRewardVideoShow(int width, int height);

    /** The video is ready and starts playing. */
    void onRewardVideoPlayStart();

    /** The video played to its end. */
    void onRewardVideoComplete();

    /** The ad area was clicked. */
    void onRewardVideoClick();

    /** The screen was closed by its switch. */
    void onRewardVideoClose();
}

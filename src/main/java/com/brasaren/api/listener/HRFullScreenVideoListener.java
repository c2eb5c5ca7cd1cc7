package com.brasaren.api.listener;

/**
 * The game's listener for full-screen videos: loading, playing and what happens on the full-screen video screen.
 */
public interface HRFullScreenVideoListener {
    void onFullScreenVideoLoaded(String advId);

    void onFullScreenVideoLoadFailed(String advId, String msg);

    void onFullScreenVideoPlayFailed(String msg);

    /** The video was laid out at this size and shows. */
    void onFullScreenVideoShow(int width, int height);

    /** The video is ready and starts playing. */
    void onFullScreenVideoPlayStart();

    /** The video played to its end. */
    void onFullScreenVideoComplete();

    /** The ad area was clicked. */
    void onFullScreenVideoClick();

    /** The screen was closed by its switch. */
    void onFullScreenVideoClose();
}

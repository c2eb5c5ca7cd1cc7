package app.video.callback;

/**
 * The player's events, as MediaPlayerController forwards them: an error or information gets the
 * player's what and extra codes, a size change the width and height.
 */
public interface PlayerEventListener {

    void onHide();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void onReady();
}

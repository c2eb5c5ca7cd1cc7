package app.video.callback;

/**
 * Overlay callbacks. Every method taking two ints gets width first, then height.
 */
public interface OverlayListener {

    void onHide();

    void onShowAt(int width, int height);

    void onMove(int width, int height);

    void onScale(int width, int height);

    void onReady();
}

/*
 * Callbacks for ad clicks, shown size, video start and end, and closing.
 */
package app.video.callback;

public interface AdActionListener {

    void onAdClick();

    void onShow(int width, int height);

    void onVideoComplete();

    void onVideoStart();

    void onClose();
}

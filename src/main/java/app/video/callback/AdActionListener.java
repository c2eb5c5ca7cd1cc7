package app.video.callback;

/**
 * Receives ad-level events. The click and video listeners call it only when it is set.
 */
public interface AdActionListener {

    void onClose();

    void onShow(int width, int height);

    void onReplay();

    void onEnd();

    void onDownload();
}

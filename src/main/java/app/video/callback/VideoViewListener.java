/*
 * Video view callbacks for readiness, size changes, completion and resizing.
 */
package app.video.callback;

public interface VideoViewListener {

    void onReady();

    void onSizeChanged(int width, int height);

    void onCompletion();

    void onResize(int width, int height);
}

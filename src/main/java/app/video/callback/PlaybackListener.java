/*
 * Playback callbacks; implementations here read the progress value as elapsed milliseconds.
 */
package app.video.callback;

public interface PlaybackListener {

    void onPrepared();

    void onProgress(int i);

    void onPause();

    void onComplete();
}

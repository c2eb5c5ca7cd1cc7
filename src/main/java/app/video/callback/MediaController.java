/*
 * Minimal playback control: start, pause, and position and duration queries.
 */
package app.video.callback;

public interface MediaController {

    void start();

    void pause();

    int getCurrentPosition();

    int getDuration();
}

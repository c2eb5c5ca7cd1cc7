/*
 * Holds eight boolean playback options, which are all false after the no-argument constructor; the
 * copy constructor clones every field.
 */
package app.player.control;

public class PlayerFlags {
    public boolean autoPlay;
    public boolean loop;
    public boolean muted;
    public boolean showControls;
    public boolean keepScreenOn;
    public boolean allowSeek;
    public boolean showProgress;
    public boolean paused;

    public PlayerFlags() {
    }

    /**
     * other must be non-null. All fields are primitives, so the copy shares no state with its
     * source.
     */
    public PlayerFlags(PlayerFlags other) {
        autoPlay = other.autoPlay;
        loop = other.loop;
        muted = other.muted;
        showControls = other.showControls;
        keepScreenOn = other.keepScreenOn;
        allowSeek = other.allowSeek;
        showProgress = other.showProgress;
        paused = other.paused;
    }
}

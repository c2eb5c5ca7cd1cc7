/*
 * Abstract base that declares a left/right volume setter for subclasses.
 */
package app.player.control;

public abstract class VolumeController {

    public abstract void setVolume(int l, int r);
}

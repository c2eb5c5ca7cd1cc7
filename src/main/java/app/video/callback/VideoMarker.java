/*
 * Marker interface that declares no methods.
 */
package app.video.callback;

public interface VideoMarker {

}

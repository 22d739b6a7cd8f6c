package app.watchface.touch;

/**
 * Marker type; nothing implements it.
 */
public interface TouchCallback {
}

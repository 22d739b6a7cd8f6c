package app.watchface.touch;

/**
 * Marker type; TouchGestureHandler casts listeners to a concrete class before calling them.
 */
public interface TouchCallback {
}

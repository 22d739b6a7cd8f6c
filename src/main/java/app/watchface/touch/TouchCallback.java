package app.watchface.touch;

/**
 * Marker type; TouchGestureHandler calls its listener through GestureListener.
 */
public interface TouchCallback {
}

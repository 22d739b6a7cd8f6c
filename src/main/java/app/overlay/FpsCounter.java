/*
 * Holds public, mutable FPS state: timestamp, frame count, display text and paint.
 */
package app.overlay;

import android.graphics.Paint;

public class FpsCounter {
    public long timeNanos = 0; // FPS calculation
    public long frameCount = 0; // FPS calculation
    public String fpsText = "0 fps";
    public Paint paint = null;
}

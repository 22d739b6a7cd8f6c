/*
 * Receives each touch phase or recognised tap as an event with its coordinates.
 */
package app.watchface.editor.tap;

import watchface.viewer.WatchfaceViewer;

public interface GestureListener {
    void onGesture(WatchfaceViewer.TouchEvent event, float x, float y);
}

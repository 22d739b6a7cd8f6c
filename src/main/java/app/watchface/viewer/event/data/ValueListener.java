/*
 * Callback naming a changed source; acceptsUpdates says whether it wants updates.
 */
package app.watchface.viewer.event.data;

public interface ValueListener {
    void onValueChanged(String source);

    boolean acceptsUpdates();
}

/*
 * Receives a node whose visibility or active flag has just changed.
 */
package app.watchface.model;

public interface ChangeListener {
     void onChanged(DrawNode n);
}

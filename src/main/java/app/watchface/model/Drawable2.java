package app.watchface.model;

/**
 * BaseNode reports its changes here instead of through callback.
 */
public interface Drawable2 {
     void onNodeChanged(BaseNode n);
}

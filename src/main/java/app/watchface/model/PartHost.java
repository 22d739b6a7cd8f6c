package app.watchface.model;

/**
 * Receives change notices from BaseNode descendants through notifyCallback.
 */
public interface PartHost {
     void onNodeChanged(BaseNode n);
}

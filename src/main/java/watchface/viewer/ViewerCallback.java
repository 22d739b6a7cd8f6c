package watchface.viewer;

/**
 * Redraw request from the nodes and the viewer to the host.
 */
public interface ViewerCallback {
    /**
     * The request names no area or node, only that something must be redrawn.
     */
    void invalidate();
}

package app.offload.layout;

public interface LayoutCallback {
    /** A layout was successfully sent to the Offload service. */
    void onLayoutSent();

    /**
     * The Offload service reported a failure for the layout.
     */
    void onLayoutError(int errorCode, String errorMsg);
}

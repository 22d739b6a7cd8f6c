/*
 * Receives offload start and end events, which DisplayOffloadManager posts on each listener's
 * mapped Handler.
 */
package app.offload.layout;

public interface OffloadListener {
    void onOffloadStart();

    void onOffloadEnd();
}

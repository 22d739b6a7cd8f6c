/*
 * Bridges the process to the display offload system service. It flattens an OffloadNode tree into
 * an OffloadLayout and streams each non-empty resource list to the service between beginResource
 * and endResource calls. Results come back asynchronously through one callback stub. Each success
 * or failure report takes the oldest queued LayoutCallback and posts it on that caller's Handler,
 * so replies are matched to senders purely by order. Offload start and end events are posted to
 * every entry of the listener map. Separate locks guard the listener map, the callback queue and
 * the send or clear sequences.
 */
package app.offload.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks;
import com.google.android.clockwork.ambient.offload.IDisplayOffloadService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class DisplayOffloadManager {
    public final IDisplayOffloadService service;
    public final Map<OffloadListener, Handler> listeners;

    /**
     * FIFO of callers awaiting a layout result. sendLayoutWithCallback adds one entry per send and
     * each service reply removes one, so the head is matched to the next reply.
     */
    public final Queue<Pair<LayoutCallback, Handler>> pendingCallbacks;
    /**
     * Set only after attachCallbacks returns without error. While it is false, registerCallbacks
     * retries and enqueueCallback does not queue callers.
     */
    public boolean callbacksRegistered;

    public final Object listenerLock;
    public final Object callbackLock;
    /**
     * Held around clearResource and around each enqueue-plus-send, so those two paths never
     * interleave across threads.
     */
    public final Object resourceLock;

    public DisplayOffloadManager() {
        service = IDisplayOffloadService.Stub.asInterface(
                ServiceManager.getService(IDisplayOffloadService.NAME));
        listeners = new ArrayMap<>();
        pendingCallbacks = new ArrayDeque<>();

        listenerLock = new Object();
        callbackLock = new Object();
        resourceLock = new Object();

        new Handler(Looper.getMainLooper());

        // Registers at construction so start and end events arrive before any layout is sent. A
        // RemoteException here is only logged; registration is retried on each
        // sendLayoutWithCallback.
        registerCallbacks();
    }

    public static DisplayOffloadManager instance;

    /**
     * Get the singleton instance of the manager.
     */
    public static synchronized DisplayOffloadManager getInstance() {
        // Because the static method is synchronized, concurrent first calls create a single
        // instance.
        if (instance == null) {
            instance = new DisplayOffloadManager();
        }
        return instance;
    }

    /**
     * Register the callbacks for success/error/offload state with the service, once.
     */
    public final synchronized void registerCallbacks() {
        // Returns early once attached, so repeated calls from sendLayoutWithCallback attach no
        // further stubs.
        if (callbacksRegistered) {
            return;
        }
        try {
            service.attachCallbacks(new IDisplayOffloadCallbacks.Stub() {
                @Override
                public void onOffloadStart() {
                    // Listener methods are posted to each listener's Handler rather than run here,
                    // so listener code runs on that Handler's thread and not on the binder thread
                    // delivering the event.
                    synchronized (listenerLock) {
                        for (Map.Entry<OffloadListener, Handler> entry : listeners.entrySet()) {
                            OffloadListener listener = entry.getKey();
                            entry.getValue().post(listener::onOffloadStart);
                        }
                    }
                }

                @Override
                public void onOffloadEnd() {
                    synchronized (listenerLock) {
                        for (Map.Entry<OffloadListener, Handler> entry : listeners.entrySet()) {
                            OffloadListener listener = entry.getKey();
                            entry.getValue().post(listener::onOffloadEnd);
                        }
                    }
                }

                @Override
                public void onSendLayoutSuccess() {
                    // Consumes one queued entry even when its callback is null, which keeps later
                    // entries aligned with later replies.
                    Pair<LayoutCallback, Handler> callbackInfo = pollPendingCallback();
                    if (callbackInfo != null && callbackInfo.first != null) {
                        callbackInfo.second.post(callbackInfo.first::onLayoutSent);
                    }
                }

                @Override
                public void onSendLayoutFailure(final Bundle errorInfo) {
                    Pair<LayoutCallback, Handler> callbackInfo = pollPendingCallback();
                    if (callbackInfo != null && callbackInfo.first != null) {
                        // If the error Bundle lacks these keys, the message is null and the code
                        // is 0.
                        final String errorMsg = errorInfo.getString(IDisplayOffloadCallbacks.FIELD_ERROR_MSG);
                        final int errorCode = errorInfo.getInt(IDisplayOffloadCallbacks.FIELD_ERROR_TYPE);

                        callbackInfo.second.post(() -> callbackInfo.first.onLayoutError(errorCode
                                , errorMsg));

                    }
                }

                /**
                 * Get the callbacks for offload layout.
                 */
                public final Pair<LayoutCallback, Handler> pollPendingCallback() {
                    Pair<LayoutCallback, Handler> callbackInfo = null;
                    synchronized (callbackLock) {
                        // Only the poll itself is under callbackLock. An empty queue yields null,
                        // which both callers skip after the warning.
                        callbackInfo = pendingCallbacks.poll();
                    }
                    if (callbackInfo == null) {
                        Log.w("DisplayOffloadManager", "No callback registered for sendLayout");
                    }
                    return callbackInfo;
                }
            });
            // Reached only when attachCallbacks did not throw.
            callbacksRegistered = true;
        } catch (RemoteException e) {
            Log.e("DisplayOffloadManager", "Exception registering HAL callbacks: " + e);
        }
    }

    /**
     * Clear the offloaded resource related to the resource id.
     *
     * @param resourceId the offloaded resource id
     */
    public final void clearResource(final int resourceId) {
        synchronized (resourceLock) {
            try {
                // A failure is logged and swallowed, so callers get no signal that the clear
                // failed.
                service.clearResource(resourceId);
            } catch (RemoteException e) {
                Log.e("DisplayOffloadManager", "Exception clearing resource: " + e);
            }
        }
    }

    /**
     * Send the resource via IPC.
     */
    public final <T extends Parcelable> void sendResourceList(
            final int resourceId
            , final String key
            , final List<T> list)
            throws RemoteException {
        // Null or empty lists are skipped entirely, so the service receives no bundle for resource
        // kinds the layout lacks.
        if (list != null && list.size() != 0) {
            Bundle bundle = new Bundle();
            // putParcelableArrayList requires an ArrayList, so the unmodifiable view passed in is
            // copied into one.
            bundle.putParcelableArrayList(key
                    , new ArrayList(list));
            service.sendResource(resourceId
                    , bundle);
        }
    }

    /**
     * Attempts to send a layout to the HAL, returns the result to callback
     * once available.
     */
    public void sendLayoutWithCallback(
            final Context context
            , final OffloadNode node
            , final LayoutCallback callback
            , final Handler handler) {
        // Retries registration in case it failed earlier. If it still fails, enqueueCallback does
        // not queue the callback, and it is never called.
        registerCallbacks();
        // Keeping the lock across enqueue and send makes queue order equal send order when several
        // threads send, which the order-based reply matching depends on.
        synchronized (resourceLock) {
            enqueueCallback(callback, handler);
            // Layouts sent through this path use resource id 0.
            sendLayout(context
                    , 0
                    , node);
        }
    }

    public final void sendLayout(final Context context, final int resourceId, final OffloadNode rootNode) {

        // The whole tree is converted before any IPC, so an exception from layout building, such
        // as an id reused for two types, propagates before beginResource is called.
        OffloadLayout layout = rootNode.buildLayout(context);

        try {
            service.beginResource(resourceId
                    , true);
            try {
                // The lists go out in a fixed order, custom resources first and linear mappings
                // last.
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_CUSTOM_RESOURCE
                        , Collections.unmodifiableList(layout.customResources));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_TRANSLATION_GROUP
                        , Collections.unmodifiableList(layout.translationGroups));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_ROTATION_GROUP
                        , Collections.unmodifiableList(layout.rotationGroups));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_RECT_SHAPE_RESOURCE
                        , Collections.unmodifiableList(layout.rectShapes));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_ARC_SHAPE_RESOURCE
                        , Collections.unmodifiableList(layout.arcShapes));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_BITMAP_RESOURCE
                        , Collections.unmodifiableList(layout.bitmaps));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_PNG_RESOURCE
                        , Collections.unmodifiableList(layout.pngs));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_SVG_RESOURCE
                        , Collections.unmodifiableList(layout.svgs));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_STRING_RESOURCE
                        , Collections.unmodifiableList(layout.stringResources));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_OFFLOAD_STRING
                        , Collections.unmodifiableList(layout.offloadStrings));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_TTF_FONT_RESOURCE
                        , Collections.unmodifiableList(layout.fonts));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_SPRITE_SHEET_PNG_RESOURCE
                        , Collections.unmodifiableList(layout.spriteSheets));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_OFFLOAD_EXPRESSION
                        , Collections.unmodifiableList(layout.expressions));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_OFFLOAD_METRIC
                        , Collections.unmodifiableList(layout.metrics));
                sendResourceList(resourceId
                        , IDisplayOffloadService.FIELD_MAPPING_LINEAR
                        , Collections.unmodifiableList(layout.linearMappings));
            } finally {
                // endResource runs in finally, so a sequence opened by beginResource is closed
                // even when one of the sends throws.
                service.endResource(resourceId);
            }
        } catch (RemoteException e) {
            // A RemoteException from begin, from any send or from end is logged here and not
            // rethrown.
            Log.e("DisplayOffloadManager", "Error sending offload layout: " + e);
        }
    }

    public final void enqueueCallback(
            LayoutCallback callback
            , Handler handler) {
        // A callback is queued only after registration has succeeded.
        if (!callbacksRegistered) {
            return;
        }
        synchronized (callbackLock) {
            pendingCallbacks.add(new Pair<>(callback, handler));
        }
    }
}

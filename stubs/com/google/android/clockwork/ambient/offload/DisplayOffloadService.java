// Stand-in for the system's display-offload service (the co-processor's side of IDisplayOffloadService), which only the device has.
package com.google.android.clockwork.ambient.offload;

import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.clockwork.ambient.offload.types.RotationGroup;
import com.google.android.clockwork.ambient.offload.types.TranslationGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the attached callbacks, records each layout sent between beginResource and endResource,
 * and answers every endResource with one result: success, or failure when a group names an id
 * the layout did not carry. startOffload/endOffload play the co-processor taking and giving back
 * the display.
 */
public class DisplayOffloadService extends IDisplayOffloadService.Stub {
    private static final String TAG = "Watch:Offload";

    public IDisplayOffloadCallbacks callbacks;
    public int resourceType = -1;
    public boolean ambientMode;
    /** What sendResource carried since the last beginResource, by bundle key. */
    public final Map<String, List<Parcelable>> received = new LinkedHashMap<>();
    /** The resources of the last accepted layout, by id. */
    public final Map<Integer, Parcelable> resources = new HashMap<>();
    public Icon statusBarIcon;
    public RectF statusBarRect;

    @Override
    public void attachCallbacks(IDisplayOffloadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void detachCallbacks() {
        callbacks = null;
    }

    @Override
    public void beginResource(int resourceType, boolean ambientMode) {
        this.resourceType = resourceType;
        this.ambientMode = ambientMode;
        received.clear();
    }

    @Override
    public void sendResource(int resourceId, Bundle info) {
        info.setClassLoader(getClass().getClassLoader());
        for (String key : info.keySet()) {
            received.computeIfAbsent(key, k -> new ArrayList<>())
                    .addAll(info.<Parcelable>getParcelableArrayList(key));
        }
    }

    @Override
    public void endResource(int resourceType) throws RemoteException {
        Map<Integer, Parcelable> layout = new HashMap<>();
        for (List<Parcelable> items : received.values()) {
            for (Parcelable item : items) {
                try {
                    layout.put(item.getClass().getField("id").getInt(item), item);
                } catch (ReflectiveOperationException named) {
                    // Expressions, metrics and mappings go by name, not id.
                }
            }
        }
        String error = null;
        for (Parcelable item : layout.values()) {
            int[] contents = item instanceof TranslationGroup ? ((TranslationGroup) item).contents
                    : item instanceof RotationGroup ? ((RotationGroup) item).contents : null;
            for (int id : contents == null ? new int[0] : contents) {
                if (!layout.containsKey(id)) {
                    error = "Group names id " + id + ", which the layout does not carry";
                }
            }
        }
        Log.i(TAG, "Layout of type " + resourceType + " with " + layout.size() + " resources: "
                + (error == null ? "accepted" : error));
        if (callbacks == null) {
            return;
        }
        if (error != null) {
            Bundle errorInfo = new Bundle();
            errorInfo.putInt(IDisplayOffloadCallbacks.FIELD_ERROR_TYPE,
                    IDisplayOffloadCallbacks.ERROR_LAYOUT_INVALID_RESOURCE);
            errorInfo.putString(IDisplayOffloadCallbacks.FIELD_ERROR_MSG, error);
            callbacks.onSendLayoutFailure(errorInfo);
        } else {
            resources.clear();
            resources.putAll(layout);
            callbacks.onSendLayoutSuccess();
        }
    }

    @Override
    public void clearResource(int resourceId) {
        resources.remove(resourceId);
    }

    @Override
    public boolean readyToDisplay() {
        return callbacks != null;
    }

    @Override
    public void sendStatusBar(Icon icon, RectF drawRect) {
        statusBarIcon = icon;
        statusBarRect = drawRect;
    }

    /** The co-processor takes over the display. */
    public void startOffload() throws RemoteException {
        if (callbacks != null) {
            callbacks.onOffloadStart();
        }
    }

    /** The co-processor gives the display back. */
    public void endOffload() throws RemoteException {
        if (callbacks != null) {
            callbacks.onOffloadEnd();
        }
    }
}

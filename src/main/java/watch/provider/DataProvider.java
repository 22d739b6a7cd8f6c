/*
 * Base class for data sources that listeners subscribe to by source key, with each provider owning
 * the keys that start with its prefix. Listeners are held per key. sendUpdate delivers a value to
 * them, drops it before startUpdates or while suspended, and defers it as a pending key while the
 * provider is active or not resumed. flushPending later resends the current value of every
 * deferred key, and resume and setActive(false) can trigger it. setLocked and setHideInfo tell
 * subclasses about flag changes.
 */
package watch.provider;

import android.content.Context;
import android.util.Log;

import app.resource.decode.DataId;
import app.resource.decode.DataListener;
import app.resource.decode.DataValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DataProvider {
    public enum ProviderState {
        UNKNOWN, PAUSED, RESUMED
    }

    public Context context;
    /**
     * Starts as UNKNOWN, which sendUpdate treats like paused, so unforced updates are deferred
     * until resume is called.
     */
    public ProviderState state = ProviderState.UNKNOWN;
    public Map<String, List<DataListener>> listeners = new HashMap<>();
    /**
     * Keys with a deferred update; only the key is kept, so a flush sends whatever value is
     * current at that time.
     */
    public Set<String> pendingSources = new HashSet<>();
    public boolean active = false;
    public boolean locked = false;
    /**
     * Hiding starts enabled, so masking applies as soon as the device reports locked.
     */
    public boolean hideInfo = true;

    public boolean started = false;
    public boolean supportPostUpdate = false;
    public boolean suspended = false;

    public DataProvider(Context context) {
        this.context = context;
    }

    public abstract DataValue getValue(DataId id);

    public abstract void setValue(DataId id, DataValue value);

    public abstract String getSourcePrefix();
    public abstract void onActiveChanged(boolean active);

    public void onHideInfoChanged(boolean hideInfo) { }
    public void onLockChanged(boolean locked) { }
    public void onSourceAdded(String source) { }

    public void onSourceRemoved(String source) { }
    public abstract void onPause();
    public abstract void onResume();

    /**
     * Drops all listeners and deferred keys and stops delivery until startUpdates is called again;
     * state, active, locked and hideInfo are kept.
     */
    public void reset() {
        listeners.clear();

        pendingSources.clear();

        started = false;
    }

    public void startUpdates() {
        started = true;
    }

    public boolean isOwnSource(String source) {
        return (source != null) && source.startsWith(getSourcePrefix());
    }

    /**
     * Rejects keys outside this provider's prefix. onSourceAdded fires only for the first listener
     * of a key, and the same listener can be added twice since the list allows duplicates.
     */
    public final boolean addListener(DataId id, DataListener listener) {
        boolean result = false;

        String source = id.source;

        if (!isOwnSource(source)) {
            Log.i("Watch:DataProvider", String.format("wrong source[%s]", source));
            return false;
        }

        List<DataListener> dataListeners;
        if (!listeners.containsKey(source)) {
            dataListeners = new ArrayList<>();
            listeners.put(source, dataListeners);

            // let the subclass know that a new source was added
            onSourceAdded(source);
        } else {
            dataListeners = listeners.get(source);
        }

        // Add listener to the list
        result = dataListeners.add(listener);

        return result;
    }

    /**
     * When the last listener of a key is removed, the key is dropped and onSourceRemoved fires; a
     * key with no list returns false.
     */
    public final boolean removeListener(DataId id, DataListener listener) {
        boolean result = false;

        String source = id.source;

        if (!isOwnSource(source)) {
            Log.i("Watch:DataProvider", String.format("wrong source[%s]", source));
            return false;
        }

        List<DataListener> dataListeners = listeners.get(source);

        if (dataListeners != null) {
            result = dataListeners.remove(listener);

            if (dataListeners.size() == 0) {
                listeners.remove(source);

                // let the subclass know that the source has no listeners left
                onSourceRemoved(source);
            }
        }

        return result;
    }

    /**
     * Returns true whenever the key has listeners, even when the update is only deferred. Unforced
     * updates are deferred while active or while state is not RESUMED. For example, while paused,
     * a value sent for a listened key only adds the key to pendingSources, and listeners hear
     * nothing until a flush.
     */
    final public boolean sendUpdate(String key, DataValue value, boolean force) {
        boolean sent = false;
        if (suspended || !started) {
            return false;
        }

        if (!isOwnSource(key)) {
            Log.i("Watch:DataProvider", String.format("wrong source[%s]", key));
            return false;
        }

        List<DataListener> dataListeners = listeners.get(key);
        if (dataListeners == null) {
            return false;
        }

        sent = dataListeners.size() > 0;

        if (sent) {
            // unless forced, defer the update while active or not resumed
            if (!force && (active || state != ProviderState.RESUMED)) {
                pendingSources.add(key);
            } else {
                for (DataListener listener : dataListeners) {
                    listener.onData(new DataId(key), value);
                }
            }
        }

        return sent;
    }

    final public DataValue getValueByKey(String key) {
        return getValue(new DataId(key));
    }

    final public boolean sendValue(String key, DataValue value) {
        return sendUpdate(key, value, false);
    }

    /**
     * Resends each deferred key with force set, reading the value afresh through getValueByKey.
     * The set is cleared afterwards even if those sends were dropped because updates were not
     * started or were suspended.
     */
    public void flushPending() {
        for (String key : pendingSources) {
            sendUpdate(key, getValueByKey(key), true);
        }

        pendingSources.clear();
    }

    final public void pause() {
        if (state != ProviderState.PAUSED) {
            state = ProviderState.PAUSED;

            onPause();
        }
    }

    /**
     * Flushes only when not also active, since updates stay deferred while active.
     */
    final public void resume() {
        if (state != ProviderState.RESUMED) {
            state = ProviderState.RESUMED;

            if (!active) {
                flushPending();
            }

            onResume();
        }
    }

    /**
     * Only a real change is logged and passed on to onLockChanged; setHideInfo follows the same
     * rule.
     */
    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            Log.i("Watch:DataProvider", "device is locked: " + locked);
            this.locked = locked;
            onLockChanged(this.locked);
        }
    }

    public void setHideInfo(boolean hideInfo) {
        if (this.hideInfo != hideInfo) {
            Log.i("Watch:DataProvider", "hide information is : " + hideInfo);
            this.hideInfo = hideInfo;
            onHideInfoChanged(this.hideInfo);
        }
    }

    /**
     * Leaving the active state flushes deferred keys unless paused; entering it only starts
     * deferring.
     */
    final public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;

            // send the deferred updates once no longer active
            if (!this.active) {
                if (state != ProviderState.PAUSED) {
                    flushPending();
                }
            }

            onActiveChanged(this.active);
        }
    }
}

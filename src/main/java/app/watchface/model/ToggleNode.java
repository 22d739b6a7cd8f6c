/*
 * A draw node whose visibility can follow a bound boolean data value. When the value changes, the
 * node updates its visibility, asks its callback to redraw and tells its event listeners "ENABLE"
 * or "DISABLE". With a null toggle there is no binding and visibility is left to the caller.
 */
package app.watchface.model;

import watchface.viewer.interaction.actions.AnimationHost;
import watchface.viewer.interaction.actions.EventListener;
import app.watch.data.EventDispatcher;
import app.watchface.viewer.data.binding.ResourceLoader;
import app.watchface.viewer.data.source.ResourceKey;
import app.resource.decode.DataId;
import app.resource.decode.DataValue;

import java.util.ArrayList;
import java.util.List;

public class ToggleNode extends DrawNode implements AnimationHost {
    public ResourceLoader toggleBinding;
    public List<EventListener> eventListeners = new ArrayList<>();

    public ToggleNode(DrawNode parent, ResourceKey toggle, EventDispatcher dispatcher) {
        super(parent);
        if (toggle != null) {
            toggleBinding = new ResourceLoader(dispatcher, toggle) {
                @Override
                public void onLoaded(DataId key, DataValue value) {
                    boolean active = value.asBoolean();
                    // Only a real change acts, so reloading the same value causes no redraw and no
                    // events.
                    if (active != ToggleNode.this.visible) {
                        ToggleNode.this.setVisible(active);
                        if (ToggleNode.this.callback != null)
                            ToggleNode.this.callback.invalidate();
                        ToggleNode.this.notifyListeners(active ? "ENABLE" : "DISABLE");
                    }
                }
            };
            // The initial visibility comes from the current bound value, without a redraw or
            // events.
            setVisible(toggleBinding.value.asBoolean());
        }
    }

    @Override
    public void addListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public boolean notifyListeners(String type) {
        boolean changed = false;
        for (EventListener listener : eventListeners) {
            // The |= operator does not short-circuit, so every listener gets the event. The method
            // returns true if any listener reports a change.
            changed |= listener.onEvent(type);
        }
        return changed;
    }
}

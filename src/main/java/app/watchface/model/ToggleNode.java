package app.watchface.model;

import app.watchface.viewer.animation.event.AnimationHost;
import app.watchface.viewer.animation.event.EventListener;
import app.watchface.viewer.data.EventDispatcher;
import app.watchface.viewer.data.binding.ResourceLoader;
import app.watchface.viewer.data.source.ResourceKey;
import app.resource.decode.DataId;
import app.resource.decode.DataValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Node whose enabled state follows a bound boolean resource and reports changes to listeners.
 */
public class ToggleNode extends DrawNode implements AnimationHost {
    public ResourceLoader toggleBinding;
    public List<EventListener> listeners = new ArrayList<>();

    public ToggleNode(DrawNode parent, ResourceKey toggle, EventDispatcher renderer) {
        super(parent);
        if (toggle != null) {
            toggleBinding = new ResourceLoader(renderer, toggle) {
                @Override
                public void onValueChanged(DataId key, DataValue value) {
                    boolean active = value.asBoolean();
                    // Only real changes invalidate and notify, so repeated equal values do
                    // nothing.
                    if (active != ToggleNode.this.isEnabled()) {
                        ToggleNode.this.setEnabled(active);
                        if (ToggleNode.this.invalidator != null)
                            ToggleNode.this.invalidator.invalidate();
                        ToggleNode.this.notifyListeners(active ? "ENABLE" : "DISABLE");
                    }
                }
            };
            // Takes the binding's current value at construction; with no key, the inherited state
            // stays.
            setEnabled(toggleBinding.value.asBoolean());
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public boolean notifyListeners(String type) {
        boolean changed = false;
        for (EventListener listener : listeners) {
            // Every listener is called; the result is true if any reported a change.
            changed |= listener.onEvent(type);
        }
        return changed;
    }
}

package watchface.viewer.interaction.actions;

import watchface.viewer.GestureType;

/**
 * Binds a gesture on an element to the triggers stored under actionKey.
 */
public class TapEvent implements EventListener {
    public final GestureType gesture;
    public final ActionMap actionMap;
    public final String actionKey;

    public TapEvent(GestureType gesture, ActionMap actionMap, String actionKey) {
        this.gesture = gesture;
        this.actionMap = actionMap;
        this.actionKey = actionKey;
    }

    @Override
    public boolean onEvent(String type) {
        return gesture.toString().equals(type);
    }
}

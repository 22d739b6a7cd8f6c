package watchface.viewer.interaction.actions;

import app.imagepart.media.AnimatedImageNode;
import app.watch.animation.Animation;

import watchface.viewer.GestureType;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for one event from its host: a gesture on an element (bound to the triggers stored under
 * actionKey), a Toggle's ENABLE/DISABLE or an Animation's START/END. On it, it restarts its images
 * and plays its animations.
 */
public class TapEvent implements EventListener {
    public final String event;
    public final GestureType gesture;
    public final ActionMap actionMap;
    public final String actionKey;
    public final List<AnimatedImageNode> images = new ArrayList<>();
    public final List<Animation> animations = new ArrayList<>();

    /**
     * Gesture form: the event string is the constant name, so TAP listens for "TAP".
     */
    public TapEvent(GestureType gesture, ActionMap actionMap, String actionKey) {
        this(gesture.toString(), gesture, actionMap, actionKey);
    }

    /**
     * Toggle and Animation events pass their own string here; gesture is stored alongside it.
     */
    public TapEvent(String event, GestureType gesture, ActionMap actionMap, String actionKey) {
        this.event = event;
        this.gesture = gesture;
        this.actionMap = actionMap;
        this.actionKey = actionKey;
    }

    @Override
    public boolean onEvent(String type) {
        // Exact, case-sensitive match; a null type simply does not match.
        if (!event.equals(type)) {
            return false;
        }
        // Images are restarted before animations play, each time the event arrives.
        for (AnimatedImageNode image : images) {
            image.onTrigger(type);
        }
        for (Animation animation : animations) {
            animation.play();
        }
        // True even when both lists are empty: the event matched.
        return true;
    }
}

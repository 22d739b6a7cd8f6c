package app.watchface.viewer.scene.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback drawn over a touched element; listeners hear each frame of it.
 */
public abstract class TouchEffect {
    public enum Style {NORMAL, RIPPLE}

    public interface Listener {
        void onEffectFrame(TouchEffect effect);
    }

    /**
     * 1 draws the effect unscaled.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final List<Listener> listeners = new ArrayList<>();

    public void notifyFrame() {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        for (Listener l : new ArrayList<>(listeners)) {
            l.onEffectFrame(this);
        }
    }
}

/*
 * Accepts event listeners, such as a TapEvent, for later notification.
 */
package watchface.viewer.interaction.actions;

public interface AnimationHost {
    void addListener(EventListener listener);
}

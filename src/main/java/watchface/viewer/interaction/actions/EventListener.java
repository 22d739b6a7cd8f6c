/*
 * Returns whether handled; a TapEvent returns true only on a match.
 */
package watchface.viewer.interaction.actions;

public interface EventListener {
    boolean onEvent(String type);
}

/*
 * A condition reporting if enabled; ActionMap keeps them in lists.
 */
package watchface.viewer.interaction.actions;

public interface Trigger {
    boolean isEnabled();
}

/*
 * Callback handed the trigger string each time one fires; it returns nothing.
 */
package app.config.trigger;

public interface TriggerListener {
    void onTrigger(String trigger);
}

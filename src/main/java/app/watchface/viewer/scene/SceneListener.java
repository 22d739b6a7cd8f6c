/*
 * Callback told when a scene's looping state changes, with the new state.
 */
package app.watchface.viewer.scene;

public interface SceneListener {
    void onLoopingChanged(boolean looping);
}

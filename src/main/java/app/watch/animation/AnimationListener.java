/*
 * Receives an Animation's progress updates and its completion after the last repeat.
 */
package app.watch.animation;

public interface AnimationListener {
    void onFinish(Animation animation);

    void onUpdate(Animation animation);
}

/*
 * Leaves onFinish empty so subclasses need only implement onUpdate.
 */
package app.watch.animation;

public abstract class AnimationListenerAdapter implements AnimationListener {
    @Override
    public void onFinish(Animation animator) {
    }

}

/*
 * Tracks cancellation, because Android's Animator calls onAnimationEnd after onAnimationCancel
 * too. onAnimationEnd forwards to onAnimationCompleted only for runs that were not cancelled.
 */
package app.swipe;

import android.animation.Animator;

/**
 * Record cancellations of animations.
 */
public class CancelTrackingAnimatorListener
        implements Animator.AnimatorListener {
    public boolean cancelled;

    public void onAnimationCompleted(Animator animation) {
        throw null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {
            onAnimationCompleted(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing the flag at each start keeps a listener reused across runs from carrying over
        // an earlier cancel.
        this.cancelled = false;
    }
}

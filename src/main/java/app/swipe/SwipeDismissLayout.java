package app.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Watch swipe event.
 */
public class SwipeDismissLayout extends SwipeBaseView {
    /**
     * Flag for whether swipe gesture to dismiss the card is currently enabled.
     */
    public boolean swipeEnabled = true;

    /**
     * Touch slop for the view.
     */
    public int touchSlop;

    /**
     * Min velocity for fling away.
     */
    public int minFlingVelocity;

    /**
     * Tracking the recent velocity for touch gesture.
     */
    public VelocityTracker velocityTracker;

    /**
     * Swiping offset.
     */
    public float dragOffset;

    /**
     * Collapse threshold.
     */
    public float dismissFraction = 0.33f;

    /**
     * Flag for swiping.
     */
    public boolean swiping;

    /**
     * Fixed distance for dismiss.
     */
    public float dismissDistance;

    /**
     * Touch position.
     */
    public float downX, downY;

    /**
     * Animation duration.
     */
    public final int animDuration;

    public final DecelerateInterpolator settleInterpolator;

    public final AccelerateInterpolator accelerateInterpolator;

    public final DecelerateInterpolator resetInterpolator;

    /**
     * Current velocity for fling.
     */
    public float flingVelocity;

    /**
     * Flag for settling.
     */
    public boolean settling;

    /**
     * Flag for dismissing.
     */
    public boolean dismissed;

    /**
     * Flag for lock
     */
    public boolean locked;

    /**
     * Tracking the current pointer count.
     */
    public int pointerCount;

    /**
     * Constructor.
     *
     * @param context   the context for the layout
     * @param container the parent for the layout
     */
    public SwipeDismissLayout(
            final Context context,
            final SwipeContainer container) {
        super(context, container);
        final ViewConfiguration viewConfig =
                ViewConfiguration.get(context);
        this.touchSlop = viewConfig.getScaledTouchSlop();
        this.minFlingVelocity =
                viewConfig.getScaledMinimumFlingVelocity();
        final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Fixed dismiss distance is 10% of the system display width, e.g. 108 px on a 1080 px wide
        // screen.
        this.dismissDistance =
                dm.widthPixels * 0.1f;
        final Resources res = context.getResources();
        this.animDuration =
                res.getInteger(android.R.integer.config_shortAnimTime);
        this.settleInterpolator = new DecelerateInterpolator(1.5f);
        this.accelerateInterpolator = new AccelerateInterpolator(1.5f);
        this.resetInterpolator = new DecelerateInterpolator(1.5f);
    }

    public void animateSettle() {
        // Cleared before the animation starts; resetTranslation clears it again once the end
        // action runs.
        this.settling = false;
        view.animate().translationX(0.0f).alpha(1.0f).setDuration(animDuration)
                .setInterpolator(settleInterpolator).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.container.onSettled();
                }
                resetTranslation();
            }
        });
    }

    /**
     * Reset translation and alpha.
     */
    public void resetTranslation() {
        // Cancels any running animation first so that its end action cannot overwrite the values
        // set here.
        view.animate().cancel();
        view.setTranslationX(0.0f);
        view.setAlpha(1.0f);
        this.settling = false;
    }

    /**
     * Return <tt>true</tt> if the direction is negative and the view is visible.
     *
     * @param direction the scroll direction
     * @return <tt>true</tt> if possible to swipe from the direction
     */
    public boolean canSwipeFrom(
            final int direction) {
        // Only negative directions qualify, and a view that is not visible can never be swiped.
        return direction < 0 && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Check if is able to scroll from the direction.
     *
     * @param v           the {@link View} to scroll from
     * @param checkV      the flag for scroll from current view
     * @param direction   the scroll direction
     * @param x           the logical X value
     * @param y           the logical Y value
     * @return            <tt>true</tt> if scrolling from the direction is available.
     */
    public boolean canScrollInDirection(
            final View v,
            final boolean checkV,
            final float direction,
            final float x,
            final float y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            // Walks children from last to first, so views drawn on top are checked before those
            // beneath them.
            for (int index = group.getChildCount() - 1; index >= 0; index--) {
                final View child = group.getChildAt(index);
                // Adds the parent's scroll offset to turn the touch point into content coordinates
                // before the hit test.
                final float logicalX = x + scrollX;
                if (logicalX >= child.getLeft() && logicalX < child.getRight()) {
                    final float logicalY = y + scrollY;
                    if (logicalY >= child.getTop() && logicalY < child.getBottom()) {
                        // Passes child-relative coordinates into the recursion; checkV is true
                        // here, so the child itself is also tested.
                        if (canScrollInDirection(child, true,
                                direction,
                                logicalX - child.getLeft(),
                                logicalY - child.getTop())) {
                            return true;
                        }
                    }
                }
            }
        }
        // The direction is negated and truncated to int, so a magnitude below 1 becomes 0.
        return checkV && v.canScrollHorizontally((int) -direction);
    }

    /**
     * Reset all tracking information.
     */
    public final void resetState() {
        if (null != velocityTracker) {
            // Recycled only once and then set to null, so calling this twice never recycles the
            // same tracker again.
            velocityTracker.recycle();
        }
        velocityTracker = null;
        this.dragOffset = downX = downY = 0.0f;
        this.swiping = this.dismissed = this.locked = false;
        this.swipeEnabled = true;
    }

    public final void updateSwipeState(final MotionEvent ev) {
        if (!swiping) {
            // How far have we dragged?
            final float dX = ev.getRawX() - downX;
            final float dY = ev.getRawY() - downY;
            // Compares squared distances, which avoids a square root; e.g. with a slop of 8 the
            // drag must exceed 64.
            final float distance = dX * dX + dY * dY;
            final float dragSlop = touchSlop * touchSlop;
            final boolean reachTouchSlop = distance > dragSlop;
            if (reachTouchSlop) {
                // Only a rightward drag that is more horizontal than vertical counts; once the
                // slop is passed, a failed check also clears swipeEnabled for the rest of this
                // gesture.
                swiping = swipeEnabled &&
                        Math.abs(dY) < Math.abs(dX) &&
                        dX > 0;
                swipeEnabled = swiping;
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        return canSwipeFrom(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        trackTouch(ev);
        return swiping;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        trackTouch(ev);
        return true;
    }

    private void trackTouch(final MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetState();
                downX = ev.getRawX();
                downY = ev.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                pointerCount = ev.getPointerCount();
                if (velocityTracker == null || locked || pointerCount > 1) {
                    break;
                }
                velocityTracker.addMovement(ev);
                final float dX = ev.getRawX() - downX;
                if (!swiping) {
                    updateSwipeState(ev);
                    // A child that can still scroll this way keeps the gesture for this whole touch.
                    if (swiping && canScrollInDirection(view, false, dX, ev.getX(), ev.getY())) {
                        swiping = false;
                        locked = true;
                    }
                }
                if (swiping) {
                    dragOffset = Math.max(0.0f, dX);
                    view.setTranslationX(dragOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!swiping || velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                flingVelocity = velocityTracker.getXVelocity();
                dismissed = dragOffset > view.getWidth() * dismissFraction
                        || (flingVelocity > minFlingVelocity && dragOffset > dismissDistance);
                swiping = false;
                if (dismissed) {
                    view.animate().translationX(view.getWidth()).alpha(0.0f).setDuration(animDuration)
                            .setInterpolator(accelerateInterpolator).withEndAction(new SwipeResetRunnable(this));
                } else {
                    animateSettle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    animateSettle();
                }
                break;
        }
    }
}

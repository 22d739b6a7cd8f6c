/*
 * Turns raw motion events into press, release, tap and double-tap events for a GestureListener.
 * handleTouch reports press and release at once, counts releases that land within 100 px of the
 * reference point, and restarts a 300 ms timer on each one. When the timer fires, it posts to the
 * main looper, which reads tapCount, reports a tap for one or a double tap for two, and then
 * resets. tapCount, lastX and lastY are therefore shared between the caller's thread and the
 * main-thread report.
 */
package app.watchface.editor.tap;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import watchface.viewer.WatchfaceViewer;

import java.util.Timer;
import java.util.TimerTask;

public class TapGestureDetector {

    /**
     * Each counted tap replaces this timer, so only the last one's 300 ms report runs.
     */
    public Timer tapTimer;
    public int tapCount = 0;
    public GestureListener listener;
    public float lastY;
    public float lastX;
    /**
     * Reports run on the main looper rather than on the timer's own thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TapGestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        // Raw coordinates are relative to the screen, so a tap's position does not depend on which
        // view got the event.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.listener.onGesture(WatchfaceViewer.TouchEvent.PRESS, x, y);
                // With a tap pending the point stays, so the next tap is measured from it.
                if (this.tapCount == 0) {
                    this.lastX = x;
                    this.lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onGesture(WatchfaceViewer.TouchEvent.RELEASE, x, y);

                // Releases close to the last position are counted as taps and reported after 300 ms
                double length = Math.sqrt((lastX - x) * (lastX - x) + (lastY - y) * (lastY - y));
                // From (50, 50), a release at (80, 90) is 50 px away and counts. One at (150, 50)
                // is exactly 100 px away and does not count, leaving any pending report as it was.
                if (length < 100) {
                    this.lastX = x;
                    this.lastY = y;
                    this.tapCount++;

                    if (this.tapTimer != null)
                        this.tapTimer.cancel();

                    this.tapTimer = new Timer();
                    this.tapTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Three or more quick taps report nothing, but they still
                                    // reset the count.
                                    switch (tapCount) {
                                        case 1: {
                                            listener.onGesture(WatchfaceViewer.TouchEvent.TAP, lastX, lastY);
                                            break;
                                        }
                                        case 2: {
                                            listener.onGesture(WatchfaceViewer.TouchEvent.DOUBLE_TAP, lastX, lastY);
                                            break;
                                        }

                                        default:
                                            break;
                                    }
                                    resetTaps();
                                }
                            });
                        }
                    }, 300);
                }
                break;
            // A cancelled gesture still closes with a release, and any pending tap report is
            // dropped.
            case MotionEvent.ACTION_CANCEL:
                this.listener.onGesture(WatchfaceViewer.TouchEvent.RELEASE, x, y);
                resetTaps();
                break;
        }
    }

    /**
     * Stops the pending report, if any, and starts counting again from zero.
     */
    public void resetTaps() {
        if (this.tapTimer != null) {
            this.tapTimer.cancel();
            this.tapTimer = null;
        }

        this.tapCount = 0;
    }
}

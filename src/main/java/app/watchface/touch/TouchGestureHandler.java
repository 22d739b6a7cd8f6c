package app.watchface.touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import watchface.viewer.WatchfaceViewer;

import app.watchface.editor.tap.GestureListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Same tap counting as TapGestureDetector, driven by the system's touch commands as
 * WatchfaceService.onCommand passes them: 0 touch, 1 touch cancel, 2 tap (the lift of a tap), the
 * values of the MotionEvent constants below.
 */
public class TouchGestureHandler {

    public Timer tapTimer;
    public int tapCount = 0;
    public GestureListener listener;
    public float lastY;
    public float lastX;
    public Handler handler = new Handler(Looper.getMainLooper());

    public TouchGestureHandler(GestureListener listener) {
        this.listener = listener;
    }

    public void handleEvent(int action, float x, float y) {
        switch (action) {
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
                // A touch cancel (1) drops any pending report and clears the count; only taps (2)
                // below build up taps here.
                if (tapTimer != null) {
                    tapTimer.cancel();
                    tapTimer = null;
                }
                tapCount = 0;
                break;
            // A tap (2) is reported as a release, and each one within 100 px of the last point
            // counts as a tap.
            case MotionEvent.ACTION_MOVE:
                this.listener.onGesture(WatchfaceViewer.TouchEvent.RELEASE, x, y);

                // Releases close to the last position are counted as taps and reported after 300 ms
                double length = Math.sqrt((lastX - x) * (lastX - x) + (lastY - y) * (lastY - y));
                // Each counted tap moves the reference point.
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
                            // Results are posted to the main thread from the timer thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (tapCount) {
                                        case 1: {
                                            listener.onGesture(WatchfaceViewer.TouchEvent.TAP, lastX, lastY);
                                            break;
                                        }
                                        case 2: {
                                            listener.onGesture(WatchfaceViewer.TouchEvent.DOUBLE_TAP, lastX, lastY);
                                            break;
                                        }

                                        // Counts above two report nothing but are still cleared
                                        // below.
                                        default:
                                            break;
                                    }
                                    if (tapTimer != null) {
                                        tapTimer.cancel();
                                        tapTimer = null;
                                    }
                                    tapCount = 0;
                                }
                            });
                        }
                    }, 300);
                }
                break;
        }
    }
}

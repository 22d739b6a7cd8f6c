/*
 * Runs onTick on the main thread: a background java.util.Timer fires, and the task posts the tick
 * to a Handler on the main looper. With periodMillis above zero the tick repeats; otherwise it
 * fires once and the timer cancels itself after the tick. A non-null timer field marks a running
 * timer, so start does nothing while one is set, and cancelTimer and stop clear it so start can be
 * called again.
 */
package app.ui.timer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public abstract class UiTimer {
    public Handler handler;
    public Timer timer;

    public long delayMillis;
    public long periodMillis;

    /**
     * Only the delay is given here, so periodMillis stays 0 and the timer is one-shot.
     */
    public UiTimer(long delayMillis) {
        this.timer = null;
        this.handler = new Handler(Looper.getMainLooper());
        this.delayMillis = 0L;
        this.periodMillis = 0L;
        this.delayMillis = delayMillis;
    }

    public UiTimer(long delayMillis, long periodMillis) {
        this.timer = null;
        this.handler = new Handler(Looper.getMainLooper());
        this.delayMillis = 0L;
        this.periodMillis = 0L;
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
    }

    public abstract void onTick();

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void start() {
        if (this.timer == null) {
            this.timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick();
                            // Cancelling after a one-shot tick clears timer, so the same object
                            // can be started again.
                            if (periodMillis <= 0L) {
                                cancelTimer();
                            }
                        }
                    });
                }
            };
            if (this.periodMillis > 0L) {
                this.timer.schedule(timerTask, this.delayMillis, this.periodMillis);
            } else {
                this.timer.schedule(timerTask, this.delayMillis);
            }
        } else {
            Log.w("Watch:UiTimer", "Ui Timer is already running");
        }
    }

    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Also drops ticks that were already posted to the main thread but have not run yet;
        // cancelTimer alone does not do this.
        this.handler.removeCallbacksAndMessages(null);
    }
}

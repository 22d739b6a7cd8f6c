/*
 * Shares one UiTimer among the registered FrameCallbacks and calls each one on every tick with the
 * milliseconds since the previous tick. The ticker starts when a callback registers while it is
 * stopped, and stops once the list is empty. Starting clears lastFrameTime, so the first tick
 * after a start reports 0.
 */
package app.watch.animation;

import android.util.Log;

import app.ui.timer.UiTimer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FrameTimer {
    public final List<FrameCallback> callbacks = new ArrayList();
    public long lastFrameTime = 0;
    public UiTimer ticker = new UiTimer(0, 66) {

        @Override
        public void onTick() {
            long currentTime = System.currentTimeMillis();
            // Iterating over a copy lets callbacks unregister during onFrame, as Animation.finish
            // does, without disturbing the loop.
            Iterator<FrameCallback> it = new ArrayList<>(FrameTimer.this.callbacks).iterator();
            while (it.hasNext()) {
                it.next().onFrame(FrameTimer.this.lastFrameTime == 0 ? 0 : currentTime - FrameTimer.this.lastFrameTime);
            }
            FrameTimer.this.lastFrameTime = currentTime;
        }
    };
    public boolean running = false;

    public void registerCallback(FrameCallback frameCallback) {
        if (this.ticker == null) {
            Log.w("Watch::FrameTimer", "FrameTimer is reset, need to load watchface again");
            return;
        }
        // The same callback can be added twice; each remove call takes out one copy.
        this.callbacks.add(frameCallback);
        if (!this.running) {
            this.lastFrameTime = 0;
            this.ticker.start();
            this.running = true;
        }
    }

    public void unregisterCallback(FrameCallback frameCallback) {
        if (this.ticker == null) {
            Log.w("Watch::FrameTimer", "FrameTimer is reset, need to load watchface again");
            return;
        }
        this.callbacks.remove(frameCallback);
        if (this.callbacks.size() < 1) {
            this.ticker.stop();
            this.running = false;
        }
    }
}

package app.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper until done holds, for up to 5 s: for reports a real java.util.Timer posts there. */
public final class Await {
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s limit. It returns quietly on timeout, so callers must
        // assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The sleep gives the Timer thread time to post before the looper is idled.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

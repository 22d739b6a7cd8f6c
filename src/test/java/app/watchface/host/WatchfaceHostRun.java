package app.watchface.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the host stand-in under Robolectric; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class WatchfaceHostRun {
    @Test
    public void run() throws Exception {
        // Wrapped as a test only so the host runs inside Robolectric's Android environment.
        new WatchfaceHost().run();
    }
}

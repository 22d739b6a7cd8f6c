/*
 * Checks Animation and RotationAnimation against a FrameTimer whose ticks are driven by hand. The
 * repeating case tracks progress, state, and the start and end events; the rotation case checks a
 * clockwise range past 360 degrees.
 */
package app.watch.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// Instrumenting the animation package makes its System.currentTimeMillis follow the looper clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.watch.animation"})
public class AnimationTest {
    private final FrameTimer timer = new FrameTimer();

    private void tick(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Moves the instrumented clock, then runs one frame at that time.
        timer.ticker.onTick();
    }

    @After
    public void tearDown() {
        // Stops the ticker so nothing runs on after the test.
        timer.ticker.stop();
    }

    @Test
    public void repeatsThenFinishesWithStartAndEndEvents() {
        Animation animation = new Animation(timer, 1.0f, new LinearInterpolator(), 1, "NONE", 15);
        animation.setRange(0f, 100f);
        List<String> events = new ArrayList<>();
        animation.addListener(e -> events.add(e));
        animation.play();
        // play reports START at once, before any tick.
        assertEquals(List.of("START"), events);

        tick(0);
        for (int i = 0; i < 6; i++) tick(250);
        // The first pass ran past its end at 1250 ms and started again.
        assertEquals(25f, animation.progress, 0.01f);
        // State 2 holds while the second pass runs.
        assertEquals(2, animation.state);
        for (int i = 0; i < 3; i++) tick(250);
        assertEquals(2, animation.state);
        tick(250);
        // After the last pass, progress stops at the range's end of 100, the state returns to 0
        // and END fires once.
        assertEquals(100f, animation.progress, 0.01f);
        assertEquals(0, animation.state);
        assertEquals(List.of("START", "END"), events);
        // The timer stops once the animation has ended.
        assertEquals(false, timer.running);
    }

    @Test
    public void clockwiseRotationFromPastHalfATurnGoesOnPast360() {
        RotationAnimation rotation = new RotationAnimation(timer, "CLOCKWISE", 15);
        rotation.setRange(0f, 270f);
        rotation.play();
        rotation.applyFraction(0.75f);
        // 405 is past 360, so the clockwise angle is not wrapped back to 45.
        assertEquals(405f, rotation.progress, 0.01f);
    }
}

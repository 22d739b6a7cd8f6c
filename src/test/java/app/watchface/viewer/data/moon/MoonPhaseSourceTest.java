package app.watchface.viewer.data.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataMarker;
import watch.provider.DefaultDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseSourceTest {
    private final DefaultDataHandler handler = new DefaultDataHandler(RuntimeEnvironment.getApplication(), true, new DataMarker() {});
    private final MoonPhaseSource moon = handler.moonPhase;

    // the viewer's lunation estimate
    private static double lunation(String utc) {
        double now = Instant.parse(utc).getEpochSecond();
        return (now / 86400.0 - 10958.0) / 36525.0 * 1236.85;
    }

    private static void assertNear(String expectedUtc, double actual) {
        assertEquals(Instant.parse(expectedUtc).getEpochSecond(), actual, 30 * 60);
    }

    @Test
    public void phaseTimesGoForwardFromTheNewMoonOfTheLunationOrBackFromIt() {
        // 14 January 2024 lies after the lunation's new moon: the cycle is built forward
        double l = lunation("2024-01-14T12:00:00Z");
        assertNear("2024-01-11T11:57:00Z", moon.phaseTime(l, 0, 1));
        assertNear("2024-01-18T03:53:00Z", moon.phaseTime(l, 1, 1));
        assertNear("2024-01-25T17:54:00Z", moon.phaseTime(l, 2, 1));

        // 8 January 2024 lies before it: the cycle is built backward
        l = lunation("2024-01-08T12:00:00Z");
        assertNear("2024-01-11T11:57:00Z", moon.phaseTime(l, 0, 1));
        assertNear("2024-01-04T03:30:00Z", moon.phaseTime(l, 1, -1));
        assertNear("2023-12-12T23:32:00Z", moon.phaseTime(l, 4, -1));
    }

    @Test
    public void enabledOnlyWhileAMoonPhaseKindIsListened() {
        assertFalse(moon.isEnabled());
        handler.addListener(DataKindLookup.idOf(DataKind.BATTERY_PERCENT), (id, value) -> { });
        assertFalse(moon.isEnabled());
        handler.addListener(DataKindLookup.idOf(DataKind.MOONPHASE_TYPE_STRING), (id, value) -> { });
        assertTrue(moon.isEnabled());
    }
}

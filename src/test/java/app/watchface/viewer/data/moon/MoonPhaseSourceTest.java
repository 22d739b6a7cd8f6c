/*
 * Checks that the moon phase source of a DefaultDataHandler turns on only once a listener asks for
 * a moon-phase data kind. A listener for an unrelated kind, such as battery percent, leaves it
 * off.
 */
package app.watchface.viewer.data.moon;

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

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseSourceTest {
    /**
     * moon is the handler's own source, so listeners added to the handler decide whether it is
     * enabled.
     */
    private final DefaultDataHandler handler = new DefaultDataHandler(RuntimeEnvironment.getApplication(), true, new DataMarker() {});
    private final MoonPhaseSource moon = handler.moonPhase;

    @Test
    public void enabledOnlyWhileAMoonPhaseKindIsListened() {
        assertFalse(moon.isEnabled());
        handler.addListener(DataKindLookup.idOf(DataKind.BATTERY_PERCENT), (id, value) -> { });
        // A battery listener alone leaves the moon source off.
        assertFalse(moon.isEnabled());
        handler.addListener(DataKindLookup.idOf(DataKind.MOONPHASE_TYPE_STRING), (id, value) -> { });
        assertTrue(moon.isEnabled());
    }
}

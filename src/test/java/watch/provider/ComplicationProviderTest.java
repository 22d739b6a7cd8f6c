/*
 * Drives a ComplicationProvider through an EventDispatcher. Slot id 1 is named COMPLICATION.LEFT,
 * and listeners are registered for ids "COMPLICATION.LEFT.<field>". Complication data given to the
 * provider then arrives as values keyed by those sources. The tests check text, ranged value and
 * type, the "--" and 0 masking toggled by the dispatcher's paused and visible flags, and the tap
 * action of NoPermission data.
 */
package watch.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.NoPermissionComplicationData;
import androidx.wear.watchface.complications.data.RangedValueComplicationData;

import app.resource.decode.DataId;
import app.resource.decode.DataMarker;
import app.resource.decode.DataValue;
import app.watch.data.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplicationProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
    private final ComplicationProvider provider = new ComplicationProvider(context);
    /**
     * Keyed by source, so a later value for a field replaces the earlier one; the masking checks
     * read only the latest.
     */
    private final Map<String, DataValue> received = new HashMap<>();

    /**
     * Gives the same text at every instant and reports its next change at
     * ComplicationProvider.FAR_FUTURE.
     */
    private static ComplicationText text(String value) {
        return new ComplicationText() {
            @Override
            public CharSequence getTextAt(Resources resources, Instant instant) {
                return value;
            }

            @Override
            public Instant getNextChangeTime(Instant afterInstant) {
                return ComplicationProvider.FAR_FUTURE;
            }
        };
    }

    private void listen(String... fields) {
        // Slot names are set before the provider is registered and the listeners are added.
        // Updates start only after both.
        provider.setSlotNames(Map.of(1, "COMPLICATION.LEFT"));
        dispatcher.registerHandler(provider);
        for (String field : fields) {
            dispatcher.registerListener(new DataId("COMPLICATION.LEFT." + field), (id, value) -> received.put(id.source, value));
        }
        provider.startUpdates();
        provider.resume();
    }

    @Test
    public void textAndRangedValueArriveAsSlotValuesAndAreMaskedWhileLockedWithHiddenInformation() {
        listen("TEXT", "RANGED_VALUE_VALUE", "TYPE");
        // Value 42 in the range 0..50, with the text "42 km", arrives as TEXT, RANGED_VALUE_VALUE
        // and TYPE.
        provider.updateComplication(1, new RangedValueComplicationData(42f, 0f, 50f, text("42 km"), null, null, null),
                Instant.now(), false);
        assertEquals("42 km", received.get("COMPLICATION.LEFT.TEXT").asString());
        assertEquals(42f, received.get("COMPLICATION.LEFT.RANGED_VALUE_VALUE").asFloat(), 0f);
        assertEquals("RANGED_VALUE", received.get("COMPLICATION.LEFT.TYPE").asString());

        // With the dispatcher paused and visible, the listeners receive "--" and 0 in place of the
        // slot's text and value.
        dispatcher.setPaused(true);
        dispatcher.setVisible(true);
        assertEquals("--", received.get("COMPLICATION.LEFT.TEXT").asString());
        assertEquals(0, received.get("COMPLICATION.LEFT.RANGED_VALUE_VALUE").asInt());

        // data that arrives while locked is masked as well
        provider.updateComplication(1, new RangedValueComplicationData(7f, 0f, 50f, text("7 km"), null, null, null),
                Instant.now(), false);
        assertEquals("--", received.get("COMPLICATION.LEFT.TEXT").asString());
        assertEquals(0, received.get("COMPLICATION.LEFT.RANGED_VALUE_VALUE").asInt());

        // Once visible is cleared, the latest data (7 km) is sent again unmasked.
        dispatcher.setVisible(false);
        assertEquals("7 km", received.get("COMPLICATION.LEFT.TEXT").asString());
    }

    @Test
    public void withoutPermissionTheTapActionAsksForIt() {
        listen("TAP_ACTION", "TEXT");
        provider.updateComplication(1, new NoPermissionComplicationData(text("allow"), null, null), Instant.now(), false);

        // The tap value carries the PendingIntent itself in objectValue. Its saved intent is read
        // back through the shadow.
        PendingIntent tap = (PendingIntent) received.get("COMPLICATION.LEFT.TAP_ACTION").objectValue;
        Intent intent = shadowOf(tap).getSavedIntent();
        // FLAG_ACTIVITY_NEW_TASK is required on Android to start an activity from a non-activity
        // context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("allow", received.get("COMPLICATION.LEFT.TEXT").asString());
    }
}

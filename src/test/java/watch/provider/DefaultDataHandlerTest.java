/*
 * Checks how DefaultDataHandler turns a battery broadcast into the percent, level and charging
 * values. A sticky ACTION_BATTERY_CHANGED intent is sent after updates start, and the values
 * reaching the listeners are compared as strings.
 */
package watch.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataHandlerTest {

    @Test
    public void batteryBroadcastsBecomePercentLevelAndChargingValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Updates are started and resumed before the listeners are added and the broadcast is
        // sent.
        DefaultDataHandler handler = new DefaultDataHandler(context, false, new DataMarker() {});
        handler.startUpdates();
        handler.resume();
        Map<String, String> received = new HashMap<>();
        // Each listener stores the value under its source, so the asserts look up plain kind
        // names.
        for (DataKind kind : new DataKind[] {DataKind.BATTERY_PERCENT, DataKind.BATTERY_LEVEL, DataKind.BATTERY_CHARGING_STATUS}) {
            handler.addListener(DataKindLookup.idOf(kind), (id, value) -> received.put(id.source, value.asString()));
        }

        // Level 90 on scale 200 gives 90 × 100 / 200 = 45 percent. Plugged via USB counts as
        // charging.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // The broadcast is delivered to the receiver only when the main looper runs.
        ShadowLooper.idleMainLooper();

        assertEquals("45", received.get("BATTERY_PERCENT"));
        // 45 percent is reported as level 2.
        assertEquals("2", received.get("BATTERY_LEVEL"));
        assertEquals("true", received.get("BATTERY_CHARGING_STATUS"));
    }
}

/*
 * Tests how EventDispatcher routes data ids and delivers updates, under Robolectric. An id goes to
 * the registered provider whose prefix it carries, or else to defaultHandler. Clock ticks reach
 * listeners only for kinds whose text changed. setEnabled(true) holds time updates back until
 * setEnabled(false), while setValue still delivers at once. A time-zone broadcast reaches
 * TIMEZONE_ID listeners. Each test builds its own dispatcher, and the ones that listen start and
 * resume defaultHandler before adding listeners.
 */
package app.watch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataMarker;
import app.watchface.viewer.data.source.ResourcesProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import watch.provider.ComplicationProvider;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    /**
     * The Robolectric application context, used by dispatchers and providers and, in the last
     * test, to send the time-zone broadcast.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit creates the instance for a test, so it holds the default zone from before
     * that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The JVM default zone is global, so without this Europe/Paris or Asia/Tokyo would carry
        // over into later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void idsRouteToTheProviderOwningTheirPrefixElseToThePrimarySource() {
        EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
        ComplicationProvider complications = new ComplicationProvider(context);
        ResourcesProvider resources = new ResourcesProvider(context);
        dispatcher.registerHandler(complications);
        dispatcher.registerHandler(resources);

        // Both providers are registered, so each id with a matching prefix goes to its owner.
        assertSame(complications, dispatcher.getProvider(new DataId("COMPLICATION.LEFT.TEXT")));
        assertSame(resources, dispatcher.getProvider(new DataId(ResourcesProvider.Key.IS_DEVICE_LOCKED.id)));
        // Ids with neither registered prefix, including a configuration id, fall back to the
        // dispatcher's own handler.
        assertSame(dispatcher.defaultHandler, dispatcher.getProvider(new DataId("HOUR_0_23")));
        assertSame(dispatcher.defaultHandler, dispatcher.getProvider(new DataId("configuration.color")));
    }

    @Test
    public void aClockTickSendsOnlyTheTimeKindsThatChanged() {
        EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
        dispatcher.defaultHandler.startUpdates();
        dispatcher.defaultHandler.resume();
        List<String> received = new ArrayList<>();
        // Each entry records "source=value", so one list shows which kinds fired and with what
        // text.
        dispatcher.registerListener(DataKindLookup.idOf(DataKind.SECOND_Z), (id, value) -> received.add(id.source + "=" + value.asString()));
        dispatcher.registerListener(DataKindLookup.idOf(DataKind.HOUR_1_12), (id, value) -> received.add(id.source + "=" + value.asString()));

        // At 00:59:07 the seconds read "07" and the 12-hour hour at midnight reads "12". This is
        // the first tick, so both listened kinds are sent.
        ZonedDateTime time = ZonedDateTime.of(2024, 3, 5, 0, 59, 7, 0, ZoneId.of("UTC"));
        dispatcher.defaultHandler.clock.setTime(time);
        // Exactly one update per listened kind.
        assertEquals(2, received.size());
        assertTrue(received.containsAll(List.of("SECOND_Z=07", "HOUR_1_12=12")));

        received.clear();
        // At 00:59:08 only the seconds text changes, to "08". HOUR_1_12 stays "12", so it is not
        // sent again.
        dispatcher.defaultHandler.clock.setTime(time.plusSeconds(1));
        assertEquals(List.of("SECOND_Z=08"), received);
    }

    @Test
    public void anUpdateHeldBackWhileActiveIsDeliveredOnFlush() {
        EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
        dispatcher.defaultHandler.startUpdates();
        dispatcher.defaultHandler.resume();
        List<String> received = new ArrayList<>();
        dispatcher.registerListener(DataKindLookup.idOf(DataKind.MINUTE), (id, value) -> received.add(value.asString()));

        // Enabled before the ticks, so the minute updates below are held back rather than
        // delivered.
        dispatcher.setEnabled(true);
        ZonedDateTime time = ZonedDateTime.of(2024, 3, 5, 10, 14, 0, 0, ZoneId.of("UTC"));
        // Minute 14, then minute 15. Neither reaches the listener while the dispatcher is enabled.
        dispatcher.defaultHandler.clock.setTime(time);
        dispatcher.defaultHandler.clock.setTime(time.plusMinutes(1));
        assertTrue(received.isEmpty());

        // Disabling flushes. Only the latest held value "15" arrives, not "14", and it arrives
        // once.
        dispatcher.setEnabled(false);
        assertEquals(List.of("15"), received);
    }

    @Test
    public void aValueSetWhileActiveIsDeliveredAsSet() {
        EventDispatcher dispatcher = new EventDispatcher(context, true, new DataMarker() {});
        dispatcher.defaultHandler.startUpdates();
        dispatcher.defaultHandler.resume();
        dispatcher.setEnabled(true);
        List<String> received = new ArrayList<>();
        dispatcher.registerListener(new DataId("weather"), (id, value) -> received.add(value.asString()));

        // Unlike clock ticks, this value is delivered while the dispatcher is enabled, and the
        // dispatcher also keeps it for getValue.
        dispatcher.setValue("weather", "sunny", true);

        assertEquals(List.of("sunny"), received);
        assertEquals("sunny", dispatcher.getValue(new DataId("weather")).asString());
    }

    @Test
    public void aTimeZoneChangeIsSentToItsListenersOutsideEditorMode() {
        // Set before the dispatcher is built, so its starting zone differs from the Tokyo zone set
        // later.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        // false here, unlike the other tests, is the case the test name calls outside editor mode.
        EventDispatcher dispatcher = new EventDispatcher(context, false, new DataMarker() {});
        dispatcher.defaultHandler.startUpdates();
        dispatcher.defaultHandler.resume();
        // This first tick runs before the listener is added, so received holds only what the
        // broadcast causes.
        dispatcher.defaultHandler.clock.setTime(ZonedDateTime.now());
        List<String> received = new ArrayList<>();
        dispatcher.registerListener(DataKindLookup.idOf(DataKind.TIMEZONE_ID), (id, value) -> received.add(value.asString()));

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Robolectric queues the broadcast on the main looper, and idling runs the receiver.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("Asia/Tokyo"), received);
    }
}

/*
 * Checks that a ResourcesProvider reports device-lock and hide-information changes to listeners
 * keyed by its resource ids. The lock change is driven through the keyguard shadow and a
 * screen-off broadcast, the hide-information change through the secure setting.
 */
package app.watchface.viewer.data.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.resource.decode.DataId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesProviderTest {

    @Test
    public void lockAndHiddenInformationChangesAreSent() {
        Context context = RuntimeEnvironment.getApplication();
        ResourcesProvider provider = new ResourcesProvider(context);
        List<String> received = new ArrayList<>();
        // Each listener records "source=value", which makes both the key and the boolean visible
        // in one string.
        provider.addListener(new DataId(ResourcesProvider.Key.IS_DEVICE_LOCKED.id), (id, value) -> received.add(id.source + "=" + value.asBoolean()));
        provider.addListener(new DataId(ResourcesProvider.Key.HIDE_INFORMATION.id), (id, value) -> received.add(id.source + "=" + value.asBoolean()));
        // Updates are started and resumed before any change, so the later broadcast and setting
        // write are observed.
        provider.startUpdates();
        provider.resume();

        // The keyguard is marked locked and then a screen-off broadcast is sent. The looper is
        // drained so the provider reports IS_DEVICE_LOCKED=true.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Writing 0 to the setting reports HIDE_INFORMATION=true.
        Settings.Secure.putInt(context.getContentResolver(), ResourcesProvider.HIDE_INFORMATION_SETTING, 0);
        ShadowLooper.idleMainLooper();

        // The exact two-item list also shows that nothing was sent for either key when updates
        // started.
        assertEquals(List.of("resources.IS_DEVICE_LOCKED=true", "resources.HIDE_INFORMATION=true"), received);
    }
}

/*
 * Checks that a ConfigValueProvider registered with an EventDispatcher serves the selected
 * watch-face style options as configuration values. Later changes must be pushed to listeners and
 * to a ToggleNode bound to the same key. Three settings cover the cases: a colour entry, a boolean
 * entry, and a setting with no entry in the config map.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.wear.watchface.style.UserStyleSetting;
import androidx.wear.watchface.style.UserStyleSetting.BooleanUserStyleSetting;

import app.resource.decode.DataId;
import app.resource.decode.DataMarker;
import app.viewer.resource.setting.ConfigOption;
import app.watch.data.EventDispatcher;
import app.watch.data.config.ConfigEntry;
import app.watchface.model.ToggleNode;
import app.watchface.viewer.data.source.ResourceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigValueProviderTest {

    @Test
    public void aColourOptionGivesItsColourAndABooleanOptionItsUpperCaseNameThatAToggleFollows() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, ConfigEntry> configs = new HashMap<>();
        // The entry lists its options by id, each with a colour int, and the selected option id is
        // looked up among them.
        configs.put("hands", new ConfigEntry(ConfigEntry.Type.COLOR,
                List.of(new ConfigOption("red", 0xFFFF0000), new ConfigOption("blue", 0xFF0000FF))));
        configs.put("seconds", new ConfigEntry(ConfigEntry.Type.BOOLEAN, null));
        UserStyleSetting hands = new UserStyleSetting(new UserStyleSetting.Id("hands")) {};
        BooleanUserStyleSetting seconds = new BooleanUserStyleSetting(new UserStyleSetting.Id("seconds"));
        // "style" has no ConfigEntry, so its value comes out as the selected option id itself.
        UserStyleSetting style = new UserStyleSetting(new UserStyleSetting.Id("style")) {};
        Map<UserStyleSetting, UserStyleSetting.Option> selected = new HashMap<>();
        selected.put(hands, new UserStyleSetting.Option(new UserStyleSetting.Option.Id("blue")));
        selected.put(seconds, new BooleanUserStyleSetting.BooleanOption(true));
        selected.put(style, new UserStyleSetting.Option(new UserStyleSetting.Option.Id("sport")));

        EventDispatcher dispatcher = new EventDispatcher(context, false, new DataMarker() {});
        ConfigValueProvider provider = new ConfigValueProvider(context, configs, selected);
        // Registration lets the dispatcher route configuration ids to the provider.
        dispatcher.registerHandler(provider);

        // Option "blue" maps to 0xFF0000FF, which is read back as an int.
        assertEquals(0xFF0000FF, dispatcher.getValue(new DataId("configuration.hands")).asInt());
        // A boolean option reads as the upper-case word.
        assertEquals("TRUE", dispatcher.getValue(new DataId("configuration.seconds")).asString());
        assertEquals("sport", dispatcher.getValue(new DataId("configuration.style")).asString());

        List<String> received = new ArrayList<>();
        // The listener is registered before startUpdates, so the list shows only what arrives
        // afterwards.
        dispatcher.registerListener(new DataId("configuration.seconds"), (id, value) -> received.add(value.asString()));
        ToggleNode shown = new ToggleNode(null, new ResourceKey("configuration.seconds", dispatcher, null), dispatcher);
        // The toggle reads the current "TRUE" when it is built.
        assertTrue(shown.visible);
        provider.startUpdates();
        provider.pushConfiguration(seconds, new BooleanUserStyleSetting.BooleanOption(false));
        // The list holding only FALSE shows that neither registering nor starting updates
        // delivered a value by itself.
        assertEquals(List.of("FALSE"), received);
        assertFalse(shown.visible);
        // The stored value changes too, not only the value that was pushed.
        assertEquals("FALSE", dispatcher.getValue(new DataId("configuration.seconds")).asString());
    }
}

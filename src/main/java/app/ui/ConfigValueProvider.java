/*
 * Resolves "configuration." data ids for a watch face to values built from the user's selected
 * style options. getValue and pushConfiguration share the selectedOptions map. A push records the
 * new option and then sends the converted value under the prefixed key, while getValue later finds
 * the same option by the setting's id. Both paths go through convertValue, which turns an option
 * into a colour value, a boolean-readable string or the option id, depending on the type of the
 * matching ConfigEntry.
 */
package app.ui;

import android.content.Context;

import androidx.wear.watchface.style.UserStyleSetting;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.viewer.resource.setting.ConfigOption;
import app.watch.data.config.ConfigEntry;
import watch.provider.ConfigurationProvider;

import java.util.Map;

public class ConfigValueProvider extends ConfigurationProvider {

    /**
     * Stored by reference and keyed by setting object; pushConfiguration writes into this map, so
     * whoever passed it in sees each change.
     */
    public final Map<UserStyleSetting, UserStyleSetting.Option> selectedOptions;

    public ConfigValueProvider(
            Context context,
            Map<String, ConfigEntry> configs,
            Map<UserStyleSetting, UserStyleSetting.Option> selectedOptions)
    {
        super(context, configs);
        this.selectedOptions = selectedOptions;
    }

    @Override
    public DataValue getValue(DataId dataId) {

        // The source must start with the prefix, so "configuration.theme" gives "theme"; a source
        // shorter than the prefix makes substring throw.
        String name = dataId.source.substring("configuration.".length());
        for (Map.Entry<UserStyleSetting, UserStyleSetting.Option> entry : selectedOptions.entrySet()) {
            UserStyleSetting setting = entry.getKey();
            if (setting.getId().getValue().equals(name))
                return convertValue(configs.get(setting.getId().getValue()), selectedOptions.get(setting));
        }
        // A name with no selected option reads as 0.
        return new DataValue(0);
    }

    public void pushConfiguration(UserStyleSetting setting, UserStyleSetting.Option option) {
        String key = setting.getId().getValue();
        selectedOptions.put(setting, option);
        DataValue value = convertValue(configs.get(key), option);
        // The key gets the same "configuration." prefix that getValue strips, so pushed values
        // round-trip.
        sendUpdate("configuration." + key, value, true);
    }

    /**
     * A null entry, a colour with no matching option id, and any other type all fall through to
     * the option id as a string.
     */
    public final DataValue convertValue(ConfigEntry entry, UserStyleSetting.Option option) {
        String optionId = option.getId().toString();

        if (entry != null) {
            if (entry.type == ConfigEntry.Type.COLOR) {
                for (ConfigOption colorValue : entry.options)
                    if (optionId.equals(colorValue.id))
                        return new DataValue(colorValue.value);
            } else if (entry.type == ConfigEntry.Type.BOOLEAN) {
                optionId = ((UserStyleSetting.BooleanUserStyleSetting.BooleanOption)option).toString().toUpperCase();
                // read as a boolean (by a Case or Toggle), "FALSE" is false
                return new DataValue(optionId) {
                    @Override
                    public boolean asBoolean() {
                        // parseBoolean ignores case, so "TRUE" reads true.
                        return Boolean.parseBoolean(stringValue);
                    }
                };
            }
        }

        return new DataValue(optionId);
    }
}

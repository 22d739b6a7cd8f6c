package app.ui;

import android.content.Context;

import androidx.wear.watchface.style.UserStyleSetting;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.viewer.resource.setting.ConfigOption;
import app.watch.data.config.ConfigEntry;
import watch.provider.ConfigurationProvider;

import java.util.Map;

/**
 * Resolves "configuration.*" data ids from the currently selected option of each configuration
 * entry.
 */
public class ConfigValueProvider extends ConfigurationProvider {

    public final Map<UserStyleSetting, UserStyleSetting.Option> configEntries;

    public ConfigValueProvider(
            Context context,
            Map<String, ConfigEntry> sensors,
            Map<UserStyleSetting, UserStyleSetting.Option> configEntries)
    {
        super(context, sensors);
        this.configEntries = configEntries;
    }

    @Override
    public DataValue getValue(DataId dataid) {

        // Assumes the id starts with "configuration."; a shorter name makes substring throw.
        String name = dataid.source.substring("configuration.".length());
        for (Map.Entry<UserStyleSetting, UserStyleSetting.Option> ent : configEntries.entrySet()) {
            UserStyleSetting cu = ent.getKey();
            // Linear scan; the first entry whose name matches wins, so duplicate names resolve to
            // whichever the map iterates first.
            if (cu.getId().getValue().equals(name))
                return convertValue(configs.get(cu.getId().getValue()), configEntries.get(cu));
        }
        // Unknown names yield a zero value rather than null.
        return new DataValue(0);
    }

    public void pushConfiguration(UserStyleSetting param, UserStyleSetting.Option selOpt) {
        String key = param.getId().getValue();
        configEntries.put(param, selOpt);
        DataValue value = convertValue(configs.get(key), selOpt);
        // The key gets the same "configuration." prefix that getValue strips, so pushed values
        // round-trip.
        sendUpdate("configuration." + key, value, true);
    }

    /**
     * A null parameter or an unmatched colour option falls through to the option's plain string.
     */
    public final DataValue convertValue(ConfigEntry param, UserStyleSetting.Option selOpt) {
        String str = selOpt.getId().toString();

        if (param != null) {
            if (param.type == ConfigEntry.Type.COLOR) {
                for (ConfigOption colorValue : param.options)
                    if (str.equals(colorValue.id))
                        return new DataValue(colorValue.value);
            } else if (param.type == ConfigEntry.Type.BOOLEAN) {
                // Boolean options are upper-cased, so they are passed on as "TRUE" or "FALSE".
                str = ((UserStyleSetting.BooleanUserStyleSetting.BooleanOption)selOpt).toString().toUpperCase();
                // read as a boolean (by a Case or Toggle), "FALSE" is false
                return new DataValue(str) {
                    @Override
                    public boolean asBoolean() {
                        return Boolean.parseBoolean(stringValue);
                    }
                };
            }
        }

        return new DataValue(str);
    }
}

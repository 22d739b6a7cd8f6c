package app.ui;

import android.content.Context;

import b.x.d.n0.h;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.viewer.resource.provider.DataProvider;
import app.viewer.resource.setting.ConfigOption;
import app.viewer.resource.setting.ConfigParameter;

import java.util.Map;

/**
 * Resolves "configuration.*" data ids from the currently selected option of each configuration
 * entry.
 */
public class ConfigValueProvider extends DataProvider {

    public final Map<h, h.e_2> configEntries;

    public ConfigValueProvider(
            Context context,
            Map<String, ConfigParameter> sensors,
            Map<h, h.e_2> configEntries)
    {
        super(context, sensors);
        this.configEntries = configEntries;
    }

    @Override
    public DataValue resolveValue(DataId dataid) {

        // Assumes the id starts with "configuration."; a shorter name makes substring throw.
        String name = dataid.name.substring("configuration.".length());
        for (Map.Entry<h, h.e_2> ent : configEntries.entrySet()) {
            h cu = ent.getKey();
            // Linear scan; the first entry whose name matches wins, so duplicate names resolve to
            // whichever the map iterates first.
            if (cu.a.a.equals(name))
                return convertValue(parameters.get(cu.a.a), configEntries.get(cu));
        }
        // Unknown names yield a zero value rather than null.
        return new DataValue(0);
    }

    public void pushConfiguration(h param, h.e_2 selOpt) {
        String key = param.a.a;
        DataValue value = convertValue(parameters.get(key), selOpt);
        // The key gets the same "configuration." prefix that resolveValue strips, so pushed values
        // round-trip.
        updateValue("configuration." + key, value, true);
    }

    /**
     * A null parameter or an unmatched colour option falls through to the option's plain string.
     */
    public final DataValue convertValue(ConfigParameter param, h.e_2 selOpt) {
        String str = selOpt.a.toString();

        if (param != null) {
            if (param.type == ConfigParameter.Type.COLOR) {
                for (ConfigOption colorValue : param.options)
                    if (str.equals(colorValue.id))
                        return new DataValue(colorValue.value);
            } else if (param.type == ConfigParameter.Type.BOOLEAN) {
                // Boolean options are upper-cased, so they are passed on as "TRUE" or "FALSE".
                str = ((h.a_2.a_3)selOpt).toString().toUpperCase();
            }
        }

        return new DataValue(str);
    }
}

/*
 * Base for providers of values under the "configuration." prefix, built from a map of ConfigEntry
 * objects; setValue and the lifecycle callbacks do nothing, and subclasses supply getValue.
 */
package watch.provider;

import android.content.Context;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;
import app.watch.data.config.ConfigEntry;

import java.util.Map;

public abstract class ConfigurationProvider extends DataProvider {
    public Map<String, ConfigEntry> configs;

    public ConfigurationProvider(Context context, Map<String, ConfigEntry> configs) {
        super(context);

        this.configs = configs;
    }

    @Override
    public void setValue(DataId id, DataValue value) {

    }

    @Override
    public final String getSourcePrefix() {
        return "configuration.";
    }

    @Override
    public void onActiveChanged(boolean active) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}

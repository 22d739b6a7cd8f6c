package app.watch.data.config;

import app.viewer.resource.setting.ConfigOption;

import java.util.List;

/**
 * One configuration parameter of a watch face: its kind and, for colours, the options it offers.
 */
public class ConfigEntry {
    public enum Type {
        COLOR,
        BOOLEAN
    }

    public final Type type;
    public final List<ConfigOption> options;

    public ConfigEntry(Type type, List<ConfigOption> options) {
        this.type = type;
        // The list is kept as given, not copied, so later changes to it show here.
        this.options = options;
    }
}

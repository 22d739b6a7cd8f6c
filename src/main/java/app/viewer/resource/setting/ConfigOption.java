package app.viewer.resource.setting;

/**
 * One choice of a configuration parameter: the option id and the value it stands for (an ARGB colour).
 */
public class ConfigOption {
    public final String id;
    /**
     * ARGB packed into one int, with alpha in the top byte.
     */
    public final int value;

    public ConfigOption(String id, int value) {
        this.id = id;
        this.value = value;
    }
}

package app.ui.tween;

/**
 * Named float values, read and written by property name.
 */
public interface FloatProperty {
    float getValue(String str);

    void setValue(String str, float f);
}

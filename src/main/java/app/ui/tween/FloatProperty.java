/*
 * Reads and writes a float value by property name on some target.
 */
package app.ui.tween;

public interface FloatProperty {
    float getValue(String property);

    void setValue(String property, float value);
}

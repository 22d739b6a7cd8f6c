/*
 * Holds one parsed document element as plain data. Typed readers return the given default only
 * when an attribute is absent; a present value is always parsed.
 */
package app.watchface.viewer.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a watch-face document: its name, attributes, child elements and text.
 */
public class Node {
    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<Node> children = new ArrayList<>();
    public String text = "";

    public Node(String name) {
        this.name = name;
    }

    public String get(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        String value = attributes.get(key);
        return value != null ? Float.parseFloat(value) : defaultValue;
    }

    /**
     * A present but non-numeric value throws NumberFormatException instead of falling back to the
     * default; getFloat behaves the same.
     */
    public int getInt(String key, int defaultValue) {
        String value = attributes.get(key);
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = attributes.get(key);
        // Boolean.parseBoolean gives false for anything but a case-insensitive "true", so a
        // present attribute never yields the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getColor(String key, int defaultValue) {
        String value = attributes.get(key);
        return value != null ? color(value) : defaultValue;
    }

    /** A colour written #AARRGGBB. */
    public static int color(String value) {
        // Parses everything after the leading character as a long so values above 0x7FFFFFFF fit,
        // then narrows to int keeping the bits: "#FF000000" gives 0xFF000000, a negative int.
        return (int) Long.parseLong(value.substring(1), 16);
    }
}

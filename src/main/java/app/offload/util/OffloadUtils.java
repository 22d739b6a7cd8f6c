/*
 * Small static helpers that join strings and store a float, int or string as a DataValue under a
 * DataKind key in a map.
 */
package app.offload.util;

import app.resource.decode.DataKind;
import app.resource.decode.DataValue;

import java.util.Map;

public class OffloadUtils {

    /**
     * By Java string concatenation, a null argument appears as the text "null".
     */
    public static String concatTwo(String first
            , String second) {
        return first + second;
    }

    public static String concatThree(
            String first,
            String second,
            String third) {
        return first + second + third;
    }

    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    /**
     * Mutates sb, and returns all of its accumulated contents, not just the two appended parts.
     */
    public static String appendBoth(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static void putFloatResource(
            float value,
            Map<DataKind, DataValue> writer, 
            DataKind kind) {
        // Map.put replaces any value already stored under the same kind.
        writer.put(kind, 
                new DataValue(value));
    }

    public static void putIntResource(int value,
                                      Map<DataKind, DataValue> resources,
                                      DataKind kind) {
        resources.put(kind, new DataValue(value));
    }

    public static void putStringResource(
            String value,
            Map<DataKind, DataValue> resources,
            DataKind kind) {
        resources.put(kind, new DataValue(value));
    }
}

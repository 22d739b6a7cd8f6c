package app.offload.util;

import app.resource.decode.DataKind;
import app.resource.decode.DataValue;

import java.util.Map;

public class OffloadUtils {

    public static String concatTwo(String concat2
            , String concat3) {
        return concat2 + concat3;
    }

    public static String concatThree(
            String concat1,
            String concat2,
            String concat3) {
        return concat1 + concat2 + concat3;
    }

    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    /**
     * Appends both strings to the given builder in order and returns the combined text; the
     * builder keeps the appended text.
     */
    public static String appendBoth(StringBuilder sb, String concat1, String concat2) {
        sb.append(concat1);
        sb.append(concat2);
        return sb.toString();
    }

    public static void putFloatResource(
            float cardBackgroundAlpha,
            Map<DataKind, DataValue> writer, 
            DataKind cardBackgroundAlpha2) {
        // Wraps the float in a DataValue and stores it under the given kind in the writer.
        writer.put(cardBackgroundAlpha2, 
                new DataValue(cardBackgroundAlpha));
    }

    public static void putIntResource(int cardBackgroundColor,
                                      Map<DataKind, DataValue> resources,
                                      DataKind cardBackgroundColor2) {
        // Same as putFloatResource, but stores an int value.
        resources.put(cardBackgroundColor2, new DataValue(cardBackgroundColor));
    }

    public static void putStringResource(
            String strCardName,
            Map<DataKind, DataValue> resources,
            DataKind cardName) {
        // Stores the string under the given kind, wrapped in a DataValue.
        resources.put(cardName, new DataValue(strCardName));
    }
}

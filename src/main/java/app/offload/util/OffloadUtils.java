package app.offload.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import b.s.w;
import b.u.d_2;

import app.resource.decode.DataKind;
import app.resource.decode.DataMap;
import app.resource.decode.DataValue;

public class OffloadUtils {

    public static String concatTwo(String concat2
            , String concat3) {
        return concat2 + concat3;
    }

    public static String appendLayoutName(RecyclerView rv
            , StringBuilder sb) {
        // Appends the result of rv.l() to the caller's builder, so the builder itself is changed.
        sb.append(rv.l());
        return sb.toString();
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
            DataMap.Writer writer, 
            DataKind cardBackgroundAlpha2) {
        // Wraps the float in a DataValue and stores it under the given kind in the writer.
        writer.put(cardBackgroundAlpha2, 
                new DataValue(cardBackgroundAlpha));
    }

    public static void putIntResource(int cardBackgroundColor,
                                      DataMap.Writer resources,
                                      DataKind cardBackgroundColor2) {
        // Same as putFloatResource, but stores an int value.
        resources.put(cardBackgroundColor2, new DataValue(cardBackgroundColor));
    }

    public static d_2 readDataFromParcel(
            Class aClass,
            Parcel in) {
        // Uses the given class's loader to unparcel the value, then passes it to w.a.
        return w.a(
                (Parcelable) 
                        in.readParcelable(aClass.getClassLoader()));
    }

    public static void putStringResource(
            String strCardName,
            DataMap.Writer resources,
            DataKind cardName) {
        // Stores the string under the given kind, wrapped in a DataValue.
        resources.put(cardName, new DataValue(strCardName));
    }
}

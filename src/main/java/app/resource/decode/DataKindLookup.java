/*
 * Resolves key strings to DataKind through a static map that is filled on the first findKind call
 * from every constant's keys. isValid classifies a DataId's source and accepts only kinds whose
 * ordinal lies strictly between NONE and TIME_MAX.
 */
package app.resource.decode;

import java.util.HashMap;
import java.util.Map;

public class DataKindLookup {
    public static final Map<String, DataKind> kindByName = new HashMap<>();
    public static boolean initialized = false;

    public static boolean isValid(DataId id) {
        final DataKind kind = findKind(id.source);
        // For example, "SECOND" resolves to SECOND, which lies between the bounds, so the result
        // is true. "LANGUAGE_CODE" lies past TIME_MAX, and an unknown key resolves to NONE, so
        // both give false.
        return kind != DataKind.NONE && DataKind.NONE.ordinal() < kind.ordinal() && kind.ordinal() < DataKind.TIME_MAX.ordinal();
    }

    public static DataKind getKind(DataId id) {
        return findKind(id.source);
    }

    public static DataKind findKind(String keyName) {
        // Fill the key map on first use
        if (!initialized) {
            initialized = true;
            for (DataKind kind : DataKind.values()) {
                // Marker kinds hold a null first key and are skipped here, so they never appear in
                // the map.
                final boolean hasKeys = kind.keys.length > 0 && kind.keys[0] != null;
                if (hasKeys) {
                    for (String key : kind.keys)
                        kindByName.put(key, kind);
                }
            }
        }

        final DataKind dataKind = kindByName.get(keyName);
        return dataKind != null ? dataKind : DataKind.NONE;
    }

    public static DataId idOf(DataKind kind) {
        return new DataId(kind.key());
    }
}

/*
 * Pairs an index with an ICU time zone, a list of space-separated values and a label. ZoneId.of
 * only checks the zone id and its result is discarded. An empty or rejected id falls back to the
 * default zone and sets defaultZone. Equality and hashing use the index alone.
 */
package app.resource.decode;

import android.icu.util.TimeZone;
import android.util.Log;

import android.text.TextUtils;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IcuData {
    public final int index;
    public TimeZone timeZone;
    public boolean defaultZone;
    public List<String> values;
    public String label;
    public boolean emptyList;

    public IcuData(int index, String timezone, String valuesStr, String label) {
        this.index = index;
        if (!TextUtils.isEmpty(timezone)) {
            try {
                ZoneId.of(timezone);
                this.timeZone = TimeZone.getTimeZone(timezone);
            } catch (DateTimeException e) {
                Log.e("Watch:IcuData", "invalid timezone: " + timezone);
                this.defaultZone = true;
                this.timeZone = TimeZone.getDefault();
            }
        } else {
            this.defaultZone = true;
            this.timeZone = TimeZone.getDefault();
        }

        if (TextUtils.isEmpty(valuesStr)) {
            emptyList = true;
            values = new ArrayList<>();
        } else {
            // Splitting "a  b" yields "a", "", "b". The list is fixed-size, unlike the ArrayList
            // built in the empty case.
            values = Arrays.asList(valuesStr.split(" "));
        }
        this.label = label;
    }

    public IcuData(int index) {
        this(index, null, null, null);
    }

    public boolean isDefaultZone() {
        return defaultZone;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof IcuData) && (index == ((IcuData) obj).index);
    }

    @Override
    public int hashCode() {
        return index;
    }
}

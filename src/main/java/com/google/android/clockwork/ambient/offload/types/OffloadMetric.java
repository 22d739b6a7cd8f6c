/*
 * Describes a named metric with a data source string and an array of mapping strings, serialized
 * as a length-prefixed Parcel block in the order name, dataSource, mapping. The reader checks the
 * consumed byte count against the stored size before each field after name, and finally seeks to
 * the block end. Blocks with fewer or more fields than this class knows therefore still leave the
 * parcel correctly positioned.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class OffloadMetric implements Parcelable {
    public static final Creator<OffloadMetric> CREATOR = new Creator<OffloadMetric>() {
        public OffloadMetric createFromParcel(Parcel parcel) {
            OffloadMetric result = new OffloadMetric();
            result.readFromParcel(parcel);
            return result;
        }

        public OffloadMetric[] newArray(int size) {
            return new OffloadMetric[size];
        }
    };
    public String dataSource;
    /**
     * Read back with createStringArray, so each read builds a new array rather than filling an
     * existing one.
     */
    public String[] mapping;
    public String name;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel data) {
        int pos = data.dataPosition();
        int length = data.readInt();
        if (length >= 0) {
            if (length < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            try {
                this.name = data.readString();
                if (data.dataPosition() - pos < length) {
                    this.dataSource = data.readString();
                    if (data.dataPosition() - pos < length) {
                        // Reached only when at least one byte remains after dataSource; otherwise
                        // mapping keeps its prior value.
                        this.mapping = data.createStringArray();
                    }
                }
            } finally {
                if (pos > Integer.MAX_VALUE - length) {
                    throw new BadParcelableException("Overflow in the size of parcelable");
                }
                data.setDataPosition(pos + length);
            }
        }
    }

    public final void writeToParcel(Parcel out, int callerFlags) {
        int sizePos = out.dataPosition();
        out.writeInt(0);
        out.writeString(this.name);
        out.writeString(this.dataSource);
        out.writeStringArray(this.mapping);
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}

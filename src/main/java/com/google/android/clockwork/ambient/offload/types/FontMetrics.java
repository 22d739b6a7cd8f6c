/*
 * Moves five integer font measurements across a Parcel as a length-prefixed record: a size int,
 * then ascent, bottom, descent, leading and top in that order. The writer backpatches the size
 * once all fields are written. The reader reads fields in the same order only while bytes of the
 * declared size remain, then seeks past the record.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Integer font metrics.
 */
public class FontMetrics implements Parcelable {

    /**
     * The creator reads into a fresh instance, so any metric the record does not reach stays 0.
     */
    public static final Parcelable.Creator<FontMetrics> CREATOR =
            new Parcelable.Creator<FontMetrics>() {
                @Override
                public FontMetrics createFromParcel(Parcel in) {
                    FontMetrics obj = new FontMetrics();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public FontMetrics[] newArray(int size) {
                    return new FontMetrics[size];
                }
            };

    public int ascent;
    public int bottom;
    public int descent;
    public int leading;
    public int top;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Initializes the object data from a parcel.
     *
     * @param in The parcel containing the object data.
     */
    public final void readFromParcel(Parcel in) {
        final int objectStart = in.dataPosition();

        // The size includes its own 4 bytes, because it is measured from objectStart.
        final int objectSize = in.readInt();
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            ascent = in.readInt();
            // Example: a record of size 12 yields ascent and bottom, and then 12 is not less than
            // 12, so descent, leading and top stay 0.
            if ((in.dataPosition() - objectStart) < objectSize) {
                bottom = in.readInt();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    descent = in.readInt();
                    if ((in.dataPosition() - objectStart) < objectSize) {
                        leading = in.readInt();
                        if ((in.dataPosition() - objectStart) < objectSize) {
                            top = in.readInt();
                            if ((in.dataPosition() - objectStart) < objectSize) {
                                // Proceed in this fashion if we add more
                                // members.
                            }
                        }
                    }
                }
            }
        } finally {
            // This is an overflow-safe form of objectStart + objectSize > Integer.MAX_VALUE,
            // checked before the seek below.
            if (objectStart > Integer.MAX_VALUE - objectSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            // This skips any trailing bytes from a longer record and keeps the next read aligned.
            in.setDataPosition(objectStart + objectSize);
        }
    }

    /**
     * Serializes the object to a parcel.
     *
     * @param out The parcel to store the object data.
     * @param flags Parcel writing flags.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        final int objectStart = out.dataPosition();
        // Placeholder size, replaced after the fields are written.
        out.writeInt(0);
        // This write order must match the read order in readFromParcel.
        out.writeInt(ascent);
        out.writeInt(bottom);
        out.writeInt(descent);
        out.writeInt(leading);
        out.writeInt(top);
        // The full record is 4 + 5 × 4 = 24 bytes, which is the value backpatched below.
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}

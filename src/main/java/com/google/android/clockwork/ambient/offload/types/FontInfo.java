package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides specific information about the font.
 */
public class FontInfo implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. textMetrics is nested with a presence
     * flag ahead of it.
     */
    public static final Parcelable.Creator<FontInfo> CREATOR =
            new Parcelable.Creator<FontInfo>() {
                @Override
                public FontInfo createFromParcel(Parcel in) {
                    FontInfo obj = new FontInfo();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public FontInfo[] newArray(int size) {
                    return new FontInfo[size];
                }
            };

    /** A string showing the mapping of glyphs. */
    public String encodingMap;

    /** The FontMetrics object for this font. */
    public FontMetrics textMetrics;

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

        final int objectSize = in.readInt();
        // A negative size is the null marker, and no fields are read.
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            encodingMap = in.readString();
            if ((in.dataPosition() - objectStart) < objectSize) {
                {
                    // A nonzero flag means a FontMetrics record follows. Zero means it was null
                    // when written.
                    final int val = in.readInt();
                    if (val != 0) {
                        textMetrics = FontMetrics.CREATOR.createFromParcel(in);
                    } else {
                        textMetrics = null;
                    }
                }
                if ((in.dataPosition() - objectStart) < objectSize) {
                    // Proceed in this fashion if we add more members.
                }
            }
        } finally {
            // Skip to the declared end even if the nested metrics read throws.
            if (objectStart > Integer.MAX_VALUE - objectSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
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
        // Write a placeholder size and backfill it with the byte count, nested metrics included.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeString(encodingMap);
        // The flag must come before the metrics, which is the order readFromParcel expects.
        if (textMetrics != null) {
            out.writeInt(1);
            textMetrics.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}

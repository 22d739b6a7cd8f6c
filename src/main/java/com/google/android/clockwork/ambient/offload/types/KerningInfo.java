package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information used to determine how glyphs are to be rendered next to each other.
 *
 * <p>Each entry in each array specifies the kerning offset for that particular set of glyphs.
 */
public class KerningInfo implements Parcelable {

    /**
     * Uses the size-prefixed layout shared by these types. Entries at the same index in first,
     * second and kern describe one glyph pair, but lengths are not checked here.
     */
    public static final Parcelable.Creator<KerningInfo> CREATOR =
            new Parcelable.Creator<KerningInfo>() {
                @Override
                public KerningInfo createFromParcel(Parcel in) {
                    KerningInfo obj = new KerningInfo();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public KerningInfo[] newArray(int size) {
                    return new KerningInfo[size];
                }
            };

    /** First glyph in pair. */
    public char[] first;

    /** Second glyph in pair. */
    public char[] second;

    /** Kern offset. */
    public int[] kern;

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
        // A negative size is the null marker, and all three arrays keep their prior values.
        if (objectSize < 0)
            return; // null object
        if (objectSize < 4)
            throw new BadParcelableException("Parcelable too small");

        try {
            first = in.createCharArray();
            // Each array is read only if the declared size extends past the previous one.
            if ((in.dataPosition() - objectStart) < objectSize) {
                second = in.createCharArray();
                if ((in.dataPosition() - objectStart) < objectSize) {
                    kern = in.createIntArray();
                    if ((in.dataPosition() - objectStart) < objectSize) {
                        // Proceed in this fashion if we add more members.
                    }
                }
            }
        } finally {
            // Always jump to the declared end, even if reading an array fails.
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
        // Write a placeholder size and patch it after all three arrays are written.
        final int objectStart = out.dataPosition();
        out.writeInt(0);
        out.writeCharArray(first);
        out.writeCharArray(second);
        out.writeIntArray(kern);
        final int objectEnd = out.dataPosition();
        out.setDataPosition(objectStart);
        out.writeInt(objectEnd - objectStart);
        out.setDataPosition(objectEnd);
    }
}

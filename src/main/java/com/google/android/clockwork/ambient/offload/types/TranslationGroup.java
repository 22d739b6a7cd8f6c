/*
 * Carries a group record through a Parcel: an id, an int array, and an x and y offset pair. The
 * fields are written in a fixed order behind an int size header filled in after the body. Reading
 * takes them in the same order, gating every field after id on the declared length, and finishes
 * by seeking to the block end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class TranslationGroup implements Parcelable {

    public TranslationGroup() {}

    public int id;

    /**
     * Written with its element count first; null goes out as count -1 and comes back as null from
     * createIntArray.
     */
    public int[] contents;

    public float offsetX;

    public float offsetY;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // Negative length means no fields are read and no seek past the block is made.
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
            if (in.dataPosition() - startPosition < length) {
                this.contents = in.createIntArray();
                // If the block ends after contents, offsetX and offsetY keep their prior values, 0
                // on a CREATOR-made instance.
                if (in.dataPosition() - startPosition < length) {
                    this.offsetX = in.readFloat();
                    if (in.dataPosition() - startPosition < length) {
                        this.offsetY = in.readFloat();
                    }
                }
            }
        } finally {
            // The overflow guard keeps startPosition + length from wrapping before the seek, which
            // also runs if an array read throws.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<TranslationGroup> CREATOR =
            new Parcelable.Creator<TranslationGroup>() {
                @Override
                public TranslationGroup createFromParcel(Parcel parcel) {
                    TranslationGroup value = new TranslationGroup();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public TranslationGroup[] newArray(int size) {
                    return new TranslationGroup[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        out.writeInt(this.id);
        out.writeIntArray(this.contents);
        out.writeFloat(this.offsetX);
        out.writeFloat(this.offsetY);

        // For contents {7, 9}, the block is 4 header + 4 id + 4 count + 8 elements + 4 + 4 floats
        // = 28 bytes, written over the placeholder.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}

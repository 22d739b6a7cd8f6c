/*
 * Serializes per-glyph widths, a single glyph height and an optional KerningInfo as one
 * size-prefixed Parcel block. The optional object follows a presence int of 1 or 0. Its own layout
 * is written by its writeToParcel and read back by KerningInfo.CREATOR, so it sits nested inside
 * this block's byte count. After reading, the parcel is moved to the block end even if the nested
 * read stops short.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ProportionalFont implements Parcelable {
    public static final Creator<ProportionalFont> CREATOR = new Creator<ProportionalFont>() {
        public ProportionalFont createFromParcel(Parcel parcel) {
            ProportionalFont result = new ProportionalFont();
            result.readFromParcel(parcel);
            return result;
        }

        public ProportionalFont[] newArray(int size) {
            return new ProportionalFont[size];
        }
    };
    public char glyphHeight;
    public char[] glyphWidth;
    public KerningInfo kerningInfo;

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
                this.glyphWidth = data.createCharArray();
                if (data.dataPosition() - pos < length) {
                    // glyphHeight goes out as an int and is narrowed back to char here, which
                    // keeps only the low 16 bits. A written char such as 40 round-trips unchanged.
                    this.glyphHeight = (char) data.readInt();
                    if (data.dataPosition() - pos < length) {
                        // Any nonzero marker counts as present, not only the 1 that the writer
                        // emits.
                        if (data.readInt() != 0) {
                            this.kerningInfo = KerningInfo.CREATOR.createFromParcel(data);
                        } else {
                            this.kerningInfo = null;
                        }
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
        out.writeCharArray(this.glyphWidth);
        out.writeInt(this.glyphHeight);
        if (this.kerningInfo != null) {
            out.writeInt(1);
            this.kerningInfo.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        int end = out.dataPosition();
        out.setDataPosition(sizePos);
        out.writeInt(end - sizePos);
        out.setDataPosition(end);
    }
}

/*
 * Holds two optional sprite-sheet descriptions, a ProportionalFont and a FixedSizeSprite, and
 * moves them through a Parcel as one length-prefixed block. Each description is preceded by a 1 or
 * 0 presence flag. The shown code lets both, one or neither be set. Reading follows the declared
 * length, so a block holding only the first entry leaves fixed unchanged. The final seek lands
 * after any extra bytes at the end.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class SpriteSheetInfo implements Parcelable {

    public SpriteSheetInfo() {}

    public ProportionalFont proportional;

    public FixedSizeSprite fixed;

    @Override
    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // Negative length: return with both fields untouched and no seek past the block.
        if (length < 0) {
            return;
        }
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            // The first presence flag is read without a length test; only the second entry is
            // gated on the remaining bytes.
            if (in.readInt() != 0) {
                this.proportional = ProportionalFont.CREATOR.createFromParcel(in);
            } else {
                this.proportional = null;
            }
            if (in.dataPosition() - startPosition < length) {
                if (in.readInt() != 0) {
                    this.fixed = FixedSizeSprite.CREATOR.createFromParcel(in);
                } else {
                    this.fixed = null;
                }
            }
        } finally {
            // Checked in finally so the end-of-block seek also runs after a nested read throws, as
            // long as start plus length fits in an int.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<SpriteSheetInfo> CREATOR =
            new Parcelable.Creator<SpriteSheetInfo>() {
                @Override
                public SpriteSheetInfo createFromParcel(Parcel parcel) {
                    SpriteSheetInfo value = new SpriteSheetInfo();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public SpriteSheetInfo[] newArray(int size) {
                    return new SpriteSheetInfo[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        out.writeInt(0);
        if (this.proportional != null) {
            out.writeInt(1);
            this.proportional.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.fixed != null) {
            out.writeInt(1);
            this.fixed.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }

        // With both entries null, the block is 4 header + 4 + 4 flags = 12 bytes, and that count
        // is written into the placeholder.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}

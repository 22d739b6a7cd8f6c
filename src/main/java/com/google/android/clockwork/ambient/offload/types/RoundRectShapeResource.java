/*
 * Carries a rounded-rectangle shape through a Parcel: an int id followed by four optional nested
 * parcelables, each preceded by a 1 or 0 presence flag. writeToParcel emits the fields in a fixed
 * order behind an int size header that it fills in after the body is written. readFromParcel reads
 * the fields back in that same order and uses the header both to stop before fields a shorter
 * block lacks and to skip bytes it does not read. CREATOR makes a fresh instance and hands the
 * parcel to readFromParcel.
 */
package com.google.android.clockwork.ambient.offload.types;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class RoundRectShapeResource implements Parcelable {

    public RoundRectShapeResource() {}

    /**
     * Read straight after the size checks with no length test, so it is consumed whenever the
     * header is accepted.
     */
    public int id;

    /** Optional bindable property for the corner radius. */
    public BindableFloat cornerRadius;

    /** Optional bindable property for width of the rectangle. */
    public BindableFloat width;

    /** Optional bindable property for height of the rectangle. */
    public BindableFloat height;

    /** Optional canvas paint configuration. */
    public ShapeParam shapeParam;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills this instance starting at the current parcel position. Fields that a short block does
     * not reach keep whatever value the instance already held, which is the default for
     * CREATOR-made instances.
     */
    public final void readFromParcel(Parcel in) {
        int startPosition = in.dataPosition();
        int length = in.readInt();
        // A negative length returns at once with every field untouched, leaving the position just
        // past the 4-byte header and skipping the final seek.
        if (length < 0) {
            return;
        }
        // Lengths 0 to 3 cannot even cover the header int, so they are rejected before any field
        // is read.
        if (length < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        try {
            this.id = in.readInt();
            // Each nested test compares the bytes consumed since startPosition with the declared
            // length, so a block that ends after any field leaves the rest unread.
            if (in.dataPosition() - startPosition < length) {
                // A nonzero flag means a BindableFloat body follows; zero stores null, mirroring
                // the 1 or 0 that writeToParcel emits.
                if (in.readInt() != 0) {
                    this.cornerRadius = BindableFloat.CREATOR.createFromParcel(in);
                } else {
                    this.cornerRadius = null;
                }
                if (in.dataPosition() - startPosition < length) {
                    if (in.readInt() != 0) {
                        this.width = BindableFloat.CREATOR.createFromParcel(in);
                    } else {
                        this.width = null;
                    }
                    if (in.dataPosition() - startPosition < length) {
                        if (in.readInt() != 0) {
                            this.height = BindableFloat.CREATOR.createFromParcel(in);
                        } else {
                            this.height = null;
                        }
                        if (in.dataPosition() - startPosition < length) {
                            if (in.readInt() != 0) {
                                this.shapeParam = ShapeParam.CREATOR.createFromParcel(in);
                            } else {
                                this.shapeParam = null;
                            }
                        }
                    }
                }
            }
        } finally {
            // Rejects a header whose start plus length would overflow int before the seek uses
            // that sum.
            if (startPosition > Integer.MAX_VALUE - length) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            // Because this runs in finally, the position lands on the block end even when a nested
            // read throws, and any trailing bytes beyond the known fields are skipped.
            in.setDataPosition(startPosition + length);
        }
    }

    public static final Parcelable.Creator<RoundRectShapeResource> CREATOR =
            new Parcelable.Creator<RoundRectShapeResource>() {
                @Override
                public RoundRectShapeResource createFromParcel(Parcel parcel) {
                    RoundRectShapeResource value = new RoundRectShapeResource();
                    value.readFromParcel(parcel);
                    return value;
                }

                @Override
                public RoundRectShapeResource[] newArray(int size) {
                    return new RoundRectShapeResource[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPosition = out.dataPosition();
        // Placeholder for the size header, overwritten once the body's size is known.
        out.writeInt(0);
        out.writeInt(this.id);
        if (this.cornerRadius != null) {
            out.writeInt(1);
            this.cornerRadius.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.width != null) {
            out.writeInt(1);
            this.width.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.height != null) {
            out.writeInt(1);
            this.height.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }
        if (this.shapeParam != null) {
            out.writeInt(1);
            this.shapeParam.writeToParcel(out, 0);
        } else {
            out.writeInt(0);
        }

        // With all four optional fields null, the block is 4 header + 4 id + 4 × 4 flags = 24
        // bytes, and 24 is written back at startPosition before the position returns to the end.
        int endPosition = out.dataPosition();
        out.setDataPosition(startPosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }
}

/*
 * Holds a named feature whose version is compared, hashed, printed and written to a parcel. A
 * feature carries two version fields: getVersion returns the long version and falls back to the
 * int legacy one when the long is -1, and equality, hashing, printing and the parcel's field 3 all
 * read the version through it. writeToParcel writes the name, legacy version and resolved version
 * as fields 1, 2 and 3 between a begin and a finish header.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import app.platform.core.services.dialog.internal.ToStringBuilder;
import app.platform.core.services.dialog.internal.parcel.ParcelableBase;

import lib.support.Helpers;

import java.util.Arrays;

public class Feature extends ParcelableBase
{
    @RecentlyNonNull
    public static final Parcelable.Creator<Feature> CREATOR;
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    @Override
    public final boolean equals(final Object o)
    {
        if (o instanceof Feature)
        {
            final Feature feature = (Feature)o;
            // Names match when both are equal or both null, and versions are compared after
            // fallback, so Feature("x", 5, -1L) equals Feature("x", 5L).
            if ((this.name != null && this.name.equals(feature.name)) || (this.name == null && feature.name == null))
            {
                if (this.getVersion() == feature.getVersion())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return Arrays.hashCode(new Object[] { this.name, this.getVersion() });
    }

    @Override
    @RecentlyNonNull
    public final String toString()
    {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add("name", this.name);
        builder.add("version", this.getVersion());
        return builder.toString();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull final Parcel parcel, int flags)
    {
        int start = Helpers.beginHeader(parcel);
        Helpers.writeString(parcel, 1, this.name, false);
        // Field header: size in the upper 16 bits, field id in the lower 16 bits.
        parcel.writeInt(262146);
        parcel.writeInt(this.legacyVersion);
        // By the same layout, 524291 is 8 << 16 | 3: an eight-byte long under field id 3.
        parcel.writeInt(524291);
        parcel.writeLong(this.getVersion());
        Helpers.finishHeader(parcel, start);
    }

    public Feature(@RecentlyNonNull final String name, final int legacyVersion, final long version)
    {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public Feature(@RecentlyNonNull final String name, final long version)
    {
        this.name = name;
        this.version = version;
        this.legacyVersion = -1;
    }

    public long getVersion() {
        // The two-argument constructor sets legacyVersion to -1, so that feature built with
        // version -1 also reports -1 here.
        return this.version == -1L ? this.legacyVersion : this.version;
    }

    static {
        CREATOR = new FeatureCreator();
    }
}

// Stand-in for the sign-in services' Scope: a granted access scope, read from a parcel as one string.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the library's Scope, an empty name is accepted here and two scopes with the same name are
 * not equal.
 */
public final class Scope {
    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override
        public Scope createFromParcel(final Parcel parcel) {
            return new Scope(parcel.readString());
        }

        @Override
        public Scope[] newArray(final int size) {
            return new Scope[size];
        }
    };

    public final String name;

    public Scope(final String name) {
        this.name = name;
    }
}

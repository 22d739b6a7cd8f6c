// Stand-in for the sign-in services' account: the twelve values the creator reads, and a JSON reader for the cache.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;

import app.signin.account.GoogleSignInAccountCreator;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class does not implement Parcelable, unlike the library's account, though it still exposes
 * a CREATOR for reading one from a parcel.
 */
public class GoogleSignInAccount {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new GoogleSignInAccountCreator();

    public final int field1;
    public final String field2, field3, field4, field5;
    public final Uri field6;
    public final String field7;
    public final long field8;
    public final String field9;
    public final List<Scope> field10;
    public final String field11, field12;

    public GoogleSignInAccount(final int field1, final String field2, final String field3, final String field4,
            final String field5, final Uri field6, final String field7, final long field8, final String field9,
            final List<Scope> field10, final String field11, final String field12) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
        this.field10 = field10;
        this.field11 = field11;
        this.field12 = field12;
    }

    /** Reads an account from JSON holding the same fields under their names ("field1" ... "field12"). */
    public static GoogleSignInAccount a(final String json) throws JSONException {
        final JSONObject o = new JSONObject(json);
        final String photo = o.optString("field6", null);
        final JSONArray names = o.optJSONArray("field10");
        final ArrayList<Scope> scopes = new ArrayList<>();
        for (int i = 0; names != null && i < names.length(); i++) {
            scopes.add(new Scope(names.getString(i)));
        }
        return new GoogleSignInAccount(o.optInt("field1"), o.optString("field2", null), o.optString("field3", null),
                o.optString("field4", null), o.optString("field5", null), photo == null ? null : Uri.parse(photo),
                o.optString("field7", null), o.optLong("field8"), o.optString("field9", null), scopes,
                o.optString("field11", null), o.optString("field12", null));
    }
}

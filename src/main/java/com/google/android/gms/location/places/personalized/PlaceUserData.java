/*
 * Holds an account name, a place id and a list of PlaceAlias values along with a version code.
 * Parcelling goes through c: writeToParcel calls c.a and CREATOR is a c instance. equals, hashCode
 * and toString all work on the three data fields.
 */
package com.google.android.gms.location.places.personalized;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.y;

import java.util.List;

public class PlaceUserData implements SafeParcelable {
    public static final c CREATOR = new c();
    final int a;
    private final String b;
    private final String c_3;
    private final List<PlaceAlias> d;

    PlaceUserData(int versionCode, String accountName, String placeId, List<PlaceAlias> placeAliases) {
        this.a = versionCode;
        this.b = accountName;
        this.c_3 = placeId;
        this.d = placeAliases;
    }

    public String a() {
        return this.b;
    }

    public String b() {
        return this.c_3;
    }

    public List<PlaceAlias> c() {
        return this.d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares account name, place id and alias list with their own equals. The version code a is
     * not part of equality, and hashCode uses the same three fields so the two stay consistent.
     */
    @Override
    public boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlaceUserData)) {
            return false;
        }
        PlaceUserData other = (PlaceUserData) object;
        if (!(this.b.equals(other.b) && this.c_3.equals(other.c_3) && this.d.equals(other.d))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return y.a(this.b, this.c_3, this.d);
    }

    @Override
    public String toString() {
        return y.a(this).a("accountName", this.b).a("placeId", this.c_3).a("placeAliases", this.d).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        c.a(this, dest, flags);
    }
}

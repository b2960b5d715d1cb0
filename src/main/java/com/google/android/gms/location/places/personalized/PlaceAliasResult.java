/*
 * Carries a Status, a PlaceUserData and a version code. It parcels itself by handing writeToParcel
 * to b.a, and CREATOR, a b instance, rebuilds it. a() returns the status and b() returns the user
 * data.
 */
package com.google.android.gms.location.places.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class PlaceAliasResult implements f, SafeParcelable {
    public static final Parcelable.Creator<PlaceAliasResult> CREATOR = new b();
    final int a;
    private final Status c;
    final PlaceUserData b_3;

    PlaceAliasResult(int versionCode, Status status, PlaceUserData placeUserData) {
        this.a = versionCode;
        this.c = status;
        this.b_3 = placeUserData;
    }

    @Override
    public Status a() {
        return this.c;
    }

    public PlaceUserData b() {
        return this.b_3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        b.a(this, dest, flags);
    }
}

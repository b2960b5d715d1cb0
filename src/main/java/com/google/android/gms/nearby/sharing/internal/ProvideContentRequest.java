/*
 * Holds the data of one request passed across a binder call: a version code, a raw binder, an
 * IContentProvider wrapped as a b, a wrapped c, a deprecated list of SharedContent and a long
 * value. The class d writes and reads it. The two package methods turn the wrapped interfaces back
 * into binders for that writing.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.nearby.sharing.SharedContent;

import java.util.List;

public final class ProvideContentRequest implements SafeParcelable {
    public static final Parcelable.Creator<ProvideContentRequest> CREATOR = new d();
    final int a;
    public IBinder b_3;
    public c f;
    public b c_3;
    @Deprecated
    public List<SharedContent> d_3;
    public long e;

    ProvideContentRequest() {
        // The empty constructor sets only the version code, to 1, and leaves every other field
        // null or 0.
        this.a = 1;
    }

    ProvideContentRequest(int versionCode, IBinder binder, IBinder iBinder, List<SharedContent> contents, long timestamp, IBinder iBinder2) {
        this.a = versionCode;
        this.b_3 = binder;
        this.c_3 = com.google.android.gms.nearby.sharing.internal.b.a_2.a(iBinder);
        this.d_3 = contents;
        this.e = timestamp;
        this.f = com.google.android.gms.nearby.sharing.internal.c.a_2.a(iBinder2);
    }

    IBinder a() {
        // Maps a null c_3 to a null binder, so d can still write id 3 when no provider was given.
        return this.c_3 == null ? null : this.c_3.asBinder();
    }

    IBinder b() {
        return this.f.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        d.a(this, parcel, flags);
    }
}

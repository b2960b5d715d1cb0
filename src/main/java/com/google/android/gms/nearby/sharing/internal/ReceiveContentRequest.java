/*
 * Holds one request to receive content across a binder call: a version code, a raw binder, a
 * content name, a receiver wrapped as an a_2 and a wrapped c. The class e writes and reads it,
 * using a() and b() to unwrap the two interfaces into binders.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class ReceiveContentRequest implements SafeParcelable {
    public static final Parcelable.Creator<ReceiveContentRequest> CREATOR = new e();
    final int a;
    public IBinder b;
    public c e_2;
    public String d;
    public a_2 c_3;

    ReceiveContentRequest() {
        this.a = 1;
    }

    ReceiveContentRequest(int versionCode, IBinder binder, IBinder appReceiver, String contentName, IBinder iBinder) {
        this.a = versionCode;
        this.b = binder;
        this.c_3 = a_2.a_3.a(appReceiver);
        this.d = contentName;
        this.e_2 = com.google.android.gms.nearby.sharing.internal.c.a_2.a(iBinder);
    }

    IBinder a() {
        // A null c_3 yields a null binder for id 3.
        return this.c_3 == null ? null : this.c_3.asBinder();
    }

    IBinder b() {
        return this.e_2.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        e.a(this, parcel, flags);
    }
}

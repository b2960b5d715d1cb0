/*
 * Holds a request with a version code, an account name, a byte array and a wrapped c. The class g
 * writes it and reads it back through the only constructor, which checks its arguments.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class TrustedDevicesRequest implements SafeParcelable {
    public static final Parcelable.Creator<TrustedDevicesRequest> CREATOR = new g();
    final int a;
    public String b;
    public c d;
    public byte[] c_3;

    TrustedDevicesRequest(int versionCode, String accountName, byte[] token, IBinder iBinder) {
        this.a = versionCode;
        // Both checks throw NullPointerException for null, so neither b nor c_3 is null right
        // after construction.
        this.b = (String) Preconditions.checkNotNull(accountName);
        this.c_3 = Preconditions.checkNotNull(token);
        this.d = com.google.android.gms.nearby.sharing.internal.c.a_2.a(iBinder);
    }

    IBinder a() {
        return this.d.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        g.a(this, parcel, flags);
    }
}

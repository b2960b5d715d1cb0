/*
 * Holds a request with a version code, a long value and a wrapped c. The class f writes it and
 * reads it back through the full constructor, while the empty constructor sets only the version
 * code to 1.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class StopProvidingContentRequest implements SafeParcelable {
    public static final Parcelable.Creator<StopProvidingContentRequest> CREATOR = new f();
    final int a;
    public c c_3;
    public long b;

    StopProvidingContentRequest(int versionCode, long timestamp, IBinder iBinder) {
        this.a = versionCode;
        this.b = timestamp;
        this.c_3 = com.google.android.gms.nearby.sharing.internal.c.a_2.a(iBinder);
    }

    StopProvidingContentRequest() {
        this.a = 1;
    }

    IBinder a() {
        // There is no null check here, so c_3 must be set before the request is written.
        return this.c_3.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        f.a(this, parcel, flags);
    }
}

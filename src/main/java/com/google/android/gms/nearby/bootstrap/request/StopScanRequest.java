/*
 * Request holding a version code and one callback binder, the same shape as DisableTargetRequest.
 * writeToParcel passes it to CREATOR.a.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hk;

public class StopScanRequest implements SafeParcelable {
    public static final h CREATOR = new h();
    private final hk b;
    final int a;
    
    StopScanRequest(int versionCode, IBinder callbackBinder) {
        this.a = versionCode;
        // The value from z.a is discarded and hk.a_2.a receives callbackBinder itself. a() returns
        // null if the stored object is null.
        z.a(callbackBinder);
        this.b = hk.a_2.a(callbackBinder);
    }
    
    public IBinder a() {
        return this.b == null ? null : this.b.asBinder();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

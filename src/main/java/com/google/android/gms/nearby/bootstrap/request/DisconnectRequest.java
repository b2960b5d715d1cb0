/*
 * Request that pairs a Device with one callback binder. writeToParcel passes the whole object to
 * CREATOR.a.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hk;
import com.google.android.gms.nearby.bootstrap.Device;

public class DisconnectRequest implements SafeParcelable {
    public static final d CREATOR = new d();
    private final hk c;
    private final Device b;
    final int a;
    
    DisconnectRequest(int versionCode, Device device, IBinder callbackBinder) {
        this.a = versionCode;
        this.b = z.a(device);
        // The result of z.a is dropped here, whereas the device is stored from what z.a returns.
        z.a(callbackBinder);
        this.c = hk.a_2.a(callbackBinder);
    }
    
    public Device a() {
        return this.b;
    }
    
    public IBinder b() {
        // Returns the binder of the stored hk object through asBinder.
        return this.c.asBinder();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

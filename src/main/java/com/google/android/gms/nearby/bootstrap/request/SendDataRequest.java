/*
 * Request carrying a byte payload for a Device plus one callback binder. writeToParcel passes the
 * request to CREATOR.a.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hk;
import com.google.android.gms.nearby.bootstrap.Device;

public class SendDataRequest implements SafeParcelable {
    public static final f CREATOR = new f();
    private final hk d;
    private final Device b;
    private final byte[] c;
    final int a;
    
    /**
     * Device and payload are stored from what z.a returns. For the binder, the z.a result is
     * discarded and hk.a_2.a receives the original.
     */
    SendDataRequest(int versionCode, Device device, byte[] payload, IBinder callbackBinder) {
        this.a = versionCode;
        this.b = z.a(device);
        this.c = z.a(payload);
        z.a(callbackBinder);
        this.d = hk.a_2.a(callbackBinder);
    }
    
    public Device a() {
        return this.b;
    }
    
    /**
     * Returns the stored array reference itself, so changes a caller makes to it are seen by this
     * request.
     */
    public byte[] b() {
        return this.c;
    }
    
    public IBinder c() {
        return this.d == null ? null : this.d.asBinder();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

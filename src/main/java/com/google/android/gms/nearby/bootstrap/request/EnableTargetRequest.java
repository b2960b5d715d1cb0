/*
 * Request describing a target by name, address and a type byte, plus callback, listener and
 * monitor binders. Each binder is stored as what the matching a_2.a call returns for it. The d, e
 * and f getters turn those back into binders and return null when a stored object is null.
 * writeToParcel passes the request to CREATOR.a.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hi;
import com.google.android.gms.internal.hj;
import com.google.android.gms.internal.hk;

public class EnableTargetRequest implements SafeParcelable {
    public static final e CREATOR = new e();
    private final String c;
    private final hi d;
    private final hj e_2;
    private final hk f;
    private final String b;
    private final byte g;
    final int a;
    
    /**
     * Name and address go through z.a and are stored from its result. Each binder is passed to z.a
     * with the result discarded, and then handed on unchanged.
     */
    EnableTargetRequest(int versionCode, String name, String address, byte type, IBinder callbackBinder,
                        IBinder listenerBinder, IBinder monitorBinder) {
        this.a = versionCode;
        this.b = z.a(name);
        this.c = (String) z.a((Object) address);
        // Unlike in Device, the type byte is stored without any range check.
        this.g = type;
        z.a(callbackBinder);
        this.d = hi.a_2.a(callbackBinder);
        z.a(listenerBinder);
        this.e_2 = hj.a_2.a(listenerBinder);
        z.a(monitorBinder);
        this.f = hk.a_2.a(monitorBinder);
    }
    
    public String a() {
        return this.b;
    }
    
    public String b() {
        return this.c;
    }
    
    public byte c() {
        return this.g;
    }
    
    public IBinder d() {
        return this.d == null ? null : this.d.asBinder();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public IBinder e() {
        return this.e_2 == null ? null : this.e_2.asBinder();
    }
    
    public IBinder f() {
        return this.f == null ? null : this.f.asBinder();
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

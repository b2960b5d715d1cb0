/*
 * Immutable request that bundles a target Device, serviceId and endpointId, a priority, a timeout,
 * a payload string, a flag byte and three binders. It is written and read by the a_2 creator in
 * this package. Each binder is stored as whatever hi.a_2.a, hj.a_2.a or hk.a_2.a returns for it,
 * and h, i and j turn those back into binders through asBinder when the request is written.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hi;
import com.google.android.gms.internal.hj;
import com.google.android.gms.internal.hk;
import com.google.android.gms.nearby.bootstrap.Device;

public class ConnectRequest implements SafeParcelable {
    public static final a_2 CREATOR = new a_2();
    private final hi e;
    private final Device b;
    private final byte k;
    private final hj f;
    private final hk g;
    private final String j;
    private final byte h;
    private final String c;
    private final String d;
    private final long i;
    final int a;
    
    /**
     * Device, serviceId, endpointId and the three binders pass through z.a, and the returned
     * values are used. Priority, timeoutMillis, payload and flags are stored exactly as given.
     */
    ConnectRequest(int versionCode, Device device, String serviceId, String endpointId, byte priority, long timeoutMillis,
                   String payload, byte flags, IBinder callbackBinder, IBinder listenerBinder, IBinder monitorBinder) {
        this.a = versionCode;
        this.b = z.a(device);
        this.c = z.a(serviceId);
        this.d = (String) z.a((Object) endpointId);
        this.h = priority;
        this.i = timeoutMillis;
        this.k = flags;
        this.j = payload;
        this.e = hi.a_2.a(z.a(callbackBinder));
        this.f = hj.a_2.a(z.a(listenerBinder));
        this.g = hk.a_2.a(z.a(monitorBinder));
    }
    
    public Device a() {
        return this.b;
    }
    
    public String b() {
        return this.c;
    }
    
    public String c() {
        return d;
    }
    
    public byte d() {
        return this.h;
    }
    
    public int describeContents() {
        return 0;
    }
    
    public long e() {
        return this.i;
    }
    
    public String f() {
        return this.j;
    }
    
    public byte g() {
        return k;
    }
    
    /**
     * Returns null when no callback object was stored, and otherwise its asBinder result. i and j
     * follow the same rule for the listener and monitor objects.
     */
    public IBinder h() {
        return this.e == null ? null : this.e.asBinder();
    }
    
    public IBinder i() {
        return this.f == null ? null : this.f.asBinder();
    }
    
    public IBinder j() {
        return this.g == null ? null : this.g.asBinder();
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

/*
 * Request holding two binders, one passed to hl.a_2.a and one to hk.a_2.a, with their results
 * stored. The a and b getters give the binders back, or null when a stored object is null.
 * writeToParcel passes the request to CREATOR.a.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hk;
import com.google.android.gms.internal.hl;

public class StartScanRequest implements SafeParcelable {
    public static final g CREATOR = new g();
    private final hk c;
    private final hl b;
    final int a;
    
    /**
     * z.a is called on each binder and its result is unused; the original binders go to the a_2.a
     * calls.
     */
    StartScanRequest(int versionCode, IBinder scanCallbackBinder, IBinder callbackBinder) {
        this.a = versionCode;
        z.a(scanCallbackBinder);
        this.b = hl.a_2.a(scanCallbackBinder);
        z.a(callbackBinder);
        this.c = hk.a_2.a(callbackBinder);
    }
    
    public IBinder a() {
        return this.b == null ? null : this.b.asBinder();
    }
    
    public IBinder b() {
        return this.c == null ? null : this.c.asBinder();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        CREATOR.a(this, dest, flags);
    }
}

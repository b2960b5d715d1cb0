/*
 * Request carrying a session string and one callback binder. Creator b in this package writes and
 * reads it under field ids 1, 2 and 1000.
 */
package com.google.android.gms.nearby.bootstrap.request;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.hk;

public class ContinueConnectRequest implements SafeParcelable {
    public static final b CREATOR = new b();
    private final hk c;
    private final String b_3;
    final int a;
    
    ContinueConnectRequest(int versionCode, String sessionId, IBinder callbackBinder) {
        this.a = versionCode;
        this.b_3 = (String) z.a((Object) sessionId);
        // Unlike sessionId, callbackBinder reaches hk.a_2.a without going through z.a. b() returns
        // null when the stored object is null.
        this.c = hk.a_2.a(callbackBinder);
    }
    
    public String a() {
        return this.b_3;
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

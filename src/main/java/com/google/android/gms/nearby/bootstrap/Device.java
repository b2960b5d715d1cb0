/*
 * Immutable value holding a name, an address, a token and a small type code, all checked when
 * built. It is written to and read from a Parcel by the a_2 creator in this package, so reading
 * one back runs the same constructor checks again.
 */
package com.google.android.gms.nearby.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Preconditions;

public class Device implements SafeParcelable {
    public static final Parcelable.Creator<Device> CREATOR = new a_2();
    private final String c;
    private final String b;
    private final String d;
    private final byte e;
    final int a;
    
    /**
     * Checks values as it stores them: name must be non-empty, and address and token non-null, or
     * the Preconditions calls throw. versionCode is kept as given.
     */
    Device(int versionCode, String name, String address, String token, byte type) {
        this.a = versionCode;
        this.b = Preconditions.checkNotEmpty(name);
        this.c = (String) Preconditions.checkNotNull((Object) address);
        this.d = (String) Preconditions.checkNotNull((Object) token);
        // Only an upper bound is checked: a type of 4 is kept, while 5 throws
        // IllegalArgumentException with "Unknown device type".
        Preconditions.checkArgument(type <= (byte) 4, "Unknown device type");
        this.e = type;
    }
    
    public String a() {
        return b;
    }
    
    public String b() {
        return c;
    }
    
    public String c() {
        return d;
    }
    
    public byte d() {
        return e;
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * For name "tv", address "x1" and type 2 this returns "tv: x1[2]".
     */
    public String toString() {
        return b + ": " + c + "[" + this.e + "]";
    }
    
    public void writeToParcel(Parcel out, int flags) {
        a_2.a(this, out, flags);
    }
}

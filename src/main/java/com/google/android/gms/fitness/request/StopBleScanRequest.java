/*
 * Refers to a BLE scan through its scan-callback binder and carries a second callback binder, as a
 * SafeParcelable written through e's static a. It declares no equality, hashing or toString of its
 * own.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gq;

/**
 * Request for stopping a running BLE scan.
 */
public class StopBleScanRequest implements SafeParcelable {

    public static final Parcelable.Creator<StopBleScanRequest> CREATOR =
            new e();

    private final gq c;
    private final x b;
    private final int a;

    StopBleScanRequest(int versionCode, IBinder scanCallback, IBinder callback) {
        this.a = versionCode;
        // The scan callback is wrapped here and unwrapped again by b(), so callers get back the
        // binder form.
        this.b = x.Stub.asInterface(scanCallback);
        this.c = gq.Stub.asInterface(callback);
    }

    int a() {
        return a;
    }

    public IBinder b() {
        return b.asBinder();
    }

    public IBinder c() {
        return c == null ? null : c.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        e.a(this, dest, flags);
    }

}

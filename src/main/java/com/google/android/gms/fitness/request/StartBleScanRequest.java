/*
 * Describes a BLE scan: the data types to scan for, a timeout in seconds, a binder for scan
 * results and a binder for the request's own callback. Both binders are wrapped on construction
 * and exposed again as raw IBinders, and writeToParcel delegates to d's static a. toString shows
 * the data types and timeout only. No equals or hashCode is declared, so comparison is by
 * identity.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.gq;

import java.util.Collections;
import java.util.List;

/**
 * Request for starting a BLE scan.
 */
public class StartBleScanRequest implements SafeParcelable {

    public static final Parcelable.Creator<StartBleScanRequest> CREATOR =
            new d();

    private final gq e;
    private final List<DataType> b;
    private final x c;
    private final int d_3;
    private final int a;

    StartBleScanRequest(int versionCode, List<DataType> dataTypes, IBinder scanCallback,
            int scanTimeoutSecs, IBinder callback) {
        this.a = versionCode;
        this.b = dataTypes;
        this.c = x.Stub.asInterface(scanCallback);
        // The timeout is kept in seconds exactly as passed in. b() returns it unchanged, and
        // toString labels it timeoutSecs.
        this.d_3 = scanTimeoutSecs;
        this.e = gq.Stub.asInterface(callback);
    }

    /**
     * Returns the scannable data types as an unmodifiable list.
     */
    public List<DataType> a() {
        // Each call wraps the stored list in a fresh read-only view that still reflects later
        // changes to the backing list. b must be non-null, or this call throws
        // NullPointerException.
        return Collections.unmodifiableList(b);
    }

    /**
     * Returns the time period for which to scan, in seconds.
     */
    public int b() {
        return d_3;
    }

    public IBinder c() {
        return c.asBinder();
    }

    public IBinder d() {
        return e == null ? null : e.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int e() {
        return a;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("dataTypes", b).add("timeoutSecs", d_3)
            .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(this, dest, flags);
    }

}

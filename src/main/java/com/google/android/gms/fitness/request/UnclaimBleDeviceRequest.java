/*
 * Names a BLE device to unclaim by an address string and carries a callback binder, parcelled
 * through g's static a. toString prints only the address.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gq;

/**
 * Request for unclaiming a BLE device.
 */
public class UnclaimBleDeviceRequest implements SafeParcelable {

    public static final Parcelable.Creator<UnclaimBleDeviceRequest> CREATOR =
            new g();

    private final gq c;
    private final String b;
    private final int a;

    UnclaimBleDeviceRequest(int versionCode, String deviceAddress, IBinder callback) {
        this.a = versionCode;
        this.b = deviceAddress;
        this.c = gq.Stub.asInterface(callback);
    }

    public String a() {
        return b;
    }

    public IBinder b() {
        return c == null ? null : c.asBinder();
    }

    /**
     * Version code, package-private and not shown by toString.
     */
    int c() {
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // A null address prints as UnclaimBleDeviceRequest{null}, because the %s conversion
        // formats null as the text null.
        return String.format("UnclaimBleDeviceRequest{%s}", b);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        g.a(this, dest, flags);
    }
}

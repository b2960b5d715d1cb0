/*
 * Holds the listener binder and version code for a request to list claimed BLE devices. The binder
 * is converted through gu.a_2.a. With no equals or toString override, instances compare by
 * identity and print in Object's default form.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gu;

public class ListClaimedBleDevicesRequest implements SafeParcelable {

    public static final Parcelable.Creator<ListClaimedBleDevicesRequest> CREATOR = new y();

    private final gu callback;
    private final int versionCode;

    ListClaimedBleDevicesRequest(int versionCode, IBinder binder) {
        this.versionCode = versionCode;
        this.callback = gu.a_2.a(binder);
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Has no null guard, so callback must be non-null.
        return this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing in this file imports a class named y, so y here is this package's y, the same
        // class as CREATOR's, not the common.internal y used elsewhere.
        y.a(this, dest, flags);
    }
}

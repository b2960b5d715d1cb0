/*
 * Wraps the listener binder and version code for a request to turn Fit off, and takes no other
 * arguments. Without an equals override, instances compare by identity. The binder is converted
 * once in the constructor through gq.a_2.a, and writeToParcel hands the instance to v.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.gq;

public class DisableFitRequest implements SafeParcelable {

    public static final Parcelable.Creator<DisableFitRequest> CREATOR = new v();

    private final gq callback;
    private final int versionCode;

    DisableFitRequest(int versionCode, IBinder binder) {
        this.versionCode = versionCode;
        this.callback = gq.a_2.a(binder);
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Unlike the getters in the registration requests, this one has no null branch, so
        // callback must be set before it is called.
        return this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the class name and no field values.
        return String.format("DisableFitRequest");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        v.a(this, dest, flags);
    }
}

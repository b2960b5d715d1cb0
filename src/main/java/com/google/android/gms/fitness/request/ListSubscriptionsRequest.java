/*
 * Holds a request to list subscriptions: a DataType, a listener binder converted through gl.a_2.a,
 * and a version code. The getters return the stored values directly. The binder getter guards
 * against a missing callback. With no equals override, instances compare by identity, and
 * writeToParcel hands the instance to z.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.gl;

public class ListSubscriptionsRequest implements SafeParcelable {

    public static final Parcelable.Creator<ListSubscriptionsRequest> CREATOR = new z();

    private final DataType dataType;
    private final gl callback;
    private final int versionCode;

    ListSubscriptionsRequest(int versionCode, DataType dataType, IBinder binder) {
        this.versionCode = versionCode;
        // The type is stored as passed and may be null. Nothing here checks it.
        this.dataType = dataType;
        this.callback = gl.a_2.a(binder);
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public IBinder getListenerBinder() {
        // Returns null when no callback is held, and otherwise its binder.
        return this.callback == null ? null : this.callback.asBinder();
    }

    int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // z here resolves to this package's class, the same type used to build CREATOR.
        z.a(this, dest, flags);
    }
}

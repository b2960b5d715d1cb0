/*
 * Carries the arguments of a request that removes a data update registration: a PendingIntent, a
 * listener binder and a version code. Only the intent takes part in equality and hashing, so two
 * requests that name the same intent match whatever listener they carry. toString prints a fixed
 * name with no field values, and writeToParcel hands the instance to s.a.
 */
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.y;
import com.google.android.gms.internal.gq;

public class DataUpdateListenerUnregistrationRequest implements SafeParcelable {

    /**
     * The Parcelable.Creator the platform uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DataUpdateListenerUnregistrationRequest> CREATOR = new s();

    private final PendingIntent pendingIntent;

    private final gq callback;
    private final int versionCode;

    DataUpdateListenerUnregistrationRequest(int versionCode, PendingIntent pendingIntent, IBinder binder) {
        this.versionCode = versionCode;
        this.pendingIntent = pendingIntent;
        this.callback = gq.a_2.a(binder);
    }

    /**
     * Matching rests on the intent alone. The listener binder and versionCode play no part.
     */
    private boolean fieldsEqual(DataUpdateListenerUnregistrationRequest dataUpdateListenerUnregistrationRequest) {
        return y.a(this.pendingIntent, dataUpdateListenerUnregistrationRequest.pendingIntent);
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    /**
     * Null when no callback is held, and otherwise the callback's binder.
     */
    public IBinder getListenerBinder() {
        return this.callback != null ? this.callback.asBinder() : null;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        return object == this || object instanceof DataUpdateListenerUnregistrationRequest && fieldsEqual((DataUpdateListenerUnregistrationRequest) object);
    }

    @Override
    public int hashCode() {
        // Built from the one field that fieldsEqual compares, so equal requests give equal hash
        // inputs.
        return y.a(new Object[]{this.pendingIntent});
    }

    @Override
    public String toString() {
        // The format string has no specifiers, so the output is the bare class name whatever the
        // fields hold.
        return String.format("DataUpdateListenerUnregistrationRequest");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        s.a(this, dest, flags);
    }
}

/*
 * Holds the arguments for removing a sensor registration: an optional sensor binder, a
 * PendingIntent, a listener binder and a version code. The sensor binder is converted through
 * k.a_2.a only when it is non-null, and the listener is always passed to gq.a_2.a. Both binder
 * getters return null when their callback is absent. Instances compare by identity, and
 * writeToParcel hands the instance to ad.a.
 */
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.k;
import com.google.android.gms.internal.gq;

public class SensorUnregistrationRequest implements SafeParcelable {

    public static final Parcelable.Creator<SensorUnregistrationRequest> CREATOR = new ad();

    private final PendingIntent pendingIntent;
    private final k sensorCallback;
    private final gq callback;
    private final int versionCode;

    SensorUnregistrationRequest(int versionCode, IBinder sensor, PendingIntent pendingIntent, IBinder binder) {
        this.versionCode = versionCode;
        // A null sensor leaves sensorCallback null rather than converting it.
        this.sensorCallback = sensor == null ? null : k.a_2.a(sensor);
        this.pendingIntent = pendingIntent;
        this.callback = gq.a_2.a(binder);
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public IBinder getListenerBinder() {
        // Returns null when no callback is held, and otherwise its binder.
        return this.callback == null ? null : this.callback.asBinder();
    }

    int getVersionCode() {
        return this.versionCode;
    }

    IBinder getSensorBinder() {
        // Package-private, and null when no sensor binder was supplied.
        return this.sensorCallback == null ? null : this.sensorCallback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the sensor callback's own string, or "null" when none was given. The intent
        // and listener are not shown.
        return String.format("SensorUnregistrationRequest{%s}", new Object[]{this.sensorCallback});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ad.a(this, dest, flags);
    }
}

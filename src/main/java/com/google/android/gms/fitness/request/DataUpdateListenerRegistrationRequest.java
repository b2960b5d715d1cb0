/*
 * Holds the arguments of a request that registers for data updates: a DataSource, a DataType, a
 * PendingIntent, a listener binder and a version code. The package-private constructor stores each
 * value as given and keeps the binder as the result of gq.a_2.a. Equality, hashing and toString
 * all use the same three fields (source, type and intent), so the listener and the version code
 * never decide whether two requests match. writeToParcel hands the instance to r.a.
 */
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.y;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.gq;

public class DataUpdateListenerRegistrationRequest implements SafeParcelable {

    /**
     * The Parcelable.Creator the platform uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DataUpdateListenerRegistrationRequest> CREATOR = new r();

    private final PendingIntent pendingIntent;

    private DataSource dataSource;
    private DataType dataType;
    private final gq callback;
    private final int versionCode;

    DataUpdateListenerRegistrationRequest(int versionCode, DataSource dataSource, DataType dataType, PendingIntent pendingIntent, IBinder binder) {
        this.versionCode = versionCode;
        this.dataSource = dataSource;
        this.dataType = dataType;
        this.pendingIntent = pendingIntent;
        this.callback = gq.a_2.a(binder);
    }

    /**
     * Compares source, type and intent pair by pair with y.a. The listener binder and versionCode
     * are left out, so two requests with different listeners still count as equal.
     */
    private boolean fieldsEqual(DataUpdateListenerRegistrationRequest that) {
        return y.a(this.dataSource, that.dataSource) && y.a(this.dataType, that.dataType) && y.a(this.pendingIntent, that.pendingIntent);
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    /**
     * Returns null when no callback is held, and otherwise the callback's binder, so callers must
     * handle a null result.
     */
    public IBinder getListenerBinder() {
        return this.callback == null ? null : this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check comes first. Any other type, including null, fails instanceof and
        // yields false before the cast is reached.
        return this == object || object instanceof DataUpdateListenerRegistrationRequest && fieldsEqual((DataUpdateListenerRegistrationRequest) object);
    }

    @Override
    public int hashCode() {
        // Takes exactly the fields that fieldsEqual compares, so equal requests feed the hash
        // identical inputs.
        return y.a(this.dataSource, this.dataType, this.pendingIntent);
    }

    @Override
    public String toString() {
        // Labels the three compared fields by name. The listener binder does not appear in the
        // text.
        return y.a(this).a("dataSource", this.dataSource).a("dataType", this.dataType).a("pendingIntent", this.pendingIntent).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        r.a(this, dest, flags);
    }
}

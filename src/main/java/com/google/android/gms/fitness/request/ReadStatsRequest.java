/*
 * Holds a stats read request: a list of DataSource entries, a listener converted through gn.a_2.a,
 * and a version code. The list is kept by reference and returned as is, and toString prints only a
 * fixed name. No equals is defined, so instances compare by identity. writeToParcel hands the
 * instance to ab.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.internal.gn;

import java.util.List;

public class ReadStatsRequest implements SafeParcelable {

    public static final Parcelable.Creator<ReadStatsRequest> CREATOR = new ab();

    private final gn callback;
    private final List<DataSource> dataSources;
    private final int versionCode;

    /**
     * Here the binder comes before the list, so the argument order differs from the declared field
     * order.
     */
    ReadStatsRequest(int versionCode, IBinder binder, List<DataSource> dataSources) {
        this.versionCode = versionCode;
        this.callback = gn.a_2.a(binder);
        // Kept by reference, not copied. Changes the caller makes to the list remain visible
        // through getDataSources.
        this.dataSources = dataSources;
    }

    int getVersionCode() {
        return this.versionCode;
    }

    public IBinder getListenerBinder() {
        // Has no null guard, so callback must be non-null.
        return this.callback.asBinder();
    }

    public List<DataSource> getDataSources() {
        return this.dataSources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The empty argument array fills no specifiers, so the output is just the class name.
        return String.format("ReadStatsRequest", new Object[0]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ab.a(this, dest, flags);
    }
}

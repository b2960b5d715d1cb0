/*
 * Describes a request to update stored data over a time range. It holds the start and end times in
 * milliseconds, the DataSet carrying the values, a listener binder and a version code. The
 * constructor keeps the times and the set as passed and converts the binder through gq.a_2.a. Two
 * requests are equal when both times match exactly and the sets compare equal. hashCode and
 * toString use those same three values, and the listener never counts.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.y;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.gq;

public class DataUpdateRequest implements SafeParcelable {

    public static final Parcelable.Creator<DataUpdateRequest> CREATOR = new t();

    private final long startTimeMillis;
    private final long endTimeMillis;
    private final DataSet dataSet;
    private final gq callback;
    private final int versionCode;

    /**
     * Nothing here orders or checks the two times. For example, a start of 5000 with an end of
     * 1000 is stored unchanged.
     */
    DataUpdateRequest(int versionCode, long startTimeMillis, long endTimeMillis, DataSet dataSet, IBinder binder) {
        this.versionCode = versionCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataSet = dataSet;
        this.callback = gq.a_2.a(binder);
    }

    /**
     * The times use primitive ==, so 1000 and 1001 differ. Only the DataSet goes through y.a, and
     * the listener binder is ignored.
     */
    private boolean fieldsEqual(DataUpdateRequest that) {
        return this.startTimeMillis == that.startTimeMillis && this.endTimeMillis == that.endTimeMillis && y.a(this.dataSet, that.dataSet);
    }

    public long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    public DataSet getDataSet() {
        return this.dataSet;
    }

    public IBinder getListenerBinder() {
        // Returns null when no callback is held, and otherwise its binder.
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
        return object == this || object instanceof DataUpdateRequest && fieldsEqual((DataUpdateRequest) object);
    }

    @Override
    public int hashCode() {
        // The longs are boxed so they can sit in one argument list with the set. The inputs mirror
        // fieldsEqual, so equal requests hash alike.
        return y.a(Long.valueOf(this.startTimeMillis), Long.valueOf(this.endTimeMillis), this.dataSet);
    }

    @Override
    public String toString() {
        // Names each of the three compared fields. The listener is left out of the text.
        return y.a(this).a("startTimeMillis", Long.valueOf(this.startTimeMillis)).a("endTimeMillis", Long.valueOf(this.endTimeMillis)).a("dataSet", this.dataSet).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        t.a(this, dest, flags);
    }
}

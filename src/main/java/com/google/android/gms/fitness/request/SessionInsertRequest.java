/*
 * Holds a request to insert a session together with its DataSets and DataPoints, plus a listener
 * binder and a version code. The constructor wraps both lists as read-only views and converts the
 * binder through gq.a_2.a. Equality and hashing compare the session and both lists and ignore the
 * listener. toString prints those same three values, and writeToParcel hands the instance to ae.a.
 */
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.y;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.internal.gq;

import java.util.Collections;
import java.util.List;

public class SessionInsertRequest implements SafeParcelable {

    public static final Parcelable.Creator<SessionInsertRequest> CREATOR = new ae();

    private final Session session;
    private final List<DataSet> dataSets;
    private final List<DataPoint> dataPoints;
    private final gq callback;
    private final int versionCode;

    SessionInsertRequest(int versionCode, Session session, List<DataSet> dataSets, List<DataPoint> dataPoints, IBinder binder) {
        this.versionCode = versionCode;
        this.session = session;
        // Collections.unmodifiableList throws NullPointerException on a null list, so both lists
        // must be non-null. The views reject mutation but still reflect changes the original owner
        // makes.
        this.dataSets = Collections.unmodifiableList(dataSets);
        this.dataPoints = Collections.unmodifiableList(dataPoints);
        this.callback = gq.a_2.a(binder);
    }

    private boolean fieldsEqual(SessionInsertRequest that) {
        // Lists compare element by element through their equals, so the same items in a different
        // order do not match.
        return y.a(this.session, that.session) && y.a(this.dataSets, that.dataSets) && y.a(this.dataPoints, that.dataPoints);
    }

    public Session getSession() {
        return this.session;
    }

    public List<DataSet> getDataSets() {
        return this.dataSets;
    }

    public List<DataPoint> getDataPoints() {
        return this.dataPoints;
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
        return object == this || object instanceof SessionInsertRequest && fieldsEqual((SessionInsertRequest) object);
    }

    @Override
    public int hashCode() {
        // Takes exactly the values fieldsEqual compares, so equal requests give equal hash inputs.
        return y.a(this.session, this.dataSets, this.dataPoints);
    }

    @Override
    public String toString() {
        // The dataPoints field is printed under the label "aggregateDataPoints", not its field
        // name. Keep this in mind when searching logs.
        return y.a(this).a("session", this.session).a("dataSets", this.dataSets).a("aggregateDataPoints", this.dataPoints).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ae.a(this, dest, flags);
    }
}

/*
 * Describes a request to register for sensor data: the source and type, sampling interval, fastest
 * interval and maximum latency, accuracy, location requests, timeout, a PendingIntent and two
 * binders. The constructor resolves each interval and latency from a long value with an int
 * fallback, converts the sensor binder only when it is present, and converts the listener through
 * gq.a_2.a. Equality and hashing cover source, type, the three timings, accuracy and the location
 * requests, but not the intent, timeout or either binder. toString shows type, source and the
 * three timings, and writeToParcel hands the instance to ac.a.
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
import com.google.android.gms.fitness.data.k;
import com.google.android.gms.internal.gq;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

public class SensorRegistrationRequest implements SafeParcelable {

    /**
     * The Parcelable.Creator the platform uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SensorRegistrationRequest> CREATOR = new ac();

    private final PendingIntent pendingIntent;
    private final List<Object> extras;
    private DataSource dataSource;
    private DataType dataType;
    private final gq callback;
    /**
     * Null when the constructor received no sensor binder. getSensorBinder checks for this.
     */
    private k sensorCallback;
    private final int versionCode;
    private final long intervalMillis;
    private final long fastestIntervalMillis;
    private final long maxLatencyMillis;
    private final int accuracy;
    private final List<LocationRequest> locationRequests;
    private final long timeoutMillis;
    int maxDelay;
    int priority;

    /**
     * Intervals and latency arrive twice: as an int default and as a long requested value. The
     * long wins unless it is zero.
     */
    SensorRegistrationRequest(int versionCode, DataSource dataSource, DataType dataType, IBinder sensorBinder, int defaultIntervalMillis, int defaultMaxLatencyMillis, long requestedIntervalMillis, long requestedMaxLatencyMillis, PendingIntent pendingIntent, long fastestIntervalMillis, int accuracy, List<LocationRequest> locationRequests, long timeoutMillis, IBinder listenerBinder) {
        this.versionCode = versionCode;
        this.dataSource = dataSource;
        this.dataType = dataType;
        // The sensor binder is null-checked before conversion, so a missing sensor leaves
        // sensorCallback null. The listener binder below is converted with no such check.
        this.sensorCallback = sensorBinder == null ? null : k.a_2.a(sensorBinder);
        // A zero long value falls back to the int value.
        this.intervalMillis = requestedIntervalMillis == 0L ? defaultIntervalMillis : requestedIntervalMillis;
        // Has no fallback, so a zero passed here stays zero.
        this.fastestIntervalMillis = fastestIntervalMillis;
        // Uses the same rule as the interval. For example, a requested value of 0 with a default
        // of 2000 gives a maxLatencyMillis of 2000.
        this.maxLatencyMillis = requestedMaxLatencyMillis == 0L ? defaultMaxLatencyMillis : requestedMaxLatencyMillis;
        // The list is stored by reference, not copied, and is returned as is by
        // getLocationRequests.
        this.locationRequests = locationRequests;
        this.pendingIntent = pendingIntent;
        this.accuracy = accuracy;
        this.extras = Collections.emptyList();
        this.timeoutMillis = timeoutMillis;
        this.callback = gq.a_2.a(listenerBinder);
    }

    private boolean fieldsEqual(SensorRegistrationRequest that) {
        // Timings and accuracy use primitive ==, and the objects and list use y.a. pendingIntent,
        // timeoutMillis and both binders are left out, so requests that differ only in those count
        // as equal.
        return y.a(this.dataSource, that.dataSource) && y.a(this.dataType, that.dataType) && this.intervalMillis == that.intervalMillis && this.fastestIntervalMillis == that.fastestIntervalMillis && this.maxLatencyMillis == that.maxLatencyMillis && this.accuracy == that.accuracy && y.a(this.locationRequests, that.locationRequests);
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

    public long getFastestIntervalMillis() {
        return this.fastestIntervalMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check comes first. Null and other types fail instanceof and return false.
        return this == object || object instanceof SensorRegistrationRequest && fieldsEqual((SensorRegistrationRequest) object);
    }

    public long getMaxLatencyMillis() {
        return this.maxLatencyMillis;
    }

    public List<LocationRequest> getLocationRequests() {
        return this.locationRequests;
    }

    public int getAccuracy() {
        return this.accuracy;
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields that fieldsEqual compares.
        return y.a(this.dataSource, this.dataType, Long.valueOf(this.intervalMillis), Long.valueOf(this.fastestIntervalMillis), Long.valueOf(this.maxLatencyMillis), Integer.valueOf(this.accuracy), this.locationRequests);
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public IBinder getListenerBinder() {
        // Returns null when no callback is held, and otherwise its binder.
        return this.callback == null ? null : this.callback.asBinder();
    }

    int getVersionCode() {
        return this.versionCode;
    }

    IBinder getSensorBinder() {
        // Null when no sensor binder was supplied at construction.
        return this.sensorCallback == null ? null : this.sensorCallback.asBinder();
    }

    @Override
    public String toString() {
        // Fills the five slots in the same order as the specifiers below, type first and latency
        // last.
        Object[] arrayOfObject = new Object[5];
        arrayOfObject[0] = this.dataType;
        arrayOfObject[1] = this.dataSource;
        arrayOfObject[2] = Long.valueOf(this.intervalMillis);
        arrayOfObject[3] = Long.valueOf(this.fastestIntervalMillis);
        arrayOfObject[4] = Long.valueOf(this.maxLatencyMillis);
        // With an interval of 10000, a fastest interval of 0 and a latency of 2000, the text ends
        // "interval 10000 fastest 0 latency 2000}". Accuracy, location requests and timeout are
        // not shown.
        return String.format("SensorRegistrationRequest{type %s source %s interval %s fastest %s latency %s}", arrayOfObject);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ac.a(this, dest, flags);
    }
}

/*
 * Carries a data point in compact form, with its DataSource and original DataSource stored as int
 * indexes into a list kept by the caller, alongside nanosecond start and end times, the values
 * array, a raw timestamp and an insert time. The list constructor builds this form from a
 * DataPoint, and DataPoint's list constructor resolves it back. All fields are final, and writing
 * to a Parcel goes through RawDataPointCreator.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RawDataPoint implements SafeParcelable {
    public static final Parcelable.Creator<RawDataPoint> CREATOR = new RawDataPointCreator();
    final int versionCode;
    public final long startTimeNanos;
    public final long endTimeNanos;
    public final int dataSourceIndex;
    public final int originalDataSourceIndex;
    public final long rawTimestamp;
    public final long insertTime;
    public final Value[] values;

    public RawDataPoint(int versionCode, long startTimeNanos, long endTimeNanos, Value[] values, int dataSourceIndex, int originalDataSourceIndex, long rawTimestamp, long insertTime) {
        this.versionCode = versionCode;
        this.startTimeNanos = startTimeNanos;
        this.endTimeNanos = endTimeNanos;
        this.dataSourceIndex = dataSourceIndex;
        this.originalDataSourceIndex = originalDataSourceIndex;
        this.rawTimestamp = rawTimestamp;
        this.insertTime = insertTime;
        this.values = values;
    }

    RawDataPoint(DataPoint point, List<DataSource> list) {
        // Points built from a DataPoint are tagged version code 4, matching DataPoint's public
        // constructor.
        this.versionCode = 4;
        this.startTimeNanos = point.getStartTime(TimeUnit.NANOSECONDS);
        this.endTimeNanos = point.getEndTime(TimeUnit.NANOSECONDS);
        // The values array is shared with the DataPoint, not copied.
        this.values = point.getValues();
        // Both indexes come from DataSourceLists.indexOf against the list that will later resolve
        // them. The original index uses getOriginalDataSource, which already falls back to the
        // main source when none was set.
        this.dataSourceIndex = DataSourceLists.indexOf(point.getDataSource(), list);
        this.originalDataSourceIndex = DataSourceLists.indexOf(point.getOriginalDataSource(), list);
        this.rawTimestamp = point.getRawTimestamp();
        this.insertTime = point.getInsertTime();
    }

    private boolean fieldsEqual(RawDataPoint point) {
        // versionCode and insertTime are left out of the comparison.
        return startTimeNanos == point.startTimeNanos && endTimeNanos == point.endTimeNanos && Arrays.equals(values, point.values) && dataSourceIndex == point.dataSourceIndex && originalDataSourceIndex == point.originalDataSourceIndex && rawTimestamp == point.rawTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RawDataPoint && fieldsEqual((RawDataPoint) o);
    }

    @Override
    public int hashCode() {
        // Hashes only the two times, which fieldsEqual also compares, so equal points hash alike.
        return Objects.hashCode(Long.valueOf(startTimeNanos), Long.valueOf(endTimeNanos));
    }

    @Override
    public String toString() {
        return String.format("RawDataPoint{%s@[%s, %s](%d,%d)}", Arrays.toString(values), Long.valueOf(endTimeNanos), Long.valueOf(startTimeNanos), dataSourceIndex, originalDataSourceIndex);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        RawDataPointCreator.writeRawDataPoint(this, parcel, i);
    }
}

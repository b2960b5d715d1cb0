/*
 * Represents one timed reading: a DataSource, start and end times in nanoseconds, an array of
 * Value entries, an optional original DataSource, a raw timestamp and an insert time. It can be
 * built from a RawDataPoint whose sources are int indexes into a shared list of DataSource
 * objects. The list constructor resolves those indexes, and RawDataPoint's own list constructor
 * maps a DataPoint back to indexes. Writing to a Parcel is delegated to DataPointCreator.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataPoint implements SafeParcelable {
    public static final Parcelable.Creator<DataPoint> CREATOR = new DataPointCreator();
    private final int versionCode;
    private final DataSource dataSource;
    private DataSource originalDataSource;
    private long startTimeNanos;
    private long endTimeNanos;
    private final Value[] values;
    private long rawTimestamp;
    private long insertTime;

    DataPoint(int versionCode, DataSource dataSource, long startTimeNanos, long endTimeNanos, Value[] values, DataSource originalDataSource, long rawTimestamp, long insertTime) {
        this.versionCode = versionCode;
        this.dataSource = dataSource;
        this.originalDataSource = originalDataSource;
        this.startTimeNanos = startTimeNanos;
        this.endTimeNanos = endTimeNanos;
        this.values = values;
        this.rawTimestamp = rawTimestamp;
        this.insertTime = insertTime;
    }

    public DataPoint(DataSource dataSource, DataSource originalDataSource, RawDataPoint point) {
        // Instances built here are tagged version code 4; the RawDataPoint's values array is
        // shared with the new point, not copied.
        this(4, dataSource, valueOrDefault(Long.valueOf(point.startTimeNanos), 0L), valueOrDefault(Long.valueOf(point.endTimeNanos), 0L), point.values, originalDataSource, valueOrDefault(Long.valueOf(point.rawTimestamp), 0L), valueOrDefault(Long.valueOf(point.insertTime), 0L));
    }

    DataPoint(List<DataSource> list, RawDataPoint point) {
        // Each index goes through getDataSourceAt, so an index outside the list, such as -1,
        // yields null; a null original source then falls back to dataSource in
        // getOriginalDataSource.
        this(getDataSourceAt(list, point.dataSourceIndex),
                getDataSourceAt(list, point.originalDataSourceIndex), point);
    }

    private static long valueOrDefault(Long l, long l1) {
        return l != null ? l.longValue() : l1;
    }

    private static DataSource getDataSourceAt(List<DataSource> list, int index) {
        // Example: with a list of 2 sources, index 1 returns the second one, while 2 or -1 return
        // null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private boolean fieldsEqual(DataPoint point) {
        // Compares the effective original source through getOriginalDataSource, so a point with no
        // original equals one whose original is its own dataSource; rawTimestamp and insertTime
        // are not compared.
        return Objects.equal(dataSource, point.dataSource) && startTimeNanos == point.startTimeNanos && endTimeNanos == point.endTimeNanos && Arrays.equals(values, point.values) && Objects.equal(getOriginalDataSource(), point.getOriginalDataSource());
    }

    public long getStartTime(TimeUnit unit) {
        // TimeUnit.convert truncates when converting to a coarser unit: 1,500,000 ns read in
        // MILLISECONDS gives 1.
        return unit.convert(startTimeNanos, TimeUnit.NANOSECONDS);
    }

    public Value[] getValues() {
        return values;
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endTimeNanos, TimeUnit.NANOSECONDS);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataSource getOriginalDataSource() {
        // Falls back to dataSource when no separate original was set, so this returns null only
        // when dataSource is null too.
        return originalDataSource != null ? originalDataSource : dataSource;
    }

    public long getRawTimestamp() {
        return rawTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getInsertTime() {
        return insertTime;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DataPoint && fieldsEqual((DataPoint) o);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getStartTimeNanos() {
        return startTimeNanos;
    }

    public long getEndTimeNanos() {
        return endTimeNanos;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields fieldsEqual compares, so equal points still hash alike.
        return Objects.hashCode(dataSource, Long.valueOf(startTimeNanos), Long.valueOf(endTimeNanos));
    }

    @Override
    public String toString() {
        return String.format("DataPoint{%s@[%s, %s,raw=%s,insert=%s](%s %s)}", Arrays.toString(values), Long.valueOf(endTimeNanos), Long.valueOf(startTimeNanos), Long.valueOf(rawTimestamp), Long.valueOf(insertTime), dataSource.toDebugString(), originalDataSource != null ? originalDataSource.toDebugString() : "N/A");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        DataPointCreator.writeDataPoint(this, parcel, i);
    }
}

/*
 * Wraps one float tagged with an integer format code, and treats only format 2 as a float:
 * getFloatValue rejects other formats and toString prints them as "unknown". Writing to a Parcel
 * goes through l.a.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Preconditions;

public class MapValue implements SafeParcelable {
    public static final Parcelable.Creator<MapValue> CREATOR = new l();
    private final int versionCode;
    private final int format;
    private final float value;

    MapValue(int versionCode, int format, float value) {
        this.versionCode = versionCode;
        this.format = format;
        this.value = value;
    }

    private boolean fieldsEqual(MapValue value) {
        // Values with different formats never compare equal. Format 2 compares through
        // getFloatValue, and other formats compare the raw field; both use float ==, so NaN never
        // equals itself and 0.0 equals -0.0.
        if(format == value.format) {
            if(format == 2) {
                return getFloatValue() == value.getFloatValue();
            }
            return this.value == value.value;
        }
        return false;
    }

    public float getFloatValue() {
        // Any format other than 2 makes checkState throw IllegalStateException.
        Preconditions.checkState(format == 2, "Value is not in float format");
        return value;
    }

    int getVersionCode() {
        return versionCode;
    }

    int getFormat() {
        return format;
    }

    float getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MapValue && fieldsEqual((MapValue) o);
    }

    @Override
    public int hashCode() {
        // The cast truncates toward zero, so 2.9 and 2.1 both hash to 2, while equal values always
        // share a hash.
        return (int) value;
    }

    @Override
    public String toString() {
        if(format != 2) {
            return "unknown";
        }
        return Float.toString(getFloatValue());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        l.a(this, parcel, i);
    }
}

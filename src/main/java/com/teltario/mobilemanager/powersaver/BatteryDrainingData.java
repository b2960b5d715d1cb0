/*
 * Holds a package name, uid, flags value and timestamp, and moves them through a Parcel via
 * writeToParcel, the Parcel constructor and CREATOR.
 */
package com.teltario.mobilemanager.powersaver;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryDrainingData implements Parcelable {
    public String packageName;
    public int uid;
    public int flags;
    public long timestamp;

    public BatteryDrainingData() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The two methods must change
     * together, or every value after the change shifts.
     */
    public BatteryDrainingData(Parcel in) {
        packageName = in.readString();
        uid = in.readInt();
        flags = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(uid);
        // The flags parameter shadows the field, so this. is needed to write the stored value
        // rather than the parcel flags.
        dest.writeInt(this.flags);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<BatteryDrainingData> CREATOR = new Parcelable.Creator<BatteryDrainingData>() {
        public BatteryDrainingData createFromParcel(Parcel in) {
            return new BatteryDrainingData(in);
        }

        public BatteryDrainingData[] newArray(int size) {
            return new BatteryDrainingData[size];
        }
    };
}

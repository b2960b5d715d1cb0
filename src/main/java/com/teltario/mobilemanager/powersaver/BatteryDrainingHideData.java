/*
 * Holds a package name and uid and moves them through a Parcel via writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.teltario.mobilemanager.powersaver;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryDrainingHideData implements Parcelable {
    public String packageName;
    public int uid;

    public BatteryDrainingHideData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, string then int. Reordering one
     * side without the other corrupts both values.
     */
    public BatteryDrainingHideData(Parcel in) {
        packageName = in.readString();
        uid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(uid);
    }

    public static final Parcelable.Creator<BatteryDrainingHideData> CREATOR = new Parcelable.Creator<BatteryDrainingHideData>() {
        public BatteryDrainingHideData createFromParcel(Parcel in) {
            return new BatteryDrainingHideData(in);
        }

        public BatteryDrainingHideData[] newArray(int size) {
            return new BatteryDrainingHideData[size];
        }
    };
}

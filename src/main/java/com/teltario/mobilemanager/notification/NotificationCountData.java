package com.teltario.mobilemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's daily notification counts as the service keeps them: two 30-slot ring buffers (posted
 * and blocked notifications), written as comma-separated numbers, with dayIndex the slot of today
 * and fullCycle non-zero once all 30 slots have been filled.
 */
public class NotificationCountData implements Parcelable {
    public String packageName;
    public int uid;
    public int dayIndex;
    public int fullCycle;
    public String counts;
    public String blockedCounts;

    public NotificationCountData() {
    }

    protected NotificationCountData(Parcel in) {
        packageName = in.readString();
        uid = in.readInt();
        dayIndex = in.readInt();
        fullCycle = in.readInt();
        counts = in.readString();
        blockedCounts = in.readString();
    }

    /**
     * Splits a comma-separated count string into its values; a null string gives an empty list.
     */
    public static List<String> parseCounts(String values) {
        List<String> list = new ArrayList<String>();
        if (values == null || values.isEmpty()) {
            return list;
        }
        for (String value : values.split(",")) {
            list.add(value.trim());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(uid);
        dest.writeInt(dayIndex);
        dest.writeInt(fullCycle);
        dest.writeString(counts);
        dest.writeString(blockedCounts);
    }

    public static final Creator<NotificationCountData> CREATOR = new Creator<NotificationCountData>() {
        @Override
        public NotificationCountData createFromParcel(Parcel in) {
            return new NotificationCountData(in);
        }

        @Override
        public NotificationCountData[] newArray(int size) {
            return new NotificationCountData[size];
        }
    };
}

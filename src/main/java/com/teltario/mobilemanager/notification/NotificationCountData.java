package com.teltario.mobilemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's notification counts for the last 30 days, as the mobile manager service keeps them:
 * counts and blockedCounts are comma-separated daily totals, dayIndex is today's slot and
 * fullCycle is non-zero once all 30 slots have been filled.
 */
public class NotificationCountData implements Parcelable {
    public String packageName;
    public int uid;
    public int dayIndex;
    public int fullCycle;
    public String counts;
    public String blockedCounts;

    public NotificationCountData(String packageName, int uid, int dayIndex, int fullCycle,
            String counts, String blockedCounts) {
        this.packageName = packageName;
        this.uid = uid;
        this.dayIndex = dayIndex;
        this.fullCycle = fullCycle;
        this.counts = counts;
        this.blockedCounts = blockedCounts;
    }

    public static List<String> parseCounts(String counts) {
        List<String> list = new ArrayList<String>();
        if (counts != null && !counts.isEmpty()) {
            for (String count : counts.split(",")) {
                list.add(count.trim());
            }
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

    public static final Parcelable.Creator<NotificationCountData> CREATOR =
            new Parcelable.Creator<NotificationCountData>() {
        @Override
        public NotificationCountData createFromParcel(Parcel in) {
            return new NotificationCountData(in.readString(), in.readInt(), in.readInt(),
                    in.readInt(), in.readString(), in.readString());
        }

        @Override
        public NotificationCountData[] newArray(int size) {
            return new NotificationCountData[size];
        }
    };
}

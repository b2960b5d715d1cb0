package com.teltario.mobilemanager.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block rule of the notification spam blocker, as the service keeps it: notifications of
 * the app (package and uid) whose text holds keyword are blocked.
 */
public class NotificationFilterData implements Parcelable {
    public String packageName;
    public int uid;
    public String keyword;

    public NotificationFilterData(String packageName, int uid, String keyword) {
        this.packageName = packageName;
        this.uid = uid;
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(uid);
        dest.writeString(keyword);
    }

    public static final Parcelable.Creator<NotificationFilterData> CREATOR =
            new Parcelable.Creator<NotificationFilterData>() {
        @Override
        public NotificationFilterData createFromParcel(Parcel in) {
            return new NotificationFilterData(in.readString(), in.readInt(), in.readString());
        }

        @Override
        public NotificationFilterData[] newArray(int size) {
            return new NotificationFilterData[size];
        }
    };
}

package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A suggestion's status, e.g. "planned", and the colour it is shown in.
 */
public class Status implements Parcelable {

    private String name;

    @SerializedName("hex_color")
    private String hexColor;

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {

        @Override
        public Status createFromParcel(final Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(final int size) {
            return new Status[size];
        }
    };

    public Status() {
    }

    private Status(final Parcel p) {
        name = p.readString();
        hexColor = p.readString();
    }

    public String getName() {
        return name;
    }

    public String getHexColor() {
        return hexColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(hexColor);
    }
}

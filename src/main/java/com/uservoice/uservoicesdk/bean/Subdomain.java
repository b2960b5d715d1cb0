package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The feedback site a client config belongs to.
 */
public class Subdomain implements Parcelable {

    private int id;

    private String name;

    private String key;

    public static final Parcelable.Creator<Subdomain> CREATOR = new Parcelable.Creator<Subdomain>() {

        @Override
        public Subdomain createFromParcel(final Parcel source) {
            return new Subdomain(source);
        }

        @Override
        public Subdomain[] newArray(final int size) {
            return new Subdomain[size];
        }
    };

    public Subdomain() {
    }

    private Subdomain(final Parcel p) {
        id = p.readInt();
        name = p.readString();
        key = p.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(key);
    }
}

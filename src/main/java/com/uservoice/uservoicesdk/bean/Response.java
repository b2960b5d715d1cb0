package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The admin's response to a suggestion.
 */
public class Response implements Parcelable {

    private String text;

    @SerializedName("created_at")
    private Date createdAt;

    private User creator;

    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {

        @Override
        public Response createFromParcel(final Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(final int size) {
            return new Response[size];
        }
    };

    public Response() {
    }

    private Response(final Parcel p) {
        text = p.readString();
        final long created = p.readLong();
        createdAt = created == -1 ? null : new Date(created);
        creator = p.readParcelable(User.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public User getCreater() {
        return creator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(text);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeParcelable(creator, flags);
    }
}

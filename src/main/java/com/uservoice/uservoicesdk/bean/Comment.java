package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A comment on a suggestion. Two comments with the same id are the same comment, so a page
 * fetched twice doesn't list it twice.
 */
public class Comment implements Parcelable {

    private int id;

    private String text;

    @SerializedName("created_at")
    private Date createdAt;

    private User creator;

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public Comment createFromParcel(final Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(final int size) {
            return new Comment[size];
        }
    };

    public Comment() {
    }

    private Comment(final Parcel p) {
        id = p.readInt();
        text = p.readString();
        final long created = p.readLong();
        createdAt = created == -1 ? null : new Date(created);
        creator = p.readParcelable(User.class.getClassLoader());
    }

    public int getId() {
        return id;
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
    public boolean equals(Object o) {
        return o instanceof Comment && ((Comment) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeParcelable(creator, flags);
    }
}

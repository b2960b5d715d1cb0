package com.uservoice.uservoicesdk.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;

/**
 * An idea posted to a forum, with its status, the admin's response and its comment and
 * subscriber counts. Two suggestions with the same id are the same suggestion.
 */
public class Suggestion implements Parcelable {

    /**
     * Status names are shown through string resources named after them, for example "under
     * review" through "uf_sdk_suggestion_status_under_review".
     */
    private static final String STATUS_RESOURCE_PREFIX = "uf_sdk_suggestion_status_";

    private int id;

    private String title;

    private String text;

    @SerializedName("created_at")
    private Date createdAt;

    private User creator;

    private Status status;

    private Response response;

    private Topic topic;

    @SerializedName("comments_count")
    private int commentsCount;

    @SerializedName("subscriber_count")
    private int subscriberCount;

    private boolean subscribed;

    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {

        @Override
        public Suggestion createFromParcel(final Parcel source) {
            return new Suggestion(source);
        }

        @Override
        public Suggestion[] newArray(final int size) {
            return new Suggestion[size];
        }
    };

    public Suggestion() {
    }

    private Suggestion(final Parcel p) {
        id = p.readInt();
        title = p.readString();
        text = p.readString();
        final long created = p.readLong();
        createdAt = created == -1 ? null : new Date(created);
        creator = p.readParcelable(User.class.getClassLoader());
        status = p.readParcelable(Status.class.getClassLoader());
        response = p.readParcelable(Response.class.getClassLoader());
        topic = p.readParcelable(Topic.class.getClassLoader());
        commentsCount = p.readInt();
        subscriberCount = p.readInt();
        subscribed = p.readByte() != 0;
    }

    /**
     * The status name in the user's language, or the name itself when no translation exists.
     */
    public static String getTranslationStatus(Context context, String statusName) {
        if (statusName == null) {
            return "";
        }
        final Context appContext = context.getApplicationContext();
        final String resourceName = STATUS_RESOURCE_PREFIX + statusName.trim().toLowerCase(Locale.US).replace(' ', '_');
        final int resId = appContext.getResources().getIdentifier(resourceName, "string", appContext.getPackageName());
        return resId != 0 ? appContext.getString(resId) : statusName;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public Status getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    public Topic getTopic() {
        return topic;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(final int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(final boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion && ((Suggestion) o).id == id;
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
        dest.writeString(title);
        dest.writeString(text);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
        dest.writeParcelable(topic, flags);
        dest.writeInt(commentsCount);
        dest.writeInt(subscriberCount);
        dest.writeByte((byte) (subscribed ? 1 : 0));
    }
}

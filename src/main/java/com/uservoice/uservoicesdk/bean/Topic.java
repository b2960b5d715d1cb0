package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of the help center or a forum: its name, the forum it belongs to and the categories
 * suggestions can be filed under.
 */
public class Topic implements Parcelable {

    private int id;

    private String name;

    private Forum forum;

    private List<Category> categories;

    /**
     * A category a suggestion can be filed under; it shows as its name in a spinner.
     */
    public static class Category implements Parcelable {

        private int id;

        private String name;

        public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

            @Override
            public Category createFromParcel(final Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(final int size) {
                return new Category[size];
            }
        };

        public Category() {
        }

        private Category(final Parcel p) {
            id = p.readInt();
            name = p.readString();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {

        @Override
        public Topic createFromParcel(final Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(final int size) {
            return new Topic[size];
        }
    };

    public Topic() {
    }

    private Topic(final Parcel p) {
        id = p.readInt();
        name = p.readString();
        forum = p.readParcelable(Forum.class.getClassLoader());
        categories = new ArrayList<Category>();
        p.readTypedList(categories, Category.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Forum getForum() {
        return forum;
    }

    public void setForum(final Forum forum) {
        this.forum = forum;
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(forum, flags);
        dest.writeTypedList(categories);
    }
}

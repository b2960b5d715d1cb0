/*
 * Holds a feedback forum parsed from JSON: url, id, name, suggestion count and a list of topics.
 * It round-trips through Android Parcels, with the constructor reading url, id, name, count, then
 * topics in the same order writeToParcel writes them.
 */
package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Forum implements Parcelable {

	private String url;

	private int id;

	@SerializedName("suggestions_count")
	private int suggestionsCount;

	private String name;

	private List<Topic> topics;

	/**
	 * Android uses this to rebuild forums from a Parcel through the private constructor.
	 */
	public static final Parcelable.Creator<Forum> CREATOR = new Parcelable.Creator<Forum>() {

		@Override
		public Forum createFromParcel(final Parcel source) {
			return new Forum(source);
		}

		@Override
		public Forum[] newArray(final int size) {
			return new Forum[size];
		}
	};

	private Forum(final Parcel p) {
		url = p.readString();
		id = p.readInt();
		name = p.readString();
		suggestionsCount = p.readInt();
		// readTypedList needs an existing list. A null topics list written to the parcel reads
		// back as an empty list.
		topics = new ArrayList<Topic>();
		p.readTypedList(topics, Topic.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Categories come only from the first topic. For topics [A, B] it returns A's categories and
	 * ignores B's. It returns null when topics is null or empty.
	 */
	public List<Topic.Category> getCategories() {
		if (getTopics() != null && getTopics().size() > 0) {
			return getTopics().get(0).getCategories();
		} else {
			return null;
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSuggestionsCount() {
		return suggestionsCount;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public String getUrl() {
		return url;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSuggestionsCount(final int suggestionsCount) {
		this.suggestionsCount = suggestionsCount;
	}

	public void setTopics(final List<Topic> topics) {
		this.topics = topics;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Topics are rendered through the list's own toString, so the output includes each Topic's
		// string form.
		return "Forum [url=" + url + ", id=" + id + ", name=" + name + ", suggestionsCount=" + suggestionsCount
				+ ", topics=" + topics + "]";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(url);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(suggestionsCount);
		dest.writeTypedList(topics);
	}
}

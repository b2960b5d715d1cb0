/*
 * Holds one knowledge-base article that Gson builds from JSON: the question, a plain answer, an
 * HTML answer, two timestamps and a use count. Callers also set a topic, a language code and three
 * priority values on it. It implements Parcelable so it can pass through Android Parcels.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * because a Parcel stores values by position and carries no field names.
 */
package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class Article implements Parcelable {

	/**
	 * Starting value for all three priority fields, so an article whose priorities are never set
	 * carries 999 in each of them.
	 */
	private static final int DEFAULT_PRIORITY = 999;

	@SerializedName("question")
	private String title;

	@SerializedName("text")
	private String answer;
	@SerializedName("answer_html")
	private String answerHTML;

	@SerializedName("created_at")
	private Date createdAt;
	@SerializedName("updated_at")
	private Date updatedAt;
	@SerializedName("uses")
	private int uses;

	private String url;
	private String path;
	private String id;

	private Topic topic;

	private String mLanguageCode;

	private int mCatalogPriority = DEFAULT_PRIORITY;

	private int mNewsPriority = DEFAULT_PRIORITY;

	private int mTopFAQPriority = DEFAULT_PRIORITY;

	/**
	 * Android calls this to rebuild articles from a Parcel. It hands the Parcel to the private
	 * constructor.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {

		@Override
		public Article createFromParcel(final Parcel source) {
			return new Article(source);
		}

		@Override
		public Article[] newArray(final int size) {
			return new Article[size];
		}
	};

	public Article() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes: url, path, id, title, answer, answerHTML,
	 * topic, created time, updated time, uses, the three priorities, then the language code. A new
	 * field must go at the same position in both methods, or every later value is read into the
	 * wrong field.
	 */
	private Article(final Parcel p) {
		url = p.readString();
		path = p.readString();
		id = p.readString();
		title = p.readString();
		answer = p.readString();
		answerHTML = p.readString();
		// Topic's class loader lets the nested Parcelable's class be found while unmarshalling.
		topic = p.readParcelable(Topic.class.getClassLoader());
		final long createdTime = p.readLong();
		// -1 is the marker writeToParcel writes for a null date, so it turns back into null here
		// instead of into a Date.
		createdAt = createdTime == -1 ? null : new Date(createdTime);
		final long updatedTime = p.readLong();
		updatedAt = updatedTime == -1 ? null : new Date(updatedTime);
		uses = p.readInt();
		mCatalogPriority = p.readInt();
		mNewsPriority = p.readInt();
		mTopFAQPriority = p.readInt();
		mLanguageCode = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerHTML() {
		return answerHTML;
	}

	public int getCatalogPriority() {
		return mCatalogPriority;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getId() {
		return id;
	}

	public String getLanguageCode() {
		return mLanguageCode;
	}

	public int getNewsPriority() {
		return mNewsPriority;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public int getTopFAQPriority() {
		return mTopFAQPriority;
	}

	public Topic getTopic() {
		return topic;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public String getUrl() {
		return url;
	}

	public int getUses() {
		return uses;
	}

	public void setAnswer(final String answer) {
		this.answer = answer;
	}

	public void setAnswerHTML(final String answerHTML) {
		this.answerHTML = answerHTML;
	}

	public void setCatalogPriority(final int catalogPriority) {
		mCatalogPriority = catalogPriority;
	}

	public void setCreatedAt(final Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLanguageCode(final String languageCode) {
		mLanguageCode = languageCode;
	}

	public void setNewsPriority(final int newsPriority) {
		mNewsPriority = newsPriority;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setTopFAQPriority(final int topFAQPriority) {
		mTopFAQPriority = topFAQPriority;
	}

	public void setTopic(final Topic topic) {
		this.topic = topic;
	}

	public void setUpdatedAt(final Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public void setUses(final int uses) {
		this.uses = uses;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int parcelableFlags) {
		dest.writeString(url);
		dest.writeString(path);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(answer);
		dest.writeString(answerHTML);
		dest.writeParcelable(topic, parcelableFlags);
		// A null date is written as -1, the marker the Parcel constructor maps back to null. The
		// same rule applies to updatedAt on the next line.
		dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
		dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
		dest.writeInt(uses);
		dest.writeInt(mCatalogPriority);
		dest.writeInt(mNewsPriority);
		dest.writeInt(mTopFAQPriority);
		dest.writeString(mLanguageCode);
	}
}

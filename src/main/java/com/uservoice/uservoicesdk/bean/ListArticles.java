/*
 * A page of articles together with paging info inherited from ListResponseBean, able to travel
 * through Android Parcels. Articles are written first and page info second, and the Parcel
 * constructor reads them back in that same order.
 */
package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListArticles extends ListResponseBean implements Parcelable {

	/**
	 * Starts as an empty list so the Parcel constructor can fill it directly with readTypedList.
	 */
	private List<Article> articles = new ArrayList<Article>();

	public ListArticles() {

	}

	private ListArticles(final Parcel p) {
		p.readTypedList(articles, Article.CREATOR);
		setPageInfo(p.<PageInfo> readParcelable(PageInfo.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(final List<Article> articles) {
		this.articles = articles;
	}

	public static final Parcelable.Creator<ListArticles> CREATOR = new Parcelable.Creator<ListArticles>() {

		@Override
		public ListArticles createFromParcel(final Parcel source) {
			return new ListArticles(source);
		}

		@Override
		public ListArticles[] newArray(final int size) {
			return new ListArticles[size];
		}
	};

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedList(articles);
		// Page info is written with flags 0 whatever flags are passed in. A null page info reads
		// back as null.
		dest.writeParcelable(getPageInfo(), 0);
	}

}

/*
 * A page of comments with the paging info from ListResponseBean, carried through Android Parcels
 * with comments first and then page info. Only the private Parcel constructor is declared, so
 * other classes get instances through CREATOR or reflection.
 */
package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListComments extends ListResponseBean implements Parcelable {
	/**
	 * Initialized so readTypedList in the constructor has a list to fill.
	 */
	private List<Comment> comments = new ArrayList<Comment>();

	private ListComments(final Parcel p) {
		p.readTypedList(comments, Comment.CREATOR);
		// Page info is read after the comments, matching the order in writeToParcel.
		setPageInfo(p.<PageInfo> readParcelable(PageInfo.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(final List<Comment> comments) {
		this.comments = comments;
	}

	public static final Parcelable.Creator<ListComments> CREATOR = new Parcelable.Creator<ListComments>() {

		@Override
		public ListComments createFromParcel(final Parcel source) {
			return new ListComments(source);
		}

		@Override
		public ListComments[] newArray(final int size) {
			return new ListComments[size];
		}
	};

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedList(comments);
		dest.writeParcelable(getPageInfo(), 0);
	}

}

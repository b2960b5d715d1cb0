/*
 * Shows a suggestion's detail screen as one list. Row 0 is the suggestion itself, row 1 is the
 * admin response when the suggestion has one, and every later row is a comment. Comment pages
 * arrive through addListComments and are kept in mListComments. On each call they are re-sorted by
 * page number and flattened into mCommentData, so rows follow page order whatever order the pages
 * loaded in. getCount, getItem and getItemViewType each read the response at call time, so all
 * three shift together when the suggestion is replaced.
 */
package com.uservoice.uservoicesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Comment;
import com.uservoice.uservoicesdk.bean.ListComments;
import com.uservoice.uservoicesdk.bean.Response;
import com.uservoice.uservoicesdk.bean.Status;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.util.CollectionUtils;
import com.uservoice.uservoicesdk.util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {
	private Suggestion mSuggestion;
	/**
	 * Every comment page received so far; mCommentData is rebuilt from these pages.
	 */
	private List<ListComments> mListComments;
	/**
	 * Comments backing the rows after the header rows. With the three-argument constructor this is
	 * the caller's list itself, so addNewComment and clear change that list.
	 */
	private List<Comment> mCommentData;
	private Context mContext=null;

	public CommentAdapter(Context context, Suggestion suggestion) {
		this.mSuggestion = suggestion;
		this.mListComments = new ArrayList<ListComments>();
		this.mCommentData = new ArrayList<Comment>();
		this.mContext = context;
	}
	
	public CommentAdapter(Context context, Suggestion suggestion, List<Comment> lc){
		this.mSuggestion = suggestion;
		this.mListComments = new ArrayList<ListComments>();
		this.mCommentData = lc;
		this.mContext = context;
	}

	/**
	 * Row types returned by getItemViewType; getViewTypeCount returns 3 so that all of them are
	 * covered.
	 */
	private static final int SUGGESTION_TYPE = 0;
	private static final int COMMENT_TYPE = 1;
	private static final int RESPONESE_TYPE = 2;

	private View getCommentView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_comment, parent, false);
		}

		Comment comment = (Comment) getItem(position);
		TextView nameView = ViewHolder.get(convertView, R.id.uv_name);
		TextView timeView = ViewHolder.get(convertView, R.id.uv_date);
		TextView contentView = ViewHolder.get(convertView, R.id.uv_text);
		ImageView imageView = ViewHolder.get(convertView, R.id.uv_avatar);
		nameView.setText(comment.getCreater().getName());
		// Dates use the default-locale date format, without the time.
		timeView.setText(DateFormat.getDateInstance().format(comment.getCreatedAt()));
		contentView.setText(comment.getText());
		
		String url =  comment.getCreater().getAvatarUrl();
		if(!TextUtils.isEmpty(url)){
			if(url.startsWith("http")){
			}
		}
		
		return convertView;
	}

	private List<Comment> getComments() {

		// Collections.sort is stable, so pages with equal page numbers keep the order they were
		// added in. E.g. pages added as 2 then 1 are merged as page 1 then page 2.
		Collections.sort(mListComments, new Comparator<ListComments>() {
			@Override
			public int compare(ListComments o1, ListComments o2) {
				if (o1.getPageInfo().getPage() > o2.getPageInfo().getPage())
					return 1;
				else if (o1.getPageInfo().getPage() < o2.getPageInfo().getPage())
					return -1;
				else
					return 0;
			}
		});

		List<Comment> comments = new ArrayList<Comment>();
		for (ListComments listComments : mListComments) {
			comments.addAll(listComments.getComments());
		}
		// The merged list goes through CollectionUtils.removeDuplicateWithOrder, and that result,
		// not the comments list itself, is what addListComments stores.
		return CollectionUtils.removeDuplicateWithOrder(comments);
	}

	private View getResponseView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_suggestion_response, parent, false);
		}
		Response response = mSuggestion.getResponse();
		TextView stateview = ViewHolder.get(convertView, R.id.uv_response_status);
		TextView nameView = ViewHolder.get(convertView, R.id.uv_name);
		TextView timeView = ViewHolder.get(convertView, R.id.uv_date);
		TextView contentView = ViewHolder.get(convertView, R.id.uv_text);
		ImageView imageView = ViewHolder.get(convertView, R.id.uv_avatar);

		nameView.setText(response.getCreater().getName());
		timeView.setText(DateFormat.getDateInstance().format(response.getCreatedAt()));
		contentView.setText(response.getText());
		
		// The label shows the translated status name in upper case, inside
		// uv_admin_response_format. A status with an empty name leaves the label text as it was,
		// which matters when a row is recycled.
		Status st = mSuggestion.getStatus();
		if (st != null) {
			if(!TextUtils.isEmpty(st.getName()))
				stateview.setText(String.format(parent.getContext().getString(R.string.uv_admin_response_format), Suggestion.getTranslationStatus(mContext, st.getName()).toUpperCase(Locale.getDefault()))); 
			// A missing or malformed hex color is ignored and the label keeps its current color.
			try {
				stateview.setTextColor(Color.parseColor(st.getHexColor()));
			} catch (RuntimeException e) {
			}
		}
		String url = response.getCreater().getAvatarUrl();
		if(!TextUtils.isEmpty(url)){
			if(url.startsWith("http")){
			}
		}
		return convertView;
	}

	private View getSuggestionView(int position, View convertView, ViewGroup parent) {
		Suggestion suggestion = mSuggestion;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_suggestion_detail, parent, false);
		}

		TextView textTextView = ViewHolder.get(convertView, R.id.uv_suggestion_text);
		textTextView.setText(suggestion.getText());

		TextView nameTextView = ViewHolder.get(convertView, R.id.uv_suggestion_name);
		if (suggestion.getCreater() != null) {
			nameTextView.setText(suggestion.getCreater().getName());
		}

		TextView timeTextView = ViewHolder.get(convertView, R.id.uv_suggestion_time);
		timeTextView.setText(DateFormat.getDateInstance().format(suggestion.getCreatedAt()));

		TextView commentsTextView = ViewHolder.get(convertView, R.id.uv_comment_count);
		commentsTextView.setText(Utils.getQuantityString(commentsTextView, com.uservoice.uservoicesdk.R.plurals.uv_comments, suggestion.getCommentsCount()));

		TextView titleTextView = ViewHolder.get(convertView, R.id.uv_suggestion_title);
		titleTextView.setText(suggestion.getTitle());
		
		TextView subscriberCountTextView = ViewHolder.get(convertView, R.id.uv_subscriber_count);
		// The subscriber count first picks the plural form of the format string and is then
		// formatted into it.
		subscriberCountTextView.setText(String.format(subscriberCountTextView.getContext().getResources().getQuantityString(R.plurals.uf_sdk_number_of_subscribers_format, suggestion.getSubscriberCount()), suggestion.getSubscriberCount()));

		TextView statusTextView = ViewHolder.get(convertView, R.id.uv_suggestion_status);
		View statusArea = ViewHolder.get(convertView, R.id.uv_suggestion_status_area);

		View statusColorTextView = ViewHolder.get(convertView, R.id.uv_suggestion_status_color);
		// Without a status, the label, its color swatch and the whole status area are hidden.
		if (suggestion.getStatus() == null) {
			statusTextView.setVisibility(View.GONE);
			statusColorTextView.setVisibility(View.GONE);
			statusArea.setVisibility(View.GONE);
		} else {
			statusArea.setVisibility(View.VISIBLE);
			// As in the response row, a missing or malformed hex color falls back to the current
			// text color instead of failing the row.
			int color;
			try {
				color = Color.parseColor(suggestion.getStatus().getHexColor());
			} catch (RuntimeException e) {
				color = statusTextView.getCurrentTextColor();
			}
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setTextColor(color);
			statusTextView.setText(Suggestion.getTranslationStatus(mContext, suggestion.getStatus().getName()).toUpperCase(Locale.getDefault()));

			statusColorTextView.setVisibility(View.VISIBLE);
			statusColorTextView.setBackgroundColor(color);
		}
		return convertView;
	}

	public void addListComments(ListComments listComments) {
		mListComments.add(listComments);
		// Rebuilding from all pages replaces mCommentData. A comment added only through
		// addNewComment stays only if one of the pages also contains it.
		mCommentData = getComments();
		notifyDataSetChanged();
	}

	public void addNewComment(Suggestion suggestion, Comment comment) {
		this.mSuggestion = suggestion;

		// The new comment goes to the head of the comment rows, right after the suggestion and
		// response rows. The suggestion is replaced too, so row 0 shows its current data.
		mCommentData.add(0, comment);

		notifyDataSetChanged();
	}

	public void clear() {
		mListComments.clear();
		mCommentData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mSuggestion.getResponse() != null) {
			count = 1;
		}
		// E.g. a suggestion with a response and 3 comments gives 1 + 1 + 3 = 5 rows.
		return 1 + count + mCommentData.size();
	}

	@Override
	public Object getItem(int position) {
		int offset = 0;
		if (mSuggestion.getResponse() != null) {
			offset = 1;
		}
		// Comment rows start after the suggestion row and, if present, the response row. With a
		// response, position 2 maps to comment 0; without one, position 1 does.
		return position == 0 ? mSuggestion : mCommentData.get(position - 1 - offset);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		switch (position) {
		case 0:
			return SUGGESTION_TYPE;
		// Without a response, position 1 falls out of the switch to COMMENT_TYPE.
		case 1:
			if (mSuggestion.getResponse() != null)
				return RESPONESE_TYPE;
		}
		return COMMENT_TYPE;
	}

	public List<Comment> getCommentList() {
		return mCommentData;
	}

	public Suggestion getSuggestion() {
		return mSuggestion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case SUGGESTION_TYPE:
			return getSuggestionView(position, convertView, parent);
		case RESPONESE_TYPE:
			return getResponseView(position, convertView, parent);
		case COMMENT_TYPE:
			return getCommentView(position, convertView, parent);
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
}

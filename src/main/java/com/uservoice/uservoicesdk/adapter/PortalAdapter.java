/*
 * Drives the portal's RecyclerView with at most two rows. One is a forum row, present only once
 * setForum has supplied a forum; the other holds every article in a LinearListView backed by
 * ArticleAdapter. The forum row shows the suggestion count, or a loading bar while the count is
 * -1. Clicks on either row go to the OnPortalItemClick listener, which is read at click time. Each
 * setter replaces its state and calls notifyDataSetChanged, so the rows rebind with the new data.
 */
package com.uservoice.uservoicesdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.ui.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class PortalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Forum mForum;
	private List<Article> mListArticle;

	private OnPortalItemClick mListener;


	public interface OnPortalItemClick {
		public void OnForumItemClick();

		public void OnArticleItemClick(Article article, int position);
	}

	public void setListener(OnPortalItemClick listener) {
		this.mListener = listener;
	}


	/**
	 * -1 marks the count as not yet known; onBindForum then shows the loading bar instead of the
	 * count.
	 */
	private int mForumSuggestionCounter = -1;


	public PortalAdapter() {
		mListArticle = new ArrayList<Article>();
	}

	private static final int VIEW_FORUM = 0;
	private static final int VIEW_ARTICLE = 1;

	@Override
	public int getItemCount() {
		int ret = 0;
		// The forum adds a row only when set. The article row is always there, even with no
		// articles, so the count is 1 or 2.
		ret = mForum == null ? 0 : 1;
		// all articles are shown together in a single item
		ret = ret + 1;
		return ret;
	}

	@Override
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				// Position 0 is the forum only when a forum is set; otherwise it is the article row.
				return mForum == null ? VIEW_ARTICLE : VIEW_FORUM;
		}
		return VIEW_ARTICLE;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

		switch (getItemViewType(i)) {
			case VIEW_FORUM:
				onBindForum((ForumViewHolder) viewHolder, i);
				break;
			case VIEW_ARTICLE:
				onBindArticle((ArticleViewHolder) viewHolder, i);
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case VIEW_FORUM:
				View forumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_portal_forum, parent, false);
				ForumViewHolder forumViewHolder = new ForumViewHolder(forumView);
				return forumViewHolder;
			case VIEW_ARTICLE:
				View articleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_atricle_list, parent, false);
				ArticleViewHolder articleViewHolder = new ArticleViewHolder(articleView);
				return articleViewHolder;
		}
		return null;
	}


	private void onBindArticle(ArticleViewHolder holder, int position) {
		// Each bind wraps the current article list in a new ArticleAdapter; the list is shared
		// with it, not copied.
		holder.articleListView.setAdapter(new ArticleAdapter(mListArticle));

	}

	private void onBindForum(ForumViewHolder holder, int position) {
		if (mForumSuggestionCounter != -1) {
			int pos = mForumSuggestionCounter;
			String sugCounter = String.valueOf(pos);

			// Counts over 999 display as 999+, but the plural unit is still chosen from the real
			// count, e.g. 1500 picks the form for 1500.
			if (pos > 999) {
				sugCounter = "999+";
			}
			holder.suggestionCounter.setText(sugCounter);
			holder.suggestionCounterUnit.setText(holder.suggestionCounterUnit.getResources().getQuantityString(R.plurals.uf_sdk_topics, pos));
			holder.suggestionCounterArea.setVisibility(View.VISIBLE);
			holder.suggestionCounterLoadingbar.setVisibility(View.GONE);
		} else {
			holder.suggestionCounterArea.setVisibility(View.GONE);
			holder.suggestionCounterLoadingbar.setVisibility(View.VISIBLE);
		}
	}


	public void setArticleList(List<Article> articleList) {
		// The list is kept by reference and wrapped anew at the next bind.
		mListArticle = articleList;
		notifyDataSetChanged();
	}

	public void setForum(Forum forum) {
		this.mForum = forum;
		notifyDataSetChanged();
	}


	public void setForumSuggestionCounter(int forumSuggestionCounter) {
		this.mForumSuggestionCounter = forumSuggestionCounter;
		notifyDataSetChanged();
	}

	public class ArticleViewHolder extends RecyclerView.ViewHolder {

		public LinearListView articleListView;

		public ArticleViewHolder(View itemView) {
			super(itemView);
			articleListView = (LinearListView) itemView.findViewById(R.id.uv_article_listView);
			articleListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
				@Override
				public void onItemClick(LinearListView parent, View view, int position, long id) {
					// The article comes from the list view's adapter as it is at click time, so it
					// matches what the row shows.
					Adapter adapter = articleListView.getAdapter();
					if (mListener != null && adapter != null)
						mListener.OnArticleItemClick((Article) adapter.getItem(position), position);

				}
			});
		}
	}

	public class ForumViewHolder extends RecyclerView.ViewHolder {

		public TextView suggestionCounter;
		public TextView suggestionCounterUnit;
		public ViewGroup suggestionCounterArea;
		public ProgressBar suggestionCounterLoadingbar;

		public ForumViewHolder(View itemView) {
			super(itemView);
			suggestionCounter = (TextView) itemView.findViewById(R.id.uv_suggestionCounter);
			suggestionCounterUnit = (TextView) itemView.findViewById(R.id.uv_suggestionCounter_unit);
			suggestionCounterArea = (ViewGroup) itemView.findViewById(R.id.uv_suggestionCounter_area);
			// The whole forum row is clickable, and it reports only the click, with no data.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnForumItemClick();
					}
				}

			});

			suggestionCounterLoadingbar = (ProgressBar) itemView.findViewById(R.id.uv_suggestion_counter_loadingbar);
		}

	}
}

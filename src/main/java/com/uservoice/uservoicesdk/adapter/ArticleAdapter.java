/*
 * Backs a list view with articles, one row per article showing its title from the
 * uv_adapter_article layout. The list passed in is held by reference, not copied, and refresh
 * swaps in a new list and redraws.
 */
package com.uservoice.uservoicesdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	private List<Article> mArticles;

	public ArticleAdapter() {
		this(new ArrayList<Article>());
	}

	public ArticleAdapter(List<Article> articles) {
		this.mArticles = articles;
	}

	public List<Article> getArticleList() {
		return mArticles;
	}

	@Override
	public int getCount() {
		return mArticles.size();
	}

	@Override
	public Article getItem(int position) {
		return mArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		try {
			// The article id becomes the row id when it parses as an int, e.g. "42" gives 42. Any
			// failure, such as a non-numeric id, falls back to the position.
			return Integer.parseInt(mArticles.get(position).getId());
		} catch (Exception e) {
			return position;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_adapter_article, parent, false);
		}

		Article article = getItem(position);
		TextView topic = ViewHolder.get(convertView, R.id.articleTitle);
		topic.setText(article.getTitle());
		return convertView;
	}

	public void refresh(List<Article> articles) {
		this.mArticles = articles;
		notifyDataSetChanged();
	}

}

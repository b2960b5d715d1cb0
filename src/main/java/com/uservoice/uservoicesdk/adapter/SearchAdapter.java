/*
 * Backs a search result list of help articles, one row per article, each showing a title and a
 * short excerpt of the answer. refreshArticles stores the articles together with the search text.
 * getArticleView then colours every case-insensitive occurrence of that text in both the title and
 * the excerpt. The excerpt is cut from the plain-text answer around the first match. clear drops
 * the articles but keeps the last search text.
 */
package com.uservoice.uservoicesdk.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.util.LogUtils;

public class SearchAdapter extends BaseAdapter {
    private static final String TAG = "SearchAdapter";

    private static final int ARTICLE_TYPE = 0;

    private ListArticles mArticles = new ListArticles();
    private String mHighLightString;

    @Override
    public int getCount() {
        return mArticles.getArticles().size();
    }

    @Override
    public Object getItem(int position) {
        return mArticles.getArticles().get(position);
    }

    /**
     * Article ids are strings, so a numeric id becomes the row id. Any id that fails to parse,
     * null included, falls back to the row position.
     */
    @Override
    public long getItemId(int position) {
        try {
            return Integer.parseInt(mArticles.getArticles().get(position).getId());
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ARTICLE_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getArticleView(position, convertView, parent);
    }

    public View getArticleView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view below is set on each call, not only
        // when the row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uv_instant_answer_item, parent, false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.uv_title);
        TextView contentTexView = ViewHolder.get(convertView, R.id.uv_article_content);
        ImageView icon = ViewHolder.get(convertView, R.id.uv_icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.zenfone_care_search_result);
        Article article = (Article) getItem(position);
        String title = article.getTitle();
        if (mHighLightString != null && title != null) {
            String highLightStringLowerCase = mHighLightString.toLowerCase();
            String titleLowerCase = title.toLowerCase();
            SpannableString spannableString = new SpannableString(title);
            int index = titleLowerCase.indexOf(highLightStringLowerCase);
            // Each search restarts one character after the previous match, so overlapping matches
            // are all coloured. For "aa" in "aaa", spans cover 0 to 2 and 1 to 3.
            while (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#07b0f1")), index, index + highLightStringLowerCase.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = titleLowerCase.indexOf(highLightStringLowerCase, index + 1);
            }
            textView.setText(spannableString);
        } else {
            textView.setText(title);
        }

        //ellipsis show answer
        contentTexView.setVisibility(View.VISIBLE);
        try {
            // The answer is HTML and is converted to plain text first. Any exception in these
            // steps is caught below and hides the excerpt view instead of breaking the row.
            String content = Html.fromHtml(article.getAnswer()).toString();
            //change return and tab to space
            content = content.replaceAll("[\\t\\n\\r]", " ");
            //remove image
            String imageChar = "\uFFFC";
            // An image placeholder character is removed only when it has whitespace on both sides,
            // and that whitespace goes with it.
            content = content.replaceAll("\\s+" + imageChar + "\\s+", "");
            StringBuilder sb = new StringBuilder(content);
            int beginIndex = 0;
            if (mHighLightString != null) {
                beginIndex = sb.toString().toLowerCase().indexOf(mHighLightString.toLowerCase());
            }
            int showStringLength = 72;
            boolean needDots = false;
            // A match after position 16 starts the excerpt 10 characters before it. An earlier
            // match, or no match (indexOf gives -1), starts it at 0. For example, a match at 40
            // gives an excerpt starting at 30.
            if (beginIndex > 16) {
                beginIndex = beginIndex - 10;
            } else {
                beginIndex = 0;
            }
            int textViewEndIndex = beginIndex + showStringLength;

            // The excerpt holds at most 72 characters. With beginIndex 30, 150 characters of
            // content give 30 to 102 plus "...", while 90 characters end at 90 with no dots.
            if (sb.length() > textViewEndIndex) {
                needDots = true;
            } else {
                textViewEndIndex = sb.length();
            }
            String contentStr = sb.substring(beginIndex, textViewEndIndex);
            StringBuilder sbContentStr = new StringBuilder(contentStr);
            if (needDots) {
                sbContentStr.append("...");
            }
            // Highlighting runs over the text with the dots appended, using the same overlapping
            // search as the title.
            if (mHighLightString != null) {
                SpannableString spannableString = new SpannableString(sbContentStr);
                String highLightStringLowerCase = mHighLightString.toLowerCase();
                String contentLowerCase = sbContentStr.toString().toLowerCase();
                int index = contentLowerCase.indexOf(highLightStringLowerCase);
                while (index >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#07b0f1")), index, index + highLightStringLowerCase.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = contentLowerCase.indexOf(highLightStringLowerCase, index + 1);
                }
                contentTexView.setText(spannableString);
            } else {
                contentTexView.setText(sbContentStr.toString());
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "Cannot extract content.", e);
            contentTexView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null list is replaced by an empty ListArticles. The highlight text is replaced in either
     * case.
     */
    public void refreshArticles(ListArticles articles, String highLightStr) {
        mHighLightString = highLightStr;
        if (articles == null) {
            articles = new ListArticles();
        }
        this.mArticles = articles;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows with the current articles and highlight text without changing either.
     */
    public void show() {
        notifyDataSetChanged();
    }

    public void clear() {
        mArticles = new ListArticles();
        notifyDataSetChanged();
    }

    public ListArticles getListArticles(){ return mArticles;}
}

/*
 * Lists forum suggestions under a header row that shows the total topic count. Suggestions arrive
 * in pages, and each page is kept in suggestions. Every add rebuilds the flat data list by sorting
 * the pages by page number and concatenating their suggestions. Position 0 is always the header,
 * so item positions are offset by one into data. currentPageInfo feeds the header count and
 * records the page added last; clear leaves it in place, and clearCurrentPageInfo resets it
 * separately.
 */
package com.uservoice.uservoicesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.ListSuggestions;
import com.uservoice.uservoicesdk.bean.PageInfo;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.util.CollectionUtils;
import com.uservoice.uservoicesdk.util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SuggestionAdapter extends BaseAdapter {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The flat list the rows render. It is rebuilt from suggestions by getSuggestions, and clear
     * empties it.
     */
    private List<Suggestion> data;
    /**
     * One entry per loaded page; add never appends a second entry for a page number already
     * present.
     */
    private List<ListSuggestions> suggestions;
    private Context mContext;
    private PageInfo currentPageInfo;
    private int totalPage;

    public SuggestionAdapter(Context context) {
        this.mContext = context;
        this.suggestions = new ArrayList<>();
        data = new ArrayList<>();
    }

    /**
     * The caller's list is kept and sorted in place, not copied. After sorting, the last entry has
     * the highest page number, so with pages 3, 1, 2 the header uses page 3's info. An empty list
     * leaves currentPageInfo null, and the header numbers stay hidden.
     */
    public SuggestionAdapter(Context context, List<ListSuggestions> listSuggestions) {
        this.mContext = context;
        this.suggestions = listSuggestions;
        data = getSuggestions();
        if (suggestions.size() > 0) {
            currentPageInfo = suggestions.get(suggestions.size() - 1).getPageInfo();
        }
    }

    /**
     * Sorts the pages in ascending page order, then flattens them. Each page's list goes through
     * CollectionUtils.removeDuplicateWithOrder separately, so nothing is compared across pages.
     */
    private List<Suggestion> getSuggestions() {
        //sort suggestion by page
        Collections.sort(suggestions, new Comparator<ListSuggestions>() {
            @Override
            public int compare(ListSuggestions lhs, ListSuggestions rhs) {
                if (lhs.getPageInfo().getPage() > rhs.getPageInfo().getPage()) {
                    return 1;
                } else if (lhs.getPageInfo().getPage() < rhs.getPageInfo().getPage()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        List<Suggestion> allSuggestions = new ArrayList<>();

        for (ListSuggestions ls : suggestions) {
            allSuggestions.addAll(CollectionUtils.removeDuplicateWithOrder(ls.getSuggestions()));
        }

        return allSuggestions;
    }

    /**
     * A page whose number is already loaded is replaced in its slot. Otherwise the page is
     * appended, and getSuggestions restores the page order. currentPageInfo always follows the
     * page just added, even when its number is lower than pages already loaded.
     */
    public synchronized void add(ListSuggestions ls) {
        boolean existPage = false;
        for (int i = 0; i < suggestions.size(); i++) {
            if (suggestions.get(i).getPageInfo().getPage() == ls.getPageInfo().getPage()) {
                existPage = true;
                suggestions.set(i, ls);
                break;
            }
        }
        if (!existPage) {
            suggestions.add(ls);
        }
        data = getSuggestions();
        currentPageInfo = ls.getPageInfo();
        notifyDataSetChanged();
    }

    /**
     * Empties the pages and rows but keeps currentPageInfo, so the header still shows the last
     * total until clearCurrentPageInfo is called.
     */
    public void clear() {
        suggestions.clear();
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for the header, so the count is 1 even with no suggestions.
        return data.size() + 1;
    }

    @Override
    public Suggestion getItem(int position) {
        // The header has no suggestion behind it. Otherwise position 1 maps to data index 0.
        if (position == 0) {
            return null;
        }
        return data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // For the header, index -1 throws, and the id becomes -1.
        try {
            return data.get(position - 1).getId();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles views per type from getItemViewType, so a reused convertView already
        // has the layout that matches its position.
        if (convertView == null)
            convertView = getItemViewType(position) == TYPE_HEAD ? LayoutInflater.from(parent.getContext()).inflate(R.layout.uf_sdk_forum_head_layout, parent, false) : LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.uv_adapter_suggestion, parent, false);
        if (getItemViewType(position) == TYPE_HEAD) {
            TextView tvNumber = ViewHolder.get(convertView, R.id.count);
            TextView tvTopics = ViewHolder.get(convertView, R.id.unit);
            TextView tvSelectPageTip = ViewHolder.get(convertView, R.id.tip);
            // The count takes the action bar colour unless Utils.isSimilarToWhite reports that
            // colour as near white, in which case the layout's colour stays.
            if (!Utils.isSimilarToWhite(UserVoice.getConfig().getActionBarColor())) {
                tvNumber.setTextColor(UserVoice.getConfig().getActionBarColor());
            }
            if (currentPageInfo != null) {
                String topicCount = String.valueOf(currentPageInfo.getTotal_records());
                // The display is capped at "999+", but the plural wording still uses the real
                // total. For example, 1500 records show "999+" with the plural form for 1500.
                if (currentPageInfo.getTotal_records() > 999) {
                    topicCount = "999+";
                }
                tvNumber.setText(topicCount);
                tvTopics.setText(mContext.getResources().getQuantityString(R.plurals.uf_sdk_topics, currentPageInfo.getTotal_records()));
                tvNumber.setVisibility(View.VISIBLE);
                tvTopics.setVisibility(View.VISIBLE);
            } else {
                tvNumber.setVisibility(View.INVISIBLE);
                tvTopics.setVisibility(View.INVISIBLE);
            }
        } else {
            Suggestion suggestion = getItem(position);

            TextView textView = ViewHolder.get(convertView, R.id.uv_suggestion_text);
            textView.setText(suggestion.getText());

            TextView nameTextView = ViewHolder.get(convertView, R.id.uv_suggestion_name);
            // The name view is cleared when there is no creator, so a recycled row does not
            // show the previous name.
            if (suggestion.getCreater() != null) {
                nameTextView.setText(suggestion.getCreater().getName());
            } else {
                nameTextView.setText("");
            }

            TextView dateTextView = ViewHolder.get(convertView, R.id.uv_suggestion_time);
            // The creation date is formatted in the default locale's default date style.
            dateTextView.setText(DateFormat.getDateInstance().format(suggestion.getCreatedAt()));

            TextView commentsCountTextView = ViewHolder.get(convertView, R.id.uv_comment_count);
            commentsCountTextView.setText(Utils.getQuantityString(commentsCountTextView, R.plurals.uv_comments,
                    suggestion.getCommentsCount()));

            TextView suggestionTitleTextView = ViewHolder.get(convertView, R.id.uv_suggestion_title);
            suggestionTitleTextView.setText(suggestion.getTitle());

            TextView subscribersCountTextView = ViewHolder.get(convertView, R.id.uv_subscriber_count);
            // The plural resource is a format string chosen by the subscriber count and then
            // filled with that same count.
            String number = subscribersCountTextView.getContext().getResources()
                    .getQuantityString(R.plurals.uf_sdk_number_of_subscribers_format, suggestion.getSubscriberCount());
            subscribersCountTextView.setText(String.format(number, suggestion.getSubscriberCount()));

            TextView statusTextView = ViewHolder.get(convertView, R.id.uv_suggestion_status);
            View statusAreaView = ViewHolder.get(convertView, R.id.uv_suggestion_status_area);
            View statusColorView = ViewHolder.get(convertView, R.id.uv_suggestion_status_color);
            // All three status views are set in both branches, because a recycled row may still
            // show the previous suggestion's status.
            if (suggestion.getStatus() == null) {
                statusTextView.setVisibility(View.GONE);
                statusColorView.setVisibility(View.GONE);
                statusAreaView.setVisibility(View.GONE);
            } else {
                statusAreaView.setVisibility(View.VISIBLE);
                // The status colour comes from the server as a hex string; a missing or malformed
                // one falls back to the current text colour instead of failing the row.
                int color;
                try {
                    color = Color.parseColor(suggestion.getStatus().getHexColor());
                } catch (RuntimeException e) {
                    color = statusTextView.getCurrentTextColor();
                }
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setTextColor(color);
                // The status name goes through Suggestion.getTranslationStatus and is upper-cased
                // in the default locale.
                statusTextView.setText(Suggestion.getTranslationStatus(mContext, suggestion.getStatus().getName()).toUpperCase(
                        Locale.getDefault()));
                statusColorView.setVisibility(View.VISIBLE);
                statusColorView.setBackgroundColor(color);
            }
        }
        return convertView;
    }

    public List<ListSuggestions> getListSuggestions() {
        // Returns the live page list that the rows are built from. Changes made through it reach
        // the rows only when add next rebuilds data.
        return suggestions;
    }

    public PageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    public void clearCurrentPageInfo() {
        this.currentPageInfo = null;
    }
}

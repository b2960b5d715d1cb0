/*
 * Adapts a list to single-line text rows for list or spinner views, showing for each position the
 * app string resource named "uf_sdk_translation_" plus that position's translation id, or the
 * item's toString when no such resource exists. The id list runs parallel to the items by
 * position. getView and getDropDownView share the same inflate, reuse and fill steps, and both
 * color rows with the theme's primary text color, which the constructor resolves once.
 */
package com.uservoice.uservoicesdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uservoice.uservoicesdk.StringIds;

import java.util.List;

public final class TranslatedListAdapter<T> extends BaseAdapter {
    private static int NONE = 0;
    private static int TYPE_TRANSLATED = 1;

    private final List<T> items;
    private final List<Integer> translationIds;
    private LayoutInflater inflater;
    private int color;
    private Context mContext;

    public TranslatedListAdapter(Activity activity, List<T> items) {
        // With no id list, every row looks up id 0, so all rows share one resource name if that
        // resource exists.
        this(activity, items, null);
    }

    public TranslatedListAdapter(Activity activity, List<T> items, List<Integer> translationIds) {
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        TypedValue tv = new TypedValue();
        // Resolving with references followed yields the color resource id that getColor loads once
        // here; every row reuses this value.
        activity.getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true);
        this.color = activity.getResources().getColor(tv.resourceId);
        mContext = activity;
        this.translationIds = translationIds;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * When an id list is given it must hold an entry for every position, or get throws
     * IndexOutOfBoundsException.
     */
    private int getTranslationId(int position) {
        return translationIds == null ? 0 : translationIds.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
            return TYPE_TRANSLATED;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Recycled rows are reused as they are and only a missing row is inflated, so the cast
        // below relies on the list item layout's root being a TextView.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) convertView;
        if (viewType == TYPE_TRANSLATED) {
            textView.setTextColor(color);
            mContext.getPackageName();
            // For example, translation id 7 gives the name uf_sdk_translation_7; getIdentifier
            // returns 0 when no string of that name exists in the app package, and a 0 selects the
            // item's toString below.
            int res = mContext.getResources().getIdentifier("uf_sdk_translation_" + getTranslationId(position), "string", mContext.getPackageName());
            textView.setText((res != 0) ? mContext.getResources().getString(res) : getItem(position).toString());
        } else {
            textView.setTextColor(Color.GRAY);
            textView.setText(StringIds.noneDropDownText);
        }
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) convertView;
        if (viewType == TYPE_TRANSLATED) {
            textView.setTextColor(color);
            mContext.getPackageName();
            int res = mContext.getResources().getIdentifier("uf_sdk_translation_" + getTranslationId(position), "string", mContext.getPackageName());
            textView.setText((res != 0) ? mContext.getResources().getString(res) : getItem(position).toString());
        } else {
            textView.setTextColor(color);
            textView.setText(StringIds.noneText);
        }
        return convertView;
    }
}

package com.uservoice.uservoicesdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.teltario.mobilemanager.R;

/**
 * A vertical list that lays out every row of its adapter at once, for short lists inside a
 * scrolling card, with an optional divider of uf_dividerThickness between rows.
 */
public class LinearListView extends LinearLayout {

    /**
     * Called with the row's position when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int mDividerThickness;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.uf_LinearListView);
        mDividerThickness = a.getDimensionPixelSize(R.styleable.uf_LinearListView_uf_dividerThickness, 0);
        CharSequence[] entries = a.getTextArray(R.styleable.uf_LinearListView_android_entries);
        a.recycle();
        if (mDividerThickness > 0) {
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getDividerThickness() {
        return mDividerThickness;
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            if (mAdapter.isEnabled(i)) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(LinearListView.this, child, position,
                                    mAdapter.getItemId(position));
                        }
                    }
                });
            }
            addView(child);
        }
    }
}

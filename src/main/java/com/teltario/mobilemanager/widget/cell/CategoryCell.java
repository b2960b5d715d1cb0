/*
 * Builds a section header row whose single title can scroll and whose top padding is dropped for
 * the topmost category. The title is forced onto one line and marked selected during init. XML
 * attributes can supply the title and the top-category flag during construction.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;


public class CategoryCell extends ConstraintLayout {

    private View masterLayout;
    private TextView primaryTextView;

    public CategoryCell(Context context) {
        super(context);

        init(context, null);
    }

    public CategoryCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.cell_category, this);

        masterLayout = findViewById(R.id.masterLayout);
        primaryTextView = findViewById(R.id.primaryTv);
        primaryTextView.setSingleLine(true);
        // A marquee, if the layout enables one, runs only while the view is selected, so without
        // this the title would stay still.
        primaryTextView.setSelected(true);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CategoryCell);
            // getText keeps any styled spans from the attribute, which getString would drop.
            setPrimaryText(array.getText(R.styleable.CategoryCell_primaryText));
            setTopCategory(array.getBoolean(R.styleable.CategoryCell_topCategory, false));
            array.recycle();
        }
    }

    public void setPrimaryText(@StringRes int id) {
        primaryTextView.setText(id);
    }

    public void setPrimaryText(@Nullable CharSequence text) {
        primaryTextView.setText(text);
    }

    /**
     * Only the top padding changes, while start, end and bottom are read back and reapplied. A top
     * category gets 0, so it sits flush; other categories get the dimension resource rounded to
     * whole pixels.
     */
    public void setTopCategory(boolean isTopCategory) {
        int dimen = isTopCategory
                ? 0
                : getResources().getDimensionPixelSize(R.dimen.asusresx_preference_category_padding_top);

        masterLayout.setPaddingRelative(masterLayout.getPaddingStart(),
                dimen,
                masterLayout.getPaddingEnd(),
                masterLayout.getPaddingBottom());
    }
}

/*
 * Builds a general list row with an optional icon and up to three labels; the secondary and
 * tertiary labels collapse with GONE when given no text. The enabled flag is kept in its own field
 * and returned by isEnabled, and setEnabled pushes it to the master layout and to every label.
 * Taps on the master layout are passed to a MasterClickListener, which receives the cell itself.
 * setIconAndText fills the icon and the title from DrawableUtils, using a group name and a
 * position.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;

import drawing.DrawableUtils;


public class Cell extends ConstraintLayout {

    /**
     * Receives the tapped Cell, so one listener can serve many rows and tell them apart.
     */
    public interface MasterClickListener {
        void onClick(Cell cell);
    }

    private ImageView iconView;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private TextView tertiaryTextView;

    private View masterLayout;

    /**
     * Holds the last value passed to setEnabled; init sets it to true.
     */
    private boolean enabledState;

    public Cell(Context context) {
        super(context);

        init(context, null);
    }

    public Cell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Returns false when Resources cannot name the id, letting the int setters skip 0 or unknown
     * ids rather than throw from setText.
     */
    private boolean hasResource(@StringRes int id) {
        try {
            getContext().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }

        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.cell, this);

        enabledState = true;

        masterLayout = findViewById(R.id.masterLayout);
        iconView = findViewById(R.id.primaryIv);
        primaryTextView = findViewById(R.id.primaryTv);
        secondaryTextView = findViewById(R.id.secondaryTv);
        tertiaryTextView = findViewById(R.id.tertiaryTv);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Cell);
            setPrimaryText(array.getString(R.styleable.Cell_primaryText));
            // The single-line flag defaults to true, which turns on the marquee.
            setSecondaryText(array.getString(R.styleable.Cell_secondaryText));
            setTertiaryText(array.getString(R.styleable.Cell_tertiaryText));
            setPrimaryTextSingleLine(array.getBoolean(R.styleable.Cell_primaryTextSingleLine, true));
            array.recycle();
        }
    }

    /**
     * The clicked view is dropped; the listener receives only this cell.
     */
    private void dispatchMasterClick(@NonNull MasterClickListener listener, View view) {
        listener.onClick(this);
    }

    /**
     * Reports the stored field and not the superclass flag, because setEnabled never calls
     * super.setEnabled.
     */
    @Override
    public boolean isEnabled() {
        return enabledState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        masterLayout.setEnabled(enabled);
        primaryTextView.setEnabled(enabled);
        secondaryTextView.setEnabled(enabled);
        tertiaryTextView.setEnabled(enabled);

        enabledState = enabled;
    }

    /**
     * A null listener is ignored, so any click listener already on the master layout stays in
     * place.
     */
    public void setOnMasterClickListener(MasterClickListener listener) {
        if (listener != null) {
            masterLayout.setOnClickListener(view -> dispatchMasterClick(listener, view));
        }
    }

    public void setPrimaryText(@StringRes int id) {
        primaryTextView.setText(id);
    }

    public void setPrimaryText(@Nullable CharSequence text) {
        primaryTextView.setText(text);
    }

    /**
     * Single-line mode and selection are switched together; the selected flag is what lets a
     * marquee run.
     */
    public void setPrimaryTextSingleLine(boolean singleLine) {
        primaryTextView.setSingleLine(singleLine);
        primaryTextView.setSelected(singleLine);
    }

    /**
     * An unresolved id hides the label and keeps its old text.
     */
    public void setSecondaryText(@StringRes int id) {
        boolean hasId = hasResource(id);
        secondaryTextView.setVisibility(hasId ? VISIBLE : GONE);

        if (hasId) {
            secondaryTextView.setText(id);
        }
    }

    public void setSecondaryText(@Nullable CharSequence text) {
        secondaryTextView.setVisibility(text != null ? VISIBLE : GONE);
        secondaryTextView.setText(text);
    }

    /**
     * Behaves like setSecondaryText(int): an unresolved id hides the tertiary label with GONE and
     * keeps its old text.
     */
    public void setTertiaryText(@StringRes int id) {
        boolean hasId = hasResource(id);
        tertiaryTextView.setVisibility(hasId ? VISIBLE : GONE);

        if (hasId) {
            tertiaryTextView.setText(id);
        }
    }

    public void setTertiaryText(@Nullable CharSequence text) {
        tertiaryTextView.setVisibility(text != null ? VISIBLE : GONE);
        tertiaryTextView.setText(text);
    }

    /**
     * The icon is hidden when DrawableUtils returns null for this group and position; the label is
     * set to whatever getLabel returns, including null.
     */
    public void setIconAndText(String group, int position) {
        Context context = getContext();
        Drawable drawable = DrawableUtils.getIcon(context, group, position);
        iconView.setVisibility(drawable != null ? VISIBLE : GONE);
        iconView.setImageDrawable(drawable);
        primaryTextView.setText(DrawableUtils.getLabel(context, group, position));
    }
}

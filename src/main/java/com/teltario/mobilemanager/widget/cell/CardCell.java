/*
 * Builds a card row with an optional icon, a primary label, an optional secondary label and two
 * buttons whose texts, listeners and clickability are set independently. Child views are looked up
 * once after inflation, and each setter then writes to one of them. The icon and the secondary
 * label are hidden with GONE when given null, so the other views can take their space.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;


public class CardCell extends ConstraintLayout {

    private ImageView iconView;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private Button primaryButton;
    private Button secondaryButton;

    public CardCell(Context context) {
        super(context);

        init(context, null);
    }


    private boolean hasResource(@StringRes int id) {
        try {
            getContext().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }

        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        // The lookups must follow inflation, because findViewById searches the views this call has
        // just added.
        inflate(context, R.layout.cell_card, this);
        iconView = findViewById(R.id.iconIv);
        primaryTextView = findViewById(R.id.primaryTv);
        secondaryTextView = findViewById(R.id.secondaryTv);
        primaryButton = findViewById(R.id.primaryBtn);
        secondaryButton = findViewById(R.id.secondaryBtn);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardCell);
            setPrimaryText(array.getString(R.styleable.CardCell_primaryText));
            setSecondaryText(array.getString(R.styleable.CardCell_secondaryText));
            array.recycle();
        }
    }

    /**
     * The drawable is assigned even when it is null, so passing null both hides the icon and
     * clears the old image.
     */
    public void setIcon(Drawable drawable) {
        iconView.setVisibility(drawable != null ? VISIBLE : GONE);
        iconView.setImageDrawable(drawable);
    }

    /**
     * A null listener only turns clicking off; a listener set earlier stays attached and fires
     * again after setPrimaryBtnClickable(true).
     */
    public void setOnPrimaryBtnClickListener(@Nullable View.OnClickListener listener) {
        if (listener != null) {
            primaryButton.setClickable(true);
            primaryButton.setOnClickListener(listener);
        } else {
            primaryButton.setClickable(false);
        }
    }

    /**
     * Follows the same rule as the primary button: null disables clicks without removing the
     * earlier listener.
     */
    public void setOnSecondaryBtnClickListener(@Nullable View.OnClickListener listener) {
        if (listener != null) {
            secondaryButton.setClickable(true);
            secondaryButton.setOnClickListener(listener);
        } else {
            secondaryButton.setClickable(false);
        }
    }

    /**
     * Changes only clickability, leaving the attached listener and the enabled appearance as they
     * are.
     */
    public void setPrimaryBtnClickable(boolean clickable) {
        primaryButton.setClickable(clickable);
    }

    /**
     * An id that does not resolve is ignored, and the current button text stays.
     */
    public void setPrimaryBtnText(@StringRes int id) {
        if (hasResource(id)) {
            primaryButton.setText(id);
        }
    }

    public void setPrimaryBtnText(@Nullable CharSequence text) {
        primaryButton.setText(text);
    }

    public void setPrimaryText(@StringRes int id) {
        primaryTextView.setText(id);
    }

    public void setPrimaryText(@Nullable CharSequence text) {
        primaryTextView.setText(text);
    }

    public void setSecondaryBtnClickable(boolean clickable) {
        secondaryButton.setClickable(clickable);
    }

    /**
     * An unresolved id leaves the secondary button's text unchanged.
     */
    public void setSecondaryBtnText(@StringRes int id) {
        if (hasResource(id)) {
            secondaryButton.setText(id);
        }
    }

    public void setSecondaryBtnText(@Nullable CharSequence text) {
        secondaryButton.setText(text);
    }

    /**
     * An unresolved id hides the label with GONE and keeps its previous text.
     */
    public void setSecondaryText(@StringRes int id) {
        boolean hasId = hasResource(id);
        secondaryTextView.setVisibility(hasId ? VISIBLE : GONE);

        if (hasId) {
            secondaryTextView.setText(id);
        }
    }

    /**
     * Only null hides the label; an empty string leaves it visible and blank.
     */
    public void setSecondaryText(@Nullable CharSequence text) {
        secondaryTextView.setVisibility(text != null ? VISIBLE : GONE);
        secondaryTextView.setText(text);
    }
}

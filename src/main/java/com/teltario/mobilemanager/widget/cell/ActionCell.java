/*
 * Builds a row with a primary label, an optional secondary label and a trailing action area,
 * keeping references to the inflated child views so each setter writes to them directly. setState
 * picks which trailing view is shown: the button, a progress spinner, a done icon, or none. It
 * stores the chosen state so getState can report it. Initial texts can come from XML attributes
 * and are applied during construction through the same setters callers use later.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;


public class ActionCell extends ConstraintLayout {

    /**
     * setState matches three constants by case, and STATE_DEFAULT falls to the default branch;
     * init sets STATE_DEFAULT as the starting value.
     */
    public enum State {
        STATE_DEFAULT,
        STATE_LOADING,
        STATE_DONE,
        STATE_HIDE
    }

    private View mainLayout;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private Button actionButton;
    private ProgressBar progressView;
    private ImageView doneIcon;

    private State state;

    public ActionCell(Context context) {
        super(context);

        init(context, null);
    }

    public ActionCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Asks Resources for the id's name and returns false when that throws NotFoundException, so an
     * id of 0 or an unknown id is skipped instead of reaching TextView.setText(int), which would
     * throw.
     */
    private boolean hasResource(@StringRes int id) {
        try {
            getContext().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Must run before any setter, because every setter dereferences the child views found here;
     * the trailing views keep the layout's own visibility until setState is first called.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.cell_action, this);
        mainLayout = findViewById(R.id.mainLayout);
        primaryTextView = findViewById(R.id.primaryTv);
        secondaryTextView = findViewById(R.id.secondaryTv);
        actionButton = findViewById(R.id.btn);
        progressView = findViewById(R.id.progressBar);
        doneIcon = findViewById(R.id.doneIv);
        state = State.STATE_DEFAULT;

        if (attrs != null) {
            // The styled array is recycled once read; a missing attribute comes back null, which
            // clears the primary and button texts and hides the secondary label.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionCell);
            setPrimaryText(array.getString(R.styleable.ActionCell_primaryText));
            setSecondaryText(array.getString(R.styleable.ActionCell_secondaryText));
            setBtnText(array.getString(R.styleable.ActionCell_btnText));
            array.recycle();
        }
    }

    public State getState() {
        return state;
    }

    public void setBtnText(@StringRes int id) {
        if (hasResource(id)) {
            actionButton.setText(id);
        }
    }

    public void setBtnText(@Nullable CharSequence text) {
        actionButton.setText(text);
    }

    /**
     * Only the two labels change; the button and the superclass enabled flag are left untouched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        primaryTextView.setEnabled(enabled);
        secondaryTextView.setEnabled(enabled);
    }

    /**
     * A null listener only makes the button non-clickable, and any listener set earlier stays
     * attached; a non-null listener replaces the old one and restores clicking.
     */
    public void setOnBtnClickListener(@Nullable View.OnClickListener listener) {
        if (listener != null) {
            actionButton.setClickable(true);
            actionButton.setOnClickListener(listener);
        } else {
            actionButton.setClickable(false);
        }
    }

    public void setPrimaryText(@StringRes int id) {
        primaryTextView.setText(id);
    }

    public void setPrimaryText(@Nullable CharSequence text) {
        primaryTextView.setText(text);
    }

    /**
     * An unresolved id hides the label with GONE and leaves its previous text in place.
     */
    public void setSecondaryText(@StringRes int id) {
        boolean hasId = hasResource(id);
        secondaryTextView.setVisibility(hasId ? VISIBLE : GONE);

        if (hasId) {
            secondaryTextView.setText(id);
        }
    }

    /**
     * Visibility depends only on null: an empty string keeps the label visible but blank.
     */
    public void setSecondaryText(@Nullable CharSequence text) {
        secondaryTextView.setVisibility(text != null ? VISIBLE : GONE);
        secondaryTextView.setText(text);
    }

    /**
     * Every branch sets all three trailing views, so the result depends only on the new state and
     * not on the previous one; INVISIBLE keeps their layout space, so the row does not reflow
     * between states.
     */
    public void setState(State state) {
        this.state = state;

        switch (state) {
            case STATE_LOADING:
                actionButton.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                doneIcon.setVisibility(View.INVISIBLE);
                break;
            case STATE_DONE:
                actionButton.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                doneIcon.setVisibility(View.VISIBLE);
                break;
            case STATE_HIDE:
                actionButton.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                doneIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                actionButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                doneIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The inflated main layout receives the same visibility as this view, so the two stay in step.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mainLayout.setVisibility(visibility);
    }

    /**
     * Runs the button's click handling as if it were tapped; performClick does not check
     * visibility, so this also fires in the loading, done and hide states.
     */
    public void clickButton() {
        actionButton.performClick();
    }
}

/*
 * Builds a row with a start icon, two labels and three check boxes, of which setCellType selects
 * one as currentCheckBox for all check handling. A tap on the master layout or on a separate slave
 * area toggles that box, records the result as a CheckState and tells a listener. Each listener
 * setter is allowed only for certain selected boxes and throws otherwise: the primary box allows a
 * master check listener or a slave click listener, the secondary box a master check listener, and
 * the tertiary box a master click listener or a slave check listener. INDETERMINATE is shown by
 * swapping in a special drawable on a checked box, and any user toggle restores the themed normal
 * drawable.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;

import theme.ThemeResolver;
import theme.ThemeUtils;


public class CheckBoxCell extends ConstraintLayout {

    /**
     * The CheckBox itself holds only true or false; INDETERMINATE is a checked box with the
     * indeterminate drawable.
     */
    public enum CheckState {
        FALSE,
        INDETERMINATE,
        TRUE
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(CheckBoxCell cell, boolean checked);
    }

    public interface ClickListener {
        void onClick(CheckBoxCell cell);
    }

    /**
     * The master layout is the main tappable area; slaveLayout is a second area that is made
     * visible only by a slave listener setter.
     */
    private View masterLayout;
    private View slaveLayout;
    private CheckBox primaryCheckBox;
    private CheckBox secondaryCheckBox;
    private CheckBox tertiaryCheckBox;
    /**
     * Points at one of the three boxes. Check, enable and drawable calls all go through it, so the
     * cell type must be set before states or listeners are applied.
     */
    private CheckBox currentCheckBox;
    private ImageView startIcon;
    private ImageView bottomIcon;
    private ImageView tertiaryIcon;
    private TextView primaryTextView;
    private TextView secondaryTextView;

    /**
     * The click handlers and setChecked(CheckState) keep this in step with the box;
     * setChecked(boolean) leaves it unchanged.
     */
    private CheckState checkState;

    private boolean enabledState = true;

    public CheckBoxCell(Context context) {
        super(context);

        checkState = CheckState.FALSE;

        init(context, 0, null);
    }

    public CheckBoxCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        checkState = CheckState.FALSE;

        init(context, 0, attrs);
    }

    /**
     * The normal drawable is restored before toggling so an indeterminate box looks like a plain
     * box after a user tap. checkState is updated here to match the box after the toggle.
     */
    private void handleMasterCheckClick(@NonNull CheckedChangeListener listener, View view) {
        setCheckBoxDrawable(false);
        currentCheckBox.toggle();
        checkState = currentCheckBox.isChecked() ? CheckState.TRUE : CheckState.FALSE;
        listener.onCheckedChanged(this, currentCheckBox.isChecked());
    }

    private void handleMasterClick(@NonNull ClickListener listener, View view) {
        listener.onClick(this);
    }

    /**
     * Runs the same sequence as the master check handler: normal drawable, toggle, record state,
     * notify. It is triggered from the slave area.
     */
    private void handleSlaveCheckClick(@NonNull CheckedChangeListener listener, View view) {
        setCheckBoxDrawable(false);
        currentCheckBox.toggle();
        checkState = currentCheckBox.isChecked() ? CheckState.TRUE : CheckState.FALSE;
        listener.onCheckedChanged(this, currentCheckBox.isChecked());
    }

    private void handleSlaveClick(@NonNull ClickListener listener, View view) {
        listener.onClick(this);
    }

    /**
     * Skips the update while currentCheckBox is null. The normal drawable is built by ThemeUtils
     * from the theme's accent color and the platform multiple-choice indicator attribute.
     */
    private void setCheckBoxDrawable(boolean isIndeterminate) {
        if (currentCheckBox != null) {
            if (isIndeterminate) {
                currentCheckBox.setButtonDrawable(R.drawable.asusres_btn_check_indeterminate_material);
            } else {
                Context context = getContext();
                @ColorInt int accentColor = ThemeResolver.getAccentColor(context);
                currentCheckBox.setButtonDrawable(ThemeUtils.getThemedDrawable(context, accentColor, android.R.attr.listChoiceIndicatorMultiple));
            }
        }
    }

    /**
     * Typed AnyRes because it also checks drawable ids for setBottomImg.
     */
    private boolean hasResource(@AnyRes int id) {
        try {
            getContext().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * The cellType argument is applied before the attributes, so currentCheckBox is non-null even
     * without XML; an XML cellType then replaces it, defaulting to 0, which selects the primary
     * box.
     */
    private void init(Context context, int cellType, AttributeSet attrs) {
        inflate(context, R.layout.cell_check_box, this);

        masterLayout = findViewById(R.id.masterLayout);
        slaveLayout = findViewById(R.id.slaveLayout);
        primaryCheckBox = findViewById(R.id.primaryCb);
        secondaryCheckBox = findViewById(R.id.secondaryCb);
        tertiaryCheckBox = findViewById(R.id.tertiaryCb);
        startIcon = findViewById(R.id.primaryIv);
        bottomIcon = findViewById(R.id.secondaryIv);
        tertiaryIcon = findViewById(R.id.tertiaryIv);
        primaryTextView = findViewById(R.id.primaryTv);
        secondaryTextView = findViewById(R.id.secondaryTv);

        setCellType(cellType);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxCell);
            setPrimaryText(array.getString(R.styleable.CheckBoxCell_primaryText));
            setSecondaryText(array.getString(R.styleable.CheckBoxCell_secondaryText));

            setCellType(array.getInt(R.styleable.CheckBoxCell_cellType, 0));
            setPrimaryTextSingleLine(array.getBoolean(R.styleable.CheckBoxCell_primaryTextSingleLine, true));

            array.recycle();
        }
        // The selected box gets a generated id, so boxes in several cells built from this layout
        // do not share the layout's id.
        currentCheckBox.setId(generateViewId());
    }

    /**
     * The primary box keeps the layout's padding; for any other setup the master layout's end
     * padding becomes 0, with start, top and bottom kept.
     */
    private void updatePadding(boolean isPrimary) {
        if (isPrimary) {
            return;
        }

        masterLayout.setPaddingRelative(masterLayout.getPaddingStart(),
                masterLayout.getPaddingTop(),
                0,
                masterLayout.getPaddingBottom());
    }

    public CheckState getChecked() {
        return checkState;
    }

    @Override
    public boolean isEnabled() {
        return enabledState;
    }

    public void setBottomImg(@DrawableRes int id) {
        if (hasResource(id)) {
            bottomIcon.setImageResource(id);
        }
    }

    public void setBottomImg(Drawable drawable) {
        bottomIcon.setImageDrawable(drawable);
    }

    /**
     * 1 selects the secondary box, 2 the tertiary, and any other value the primary. Only the
     * reference moves; visibility, listeners and check state stay on the box selected before.
     */
    public void setCellType(int cellType) {
        switch (cellType) {
            case 1:
                currentCheckBox = secondaryCheckBox;
                break;
            case 2:
                currentCheckBox = tertiaryCheckBox;
                break;
            default:
                currentCheckBox = primaryCheckBox;
                break;
        }
    }

    /**
     * For example, INDETERMINATE swaps in the indeterminate drawable and checks the box, so a
     * later tap restores the normal drawable and toggles to unchecked, giving FALSE. A null state
     * throws NullPointerException at the switch.
     */
    public void setChecked(CheckState state) {
        checkState = state;

        switch (state) {
            case FALSE:
                setCheckBoxDrawable(false);
                setChecked(false);
                break;
            case INDETERMINATE:
                setCheckBoxDrawable(true);
                setChecked(true);
                break;
            case TRUE:
                setCheckBoxDrawable(false);
                setChecked(true);
                break;
        }
    }

    /**
     * Sets the box directly, without changing the drawable or checkState and without calling any
     * cell listener.
     */
    public void setChecked(boolean checked) {
        currentCheckBox.setChecked(checked);
    }

    /**
     * Only currentCheckBox among the three boxes is enabled or disabled, and super.setEnabled is
     * not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        masterLayout.setEnabled(enabled);
        slaveLayout.setEnabled(enabled);
        primaryTextView.setEnabled(enabled);
        secondaryTextView.setEnabled(enabled);
        currentCheckBox.setEnabled(enabled);

        enabledState = enabled;
    }

    /**
     * Throws for the tertiary box. For a non-null listener it shows the selected box, drops the
     * end padding unless that box is the primary one, and routes master taps to the toggle
     * handler; a null listener changes nothing.
     */
    public void setOnMasterCheckedChangeListener(CheckedChangeListener listener) {
        if (currentCheckBox == tertiaryCheckBox) {
            throw new RuntimeException(
                    "Should use setOnSlaveCheckedChangeListener instead of" +
                            " setOnCheckedChangeListener or change check box type.");
        }

        final boolean isPrimary = (currentCheckBox == primaryCheckBox);

        if (listener != null) {
            currentCheckBox.setVisibility(VISIBLE);
            updatePadding(isPrimary);

            masterLayout.setOnClickListener(view -> handleMasterCheckClick(listener, view));
        }
    }

    /**
     * Allowed only with the tertiary box. The tap reports a click without toggling any box.
     */
    public void setOnMasterClickListener(ClickListener listener) {
        if (currentCheckBox != tertiaryCheckBox) {
            throw new RuntimeException(
                    "Should use setOnSlaveClickListener instead of" +
                            " setOnClickListener or change check box type.");
        }

        if (listener != null) {
            masterLayout.setOnClickListener(view -> handleMasterClick(listener, view));
        }
    }

    /**
     * Allowed only with the tertiary box. It shows the box and the slave area, drops the end
     * padding, and routes slave-area taps to the toggle handler.
     */
    public void setOnSlaveCheckedChangeListener(CheckedChangeListener listener) {
        if (currentCheckBox != tertiaryCheckBox) {
            throw new RuntimeException(
                    "Should use setOnCheckedChangeListener instead of" +
                            " setOnSlaveCheckedChangeListener or change check box type.");
        }

        if (listener != null) {
            currentCheckBox.setVisibility(VISIBLE);
            slaveLayout.setVisibility(VISIBLE);
            updatePadding(false);

            slaveLayout.setOnClickListener(view -> handleSlaveCheckClick(listener, view));
        }
    }

    /**
     * Allowed only with the primary box. Instead of a box it shows the tertiary icon and the slave
     * area, and forwards slave taps as plain clicks.
     */
    public void setOnSlaveClickListener(ClickListener listener) {
        if (currentCheckBox != primaryCheckBox) {
            throw new RuntimeException(
                    "Should use setOnClickListener instead of" +
                            " setOnSlaveClickListener or change check box type.");
        }

        if (listener != null) {
            tertiaryIcon.setVisibility(VISIBLE);
            slaveLayout.setVisibility(VISIBLE);
            updatePadding(false);

            slaveLayout.setOnClickListener(view -> handleSlaveClick(listener, view));
        }
    }

    public void setPrimaryText(@StringRes int id) {
        primaryTextView.setText(id);
    }

    public void setPrimaryText(@Nullable CharSequence text) {
        primaryTextView.setText(text);
    }

    public void setPrimaryTextSingleLine(boolean singleLine) {
        primaryTextView.setSingleLine(singleLine);
        primaryTextView.setSelected(singleLine);
    }

    /**
     * The bottom icon is shown only when the id resolves and an image was set earlier; for an
     * unresolved id the text hides, but the icon's visibility is left as it was.
     */
    public void setSecondaryText(@StringRes int id) {
        boolean hasId = hasResource(id);
        secondaryTextView.setVisibility(hasId ? VISIBLE : GONE);

        if (hasId) {
            secondaryTextView.setText(id);

            if (bottomIcon.getDrawable() != null) {
                bottomIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The icon is visible only when it has a drawable and the text is non-null. setBottomImg does
     * not change visibility, so calling it after this leaves the icon as it was until the text is
     * set again.
     */
    public void setSecondaryText(@Nullable CharSequence text) {
        secondaryTextView.setVisibility(text != null ? VISIBLE : GONE);

        bottomIcon.setVisibility(bottomIcon.getDrawable() != null && text != null
                ? VISIBLE
                : GONE);
        secondaryTextView.setText(text);
    }

    /**
     * A null drawable hides the start icon with GONE and also clears the old image.
     */
    public void setStartIcon(Drawable drawable) {
        startIcon.setVisibility(drawable != null ? VISIBLE : GONE);
        startIcon.setImageDrawable(drawable);
    }
}

/*
 * Builds an information row with an icon and one optional text, which can be filled from the
 * secondaryText XML attribute during construction. The enabled flag lives in its own field, is
 * returned by isEnabled, and is pushed to both child views by setEnabled. Null text hides the text
 * view with GONE.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;


public class InfoCell extends ConstraintLayout {

    private ImageView iconView;
    private TextView secondaryTextView;

    private boolean enabledState;

    public InfoCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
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
        inflate(context, R.layout.cell_info, this);

        enabledState = true;

        iconView = findViewById(R.id.infoIv);
        secondaryTextView = findViewById(R.id.secondaryTv);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InfoCell);
            // getText keeps styled spans; a missing attribute returns null, which hides the text.
            setSecondaryText(array.getText(R.styleable.InfoCell_secondaryText));
            array.recycle();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabledState;
    }

    /**
     * super.setEnabled is not called, so the layout's own flag stays as it was; only the two child
     * views and the stored field change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        iconView.setEnabled(enabled);
        secondaryTextView.setEnabled(enabled);

        enabledState = enabled;
    }

    /**
     * An unresolved id hides the text with GONE and keeps its previous content.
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
}

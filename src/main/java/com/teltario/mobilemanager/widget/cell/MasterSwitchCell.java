/*
 * Builds a full-width switch bar whose background and on/off label follow the switch state. The
 * tap handler and setChecked both apply the same three updates (switch, background drawable and
 * label), so the look always matches the switch. A tap anywhere on the master layout toggles the
 * switch and then reports the new value; setChecked never calls the listener. Until the first
 * setChecked or tap, the label and background are whatever the layout defines.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;

public class MasterSwitchCell extends ConstraintLayout {

    public interface MasterCheckedChangeListener {
        void onCheckedChanged(MasterSwitchCell cell, boolean checked);
    }

    private View masterLayout;
    private TextView primaryTextView;
    private Switch primarySwitch;

    public MasterSwitchCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void setPrimaryText(boolean isChecked) {
        primaryTextView.setText(isChecked ? R.string.switch_on_text : R.string.switch_off_text);
    }

    private Drawable getBackgroundForState(boolean isChecked) {
        return getContext().getDrawable(isChecked
                ? R.drawable.asusresx_switch_bar_bg_on
                : R.drawable.asusresx_switch_bar_bg_off);
    }

    private void init(Context context) {
        inflate(context, R.layout.cell_master_switch, this);

        masterLayout = findViewById(R.id.masterLayout);
        primaryTextView = findViewById(R.id.primaryTv);
        primarySwitch = findViewById(R.id.primarySc);
        // A generated id keeps several bars on one screen from sharing the layout's switch id.
        primarySwitch.setId(View.generateViewId());
    }

    private void handleMasterClick(@NonNull MasterCheckedChangeListener listener, View view) {
        // The toggle comes first, so the background, label and callback all see the new value; for
        // example, an unchecked switch becomes checked, gets the on background and on text, and
        // reports true.
        primarySwitch.toggle();

        boolean checked = primarySwitch.isChecked();
        masterLayout.setBackground(getBackgroundForState(checked));
        setPrimaryText(checked);

        listener.onCheckedChanged(this, checked);
    }

    public void setChecked(boolean checked) {
        primarySwitch.setChecked(checked);
        masterLayout.setBackground(getBackgroundForState(checked));
        setPrimaryText(checked);
    }

    /**
     * A null listener is ignored, and any earlier listener stays attached.
     */
    public void setOnMasterCheckedChangeListener(MasterCheckedChangeListener listener) {
        if (listener != null) {
            masterLayout.setOnClickListener(view -> handleMasterClick(listener, view));
        }
    }

}

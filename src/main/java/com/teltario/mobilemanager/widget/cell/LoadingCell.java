/*
 * Inflates a loading row and sets its label once during construction; there are no setters, so the
 * text stays fixed, and the single constructor takes XML attributes.
 */
package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;

import com.teltario.mobilemanager.notification.NotificationSettingsHelper;

/**
 * Placeholder row with a loading label taken from the platform's own string resources through
 * NotificationSettingsHelper.
 */
public class LoadingCell extends ConstraintLayout {

    public LoadingCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cell_loading, this);

        TextView loadingTv = findViewById(R.id.loadingTv);
        loadingTv.setText(NotificationSettingsHelper.getResourceText(context, "android", "loading"));
    }
}

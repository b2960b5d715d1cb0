package com.teltario.mobilemanager.widget.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.mobilemanager.R;

import f2.DrawableUtils;

/**
 * Placeholder row with a loading label taken from the platform's own string resources through
 * DrawableUtils.
 */
public class LoadingCell extends ConstraintLayout {

    public LoadingCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cell_loading, this);

        TextView loadingTv = findViewById(R.id.loadingTv);
        loadingTv.setText(DrawableUtils.getString(context, "android", "loading"));
    }
}

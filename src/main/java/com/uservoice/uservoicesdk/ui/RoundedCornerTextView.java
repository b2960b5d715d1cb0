package com.uservoice.uservoicesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A keyword chip: the text on a rounded background whose colour is picked from a fixed palette by
 * the keyword's place in the list, so neighbouring chips differ.
 */
public class RoundedCornerTextView extends TextView {

    private static final int[] PALETTE = {
            Color.parseColor("#1E88E5"), Color.parseColor("#43A047"), Color.parseColor("#FB8C00"),
            Color.parseColor("#8E24AA"), Color.parseColor("#E53935"), Color.parseColor("#00897B"),
    };

    public RoundedCornerTextView(Context context, String text, int colorIndex) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        background.setColor(PALETTE[Math.abs(colorIndex) % PALETTE.length]);
        setBackground(background);
        setText(text);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
    }
}

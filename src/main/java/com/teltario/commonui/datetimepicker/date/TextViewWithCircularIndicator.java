/*
 * A text view for a picker item that, while selected, paints a translucent filled circle over its
 * bounds and reports a content description built from a format string. setSelected keeps a private
 * flag in step with the view's selected state, and both onDraw and getContentDescription read that
 * flag.
 */
package com.teltario.commonui.datetimepicker.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

/**
 * A text view that draws a translucent circle behind its text when selected.
 */
public class TextViewWithCircularIndicator extends TextView {

    private final int selectedColor;
    private final int circleRadius;
    private final String selectedDescription;
    private boolean selected;
    /**
     * setAlpha runs after setColor and overrides the colour's own alpha, so the circle is drawn at
     * 60/255, roughly 24% opacity.
     */
    Paint circlePaint = new Paint();

    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();
        selectedColor = res.getColor(R.color.asus_commonui_blue);
        circleRadius = res.getDimensionPixelOffset(R.dimen.asus_commonui_month_select_circle_radius);
        selectedDescription = context.getResources()
                .getString(R.string.asus_commonui_item_is_selected);

        initPaint();
    }

    private void initPaint() {
        circlePaint.setFakeBoldText(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(selectedColor);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAlpha(60);
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is stored before super.setSelected, which refreshes the view, so the next draw
        // already sees the new state.
        this.selected = selected;
        super.setSelected(selected);
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence itemText = getText();
        // When selected, announce the item as selected.
        if (selected) {
            // The item text fills the format string's placeholder; if the string has no
            // placeholder, the text is left out.
            return String.format(selectedDescription, itemText);
        }
        return itemText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is painted after super.onDraw, so it lies on top of the text.
        if (selected) {
            final int width = getWidth();
            final int height = getHeight();
            // The radius is half the shorter side, so a 120×80 view gets a 40 px circle centred at
            // (60, 40) that touches the top and bottom edges.
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
        }
    }
}

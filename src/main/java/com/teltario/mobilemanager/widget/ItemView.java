/*
 * Draws a storage row made of an optional icon, a title, a filled divider bar and a value with its
 * unit. Each region is laid out in setup, which runs from onSizeChanged, so every bound is empty
 * until the view has a size. onDraw paints the icon, divider and value text directly. The title
 * and unit go to labelRenderer as MarqueeText items, which must be removed and re-added whenever
 * their text or bounds change. fillPaint, titlePaint, unitPaint and valuePaint are created once in
 * init and then resized or recolored in place.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

import theme.ColorUtils;

import com.teltario.mobilemanager.text.MarqueeText;


public class ItemView extends View {

    /**
     * Colored from the itemFillColor attribute and used only to fill dividerBounds.
     */
    Paint fillPaint;

    String title;
    TextPaint titlePaint;
    Rect titleBounds;

    Rect dividerBounds;

    String valueText;
    TextPaint valuePaint;
    Rect valueBounds;

    String unitText;
    TextPaint unitPaint;

    Drawable icon;
    Rect iconBounds;

    /**
     * Holds the title and unit items and draws them in onDraw, so the unit string is never drawn
     * by drawText here.
     */
    MarqueeText labelRenderer;
    MarqueeText.MarqueeItem titleLabel;
    /**
     * Stays null until setSize or setUnit is first called, and setup only rebuilds it when it is
     * non-null.
     */
    MarqueeText.MarqueeItem unitLabel;

    Resources resources;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init must run before the attributes are read, because it creates fillPaint, which the
        // next block colors.
        init(context);

        // The fill color is black if unset.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0);
        try {
            fillPaint.setColor(attributes.getColor(R.styleable.ItemView_itemFillColor, Color.BLACK));

            title = attributes.getString(R.styleable.ItemView_itemTitle);

            icon = attributes.getDrawable(R.styleable.ItemView_itemIcon);
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            attributes.recycle();
        }

        // A missing itemTitle attribute leaves title null, so it is turned into an empty string
        // before setup wraps it in a MarqueeItem.
        if (title == null) {
            title = "";
        }
    }

    private void init(Context context) {
        resources = context.getResources();

        valueText = "0";
        unitText = "GB";

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        titlePaint = new TextPaint();

        titlePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(2.0f);
        titlePaint.setStrokeWidth(1.0f);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(ColorUtils.getTextColor(context));

        titlePaint.setTextAlign(Paint.Align.LEFT);

        // Copying titlePaint means the unit and value paints share its size, color and alignment
        // and change only the typeface.
        unitPaint = new TextPaint(titlePaint);

        unitPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        valuePaint = new TextPaint(unitPaint);

        iconBounds = new Rect();
        titleBounds = new Rect();
        dividerBounds = new Rect();
        valueBounds = new Rect();

        labelRenderer = new MarqueeText(this);
    }

    /**
     * Lays out every region from the view size. It is called on each size change and replaces the
     * title label and any unit label in labelRenderer with ones for the new size.
     */
    private void setup(Rect contentRect) {
        double[] weights;

        // The icon takes a slot at the start whose width follows the view height.
        Rect tempRect = new Rect(contentRect);

        tempRect.left = contentRect.left;
        // The slot width is 28% of the height, not of the width. For a 100 px tall view starting
        // at 0, the slot spans 0 to 28.
        tempRect.right = (int) (tempRect.left + contentRect.height() * 0.28);

        weights = new double[] { 0.12, 0.4 };

        WidgetLayoutUtils.applyFractionalBounds(weights, iconBounds, tempRect);

        // The title starts right after the icon slot.
        tempRect = new Rect(contentRect);
        // Adds the same 28% slot plus a 12 px gap. For a 100 px tall view the title starts at 40.
        tempRect.left = (int) (tempRect.left + contentRect.height() * 0.28) + 12;
        tempRect.right = contentRect.right;

        weights = new double[] { 0.12, 0.3 };

        WidgetLayoutUtils.applyFractionalBounds(weights, titleBounds, tempRect);

        weights = new double[] { 0.4, 0.46 };

        // The divider and value regions use the whole content rect rather than the part after the
        // icon.
        WidgetLayoutUtils.applyFractionalBounds(weights, dividerBounds, contentRect);

        weights = new double[] { 0.5, 0.79 };

        WidgetLayoutUtils.applyFractionalBounds(weights, valueBounds, contentRect);

        resources.getString(R.string.cleanup_storage_item_apps);
        resources.getString(R.string.cleanup_media);
        resources.getString(R.string.cleanup_storage_item_other);
        resources.getString(R.string.cleanup_storage_item_system);
        resources.getString(R.string.cleanup_storage_item_available);

        int[] sizes = new int[] { 23, 14 };

        TextPaint[] textPaintArray = new TextPaint[] { valuePaint, unitPaint };
        String[] name = new String[] { valueText, unitText };

        // Sizes valuePaint and unitPaint together so that the value and unit fit valueBounds,
        // using the paired numbers 23 and 14.
        WidgetLayoutUtils.fitTextToRect(name, textPaintArray, sizes, valueBounds);

        // Title text size is 82% of the title region height. A 50 px tall region gives a size of
        // 41.
        double titleTextSize = titleBounds.height() * 0.82;

        titlePaint.setTextSize((float) titleTextSize);

        // The old title item is removed first so that each resize leaves exactly one title item in
        // labelRenderer.
        this.labelRenderer.removeItem(this.titleLabel);

        this.titleLabel = new MarqueeText.MarqueeItem(this.title, this.titlePaint, new Rect(this.titleBounds));

        this.labelRenderer.addItem(this.titleLabel);

        // The unit label's rect depends on valueBounds and the measured value width, both of which
        // may have just changed, so it is rebuilt here.
        if (this.unitLabel != null) {
            setUnit(this.unitText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }

        canvas.drawRect(dividerBounds, fillPaint);

        // The value is drawn with its baseline on the bottom edge of valueBounds.
        canvas.drawText(valueText, valueBounds.left, valueBounds.bottom, valuePaint);

        if (labelRenderer != null) {
            labelRenderer.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        Rect contentRect = new Rect(0, 0, width, height);

        setup(contentRect);
    }

    /**
     * The unit label starts where the measured value text ends, so it must be rebuilt whenever the
     * value changes. Before the first size change valueBounds is empty; setup rebuilds the label
     * once the view is laid out.
     */
    public void setSize(String size) {
        this.valueText = size;

        this.labelRenderer.removeItem(this.unitLabel);

        // The unit rect starts at valueBounds.left plus the measured value width. With left 50 and
        // a value measuring 60 px, the unit begins at 110.
        this.unitLabel = new MarqueeText.MarqueeItem(this.unitText, this.unitPaint, new Rect(this.valueBounds.left + (int) this.valuePaint.measureText(this.valueText), this.valueBounds.top, this.valueBounds.right, this.valueBounds.bottom));

        this.labelRenderer.addItem(this.unitLabel);
    }

    /**
     * Uses the same rect as setSize, built from the current valueText. setup calls it after a
     * resize to move the unit next to the newly sized value.
     */
    public void setUnit(String unit) {
        this.unitText = unit;

        this.labelRenderer.removeItem(this.unitLabel);

        this.unitLabel = new MarqueeText.MarqueeItem(this.unitText, this.unitPaint, new Rect(this.valueBounds.left + (int) this.valuePaint.measureText(this.valueText), this.valueBounds.top, this.valueBounds.right, this.valueBounds.bottom));

        this.labelRenderer.addItem(this.unitLabel);
    }
}

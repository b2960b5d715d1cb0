/*
 * Custom view that shows one storage category: a filled bar, a scrolling label, and a size value
 * followed by its unit. onSizeChanged calls setup, which places the label, bar and text sections
 * as fractional bands of the view bounds, sizes the paints and rebuilds the marquee items. onDraw
 * paints the bar and the value directly and leaves the label and unit to the MarqueeText drawer.
 * setSize and setUnit replace the unit item so that it starts right after the measured value text.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.MarqueeText;

public class ItemView extends View {
    Rect valueRect;
    Rect barRect;
    Rect textRect;

    /**
     * Draws every item added to it. labelItem and unitItem are removed and re-added whenever they
     * are rebuilt.
     */
    MarqueeText drawer;
    TextPaint basePaint;
    TextPaint unitPaint;
    TextPaint valuePaint;

    Paint fillPaint;
    String label;
    MarqueeText.MarqueeItem unitItem;
    MarqueeText.MarqueeItem labelItem;
    String unitText;
    String sizeValue;
    Resources resources;

    public ItemView(Context context) {
        super(context);
        initPaints(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ItemView,
                0,
                0);
        try {
            // Indexes 0 and 1 follow the attribute order of R.styleable.ItemView. The fill color
            // defaults to black.
            fillPaint.setColor(ta.getColor(0, Color.BLACK));
            label = ta.getString(1);

        } finally {
            // In a finally block, so the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }

        // default to an empty label when none is set
        if (label == null) {
            label = "";
        }
    }

    private void initPaints(Context context) {
        resources = context.getResources();
        // Initial value and unit, used by the first layout and draw until setSize or setUnit
        // replaces them.
        sizeValue = "512";
        unitText = "GB";
        // inner bar paint
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);

        // size base paint
        this.basePaint = new TextPaint();
        basePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        this.basePaint.setAntiAlias(true);
        // setup later sets this to the height of valueRect.
        this.basePaint.setTextSize(2); // will change
        this.basePaint.setStrokeWidth(1);
        this.basePaint.setStyle(Paint.Style.FILL);
        this.basePaint.setColor(Color.rgb(15, 77, 70));
        this.basePaint.setTextAlign(Paint.Align.LEFT);

        // The unit paint copies the base paint's color, alignment and anti-aliasing, then switches
        // to the light typeface. The value paint is copied from it, so it is light too.
        this.unitPaint = new TextPaint(basePaint);
        this.unitPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        this.valuePaint = new TextPaint(unitPaint);

        // rectangles for different section
        this.valueRect = new Rect();
        this.barRect = new Rect();
        this.textRect = new Rect();
        this.drawer = new MarqueeText(this);
    }

    /**
     * Runs on every size change and recomputes all three sections from the new bounds before the
     * marquee items are rebuilt.
     */
    private void setup(Rect bounds) {
        // calculate each section
        // the value text retangle, control textSize by its height
        WidgetLayoutUtils.applyFractionalBounds(new double[]{0.07, 0.27}, valueRect, bounds);
        // inner bar
        WidgetLayoutUtils.applyFractionalBounds(new double[]{0.40, 0.46}, barRect, bounds);
        // text part
        WidgetLayoutUtils.applyFractionalBounds(new double[]{0.57, 0.92}, textRect, bounds);

        String[] units = new String[]{
                resources.getString(R.string.cleanup_storage_item_apps),
                resources.getString(R.string.cleanup_media),
                resources.getString(R.string.cleanup_storage_item_other),
                resources.getString(R.string.cleanup_storage_item_system),
                resources.getString(R.string.cleanup_storage_item_available),
        };

        // This runs before the unit item is rebuilt, because setUnit measures the value with
        // valuePaint to place the unit.
        WidgetLayoutUtils.fitTextToRect(new String[]{sizeValue, unitText},
                new TextPaint[]{valuePaint, unitPaint}, new int[]{23, 14}, textRect);

        basePaint.setTextSize(valueRect.height());
        // The old label is removed first so that repeated size changes never leave several labels
        // in the drawer.
        drawer.removeItem(labelItem);
        // Gets its own copy of valueRect, so later changes to valueRect do not move this item.
        labelItem = new MarqueeText.MarqueeItem(label, basePaint, new Rect(valueRect));
        drawer.addItem(labelItem);
        // The unit item is rebuilt only after setSize or setUnit has created one, so its position
        // follows the new textRect.
        if (unitItem != null) {
            setUnit(unitText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(barRect, fillPaint);
        // The value is drawn with its baseline on the bottom edge of textRect, and the marquee
        // items are drawn over it afterwards.
        canvas.drawText(sizeValue, textRect.left,
                textRect.bottom, valuePaint);

        if (drawer != null)
            drawer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup(new Rect(0, 0, w, h));
    }

    public void setSize(String avl) {

        sizeValue = avl;
        // seprate out size & unit
        drawer.removeItem(unitItem);
        // The unit starts where the value text ends. For example, with textRect.left at 10 and the
        // value measuring 40 px, the unit's rect starts at x 50.
        unitItem = new MarqueeText.MarqueeItem(unitText, unitPaint,
                new Rect(textRect.left + (int) valuePaint.measureText(sizeValue), textRect.top,
                        textRect.right, textRect.bottom));
        drawer.addItem(unitItem);
    }

    public void setUnit(String unit) {

        unitText = unit;
        drawer.removeItem(unitItem);
        // If this is called before the first layout, textRect is still all zeros. setup rebuilds
        // the item once sizes are known.
        unitItem = new MarqueeText.MarqueeItem(unitText, unitPaint,
               new Rect(textRect.left + (int) valuePaint.measureText(sizeValue), textRect.top,
                        textRect.right, textRect.bottom));
        drawer.addItem(unitItem);
    }
}

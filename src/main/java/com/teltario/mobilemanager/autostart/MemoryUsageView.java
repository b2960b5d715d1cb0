/*
 * Draws a memory-usage dial: a two-digit percentage built from digit drawables plus a percent
 * sign, a bold upper-case caption below it, and two concentric arcs for used and free memory.
 * Sizes, colours and paints are set once in init from resources. The drawables are loaded in
 * onAttachedToWindow and released in onDetachedFromWindow, so onDraw relies on the view being
 * attached. setUsage stores a clamped value, and onDraw derives both the digits and the arc sweeps
 * from it on every draw.
 */
package com.teltario.mobilemanager.autostart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

import java.util.Locale;

public class MemoryUsageView extends View {

    /**
     * The index equals the digit value, so digitDrawables[n] draws n; the order must stay 0 to 9.
     */
    private static final int[] numberDrawableIds = {
        R.drawable.asus_memory_usage_number_0,
        R.drawable.asus_memory_usage_number_1,
        R.drawable.asus_memory_usage_number_2,
        R.drawable.asus_memory_usage_number_3,
        R.drawable.asus_memory_usage_number_4,
        R.drawable.asus_memory_usage_number_5,
        R.drawable.asus_memory_usage_number_6,
        R.drawable.asus_memory_usage_number_7,
        R.drawable.asus_memory_usage_number_8,
        R.drawable.asus_memory_usage_number_9,
    };

    private Paint usedArcPaint;
    private Paint freeArcPaint;
    private Paint messagePaint;
    private Drawable percentDrawable;
    /**
     * Sized from the id table and filled in onAttachedToWindow; every entry is null until then.
     */
    private Drawable[] digitDrawables = new Drawable[numberDrawableIds.length];

    private int usedRadius;
    private int usedStrokeWidth;
    private int freeRadius;
    private int freeStrokeWidth;
    private int dividerWidth;
    private int usedMessagePadding;

    private String usedMessage;
    /**
     * Starts at 100, which onDraw shows as the digits 0 and 0, because only the last two decimal
     * digits are drawn.
     */
    private int mUsage = 100;
    /**
     * Scale factor applied about the canvas centre in onDraw; at 1.0 the drawing is unchanged.
     */
    private float mScale = 1.0f;

    public MemoryUsageView(Context context) {
        super(context);
        init(context);
    }

    public MemoryUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        usedRadius = res.getDimensionPixelSize(R.dimen.memory_usage_used_radius);
        usedStrokeWidth = res.getDimensionPixelSize(R.dimen.memory_usage_used_stroke_width);
        freeRadius = res.getDimensionPixelSize(R.dimen.memory_usage_free_radius);
        freeStrokeWidth = res.getDimensionPixelSize(R.dimen.memory_usage_free_stroke_width);
        dividerWidth = res.getDimensionPixelSize(R.dimen.memory_usage_divider_width);
        usedMessagePadding = res.getDimensionPixelSize(
                R.dimen.memory_usage_msg_used_padding);

        // Upper-cased once with the default locale at creation, so a later locale change does not
        // update the caption.
        usedMessage = res.getString(R.string.memory_usage_used).toUpperCase(Locale.getDefault());

        freeArcPaint = new Paint();
        freeArcPaint.setColor(res.getColor(R.color.memory_usage_arc_free));
        freeArcPaint.setAntiAlias(true);
        freeArcPaint.setStyle(Paint.Style.STROKE);
        freeArcPaint.setStrokeWidth(freeStrokeWidth);
        // BUTT caps end each arc exactly at its sweep angle, which keeps the gaps between used and
        // free at the size onDraw computes.
        freeArcPaint.setStrokeCap(Paint.Cap.BUTT);

        usedArcPaint = new Paint();
        usedArcPaint.setColor(res.getColor(R.color.memory_usage_arc_used));
        usedArcPaint.setAntiAlias(true);
        usedArcPaint.setStyle(Paint.Style.STROKE);
        usedArcPaint.setStrokeWidth(usedStrokeWidth);
        usedArcPaint.setStrokeCap(Paint.Cap.BUTT);

        messagePaint = new Paint();
        messagePaint.setColor(res.getColor(R.color.memory_usage_msg_text));
        messagePaint.setTextSize(res.getDimension(R.dimen.memory_usage_msg_used_text_size));
        messagePaint.setFakeBoldText(true);
        messagePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        messagePaint.setAntiAlias(true);
        messagePaint.setStyle(Paint.Style.STROKE);
        messagePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values above 100 become 100 and values below 0 become 0; for example, setUsage(150) stores
     * 100 and setUsage(-5) stores 0.
     */
    public final void setUsage(int usage) {
        if (usage > 100) {
            mUsage = 100;
        } else if (usage < 0) {
            mUsage = 0;
        } else {
            mUsage = usage;
        }
        invalidate();
    }
    
    public final int getUsage() {
        return mUsage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Resources res = getContext().getResources();
        // The drawables are fetched again on every attach, replacing any left from an earlier one.
        percentDrawable = res.getDrawable(R.drawable.asus_memory_usage_percent);
        for (int i = 0; i < numberDrawableIds.length; i++) {
            digitDrawables[i] = res.getDrawable(numberDrawableIds[i]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (percentDrawable != null) {
            // Clearing the callbacks stops the drawables from holding a reference back to this
            // view after detach.
            percentDrawable.setCallback(null);
        }
        for (int i = 0; i < numberDrawableIds.length; i++) {
            if (digitDrawables[i] != null) {
                digitDrawables[i].setCallback(null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // scaler
        int dx = canvas.getWidth();
        int dy = canvas.getHeight();
        canvas.save();
        // Scales about the canvas centre; the save() above pairs with restore() at the end, so the
        // scale does not carry over to later drawing.
        canvas.scale(mScale, mScale, dx / 2, dy / 2);

        int cW = canvas.getWidth();
        int cH = canvas.getHeight();

        // percent
        Drawable digit1 = digitDrawables[mUsage / 10 % 10];
        // These are the tens and units digits: a usage of 42 gives 42 / 10 % 10 = 4 and 42 % 10 =
        // 2, and a usage of 7 gives 0 and 7, so it shows a leading zero.
        Drawable digit0 = digitDrawables[mUsage % 10];

        // total width of both digits
        int digitWidthAll = digit1.getIntrinsicWidth() + digit0.getIntrinsicWidth();
        int digitHeight = Math.max(digit1.getIntrinsicHeight(), digit0.getIntrinsicHeight());
        // Centres the digit pair; a canvas 300 wide with two digits 40 wide each gives digitLeft
        // (300 - 80) / 2 = 110.
        int digitLeft = (cW - digitWidthAll) / 2;
        int digitTop = (cH - digitHeight) / 2;

        Rect bounds1 = new Rect(digitLeft, digitTop,
                digitLeft + digit1.getIntrinsicWidth(),
                digitTop + digit1.getIntrinsicHeight());
        digit1.setBounds(bounds1);
        digit1.draw(canvas);
        
        // The units digit starts where the tens digit ends and fills the rest of digitWidthAll.
        Rect bounds0 = new Rect(digitLeft + digit1.getIntrinsicWidth(), digitTop,
                digitLeft + digitWidthAll,
                digitTop + digit0.getIntrinsicHeight());
        digit0.setBounds(bounds0);
        digit0.draw(canvas);


        int percentLeft = digitLeft + digitWidthAll;
        // Bottom-aligns the percent sign with the digit row and places it just right of the units
        // digit.
        int percentTop = digitTop + digitHeight - percentDrawable.getIntrinsicHeight();
        percentDrawable.setBounds(percentLeft, percentTop,
                percentLeft + percentDrawable.getIntrinsicWidth(),
                percentTop + percentDrawable.getIntrinsicHeight());
        percentDrawable.draw(canvas);

        // message
        Rect textBounds = new Rect();
        messagePaint.getTextBounds(usedMessage, 0, usedMessage.length(), textBounds);
        int textL = (cW - textBounds.width()) / 2;
        // The baseline sits usedMessagePadding below the bottom of the centred digits; a canvas
        // height of 300 and a digit height of 60 give 180 plus the padding.
        int textT = (cH + digitHeight) / 2 + usedMessagePadding;
        canvas.drawText(usedMessage, textL, textT, messagePaint);
 
        // used
        float usedAngle = mUsage * 360 / 100f;
        // free and two dividers
        float freeAngle = 360 - usedAngle - dividerWidth * 2;
        // The used sweep is usage times 3.6 degrees, starting at 270, which is the top because
        // Canvas angles run clockwise from three o'clock. Free starts one divider after it. A
        // usage of 25 with dividerWidth 2 gives used 90, free 360 - 90 - 4 = 266, and a free start
        // of 362 % 360 = 2.
        float freeBegin = (270 + usedAngle + dividerWidth) % 360;
        
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Both ovals share the canvas centre; the different radii keep the used and free rings
        // apart, and each ring takes its width from its own paint.
        RectF usedOval = new RectF(w / 2 - usedRadius, h / 2 - usedRadius,
                 w / 2 + usedRadius, h / 2 + usedRadius);
        RectF freeOval = new RectF(w / 2 - freeRadius, h / 2 - freeRadius,
                w / 2 + freeRadius, h / 2 + freeRadius);
        
        // free and used arcs
        canvas.drawArc(usedOval, 270, usedAngle, false, usedArcPaint);
        canvas.drawArc(freeOval, freeBegin, freeAngle, false, freeArcPaint);

        // Undoes the centre scale applied after save().
        canvas.restore();
    }
}

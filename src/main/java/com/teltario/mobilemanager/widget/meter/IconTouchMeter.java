/*
 * Draws a dotted gradient ring and, inside it, an icon above a marquee label or only the label,
 * and scales that content about the center for collapse and expand animations. Subclasses supply
 * the drawable and text through getIconInfo and the ring colors through getGradientInfo.
 * layoutIcon sizes everything from getInnerRadius on each size change, or on the first draw if the
 * icon bounds are still empty. onDraw then draws the ring at full size and the icon and label
 * under the content scale, and the animations report their end to a registered TouchMeterListener.
 */
package com.teltario.mobilemanager.widget.meter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.MarqueeText;

public class IconTouchMeter extends TouchMeter {

    private static final String TAG = "IconTouchMeter";

    /**
     * Values for setIconType; TYPE_ICON has no initializer, so it is 0. Any value other than
     * TYPE_ICON lays out and draws the label only.
     */
    protected static int TYPE_LABEL = 1;

    protected static int TYPE_ICON;

    private Drawable icon;
    private String label;

    private Paint ringPaint;

    private TextPaint textPaint;

    private int iconType;

    private MarqueeText labelDrawer;

    private MarqueeText.MarqueeItem labelLine;

    /**
     * Scale for icon and label about the view center: 1 is full size and 0 shrinks them to a
     * point; the ring is not scaled.
     */
    private double contentRatio;

    private TouchMeterListener touchMeterListener;

    public IconTouchMeter(Context context) {
        super(context);
        initPaints();

    }

    public IconTouchMeter(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPaints();

    }

    private void drawIcon(Canvas canvas) {

        if (icon != null) {

            // Bounds stay empty until layoutIcon has run, as when a draw comes before
            // onSizeChanged.
            if (icon.getBounds().width() == 0 && icon.getBounds().height() == 0) {

                layoutIcon();

            }

            icon.draw(canvas);

        }

    }

    private void drawLabel(Canvas canvas, float centerX, float centerY) {

        if (labelDrawer != null)

            labelDrawer.draw(canvas);

    }

    private void drawRing(Canvas canvas, float centerX, float centerY, int radius) {

        // The ring radius is 89/96 of the inner radius, 89 at radius 96.
        canvas.drawCircle(centerX, centerY, (radius * 89) / 96f, ringPaint);

    }

    private void updateLabel(MarqueeText.MarqueeItem labelLine, MarqueeText labelDrawer, String label,
                             TextPaint textPaint, Rect rect) {

        if (labelLine != null)

            labelDrawer.removeItem(labelLine);

        labelDrawer.addItem(new MarqueeText.MarqueeItem(label, textPaint, rect));

    }

    private void applyContentScale(Canvas canvas) {

        // Scales about the canvas center, so content shrinks toward the middle of the view.
        canvas.scale((float) contentRatio, (float) contentRatio, canvas.getWidth() / 2.0f,
                canvas.getHeight() / 2.0f);

    }

    private void initPaints() {

        // paint for ring;
        ringPaint = new Paint();

        ringPaint.setStyle(Paint.Style.STROKE);

        ringPaint.setAntiAlias(true);

        ringPaint.setDither(true);

        // paint for label;
        textPaint = new TextPaint();

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint.setAntiAlias(true);

        textPaint.setDither(true);

        // layoutIcon overwrites this with a size scaled to the ring.
        textPaint.setTextSize(120f);

        textPaint.setColor(0xff0f4d46);

        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        textPaint.setShadowLayer(3f, 0f, -2f, 0x26000000);

        // set default content scale;

        contentRatio = 1;

        iconType = TYPE_ICON;
        // set default icon info;
        loadIconInfo();

    }

    private void loadIconInfo() {

        IconInfo iconInfo = getIconInfo();

        this.icon = iconInfo.icon;

        this.label = iconInfo.label;

    }

    private void layoutIcon() {

        int radius = getInnerRadius();

        int diameter = radius * 2;

        float centerX = getWidth() / 2.0f;

        float centerY = getHeight() / 2.0f;
        // full size = 192
        float dotRadius = diameter / 192.0f;

        // Dash period: the ring's circumference split into 120 parts. At diameter 192 it is 178 *
        // pi / 120, about 4.66, and dotRadius is 1, so each dot is 1 long with a gap of about
        // 3.66.
        float gap = (float) (((diameter * 89) / 96f) * Math.PI / 120f);

        // Keeps the drawable's proportions once its height is fixed below.
        double aspectRatio = (double) icon.getIntrinsicWidth() / (double) icon.getIntrinsicHeight();

        // integer division, truncated before widening
        double iconHeight = diameter / 4;

        double iconWidth = iconHeight * aspectRatio;

        // At diameter 192, iconHeight is 48 and this gap 16, so in icon mode the block is 64 tall
        // plus the text height.
        double iconTopGap = iconHeight / 3d;

        GradientInfo gradientInfo = getGradientInfo();

        LinearGradient gradient =
                new LinearGradient(centerX - radius, centerY, centerX + radius, centerY,
                        gradientInfo.startColor, gradientInfo.endColor, Shader.TileMode.CLAMP);

        ringPaint.setShader(gradient);

        ringPaint.setPathEffect(new DashPathEffect(new float[] {
                dotRadius, gap - dotRadius
        }, dotRadius / 2f));

        // Stroke width 1/24 of the diameter and text size 19/192 of it: 8 and 19 at diameter 192.
        ringPaint.setStrokeWidth((float) (diameter * (double) (1f / 24f)));

        Rect textBounds = new Rect();
        textPaint.setTextSize((float) (diameter * (double) (19f / 192f)));
        textPaint.getTextBounds(label, 0, label.length(), textBounds);

        labelDrawer = new MarqueeText(this);

        // update label content position;
        double labelMaxWidth = diameter * (25d / 32d);

        double labelDesiredWidth = textPaint.measureText(label);

        // The label box is the measured text width capped at 25/32 of the diameter, 150 at
        // diameter 192.
        double labelWidth = labelMaxWidth > labelDesiredWidth ? labelDesiredWidth : labelMaxWidth;

        double contentHeight;

        // Only icon mode adds the icon and its gap to the block height; setIconType does not rerun
        // this, so a type change reaches the layout only at the next size change or
        // reloadIconInfo.
        if (iconType == TYPE_ICON) {

            contentHeight = iconHeight + iconTopGap + textBounds.height();

        } else {

            contentHeight = textBounds.height();

        }

        // The block is centered vertically; the icon sits at its top, and the label box spans the
        // whole block height from that same top.
        double contentTop = centerY - contentHeight / 2f;

        int top = (int) contentTop;

        Rect labelLayoutBounds = new Rect((int) (centerX - labelWidth / 2f), top,
                (int) (centerX + labelWidth / 2f), (int) (centerY + contentHeight / 2f));

        updateLabel(labelLine, labelDrawer, label, textPaint, labelLayoutBounds);
        // update icon position;
        Rect rect = new Rect();

        rect.left = (int) (centerX - (iconWidth / 2f));
        rect.right = (int) (centerX + (iconWidth / 2f));
        rect.top = top;
        rect.bottom = (int) (contentTop + iconHeight);

        icon.setBounds(rect);

    }

    /**
     * Use after the values from getIconInfo change; it lays out again because icon size and label
     * width depend on them.
     */
    public void reloadIconInfo() {

        loadIconInfo();

        layoutIcon();

        invalidate();

    }

    @Override
    protected boolean isTouchAllowed() {

        return true;

    }

    public void animateContentOut() {

        // Runs the content scale from 1 to 0 over 500 ms; onCollapsed fires when it ends.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);

        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (touchMeterListener != null)

                    touchMeterListener.onCollapsed();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {


            }

            @Override
            public void onAnimationStart(Animator animation) {


            }

        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float ratio = (Float) animation.getAnimatedValue();

                setContentRatio(ratio);

            }

        });

        animator.start();

    }

    public void animateContentIn() {

        // Grows the content scale from 0 to 1 over 300 ms, then reports onExpanded.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        animator.setDuration(300);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (touchMeterListener != null)

                    touchMeterListener.onExpanded();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {


            }

            @Override
            public void onAnimationStart(Animator animation) {


            }

        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float ratio = (Float) animation.getAnimatedValue();

                setContentRatio(ratio);

            }

        });

        animator.start();

    }

    protected GradientInfo getGradientInfo() {

        return new GradientInfo(0xffa5e5cf, 0xffb2e4a4);

    }

    protected IconInfo getIconInfo() {

        Resources res = getContext().getApplicationContext().getResources();

        return new IconInfo(res.getDrawable(R.drawable.asus_mobilemanager_data_optimize),
                res.getString(R.string.system_optimize_list_scan));

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Resources res = getContext().getApplicationContext().getResources();

        int radius = getInnerRadius();

        float centerX = getWidth() / 2.0f;

        float centerY = getHeight() / 2.0f;

        drawRing(canvas, centerX, centerY, radius);
        // save and scale canvas;
        canvas.save();

        applyContentScale(canvas);

        // Only icon mode draws the icon; the label is drawn in both modes.
        if (iconType == TYPE_ICON) {

            drawIcon(canvas);

        }

        drawLabel(canvas, centerX, centerY);

        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The layout depends on getInnerRadius and the view size, so it is redone on each size
        // change.
        layoutIcon();

    }

    /**
     * Redraws at once; the value goes to the canvas scale unchanged.
     */
    public void setContentRatio(double ratio) {

        this.contentRatio = ratio;

        invalidate();

    }

    public void setIconType(int type) {

        this.iconType = type;

    }

    public void setOnTouchMeterListener(TouchMeterListener listener) {

        this.touchMeterListener = listener;

    }

    /**
     * Callbacks from animateContentIn and animateContentOut; with no listener set they are
     * skipped.
     */
    public static interface TouchMeterListener {

        public void onExpanded();

        public void onCollapsed();

    }

    /**
     * loadIconInfo reads these fields directly; layoutIcon measures the label and reads the icon's
     * size, so neither may be null there.
     */
    public static class IconInfo {

        Drawable icon;

        String label;

        public IconInfo(Drawable icon, String label) {

            this.icon = icon;

            this.label = label;

        }

    }

    /**
     * Colors for the ring gradient, which runs left to right across the inner radius.
     */
    public static class GradientInfo {

        int startColor;

        int endColor;

        public GradientInfo(int startColor, int endColor) {

            this.startColor = startColor;

            this.endColor = endColor;

        }

    }

}

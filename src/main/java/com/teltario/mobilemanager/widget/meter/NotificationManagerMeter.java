/*
 * Draws a dashed ring with a label line above a large count, plus a unit string after the count
 * when the default locale's language is Japanese. Sizes scale from getInnerRadius against a base
 * of 96: onSizeChanged sets the ring, the text sizes and the measured text bounds, then
 * layoutTexts turns those bounds into baselines and boxes. setBlockedTodayCountText replaces the
 * count and lays out again only once a size is known; before that, the count is measured at the
 * next size change.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.MarqueeText;

import java.util.Locale;

public class NotificationManagerMeter extends BaseMeter {

    private static final String TAG = "NotificationManagerMeter";

    /**
     * Degrees of ring per dash period.
     */
    private static float DASH_SCALE = 3;

    private Paint ringPaint;

    private TextPaint labelPaint;

    private TextPaint countPaint;

    private Rect labelBounds;

    private Rect countBounds;

    private Rect unitBounds;

    private Rect labelDrawBounds;

    private Rect countDrawBounds;

    private Rect unitDrawBounds;

    private MarqueeText labelDrawer;

    private MarqueeText.MarqueeItem labelLine;

    private float ringRadius;

    private float textGap;

    private float unitScale;

    private String labelText;

    private String countText;

    private String unitText;

    /**
     * Read once at construction and not updated afterwards.
     */
    private boolean isJapanese;

    private float centerX;

    private float centerY;

    public NotificationManagerMeter(Context context) {

        super(context);

        initPaints();

    }

    public NotificationManagerMeter(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPaints();

    }

    private void initPaints() {

        Resources res = getResources();

        isJapanese = "ja".equals(Locale.getDefault().getLanguage());

        // initialize bounds
        labelBounds = new Rect();
        countBounds = new Rect();
        unitBounds = new Rect();

        labelDrawBounds = new Rect();
        countDrawBounds = new Rect();
        unitDrawBounds = new Rect();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xff58bd1b);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xff0f4d46);
        labelPaint.setShadowLayer(0f, -2f, 3f, 0x26000000);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // Copies labelPaint's settings, then switches the typeface.
        countPaint = new TextPaint(labelPaint);
        countPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        labelText = res.getString(R.string.notification_count_chart_blocked_today_text);

        if (isJapanese) {

            unitText = res.getString(R.string.notification_count_ja_unit);

        }

        labelDrawer = new MarqueeText(this);

    }

    private void layoutTexts() {

        int labelWidth = labelBounds.width();
        int labelHeight = labelBounds.height();

        int countWidth = countBounds.width();
        int countHeight = countBounds.height();

        // getTextBounds reports ink relative to the baseline origin with top negative, so
        // subtracting bounds.left centers the ink and subtracting bounds.top turns the block top
        // into a baseline. With centerY 100, label ink -10 to 0, gap 11 and count ink -35 to 0,
        // the 56-tall block starts at 72, the label baseline is 82 and the count baseline 82 + 0 +
        // 11 + 35 = 128, the block bottom.
        int labelLeft = (int) (centerX - (labelWidth / 2f) - labelBounds.left);
        int labelTop = (int) (centerY - ((labelHeight + textGap + countHeight) / 2f)
                - labelBounds.top);

        int countLeft = (int) (centerX - (countWidth / 2f) - countBounds.left);
        int countTop = (int) (labelTop + labelBounds.bottom + textGap - countBounds.top);

        // Box from the label's ink top down to its baseline.
        labelDrawBounds.set(
                labelLeft, labelTop - labelHeight + labelBounds.bottom,
                labelLeft + labelWidth + labelBounds.left, labelTop);

        if (isJapanese) {

            int unitWidth = unitBounds.width();
            int unitHeight = unitBounds.height();

            // Centers count and unit as one group instead of the count alone; the unit starts
            // right after the count's ink.
            countLeft = (int) (centerX -
                    ((unitBounds.left + countWidth + unitWidth) / 2) - countBounds.left);

            int unitLeft = countLeft + countWidth + countBounds.left;

            countDrawBounds.set(countLeft, countTop - countHeight,
                    countLeft + countWidth, countTop);

            unitDrawBounds.set(unitLeft, countTop - unitHeight,
                    unitLeft + unitWidth, countTop);

        } else {

            countDrawBounds.set(countLeft, countTop - countHeight,
                    countLeft + countWidth, countTop);

        }

        // The label box is at most 140 units wide, 140 px at unitScale 1, and centered; the new
        // marquee item replaces the previous one, so the drawer holds one label.
        float labelMaxWidth = 140f * unitScale;

        if (labelLine != null) {

            labelDrawer.removeItem(labelLine);

        }

        float labelClipWidth = Math.min(labelMaxWidth, (float) labelWidth);
        float clippedLabelLeft = centerX - (labelClipWidth / 2f);

        Rect rect = new Rect(
                (int) clippedLabelLeft,
                labelDrawBounds.top,
                (int) (clippedLabelLeft + labelBounds.left + labelClipWidth),
                labelDrawBounds.bottom);

        labelLine = new MarqueeText.MarqueeItem(labelText, labelPaint, rect);

        labelDrawer.addItem(labelLine);

        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float centerX = canvas.getWidth() / 2f;
        float centerY = canvas.getHeight() / 2f;

        canvas.save();
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        canvas.restore();

        canvas.save();
        labelDrawer.draw(canvas);

        // Count and unit are drawn at their box's left edge and bottom, which is the baseline.
        if (countText != null)

            canvas.drawText(countText, countDrawBounds.left, countDrawBounds.bottom, countPaint);

        if (isJapanese)

            canvas.drawText(unitText, unitDrawBounds.left, unitDrawBounds.bottom, labelPaint);

        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        centerX = width / 2f;
        centerY = height / 2f;

        // use size 96 as base line
        unitScale = getInnerRadius() / 96f;

        // At inner radius 96: thickness 8 and gap 3, so ringRadius is 96 - 3 - 4 = 89.
        float ringThickness = unitScale * 8f;

        float ringGap = unitScale * 3f;

        ringRadius = getInnerRadius() - ringGap - (ringThickness / 2f);

        // Arc length of DASH_SCALE degrees at ringRadius, about 4.66 at radius 89; as the dash
        // period it gives one tick every 3 degrees, each a fifth of the period wide.
        float arcLength = ringRadius * DASH_SCALE * 3.14f / 180f;

        ringPaint.setPathEffect(new DashPathEffect(new float[] {
                arcLength / 5f,
                (arcLength * 4f) / 5f
        }, arcLength / 10f));

        ringPaint.setStrokeWidth(ringThickness);

        labelPaint.setTextSize(unitScale * 14f);
        countPaint.setTextSize(unitScale * 48f);

        textGap = unitScale * 11f;
        // update bounds for all texts
        labelPaint.getTextBounds(labelText, 0, labelText.length(), labelBounds);
        if (isJapanese) {
            labelPaint.getTextBounds(unitText, 0, unitText.length(), unitBounds);
        }
        if (countText != null) {
            countPaint.getTextBounds(countText, 0, countText.length(), countBounds);
        }
        // update all texts' position
        layoutTexts();

    }

    public void setBlockedTodayCountText(String count) {

        // The same text returns early, without measuring or layout.
        if (countText != null && countText.equals(count)) {

            return;

        }

        countText = count;

        // unitScale is 0 until onSizeChanged has run; until then, measuring and layout wait for
        // it.
        if (unitScale != 0) {

            countPaint.getTextBounds(countText, 0, countText.length(), countBounds);
            layoutTexts();

        }

    }

}

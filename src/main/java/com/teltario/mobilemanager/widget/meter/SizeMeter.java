/*
 * Junk-size meter built on the scanning meter. While not scanning, drawIdle shows a label above a
 * large text and a smaller text, both produced by a file-size formatter, placed side by side with
 * their baselines aligned. setSizeData makes those two strings from a byte count using 1000-based
 * units, and setCleanStr replaces the label. Both lay out again once a size is known;
 * onSizeChanged sets the text sizes and gaps from scale before laying out.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

import viewutils.TextLayoutRenderer;

public class SizeMeter extends ScanningBaseMeter {

    public SizeMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private float labelGap, numberGap;

    private TextPaint labelPaint, numberPaint, unitPaint;

    private String cleanLabel, sizeNumber, sizeUnit;

    private float numberX, numberY, unitX, unitY;

    private StaticLayout numberLayout, unitLayout;

    private TextLayoutRenderer renderer;

    private void initViews(Context context) {
        renderer = new TextLayoutRenderer(this, isLtr);

        cleanLabel = resources.getString(R.string.cleanup_junk_suggest);
        // Both strings start from a size of 0, one taken from the formatter's format() result and
        // the other from its formatted field.
        sizeNumber = formatSizeText(context, 0, false);
        sizeUnit = formatSize(context, 0, false);

        labelPaint = createTitlePaint(context, true);
        numberPaint = createThinPaint(context);
        unitPaint = createThinPaint(context);
    }

    private void updateLayout() {
        renderer.clear();

        StaticLayout labelLayout = buildLayout(cleanLabel, labelPaint);
        numberLayout = buildLayout(sizeNumber, numberPaint);
        unitLayout = buildLayout(sizeUnit, unitPaint);

        final float labelWidth = labelLayout.getLineWidth(0), labelHeight = labelLayout.getHeight();
        final float numberWidth = numberLayout.getLineWidth(0), numberHeight = numberLayout.getHeight(), numberBaseline = numberLayout.getLineBaseline(0);
        final float unitWidth = unitLayout.getLineWidth(0), unitBaseline = unitLayout.getLineBaseline(0);

        // Only the number's height counts toward the stack, since the smaller unit text shares its
        // baseline.
        final float topY = centerY - ((labelGap + labelHeight + numberHeight) / 2f);

        final float labelX = centerX - (labelWidth / 2f),
                labelY = topY;
        RectF labelRect = buildRect(
                labelX,
                labelY,
                labelWidth, labelHeight,
                computeChordWidth(labelY, labelHeight));

        renderer.add(new TextLayoutRenderer.TextLayoutItem(labelLayout, labelRect, scale));

        final float twoWidth = numberWidth + numberGap + unitWidth;
        final float twoLeft = centerX - twoWidth / 2f;
        // In RTL the unit comes first and the number follows; both orders span the same centered
        // width, twoWidth.
        if (isLtr) {
            numberX = twoLeft;
            unitX = numberX + numberWidth + numberGap;
        } else {
            unitX = centerX - (unitWidth + numberGap + numberWidth) / 2f;
            numberX = unitX + unitWidth + numberGap;
        }

        numberY = labelY + labelHeight + labelGap;
        // Align the unit's baseline with the number's baseline.
        unitY = numberY + numberBaseline - unitBaseline;

        invalidate();
    }

    @Override
    protected void drawIdle(Canvas canvas) {
        canvas.save();
        renderer.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(numberX, numberY);
        // Null until the first updateLayout, which runs on the first size change.
        if (numberLayout != null) {
            numberLayout.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.translate(unitX, unitY);
        if (unitLayout != null) {
            unitLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        labelPaint.setTextSize(scale * 18f);
        numberPaint.setTextSize(scale * 54f);
        unitPaint.setTextSize(scale * 24f);
        // At scale 1 the label is 18, the number 54 and the unit 24, with a 3-pixel label gap and
        // 4 pixels between the two texts.
        labelGap = scale * 3f;
        numberGap = scale * 4f;

        updateLayout();
    }

    public void setCleanStr(String str) {
        cleanLabel = str;
        // Before the first size change only the text is stored, and onSizeChanged lays it out
        // later.
        if (scale != 0) {
            updateLayout();
        }
    }

    public void setSizeData(long size) {
        Context context = getContext();
        // binary is false, so sizes use 1000-based units.
        sizeNumber = formatSizeText(context, size, false);
        sizeUnit = formatSize(context, size, false);
        if (scale != 0) {
            updateLayout();
        }
    }
}

/*
 * Draws a battery care summary: a status title, three overlapping rounded bars coloured from a
 * per-status palette, a marker at the end of each bar and a wrapped notice below, or, while no
 * status is set, a centred icon with a no-data title. Every size is a fraction of a 984-unit
 * width. onSizeChanged turns those units into stroke widths and text sizes that onDraw reads back,
 * so it must run before a draw is laid out correctly. setStatus picks the branch onDraw takes, and
 * a fair status also starts a two-second animation whose progress field reveals dots and then an
 * icon. UsageTimelineView also calls classifyLevel to map durations onto the same status codes.
 */
package com.teltario.mobilemanager.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.VectorDrawable;
import android.os.SystemProperties;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.teltario.mobilemanager.R;

public class BatteryCareView extends View {
    /**
     * Status codes; 0 to 2 match classifyLevel's results and are the keys of statusColors, while
     * -1 selects the icon-only layout.
     */
    private static final int STATUS_NOT_SCANNED = -1,
                     STATUS_BAD = 0,
                     STATUS_FAIR = 1,
                     STATUS_GOOD = 2;

    private TextPaint textPaint, noticePaint;
    private Paint ringPaint, barPaint, dotPaint, strokePaint;
    /**
     * Runs from 0 to 6 while the fair-status animation plays and keeps its last value afterwards;
     * at 0 the forced icon and its dots stay hidden.
     */
    private float animationProgress;
    /**
     * Refilled by getTextBounds on every draw: statusBounds with the title, noticeBounds with the
     * notice.
     */
    private Rect statusBounds = new Rect(), noticeBounds = new Rect();
    /**
     * For each status, three colours under keys 0, 1 and 2; key 0 fills leftBar, key 1 middleBar,
     * key 2 rightBar, and the title takes the key in toDrawIndex.
     */
    private SparseArray<SparseIntArray> statusColors;
    /**
     * As onDraw sets them, leftBar spans the rightmost third of the width and rightBar the
     * leftmost.
     */
    private RectF leftBar = new RectF(), middleBar = new RectF(), rightBar = new RectF();
    private Path batteryPath = new Path();
    private int status = STATUS_NOT_SCANNED;
    /**
     * Only changes which notice is shown when the status is not good.
     */
    private boolean batteryCareEnabled;
    private VectorDrawable icon;

    public BatteryCareView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Classify battery charge level
     *
     * @param value Battery charge time in ms.
     *            If it is negative, means this value is invalid.
     * @return 2 below 8 hours, 1 below 16 hours, otherwise 0;
     *            -1 for an invalid value
     */
    public static int classifyLevel(long value) {
        // Read on every call; when true, the 8 and 16 thresholds count minutes instead of hours.
        final boolean isMinuteType = SystemProperties.getBoolean("persist.sys.minutetype", false);
        long unit = DateUtils.HOUR_IN_MILLIS;
        if (isMinuteType) {
            unit = DateUtils.MINUTE_IN_MILLIS;
        }
        // Example: 10 hours is 36,000,000 ms, not below 28,800,000 but below 57,600,000, so 1;
        // with the minute property set it is past 16 minutes and gives 0.
        if (value < 0) {
            return -1;
        } else if (value < unit * 8) {
            return 2;
        } else if (value < unit * 16) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Creates the paints and the palette table once; sizes are left to onSizeChanged, and colours
     * of shared paints are reset before each use.
     */
    private void initialize() {
        final Context appContext = getContext().getApplicationContext();
        final Resources res = appContext.getResources();
        final int defaultColor = res.getColor(R.color.theme_color);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffffffff);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);

        noticePaint = new TextPaint();
        noticePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        noticePaint.setAntiAlias(true);
        noticePaint.setColor(0xff1e1e1e);

        SparseIntArray statusBAD = new SparseIntArray();
        statusBAD.put(0, 0xffe8e8e8);
        statusBAD.put(1, 0xffcdcdcd);
        statusBAD.put(2, 0xffff9000);

        SparseIntArray statusFair = new SparseIntArray();
        statusFair.put(0, 0xffe8e8e8);
        statusFair.put(1, 0xffffcc00);
        statusFair.put(2, 0xffffe375);

        SparseIntArray statusGood = new SparseIntArray();
        statusGood.put(0, 0xff58bd1b);
        statusGood.put(1, 0xff7bd346);
        statusGood.put(2, 0xffb9e2a1);

        statusColors = new SparseArray<SparseIntArray>();
        statusColors.put(STATUS_BAD, statusBAD);
        statusColors.put(STATUS_FAIR, statusFair);
        statusColors.put(STATUS_GOOD, statusGood);

        // The drawable resource must inflate to a VectorDrawable, or this cast throws
        // ClassCastException.
        icon = (VectorDrawable) res.getDrawable(R.drawable.asus_ic_file);
    }

    /**
     * Bad-status marker: the ring body in the bad palette's key 2 colour, plus a slanted line
     * below the centre.
     */
    private void drawBatteryLow(Canvas canvas, float x, float y, float size) {
        int color = statusColors.get(STATUS_BAD).get(2);
        // Coordinates are in units of size/47; callers pass iconSize = w*47/984, so one unit
        // equals w/984, the same scale as the rest of the layout.
        float ratioPx = size / 47;
        drawBatteryBody(canvas, x, y, size, color);
        strokePaint.setColor(color);
        canvas.drawLine(x - 12 * ratioPx, y + 8 * ratioPx, x + 9 * ratioPx,
                y + 13 * ratioPx, strokePaint);
    }

    /**
     * Fills a disc of radius size, covers it with a white disc of radius 37 units to leave a
     * 10-unit ring, then adds two 6-unit discs at ±14 units across and 11 units above the centre;
     * callers draw their extra stroke afterwards.
     */
    private void drawBatteryBody(Canvas canvas, float x, float y, float size,
            int lineColor) {
        float ratioPx = size / 47;
        ringPaint.setColor(lineColor);
        canvas.drawCircle(x, y, size, ringPaint);
        ringPaint.setColor(0xffffffff);
        canvas.drawCircle(x, y, 37 * ratioPx, ringPaint);
        ringPaint.setColor(lineColor);
        canvas.drawCircle(x - 14 * ratioPx, y - 11 * ratioPx, 6 * ratioPx,
                ringPaint);
        canvas.drawCircle(x + 14 * ratioPx, y - 11 * ratioPx, 6 * ratioPx,
                ringPaint);
    }

    /**
     * Good or forced marker; the forced form shows the fair palette's key 0 colour and animates,
     * the plain form uses the good palette's key 0 colour.
     */
    private void drawBatteryStatus(Canvas canvas, float x, float y, float size,
            boolean isForced) {
        float ratioPx = size / 47;

        // The non-forced icon is always drawn; the forced one waits until the animation passes 5,
        // about 1667 ms into its 2000 ms run.
        if (!isForced || animationProgress > 5) {
            int lineColor = statusColors.get(isForced ? STATUS_FAIR
                    : STATUS_GOOD)
                    .get(0);
            drawBatteryBody(canvas, x, y, size, lineColor);
            strokePaint.setColor(lineColor);
            // Sweep of 140 degrees from 20 degrees, clockwise from the right, so the arc curves
            // under the centre.
            canvas.drawArc(x - 13 * ratioPx, y - 15 * ratioPx, x + 13
                    * ratioPx,
                    y + 15 * ratioPx, 20, 140, false, strokePaint);
        }
        if (isForced) {
            // Five dots trail left of the icon; dot i appears once progress exceeds i, so at 2.5
            // dots 0, 1 and 2 show.
            for (int i = 0; i < 5; i++) {
                if (animationProgress > i) {
                    // Dot 0 sits 232 units left of the icon and dot 4 sits 60 units left, so the
                    // dots fill in from the far left toward the icon.
                    canvas.drawCircle(x - (60 + (4 - i) * 43)
                            * ratioPx, y, 7 * ratioPx, dotPaint);
                }
            }
        }
    }

    /**
     * Centres a block lineWidth wide and wraps the text inside it; y is the top of the first line,
     * not a baseline.
     */
    private void drawNotice(Canvas canvas, String noticeString, float y,
            int lineWidth) {
        float x = (canvas.getWidth() - lineWidth) / 2f;
        // The translate moves the layout origin; restore undoes it so later drawing is unaffected.
        canvas.save();
        canvas.translate(x, y);
        StaticLayout notice = new StaticLayout(noticeString, noticePaint,
                lineWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        notice.draw(canvas);
        canvas.restore();
    }

    /**
     * Animates animationProgress linearly from 0 to 6 over 2000 ms, storing each value and
     * invalidating so onDraw redraws every frame.
     */
    private void startAnimation() {
        final ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 6);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Fair marker: the ring in the fair palette's key 1 colour with a short arc below the centre.
     */
    private void drawBatteryMid(Canvas canvas, float x, float y, float size) {
        int color = statusColors.get(STATUS_FAIR)
                .get(1);
        float ratioPx = size / 47;
        drawBatteryBody(canvas, x, y, size, color);
        strokePaint.setColor(color);
        // Starts at 62 degrees and sweeps 56, so it spans 62 to 118 degrees around 90, straight
        // down on the canvas.
        canvas.drawArc(x - 20 * ratioPx, y - 14 * ratioPx, x + 20 * ratioPx,
                y + 14 * ratioPx, 62, 56, false, strokePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) canvas.getWidth();
        float h = (float) canvas.getHeight();
        // The length of one bar: 337 of 984 width units.
        float barLength = w * 337 / 984;

        // Set in onSizeChanged as 40 units; it serves as the bar thickness and the corner radius,
        // and it is 0 before the first size change.
        final float strokeWidth = barPaint.getStrokeWidth();
        final float barSpace = w * 40 / 984;
        final float barSpaceWide = barSpace * 2;
        final float iconSize = w * 47 / 984;
        final float dotSize = w * 7 / 984;
        final float barGapInward = w * 141 / 984;
        // At w=984: barLength 337, barSpaceWide 80, so side = (984 - 1011 + 80) / 2 = 26.5.
        float side = (w - barLength * 3 + barSpaceWide) / 2;
        final float titleGap = w * 30 / 984;

        /* Prepare string(s) to draw */
        String toDraw;
        // Picks which palette key colours the title: bad uses key 2, fair key 1, good key 0.
        int toDrawIndex = 0;
        final Resources res = getContext().getApplicationContext()
                .getResources();
        if (status == STATUS_BAD) {
            toDraw = res.getString(R.string.battery_care_status_attention);
            toDrawIndex = 2;
        } else if (status == STATUS_FAIR) {
            toDraw = res.getString(R.string.battery_care_status_fair);
            toDrawIndex = 1;
        } else if (status == STATUS_GOOD) {
            toDraw = res.getString(R.string.battery_care_status_good);
            toDrawIndex = 0;
        } else {
            toDraw = res.getString(R.string.battery_care_status_no_data);
            // Only the no-data path sets this grey; the scanned statuses overwrite the colour
            // before drawing the title.
            textPaint.setColor(0xff797979);
            toDrawIndex = 2;
        }
        textPaint.getTextBounds(toDraw, 0, toDraw.length(),
                statusBounds);
        // Good status gets its own notice; otherwise the enabled flag chooses between the two
        // remaining texts.
        final String notice = res
                .getString(status == STATUS_GOOD ? R.string.battery_care_notice_with_status_good
                        : !batteryCareEnabled ? R.string.battery_care_notice
                                : R.string.battery_care_notice_on_without_status_good);
        noticePaint.getTextBounds(notice, 0, notice.length(), noticeBounds);
        // Measured ink width plus twice its left offset plus one pixel, capped at the bar span w -
        // 2*side (931 units at w=984) so a longer notice wraps.
        int noticeWidth = noticeBounds.width() + noticeBounds.left * 2 + 1;
        final int noticeContentWidth = (int) (w - side * 2);
        if (noticeWidth >= noticeContentWidth) {
            noticeWidth = noticeContentWidth;
        }

        /* Draw status bars and string */
        if (status != STATUS_NOT_SCANNED) {
            // Centres the title horizontally, allowing for its left offset on both sides.
            float statusX = (w - statusBounds.width() - statusBounds.left * 2) / 2;
            // The title baseline sits barGapInward (141 units) above the midline; the bars are
            // centred on h/2 just after.
            float statusY = h / 2 - barGapInward;
            textPaint.setColor(
                    statusColors.get(status).get(toDrawIndex));
            canvas.drawText(toDraw, statusX, statusY, textPaint);
            statusY += barGapInward;
            float top = statusY - strokeWidth / 2;
            float bottom = statusY + strokeWidth / 2;
            // At w=984: rightBar 26.5–363.5, middleBar 323.5–660.5, leftBar 620.5–957.5, so each
            // bar overlaps its neighbour by barSpace (40 units).
            float left = side + barLength * 2;
            leftBar.set(left - barSpaceWide, top, w - side, bottom);
            middleBar.set(side + barLength - barSpace, top, left - barSpace, bottom);
            rightBar.set(side, top, side + barLength, bottom);
            barPaint.setColor(statusColors.get(status).get(0));
            // Drawn left, middle, right, so middleBar covers leftBar's overlapping end and
            // rightBar covers middleBar's.
            canvas.drawRoundRect(leftBar, strokeWidth, strokeWidth, barPaint);
            barPaint.setColor(statusColors.get(status).get(1));
            canvas.drawRoundRect(middleBar, strokeWidth, strokeWidth, barPaint);
            barPaint.setColor(statusColors.get(status).get(2));
            canvas.drawRoundRect(rightBar, strokeWidth, strokeWidth, barPaint);
        }

        /* Draw dot(s) and status icon of each bar */
        float noticeY;
        // Every marker is centred 3 dot radii (21 units) in from its bar's right end; each status
        // uses a different mix of icons and plain dots.
        if (status == STATUS_BAD) {
            canvas.drawCircle(leftBar.right - dotSize * 3, leftBar.centerY(),
                    dotSize, dotPaint);
            canvas.drawCircle(middleBar.right - dotSize * 3,
                    middleBar.centerY(), dotSize, dotPaint);
            drawBatteryLow(canvas, rightBar.right - dotSize * 3,
                    rightBar.centerY(), iconSize);
            // The notice starts 141 units below the bars' centre line.
            noticeY = leftBar.centerY() + barGapInward;
        } else if (status == STATUS_FAIR) {
            drawBatteryStatus(canvas, leftBar.right - dotSize * 3,
                    leftBar.centerY(), iconSize, true);
            drawBatteryMid(canvas, middleBar.right - dotSize * 3,
                    middleBar.centerY(), iconSize);
            canvas.drawCircle(rightBar.right - dotSize * 3, rightBar.centerY(),
                    dotSize, dotPaint);
            noticeY = leftBar.centerY() + barGapInward;
        } else if (status == STATUS_GOOD) {
            drawBatteryStatus(canvas, leftBar.right - dotSize * 3,
                    leftBar.centerY(), iconSize, false);
            canvas.drawCircle(middleBar.right - dotSize * 3,
                    middleBar.centerY(), dotSize, dotPaint);
            canvas.drawCircle(rightBar.right - dotSize * 3, rightBar.centerY(),
                    dotSize, dotPaint);
            noticeY = leftBar.centerY() + barGapInward;
        } else {
            // No-data layout: the icon and title are stacked as one block centred vertically, with
            // titleGap between them.
            float iconX = (w - icon.getIntrinsicWidth()) / 2;
            float iconY = (h - statusBounds.height() - titleGap - icon
                    .getIntrinsicHeight()) / 2;
            icon.setBounds((int) iconX, (int) iconY, (int) (iconX + icon
                    .getIntrinsicWidth()), (int) (iconY + icon
                    .getIntrinsicHeight()));
            icon.draw(canvas);
            // Baseline just below the icon: the gap plus the title's height.
            float statusY = iconY + (icon.getIntrinsicHeight() + titleGap
                    + statusBounds.height());
            canvas.drawText(toDraw, (w - statusBounds.width()) / 2, statusY,
                    textPaint);
            // Returns early, so the no-data view shows no notice.
            return;
        }

        /* Draw notice string */
        drawNotice(canvas, notice, noticeY, noticeWidth);
    }

    /**
     * Converts the 984-unit design sizes into pixels for the new width; e.g. w=492 gives bars 20
     * px thick and title text 45 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float xdpRatio = (float) w / 984;
        barPaint.setStrokeWidth(40 * xdpRatio);
        strokePaint.setStrokeWidth(4 * xdpRatio);
        textPaint.setTextSize(90 * xdpRatio);
        noticePaint.setTextSize(43 * xdpRatio);
    }

    /**
     * Redraws because the flag changes the notice choice.
     */
    public void setBatteryCareEnabled(boolean enabled) {
        batteryCareEnabled = enabled;
        invalidate();
    }

    /**
     * Takes one of the STATUS constants; onDraw looks up statusColors with it.
     */
    public void setStatus(int status) {
        this.status = status;
        // Fair restarts the animation from 0, which invalidates every frame; other statuses only
        // need one redraw.
        if (status == STATUS_FAIR) {
            startAnimation();
        } else {
            invalidate();
        }
    }
}

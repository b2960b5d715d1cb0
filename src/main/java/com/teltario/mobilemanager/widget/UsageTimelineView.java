/*
 * Plots a 30-day status history as a line chart: each day's level from setBatteryLevels becomes a
 * point at one of three heights, placed on a date axis whose index 0 is the newest day at the
 * right edge. initialize builds the DateAxis from the network-time cache when it has one;
 * otherwise it builds it from the system clock, then again after an attempted background refresh,
 * and redraws. onSizeChanged derives margins, strokes and text sizes from a 984-unit width and
 * puts a vertical gradient on the line and dot paints, so colour follows height. onDraw draws a
 * dashed grid, the axis, three ticks and date labels, the series, and a three-entry legend. The
 * nested DateAxis turns a time range into one label per local day and spreads their x positions
 * across a given width.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.NtpTrustedTime;
import android.util.SparseIntArray;
import android.util.TrustedTime;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.requestpermission.PermissionStore;

import java.util.ArrayList;

public class UsageTimelineView extends View {

    private Paint gridPaint;
    private Paint linePaint;
    private Paint circlePaint;
    /**
     * Pixel sizes set in onSizeChanged from the view width; all are 0 until the first size change.
     */
    private float sideMargin,
                  labelOffset,
                  rightMargin,
                  labelAreaHeight,
                  bottomMargin,
                  tickLength,
                  dotRadius;
    private Rect labelBounds = new Rect();
    private float statusOffset;
    private TextPaint labelPaint;
    /**
     * Replaced, not updated, when network time arrives; it is set before the constructor returns,
     * so onDraw always finds one.
     */
    private DateAxis dateAxis;
    private TrustedTime ntpTime;
    /**
     * Keys 0 to 29 map to levels 2, 1 or 0, or -1 for no data; null until setBatteryLevels gets a
     * non-empty list.
     */
    private SparseIntArray batteryLevels;
    private PermissionStore permissionHelper;
    private Paint statusLinePaint;
    private float statusLineLength;
    private TextPaint statusPaint;

    private Rect statusBounds = new Rect();
    private Path chartPath = new Path();
    /**
     * Dash lengths of 10 on and 5 off are raw pixels and are not scaled with the width.
     */
    private PathEffect dashEffect= new DashPathEffect(new float[]{10, 5}, 0);

    public UsageTimelineView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        final Context appContext = getContext().getApplicationContext();
        final Resources res = appContext.getResources();

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xffe2e2e2);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        statusLinePaint = new Paint();
        statusLinePaint.setStyle(Paint.Style.STROKE);
        statusLinePaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xffa3a3a3);

        statusPaint = new TextPaint();
        statusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        statusPaint.setAntiAlias(true);
        statusPaint.setColor(0xff797979);

        ntpTime = NtpTrustedTime.getInstance(appContext);
        permissionHelper = PermissionStore.getInstance(appContext);
        if (!ntpTime.hasCache()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the calling thread inside execute(), so a system-clock
                    // axis exists before the network attempt finishes.
                    dateAxis = new DateAxis(appContext,
                            System.currentTimeMillis() - 29 * DateUtils.DAY_IN_MILLIS,
                            System.currentTimeMillis());
                }

                @Override
                protected Void doInBackground(Void... args) {
                    // The network refresh happens only when permission 0 is allowed; otherwise the
                    // cache stays empty and onPostExecute falls back to the system clock.
                    if (permissionHelper.isAllowedId(0)) {
                        ntpTime.forceRefresh();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    long currentTime;
                    if (ntpTime.hasCache()) {
                        currentTime = ntpTime.currentTimeMillis();
                    } else {
                        currentTime = System.currentTimeMillis();
                    }
                    // The range reaches 29 days back, so with the end day included buildLabels
                    // yields 30 daily labels.
                    dateAxis = new DateAxis(appContext, currentTime - 29 * DateUtils.DAY_IN_MILLIS,
                            currentTime);
                    invalidate();
                }
            }.execute();
        } else {
            // A cached network time is used directly and no background task starts.
            long currentTime = ntpTime.currentTimeMillis();
            dateAxis = new DateAxis(appContext, currentTime - 29 * DateUtils.DAY_IN_MILLIS,
                    currentTime);
        }
    }

    /**
     * Set battery levels of the time range
     *
     * @param percent a list of 30 matching to past 30 days.
     *  A negative value means that data is not available.
     * @param forcedCharge a list of 30 matching to past 30 days.
     *  A value of 1 marks a forced charge.
     */
    public void setBatteryLevels(ArrayList<Long> percent,
            ArrayList<Integer> forcedCharge) {
        // A null or empty percent list leaves batteryLevels unchanged and skips the redraw; an
        // empty forcedCharge list just disables the forced-charge rule.
        final boolean pSizeValid = percent != null && percent.size() > 0;
        final boolean cSizeValid = forcedCharge != null && forcedCharge.size() > 0;
        if (pSizeValid) {
            batteryLevels = new SparseIntArray();
            // Reads indices 0 to 29, so a non-empty list, and a non-empty forcedCharge list, must
            // hold at least 30 entries.
            for (int i = 0; i < 30; i++) {
                // A forced-charge day is always level 2, whatever its own value.
                int level = 2;
                if (!cSizeValid || forcedCharge.get(i) != 1) {
                    // A missing day borrows from the nearest later index, which on this axis is an
                    // older day.
                    if (percent.get(i) < 0) {
                        // Take the next day with data; none left means no level
                        level = -1;
                        // Example: values [-1, -1, 5 h, ...] with no forced days give indices 0
                        // and 1 classifyLevel(5 h) = 2; a forced day found first gives 2; no data
                        // to the end gives -1.
                        for (int j = i + 1; j < 30; j++) {
                            if (cSizeValid && forcedCharge.get(j) == 1) {
                                level = 2;
                                break;
                            }
                            if (percent.get(j) >= 0) {
                                level = BatteryCareView.classifyLevel(percent.get(j));
                                break;
                            }
                        }
                    } else {
                        level = BatteryCareView.classifyLevel(percent.get(i));
                    }
                }
                batteryLevels.put(i, level);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Context appContext = getContext().getApplicationContext();
        final Resources res = appContext.getResources();
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        final float w2 = (float) w; final float h2 = (float) h;
        // Horizontal space between the margins; the series is later drawn translated by
        // sideMargin, so positions run from 0 to chartWidth.
        final float chartWidth = w2 - sideMargin - rightMargin;
        // labelAreaHeight is the band below the axis for labels and legend. chartHeight is the
        // plot height between bottomMargin and the axis. Example: h=600 at ratio 1 gives
        // 600-200-80=320.
        final float chartHeight = h2 - labelAreaHeight - bottomMargin;

        // Three dashed lines at the top of the plot and at one and two thirds down; the solid axis
        // closes the bottom.
        final float gridStepY = chartHeight / 3;
        float gridPosY = bottomMargin;
        final float gridPosX = sideMargin;
        // gridPaint is shared: the dash is on for the grid and cleared before the axis and ticks.
        gridPaint.setPathEffect(dashEffect);
        for (int i = 0; i < 3; i++) {
            chartPath.reset();
            chartPath.moveTo(gridPosX, gridPosY);
            chartPath.lineTo(w2 - rightMargin, gridPosY);
            canvas.drawPath(chartPath, gridPaint);
            gridPosY += gridStepY;
        }

        /* draw axis line */
        final float axisPosX = sideMargin;
        final float axisPosY = h2 - labelAreaHeight;
        gridPaint.setPathEffect(null);
        canvas.drawLine(axisPosX, axisPosY, w2 - rightMargin, axisPosY,
                gridPaint);

        /* Draw chart and dates */
        canvas.save();
        canvas.translate(sideMargin, 0);

        // Called on every draw, but positions are recomputed only when the width has changed.
        dateAxis.setWidth(chartWidth);
        final int count = dateAxis.getCount();
        float lastLineX = -1f;
        float lastLineY = -1f;
        for(int i = 0; i < count; i++) {
            final float tickPos = dateAxis.getPosition(i);
            // Ticks go only at the first, middle and last index; with 30 days that is 0, 14 and
            // 29.
            if (i == 0) {
                canvas.drawLine(tickPos, axisPosY, tickPos,
                        axisPosY - tickLength, gridPaint);
            } else if (i == (count - 1) / 2 || i == count - 1) {
                canvas.drawLine(tickPos, axisPosY, tickPos,
                        axisPosY - tickLength, gridPaint);
            }
            // -1 means this day has no point, which also breaks the line on both sides.
            float lineY = -1f;
            if (batteryLevels != null && batteryLevels.size() > 0) {
                final int levelIndex = batteryLevels.get(i);
                if (levelIndex != -1) {
                    // Level 2 maps to 1/6 of chartHeight below bottomMargin, 1 to 3/6, 0 to 5/6;
                    // at h=600 and ratio 1, level 2 gives 80 + 53.3 = 133.3.
                    lineY = (6 - levelIndex * 2 - 1) * chartHeight
                            / 6 + bottomMargin;
                }
            }
            // A segment is drawn only when this point and the previous one both exist; otherwise
            // this point becomes the new start.
            if (lastLineX < 0 || lastLineY < 0 || lineY < 0) {
                lastLineX = tickPos;
                lastLineY = lineY;
                continue;
            }
            linePaint.setPathEffect(null);
            canvas.drawLine(lastLineX, lastLineY, tickPos, lineY, linePaint);
            lastLineX = tickPos;
            lastLineY = lineY;
        }
        // Dots go in a second pass so they sit on top of the line segments drawn above.
        float labelY = axisPosY;
        for(int i = 0; i < count; i++) {
            final float tickPos = dateAxis.getPosition(i);
            if (batteryLevels != null && batteryLevels.size() > 0) {
                final int levelIndex = batteryLevels.get(i);
                if (levelIndex != -1) {
                    final float y = (6 - levelIndex * 2 - 1) * chartHeight
                            / 6 + bottomMargin;
                    canvas.drawCircle(tickPos, y, dotRadius, circlePaint);
                }
            }
            // Only the three ticked indices get a date label.
            if (i != 0 && i != (count - 1) / 2 && i != count - 1) {
                continue;
            }
            String dateLabel = dateAxis.getLabel(i);
            if (i == 0) {
                // Index 0 is endTime's own day, so it shows the today string instead of a date.
                dateLabel = res.getString(R.string.today);
            }
            labelPaint.getTextBounds(dateLabel, 0, dateLabel.length(), labelBounds);
            float labelX = tickPos - labelBounds.width() / 2f;
            // Keeps the label inside 0..chartWidth, so end labels are pushed inward rather than
            // cut off.
            if (labelX < 0) {
                labelX = 0;
            }
            if (labelX + labelBounds.width() > chartWidth) {
                labelX = chartWidth - labelBounds.width();
            }
            // The last labelled index, count - 1, leaves labelY holding the label baseline the
            // legend is placed under.
            labelY = h2 - labelAreaHeight + labelOffset + labelBounds.height();
            canvas.drawText(dateLabel, labelX, labelY, labelPaint);
        }
        canvas.restore();

        /* Draw status lines */
        final String statusGood = res.getString(R.string.battery_care_status_good),
                statusFair = res.getString(R. string.battery_care_status_fair),
                statusBAD = res.getString(R.string. battery_care_status_attention);
        // statusBounds is reused, so each width and height is copied out before the next
        // measurement.
        statusPaint.getTextBounds(statusGood, 0, statusGood.length(),
                statusBounds);
        // Each legend column is as wide as its coloured line or its text, whichever is longer.
        float gWidth = Math.max(statusLineLength, statusBounds.width()),
                gHeight = statusBounds.height();
        statusPaint.getTextBounds(statusFair, 0, statusFair.length(),
                statusBounds);
        float nWidth = Math.max(statusLineLength, statusBounds.width()),
                nHeight = statusBounds.height();
        statusPaint.getTextBounds(statusBAD, 0, statusBAD.length(),
                statusBounds);
        float bWidth = Math.max(statusLineLength, statusBounds.width()),
                bHeight = statusBounds.height();
        // The width left after the three columns, split into the two gaps between them.
        final float statusRemain =
                (w2 - rightMargin - gWidth - nWidth - bWidth) / 2;
        // The legend line's centre sits statusOffset plus half the line's stroke below the labels,
        // so its top edge is exactly statusOffset down.
        float statusY = labelY + (statusOffset + statusLinePaint.getStrokeWidth() / 2);
        // These three colours equal the gradient stops, so each legend entry matches the chart's
        // colour at that level's height.
        statusLinePaint.setColor(0xff13e5bd);
        canvas.drawLine(0, statusY, statusLineLength, statusY, statusLinePaint);
        // Legend columns start at x=0 because the earlier translate has been undone by restore.
        float statusX = gWidth + statusRemain;
        statusLinePaint.setColor(0xffffda00);
        canvas.drawLine(statusX, statusY, statusX + statusLineLength, statusY,
                statusLinePaint);
        statusX += nWidth + statusRemain;
        statusLinePaint.setColor(0xffff9d00);
        canvas.drawLine(statusX, statusY, statusX + statusLineLength, statusY,
                statusLinePaint);

        // Each text baseline is its own height below a shared line labelOffset under the strokes,
        // which roughly aligns the tops of the three texts.
        statusY += labelOffset + gHeight;
        canvas.drawText(statusGood, 0, statusY, statusPaint);
        statusY += nHeight - gHeight;
        // statusX is the third column here, so subtracting the middle width and one gap gets back
        // to the second column.
        canvas.drawText(statusFair, statusX - nWidth - statusRemain, statusY,
                statusPaint);
        canvas.drawText(statusBAD, statusX, statusY + bHeight - nHeight,
                statusPaint);
    }

    /**
     * Scales every measurement from the 984-unit design to the actual width; height only enters
     * through the gradient bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final float xdpRatio = (float) w / 984;
        gridPaint.setStrokeWidth(3 * xdpRatio);
        linePaint.setStrokeWidth(5 * xdpRatio);
        statusLinePaint.setStrokeWidth(10 * xdpRatio);
        dotRadius = 10 * xdpRatio;
        labelPaint.setTextSize(33 * xdpRatio);
        statusPaint.setTextSize(48 * xdpRatio);

        sideMargin = 15 * xdpRatio;
        labelOffset = 15 * xdpRatio;
        rightMargin = 30 * xdpRatio;
        labelAreaHeight = 200 * xdpRatio;
        bottomMargin = 80 * xdpRatio;
        tickLength = 20 * xdpRatio;
        statusOffset = 66 * xdpRatio;
        statusLineLength = 125 * xdpRatio;

        // The gradient runs from the level-2 row (1/6 of the plot) to the level-0 row (5/6),
        // padded by one dot radius, so dots at either extreme get a full stop colour.
        final float gradientTop =
            bottomMargin + (h - labelAreaHeight - bottomMargin)
                / 6 - dotRadius;
        final float gradientBottom =
            bottomMargin + (h - labelAreaHeight - bottomMargin) * 5
                / 6 + dotRadius;
        // With positions null the three colours are evenly spaced, so level 1, halfway down, gets
        // the middle colour.
        final LinearGradient gradient = new LinearGradient(0, gradientTop, 0,
                gradientBottom, new int[]{0xff13e5bd, 0xffffda00, 0xffff9d00},
                null, Shader.TileMode.CLAMP);
        linePaint.setShader(gradient);
        circlePaint.setShader(gradient);
    }

    /**
     * Holds one formatted label per day from endTime back to startTime, newest first, plus x
     * positions for a given width.
     */
    public static class DateAxis {

        private long startTime;
        private long endTime;
        private ArrayList<String> labels = new ArrayList<String>();
        /**
         * Null until the first setWidth with a changed width; getPosition depends on it.
         */
        private float[] positions;
        private float axisWidth;

        public DateAxis(Context context, long startTime, long endTime) {
            setRange(context, startTime, endTime);
        }

        /**
         * Moves to midnight of endTime's day, then steps back one day per label while still after
         * startTime. Example: end at day D 14:00 with start 29 days earlier gives labels D down to
         * D-29, 30 in all. An end at exactly midnight skips the first rounding, starts at D-1, and
         * yields 29 labels.
         */
        private void buildLabels(Context context) {
            Time time = new Time();
            time.set(endTime);
            time.normalize(true);
            long current = time.toMillis(true);
            while (current > startTime) {
                // A time after midnight is rounded up to the next midnight so the first step back
                // lands on endTime's own day.
                if (current <= endTime
                        && (time.hour != 0 || time.minute != 0 || time.second != 0)) {
                    time.monthDay += 1;
                    time.hour = 0;
                    time.minute = 0;
                    time.second = 0;
                    time.normalize(true);
                    time.toMillis(true);
                }
                time.monthDay -= 1;
                // normalize(true) carries the monthDay decrement across month and year boundaries,
                // ignoring daylight saving.
                time.normalize(true);
                current = time.toMillis(true);
                labels.add(DateUtils.formatDateTime(context, current,
                        DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            }
        }

        /**
         * Index 0 is at x = axisWidth and the last index at 0; e.g. width 939 with 30 labels gives
         * a step of about 32.38.
         */
        private void computePositions() {
            final int count = getCount();
            positions = new float[count];
            float step = axisWidth / (count - 1);
            for (int i = 0; i < count; i++) {
                positions[i] = axisWidth - step * i;
            }
        }

        public float getPosition(int index) {
            return positions[index];
        }

        public int getCount() {
            return labels.size();
        }

        /**
         * Returns whether positions were recomputed; an unchanged width keeps the existing array.
         */
        public boolean setWidth(float width) {
            if (axisWidth != width) {
                axisWidth = width;
                computePositions();
                return true;
            }
            return false;
        }

        /**
         * An identical range is a no-op returning false; otherwise the labels are rebuilt, but
         * positions are not, until setWidth sees a new width.
         */
        public boolean setRange(Context context, long startTime,
                long endTime) {
            if (this.startTime == startTime
                    && this.endTime == endTime) {
                return false;
            }
            this.startTime = startTime;
            this.endTime = endTime;
            labels.clear();
            buildLabels(context);
            return true;
        }

        public String getLabel(int index) {
            return labels.get(index);
        }
    }
}

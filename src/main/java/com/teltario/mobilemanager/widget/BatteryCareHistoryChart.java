/*
 * Custom view that charts a battery care history. It draws three horizontal grid lines and a dot
 * per day at one of three heights, with segments between consecutive days that have data, plus
 * date labels under the grid and a three-entry colour legend. setData converts up to 30 daily
 * values into status levels. onSizeChanged scales every metric from a 327 by 154 design size and
 * builds one vertical gradient shared by segments and dots, and onDraw places day i at the x
 * position of TimeAxis entry i. The axis spans 29 days ending at cached network time when present,
 * otherwise the device clock, and may be rebuilt after a background time refresh.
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

import com.teltario.mobilemanager.requestpermission.PermissionStore;

import com.teltario.mobilemanager.R;

import theme.ColorUtils;

import java.util.ArrayList;

public class BatteryCareHistoryChart extends View {
    /**
     * Turns a time range into day labels, newest first, and, once sized, into matching x positions
     * running right to left. update rebuilds labels only when the range changes and setSize
     * recomputes positions only when width or inset changes, so positions exist only after
     * setSize.
     */
    public static class TimeAxis {
        // The range of visible positions on the axis
        private float width;
        private float inset;

        private long startTime;
        private long endTime;

        private float[] positions;
        private final ArrayList<String> labels = new ArrayList<String>();

        public TimeAxis(Context context, long startTime, long endTime) {
            update(context, startTime, endTime);
        }

        /**
         * Steps back one calendar day per label from endTime's day until a midnight at or before
         * startTime has been added. A non-midnight time is first pushed to the next midnight so
         * the first step lands on endTime's own day: for a 29-day range ending 15:00 on day D this
         * gives D down to D-29, 30 labels. An endTime of exactly midnight starts at the previous
         * day and yields 29.
         */
        private void buildLabels(Context context) {
            // first, set the time to the endTime
            final Time time = new Time();
            time.set(endTime);
            time.normalize(true);

            long t = time.toMillis(true);
            while (t > startTime) {
                if (t <= endTime && ((time.hour != 0) || (time.minute != 0) || (time.second != 0))) {
                    time.monthDay++;
                    time.hour = 0;
                    time.minute = 0;
                    time.second = 0;
                    time.normalize(true);
                }
                time.monthDay--;
                time.normalize(true);

                t = time.toMillis(true);
                labels.add(DateUtils.formatDateTime(
                        context,
                        t,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR));
            }
        }

        /**
         * Positions run right to left, inset on both ends. With width 300, inset 10 and
         * 30 labels, the spacing is 280/29 ≈ 9.66 and position 0 is 290. A single label makes the
         * spacing divide by zero.
         */
        private void computePositions() {
            int count = getCount();
            positions = new float[count];

            float x = width - inset;
            float spacing = (width - 2.0f * inset) / (count - 1.0f);
            positions[0] = width - inset;
            for (int i = 1; i < count; i++) {
                positions[i] = x - i * spacing;
            }
        }

        public float getPosition(int i) {
            return positions[i];
        }

        public String getLabel(int i) {
            return labels.get(i);
        }

        public int getCount() {
            return labels.size();
        }

        public boolean update(Context context, long startTime, long endTime) {
            // The constructor's call compares against the zero defaults, so any nonzero range
            // builds labels; returns whether labels were rebuilt.
            if ((this.startTime != startTime) || (this.endTime != endTime)) {
                this.startTime = startTime;
                this.endTime = endTime;
                labels.clear();
                buildLabels(context);
                return true;
            }
            return false;
        }

        public void setSize(float width, float inset) {
            // Exact float comparison skips recomputing when onDraw passes the same size again,
            // which it does on every draw.
            if ((this.width != width) || (this.inset != inset)) {
                this.width = width;
                this.inset = inset;
                computePositions();
            }
        }
    }

    private final Rect labelBounds = new Rect();
    private final Rect statusBounds = new Rect();
    private final Path path = new Path();

    private Paint linePaint;
    private Paint curvePaint;
    private Paint dotPaint;
    private Paint statusPaint;

    private TextPaint labelPaint;

    private TextPaint statusTextPaint;

    private float gridTop; // the line spans the first row need top padding
    private float rowHeight; // the gap between rows in chart

    private float dotRadius;
    private float axisPadding; // paddings between axis line and bound
    private float labelOffset; // offset between axis line and label text
    private float textSize;
    private float statusGap;
    private float statusRadius;
    private float statusPadding;

    private PathEffect dashEffect;

    private TimeAxis axis;

    /**
     * Maps day index 0 (today) to 29 to a status level, or -1 for no data; null until setData
     * receives a non-empty list.
     */
    private SparseIntArray levels;

    private TrustedTime timeSource;
    private PermissionStore permissionStore;

    public BatteryCareHistoryChart(Context context, ArrayList<Long> data) {
        super(context);
        // setData touches only levels and invalidate, so it can run before initialize creates the
        // paints.
        setData(data);
        initialize(context);
    }

    private void initialize(final Context context) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xffbebebe);
        linePaint.setStyle(Paint.Style.STROKE);

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);

        statusPaint = new Paint();
        statusPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ColorUtils.getTextColor(context));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        statusTextPaint = new TextPaint();
        statusTextPaint.setAntiAlias(true);
        statusTextPaint.setColor(ColorUtils.getTextColor(context));
        statusTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The drawing axis has range 29 days
        timeSource = NtpTrustedTime.getInstance(context);
        permissionStore = PermissionStore.getInstance(context);
        // Without a cached network time, an axis on the device clock is used at once and replaced
        // after a background refresh.
        if (!timeSource.hasCache()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the thread calling execute, so axis is already set when
                    // initialize returns.
                    axis = new TimeAxis(
                            context,
                            System.currentTimeMillis() - 29 * DateUtils.DAY_IN_MILLIS,
                            System.currentTimeMillis());
                }

                @Override
                protected Void doInBackground(Void... args) {
                    // The refresh runs only when isAllowedId(0) holds; otherwise onPostExecute
                    // uses whatever cache exists, or the device clock.
                    if (permissionStore.isAllowedId(0)) {
                        timeSource.forceRefresh();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    long timeAnchor = timeSource.hasCache()
                            ? timeSource.currentTimeMillis()
                            : System.currentTimeMillis();
                    axis = new TimeAxis(
                            context,
                            timeAnchor - 29 * DateUtils.DAY_IN_MILLIS,
                            timeAnchor);
                    // Redraw so the rebuilt axis, possibly shifted in time, replaces the
                    // provisional one.
                    invalidate();
                }
            }.execute();
        } else {
            long timeAnchor = timeSource.currentTimeMillis();
            axis = new TimeAxis(
                    context,
                    timeAnchor - 29 * DateUtils.DAY_IN_MILLIS,
                    timeAnchor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Context context = getContext();
        Resources res = context.getResources();

        float chartWidth = getWidth();
        float top = 0;
        // v steps down the grid: a solid line at gridTop, a dashed line one row lower and a solid
        // line two rows lower; at height 154 these sit at 5, 50 and 95.
        float v = gridTop;

        linePaint.setPathEffect(null);
        canvas.drawLine(0, v, chartWidth, v, linePaint);
        v += rowHeight;

        linePaint.setPathEffect(dashEffect);
        path.reset();
        path.moveTo(0.0f, v);
        path.lineTo(chartWidth, v);
        canvas.drawPath(path, linePaint);
        v += rowHeight;

        linePaint.setPathEffect(null);
        canvas.drawLine(0, v, chartWidth, v, linePaint);

        canvas.save();
        canvas.translate(0, top);

        float bottom = v;
        // The inset is the dot radius plus padding, so the end dots are not clipped at the
        // edges.
        axis.setSize(chartWidth, dotRadius + axisPadding);

        int count = axis.getCount();

        // -1 marks a missing point; a segment is drawn only when both the previous and current day
        // have a level, and since positions are at least the inset, the check also skips index 0.
        float x1 = -1.0f;
        float y1 = -1.0f;
        for (int i = 0; i < count; i++) {
            float x0 = x1;
            float y0 = y1;
            x1 = axis.getPosition(i);
            if ((levels != null) && (levels.size() > 0) && (levels.get(i) != -1)) {
                // Level 0 lands on the bottom line, 1 on the middle and 2 on the top: at height
                // 154, level 1 gives 5 + 90 - 45 = 50.
                y1 = gridTop + rowHeight * 2 - levels.get(i) * rowHeight;
            } else {
                y1 = -1.0f;
            }
            if ((x0 >= 0) && (y0 >= 0) && (y1 >= 0)) {
                curvePaint.setPathEffect(null);
                canvas.drawLine(x0, y0, x1, y1, curvePaint);
            }
        }
        for (int i = 0; i < count; i++) {
            float x = axis.getPosition(i);
            if ((levels != null) && (levels.size() > 0) && (levels.get(i) != -1)) {
                canvas.drawCircle(x, gridTop + rowHeight * 2 - levels.get(i) * rowHeight, dotRadius, dotPaint);
            }
            // Dots are drawn for every day, but labels only at the first, middle and last index;
            // with 30 labels that is 0, 14 and 29.
            if ((i != 0) && (i != (count - 1) / 2) && (i != count - 1)) {
                continue;
            }

            String label = axis.getLabel(i);
            if (i == 0) {
                label = res.getString(R.string.today);
            }

            labelPaint.getTextBounds(label, 0, label.length(), labelBounds);

            // The label text should be always display in the bounds, if exceed the bounds
            // make it to rotate within the bounds.
            // And most possibly only exceed on the right bound.
            float labelX;
            // Centres the label under its dot, then clamps it inside the view: x 290, text width
            // 40 and view width 300 give 270, which overflows and moves to 260.
            labelX = x - labelBounds.width() / 2.0f;
            if (labelX < 0) {
                labelX = 0.0f;
            }
            if ((labelX + labelBounds.width()) > chartWidth) {
                labelX = chartWidth - labelBounds.width();
            }
            canvas.drawText(
                    label,
                    labelX,
                    bottom + labelOffset * 2,
                    labelPaint);
        }

        canvas.restore();

        // draw the footer
        float footerX = 0.0f;
        String strGood = res.getString(R.string.battery_care_status_good);
        String strFair = res.getString(R.string.battery_care_status_fair);
        String strAttention = res.getString(R.string.battery_care_status_attention);

        statusTextPaint.getTextBounds(strGood, 0, strGood.length(), statusBounds);

        statusTextPaint.getTextBounds(strFair, 0, strFair.length(), statusBounds);
        float widthFair = statusBounds.width();

        statusTextPaint.getTextBounds(strAttention, 0, strAttention.length(), statusBounds);
        float widthAttention = statusBounds.width();

        // Legend entries run left to right as red attention, amber fair and green good, each a
        // circle then its text; every step adds padding plus radius, the text width, then gap plus
        // radius. At height 154 the row centre is 95 + 22 + 14 + 5 = 136.
        footerX = statusRadius;
        float footerY = bottom + labelOffset * 2
                + textSize + statusRadius;

        statusPaint.setColor(0xffe02020);
        canvas.drawCircle(footerX, footerY, statusRadius, statusPaint);
        footerX += statusPadding + statusRadius;
        canvas.drawText(strAttention, footerX, footerY + statusRadius, statusTextPaint);
        footerX += widthAttention + statusGap + statusRadius;

        statusPaint.setColor(0xfff7b500);
        canvas.drawCircle(footerX, footerY, statusRadius, statusPaint);
        footerX += statusPadding + statusRadius;
        canvas.drawText(strFair, footerX, footerY + statusRadius, statusTextPaint);
        footerX += widthFair + statusGap + statusRadius;

        statusPaint.setColor(0xff4ded0b);
        canvas.drawCircle(footerX, footerY, statusRadius, statusPaint);
        footerX += statusPadding + statusRadius;
        canvas.drawText(strGood, footerX, footerY + statusRadius, statusTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Metrics are scaled from a 327 by 154 design size: vertical sizes and text by height,
        // horizontal gaps and dash lengths by width.
        float scaleHeight = h / 154.0f;
        float scaleWidth = w / 327.0f;

        linePaint.setStrokeWidth(scaleHeight * 1.0f);
        gridTop = scaleHeight * 5.0f;
        rowHeight = scaleHeight * 45.0f;

        curvePaint.setStrokeWidth(scaleHeight * 1.0f);
        dotRadius = scaleHeight * 3.5f;

        axisPadding = scaleHeight * 2.0f;
        labelOffset = scaleHeight * 11.0f;

        labelPaint.setTextSize(scaleHeight * 14.0f);
        textSize = scaleHeight * 14.0f;
        statusGap = scaleWidth * 16.0f;

        statusTextPaint.setTextSize(scaleHeight * 14.0f);
        // The legend circle radius matches gridTop, 5 design units.
        statusRadius = gridTop;
        statusPadding = scaleWidth * 5.0f;

        dashEffect = new DashPathEffect(
                new float[] { scaleWidth * 1.0f, scaleWidth * 4.0f },
                0);

        // Green at the top line through amber to red at the bottom, extended by the dot radius at
        // both ends with CLAMP, so a dot or segment takes the colour of its height.
        Shader shader = new LinearGradient(
                0,  gridTop - dotRadius,
                0, gridTop + rowHeight * 2 + dotRadius,
                new int[] {0xff4ded0b, 0xfff7b500, 0xffe02020},
                null,
                Shader.TileMode.CLAMP);
        curvePaint.setShader(shader);
        dotPaint.setShader(shader);
    }

    public void setData(ArrayList<Long> data) {
        // Null or empty data leaves levels and the chart untouched.
        if ((data != null) && (data.size() > 0)) {
            levels = new SparseIntArray();

            // Always fills 30 entries; a missing or negative day takes the level of the next
            // higher index with a value, else -1. For values [a, -1, b] index 1 gets b's status
            // and indices 3 to 29 get -1.
            for (int i = 0; i < 30; i++) {
                int level = -1;
                if ((i < data.size()) && (data.get(i) >= 0)) {
                    level = BatteryCareStatusBar.getStatusFromTime(data.get(i));
                } else {
                    for (int j = i + 1; j < 30; j++) {
                        if ((j < data.size()) && (data.get(j) >= 0)) {
                            level = BatteryCareStatusBar.getStatusFromTime(data.get(j));
                            break;
                        } else {
                            level = -1;
                        }
                    }
                }
                levels.put(i, level);
            }
            invalidate();
        }
    }
}

/*
 * Draws a line chart of notification counts with a y-axis scale, a dashed grid and a day-of-month
 * row, plus a blocked-today figure in the top right corner. setData folds a list of per-source
 * records, each holding 30 count slots, into six daily totals, today's blocked total and an
 * average, then requests a redraw. setAverage and setBlurRadius each adjust a single value. onDraw
 * draws the scale and grid, shifts the canvas right by the start padding, and plots the average
 * point followed by the daily points at the positions given by dateAxis. dateAxis comes from the
 * trusted clock when it has a cached time, otherwise onDraw builds it from the device clock.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.NtpTrustedTime;
import android.util.TrustedTime;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.notification.NotificationCountData;
import com.teltario.mobilemanager.requestpermission.PermissionStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationCountChart extends View {
    /**
     * Supplies the column count and each column's x position and timestamp; it stays null until a
     * time source is available.
     */
    TimeAxis dateAxis;
    private Paint borderPaint;
    private int blurRadius = 1;
    /**
     * Sum of the per-record averages of the selected records; plotted as the first point and the
     * only one with a glow.
     */
    private long averageValue;
    private Paint dotPaint;
    /**
     * Totals for one day back first, then two days back, up to six days back; today is kept out.
     */
    private ArrayList<Long> dailyValues = new ArrayList<Long>();
    private Paint glowPaint;
    private Paint iconPaint;
    private Paint linePaint;
    private TextPaint labelPaint;
    /**
     * Largest of the six daily totals and the average; it sets the y-axis scale and never counts
     * today.
     */
    private long maxValue;
    PermissionStore permissionManager;
    /**
     * Blocked counts summed over all records at each record's current slot.
     */
    private long todayBlocked;
    TrustedTime trustedTime;

    public NotificationCountChart(Context context) {
        super(context);
        init();
    }

    public NotificationCountChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // BlurMaskFilter needs a software layer for the glow to render.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        Context context = getContext().getApplicationContext();
        Resources resources = context.getResources();
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(resources.getColor(R.color.notification_count_chart_border));
        this.borderPaint.setStrokeWidth((float) resources.getDimensionPixelSize(R.dimen.list_divider_height));
        this.labelPaint = new TextPaint();
        this.labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(Color.WHITE);
        this.labelPaint.setTextSize((float) resources.getDimensionPixelSize(R.dimen.notification_count_chart_label_text_size));
        this.dotPaint = new Paint();
        // A multiplier of -1 keeps every colour channel as it is, and the add value is then added
        // to it.
        this.dotPaint.setColorFilter(
                new LightingColorFilter(-1, 0x8746));
        this.iconPaint = new Paint();
        // Adding 0xFFFFFF saturates red, green and blue, so icons are drawn white with their own
        // alpha.
        this.iconPaint.setColorFilter(
                new LightingColorFilter(-1, 0xFFFFFF));
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(5.0f);
        this.glowPaint = new Paint();
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setColor(Color.WHITE);
        this.trustedTime = NtpTrustedTime.getInstance(context);
        this.permissionManager = PermissionStore.getInstance(context);
        // Without a cached NTP time, dateAxis stays null until TimeSyncTask finishes. onDraw
        // falls back to the device clock if it draws before then.
        if (!trustedTime.hasCache()) {
            new TimeSyncTask(this).execute(new Void[0]);
        } else {
            long currentTimeMillis = trustedTime.currentTimeMillis();
            // The axis spans from 6 days ago to 1 day ahead.
            this.dateAxis = new TimeAxis(currentTimeMillis - 6 * DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS + currentTimeMillis);
        }
    }

    /**
     * Walks back seven days through each record's 30-slot ring, wrapping negative slots: with
     * dayIndex 2, five days back reads slot 27. Each parsed list needs an entry at every slot
     * read, up to 29. The counts strings are parsed again on each of the seven passes.
     */
    public final void setData(List<NotificationCountData> own_data, HashSet<Integer> selectedIDs) {
        this.dailyValues.clear();
        this.maxValue = 0;
        for (int i = 0; i < 7; i++) {
            long numBlocked = 0;
            long numTotal = 0;
            for (NotificationCountData dataItem : own_data) {
                int index = dataItem.dayIndex - i;
                if (index < 0) {
                    index += 30;
                }
                List<String> total_str = NotificationCountData.parseCounts(dataItem.counts);
                List<String> blocked_str = NotificationCountData.parseCounts(dataItem.blockedCounts);

                Long _total = Long.parseLong(total_str.get(index));
                Long _blocked = Long.parseLong(blocked_str.get(index));

                numTotal = numTotal + _total;
                numBlocked = numBlocked + _blocked;
            }

            // Today's total (i 0) is left out of the scale because it is not plotted.
            if (i != 0 && this.maxValue < numTotal) {
                this.maxValue = numTotal;
            }

            if (i == 0) {
                this.todayBlocked = numBlocked;
            } else {
                // Appended as one day back, two days back and so on; onDraw relies on this order
                // for its columns.
                this.dailyValues.add(numTotal);
            }
        }

        int index;
        int numDatas;

        // selectedIDs is matched against positions in own_data.
        this.averageValue = 0;
        for (index = 0; index < own_data.size(); index++) {
            if (selectedIDs.contains(index)) {
                NotificationCountData dataItem = own_data.get(index);
                int lastDataIdx = dataItem.dayIndex;
                List<String> total = NotificationCountData.parseCounts(dataItem.counts);

                // A record with fullCycle set averages all 30 slots. Otherwise only slots 0
                // through dayIndex count, so dayIndex 4 averages 5 slots.
                numDatas = dataItem.fullCycle != 0 ? 30 : lastDataIdx + 1;

                long sum = 0;
                for (int i = 0; i < numDatas; i++) {
                    sum = sum + Long.parseLong(total.get(i));
                }

                // Integer division drops the remainder, so a sum of 10 over 3 slots adds 3. The
                // averages of several selected records are added together, not averaged again.
                this.averageValue += sum / (long) numDatas;
            }
        }

        // Raised so the average point stays inside the plot.
        if (this.maxValue < this.averageValue) {
            this.maxValue = this.averageValue;
        }

        invalidate();
    }

    /**
     * Replaces the computed average; the scale grows to fit it but never shrinks here.
     */
    public final void setAverage(long average) {
        this.averageValue = average;

        if (this.maxValue < this.averageValue) {
            this.maxValue = this.averageValue;
        }

        invalidate();
    }

    /**
     * The same radius blurs the glow and also widens the glow circle.
     */
    public final void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dotX;
        int y;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        Resources resources = getContext().getApplicationContext().getResources();
        int yAxisPaddingBottom = resources.getDimensionPixelSize(R.dimen.notification_count_chart_y_padding_bottom);
        int yAxisPaddingTop = resources.getDimensionPixelSize(R.dimen.notification_count_chart_y_padding_top);
        int layoutPaddingStart = resources.getDimensionPixelSize(R.dimen.notification_count_chart_layout_padding_start);
        int blockedTodayPaddingEnd = resources.getDimensionPixelSize(R.dimen.notification_count_chart_blocked_today_padding_end);
        // Layout is recomputed on every draw from dimension resources. The plot is the height
        // between the top and bottom paddings, split into four equal bands, and the width to the
        // right of the start padding.
        int numberPartWidth = canvasWidth - layoutPaddingStart;
        int yPartHeight = (canvasHeight - yAxisPaddingBottom) - yAxisPaddingTop;
        int sectionNum = 4;
        int yGridSectionHeight = (int) ((float) yPartHeight / (float) sectionNum);

        Rect bounds = new Rect();
        String label = resources.getString(R.string.notification_count_chart_blocked_today_value, todayBlocked);

        labelPaint.getTextBounds(label, 0, label.length(), bounds);
        // Right-aligns the blocked-today text against its end padding; its baseline sits at the
        // text's own height, so it hugs the top edge.
        int blockedTodayX = (canvasWidth - bounds.width()) - blockedTodayPaddingEnd;
        labelPaint.setColor(resources.getColor(R.color.notification_count_chart_blocked_today_text));
        canvas.drawText(label, (float) blockedTodayX, 0 + bounds.height(), labelPaint);
        labelPaint.setColor(Color.WHITE);

        // Top of the y axis: 110% of the maximum, rounded up to the next multiple of 4
        long yMaxValue = 4 + ((long) (maxValue * 1.1f)) - (((long) (maxValue * 1.1f)) % ((long) sectionNum));
        Bitmap receiveIcon = BitmapFactory.decodeResource(resources, R.drawable.ico_notification_receive);
        // The receive icon sits centred in the start padding on the top grid line, in place of a
        // label for the top value.
        canvas.drawBitmap(receiveIcon, (float)(layoutPaddingStart / 2 - (receiveIcon.getWidth() / 2)), (float)(yAxisPaddingTop - (receiveIcon.getHeight() / 2)), iconPaint);
        receiveIcon.recycle();

        // From here bounds holds the widest scale label so far; it is non-null after the loop and
        // is used again for the date row.
        bounds = null;
        int currentYGridOffset = yAxisPaddingTop;
        // With maxValue 100 the top is 112 (110, minus its remainder 2, plus 4), so the labels
        // read 84, 56, 28 and 0. maxValue 10 gives 11, then 12; 40 gives 44, then 48. maxValue 0
        // still gives 4, which keeps the divisions by yMaxValue away from zero.
        for (int i = 0; i < sectionNum; i++) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");

            // The offset moves down before each label, so the labels sit on the three inner grid
            // lines and the bottom line, at three quarters, half, a quarter and zero of the top
            // value.
            currentYGridOffset += yGridSectionHeight;
            long labelValue = ((long) ((sectionNum - 1) - i)) * yMaxValue / ((long) sectionNum);
            // Large values are shortened to one decimal plus a suffix: 1500 becomes 1.5k and
            // 2500000 becomes 2.5M, while 84 stays 84.
            if (labelValue >= Math.pow(10.0d, 12.0d)) {
                label = decimalFormat.format(((double) labelValue) / Math.pow(10.0d, 12.0d)) + "T";
            } else if (labelValue >= Math.pow(10.0d, 9.0d)) {
                label = decimalFormat.format(((double) labelValue) / Math.pow(10.0d, 9.0d)) + "G";
            } else if (labelValue >= Math.pow(10.0d, 6.0d)) {
                label = decimalFormat.format(((double) labelValue) / Math.pow(10.0d, 6.0d)) + "M";
            } else if (labelValue >= 1000) {
                label = decimalFormat.format(((double) labelValue) / Math.pow(10.0d, 3.0d)) + "k";
            } else if (labelValue >= 0) {
                label = String.valueOf(labelValue);
            } else {
                label = "";
            }

            Rect nextBounds = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), nextBounds);
            // A label wider than every one before it is centred in the start padding. A narrower
            // or equal one is right-aligned to the widest label's right edge, and the wider bounds
            // are kept.
            if (bounds == null || bounds.width() < nextBounds.width()) {
                dotX = (layoutPaddingStart / 2 - (nextBounds.width() / 2));
            } else {
                dotX = (layoutPaddingStart / 2 + (bounds.width() / 2)) - nextBounds.width();
                nextBounds = bounds;
            }

            canvas.drawText(label, (float) dotX, ((float) ((nextBounds.height() / 2) + currentYGridOffset)), labelPaint);
            bounds = nextBounds;
        }

        // The top line is solid and the three inner lines are dashed; the dash is cleared before
        // the solid bottom line.
        canvas.drawLine((float) layoutPaddingStart, (float) yAxisPaddingTop, (float) canvasWidth, (float) yAxisPaddingTop, borderPaint);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10.0f,5.0f}, 0.0f);
        borderPaint.setPathEffect(dashPathEffect);
        y = yAxisPaddingTop;
        for (int i = 0; i < (sectionNum - 1); i++) {
            y += yGridSectionHeight;
            Path gridLine = new Path();
            gridLine.moveTo((float) layoutPaddingStart, (float) y);
            gridLine.lineTo((float) canvasWidth, (float) y);
            canvas.drawPath(gridLine, borderPaint);
        }

        // dotX briefly holds the y of the bottom axis line.
        dotX = canvasHeight - yAxisPaddingBottom;
        borderPaint.setPathEffect(null);
        canvas.drawLine((float) layoutPaddingStart, (float) dotX, (float) canvasWidth, (float) dotX, borderPaint);
        canvas.save();
        // From here x positions are relative to the left edge of the plot, matching the width
        // given to the date axis.
        canvas.translate(layoutPaddingStart, 0.0f);
        // Baseline of the date row: below the bottom line by the widest scale label's height plus
        // a padding.
        y = dotX + (bounds.height() + resources.getDimensionPixelSize(R.dimen.notification_count_chart_label_padding_top));
        // Fallback while the trusted time is not yet cached: the same six-days-back to
        // one-day-ahead span, taken from the device clock and kept for later draws.
        if (dateAxis == null) {
            long localNow = System.currentTimeMillis();
            dateAxis = new TimeAxis(localNow - 6 * DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS + localNow);
        }
        dateAxis.setSize(numberPartWidth);
        int datesCount = dateAxis.getCount();
        // Column width. Each point sits (xPerDate - strokeWidth) / 2 to the left of its axis
        // position.
        int xPerDate = (int) (((float) numberPartWidth) / ((float) datesCount));
        Time time = new Time();
        long now = trustedTime.hasCache() ? trustedTime.currentTimeMillis() : System.currentTimeMillis();
        int _lastX = -1;
        int _lastY = -1;
        // Lines start at column 1, because column 0 only carries the date icon. Column 1 plots the
        // average and column 2 the total from one day back. Any column past the six daily values
        // plots 0.
        for (int i = 1; i < datesCount; i++) {
            currentYGridOffset = (int) this.dateAxis.getPosition(i);

            int strokeWidth = (int) borderPaint.getStrokeWidth();
            if (maxValue >= 0) {
                Long value = 0L;
                if (dailyValues != null && dailyValues.size() > i - 2) {
                    value = i - 2 < 0 ? averageValue : dailyValues.get(i - 2);
                }

                // Maps a value onto the plot: 0 lands on the bottom line and yMaxValue on the top
                // line. With yPartHeight 400, a value of 56 out of 112 lands 200 pixels below the
                // top line.
                int circleY = yAxisPaddingTop + ((int) (((1.0f - ((float) value) / ((float) yMaxValue))) * ((float) yPartHeight)));
                // Nothing is drawn before the first point. The segment from the average to the
                // first daily point is dashed, and later segments are solid.
                if (_lastX >= 0) {
                    if (_lastY >= 0) {
                        if (i == 2) {
                            Path averagePath = new Path();
                            averagePath.moveTo((float) _lastX, (float) _lastY);
                            averagePath.lineTo((float) (currentYGridOffset - (xPerDate - strokeWidth) / 2), (float) circleY);
                            dashPathEffect = new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f);
                            linePaint.setPathEffect(dashPathEffect);
                            canvas.drawPath(averagePath, linePaint);
                        } else {
                            linePaint.setPathEffect(null);
                            canvas.drawLine((float) _lastX, (float) _lastY, (float) (currentYGridOffset - (xPerDate - strokeWidth) / 2), (float) circleY, linePaint);
                        }
                    }
                }

                _lastX = currentYGridOffset - (xPerDate - strokeWidth) / 2;
                _lastY = circleY;
            }
        }

        // A second pass draws the dots after the lines, so the lines don't cover them, and draws
        // the date row for every column, including column 0.
        for (int i = 0; i < datesCount; i++) {
            currentYGridOffset = (int) this.dateAxis.getPosition(i);
            int strokeWidth = (int) borderPaint.getStrokeWidth();

            time.set(dateAxis.getTimestamp(i));
            if (maxValue >= 0) {

                if (i > 0) {
                    Long value = 0L;
                    if (dailyValues != null && dailyValues.size() > i - 2) {
                        value = i - 2 < 0 ? averageValue : dailyValues.get(i - 2);
                    }

                    int circleY = yAxisPaddingTop + ((int) (((1.0f - ((float) value) / ((float) yMaxValue))) * ((float) yPartHeight)));
                    if (i == 1) {
                        // Only the average point glows; its circle is 10 pixels plus the blur
                        // radius.
                        glowPaint.setMaskFilter(new BlurMaskFilter((float) blurRadius, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawCircle((float) (currentYGridOffset - (xPerDate - strokeWidth) / 2), (float) circleY, (float) (10 + blurRadius), glowPaint);
                    }

                    Bitmap dot = BitmapFactory.decodeResource(resources, R.drawable.dot_notification_data);
                    // Subtracting half the bitmap width and height centres the dot on the point
                    // the lines use.
                    canvas.drawBitmap(dot, (float) (currentYGridOffset - (xPerDate - strokeWidth + dot.getWidth()) / 2), (float) (circleY - (dot.getHeight() / 2)), dotPaint);
                    dot.recycle();
                }
            }

            // The label shows the day before the axis timestamp; normalize turns day 0 into the
            // last day of the previous month.
            time.monthDay--;
            time.normalize(true);
            label = Integer.toString(time.monthDay);
            // Overwrites bounds, which held the widest scale label, with the size of this label.
            labelPaint.getTextBounds(label, 0, label.length(), bounds);
            // Centred under its column. A label that would run past the right edge of the plot is
            // pulled back inside, by the stroke width.
            int labelLeft = (currentYGridOffset - (((int) (((float) numberPartWidth) / ((float) datesCount))) / 2)) - (bounds.width() / 2);
            if (bounds.width() + labelLeft > numberPartWidth) {
                labelLeft = (numberPartWidth - bounds.width()) - strokeWidth;
            }

            if (i != 0) {
                canvas.drawText(label, (float) labelLeft, (float) y, labelPaint);
            } else {
                // Column 0 shows the date icon centred where its label would be.
                Bitmap ico_date = BitmapFactory.decodeResource(resources, R.drawable.ico_date);
                canvas.drawBitmap(ico_date, (float) (labelLeft - ((ico_date.getWidth() - bounds.width()) / 2)), (float) (y - ((ico_date.getHeight() + bounds.height()) / 2)), iconPaint);
                ico_date.recycle();
            }
        }

        // Undoes the translate so drawing after this view isn't shifted.
        canvas.restore();
    }
}

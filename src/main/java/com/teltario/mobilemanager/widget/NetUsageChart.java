/*
 * Custom view that plots cumulative network traffic as a bar chart over a time range. setHistory
 * stores the NetworkStatsHistory, chooses hourly or daily buckets, totals the bytes for the range
 * and builds a TimeAxis. onDraw then draws a dashed grid, one bar per axis bucket sized by the
 * traffic from the range start to that bucket, bucket labels, and the zero and maximum labels.
 * onSizeChanged gives the bars a vertical gradient sized to the view.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.NetworkStatsHistory;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

public class NetUsageChart extends View
{
  private Paint barPaint;
  private Paint gridPaint;
  private boolean hourly = false;
  private TextPaint labelPaint;
  private NetworkStatsHistory networkHistory;
  private TimeAxis timeAxis;
  private long totalBytes;

  public NetUsageChart(Context context)
  {
    super(context);
    init();
  }

  public NetUsageChart(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  private void init()
  {
    Resources resources = getContext().getResources();
    this.barPaint = new Paint();
    this.barPaint.setAntiAlias(true);
    this.barPaint.setColor(Color.GREEN);
    this.barPaint.setStyle(Paint.Style.FILL);
    this.gridPaint = new Paint();
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setAntiAlias(true);
    this.gridPaint.setColor(resources.getColor(R.color.net_usage_chart_border));
    this.gridPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.list_divider_height));
    DashPathEffect dashEffect = new DashPathEffect(new float[] { 10.0F, 5.0F }, 0.0F);
    this.gridPaint.setPathEffect(dashEffect);
    this.labelPaint = new TextPaint();
    this.labelPaint.setStyle(Paint.Style.STROKE);
    this.labelPaint.setAntiAlias(true);
    this.labelPaint.setColor(resources.getColor(R.color.net_usage_chart_label));
    this.labelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_usage_chart_label_text_size));
  }

  public final void setHistory(NetworkStatsHistory history, long start, long end)
  {
    // Ranges of one day or less are shown per hour, longer ones per day.
    this.hourly = end - start <= DateUtils.DAY_IN_MILLIS;
    this.networkHistory = history;
    // Total received plus sent bytes over the whole range becomes the chart's scale; history must
    // be non-null.
    NetworkStatsHistory.Entry entry = this.networkHistory.getValues(start, end, System.currentTimeMillis(), null);
    this.totalBytes = (entry.txBytes + entry.rxBytes);
    this.timeAxis = new TimeAxis(start, end);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    Context context = getContext();
    Resources resources = context.getResources();
    int paddingBottom = resources.getDimensionPixelSize(R.dimen.net_usage_chart_x_padding_bottom);
    int paddingStart = resources.getDimensionPixelSize(R.dimen.net_usage_chart_x_padding_start);
    int chartBottom = height - paddingBottom;
    Rect bounds = new Rect();
    this.labelPaint.getTextBounds("0", 0, "0".length(), bounds);
    int chartLeft = bounds.width() + paddingStart;
    int chartWidth = width - chartLeft;
    // Three dashed lines split the plot height into quarters, so a chartBottom of 400 gives lines
    // at 300, 200 and 100.
    int rowHeight = (int)(chartBottom / 4.0F);
    int gridY = chartBottom;
    for (int row = 0; row < 3; row++)
    {
      gridY -= rowHeight;
      Path gridPath = new Path();
      gridPath.moveTo(0.0F, gridY);
      gridPath.lineTo(width, gridY);
      canvas.drawPath(gridPath, this.gridPaint);
    }
    // Adds 10% headroom above the total, so a 100 MB total puts the top of the scale at 110 MB.
    long maxBytes = (long)(this.totalBytes * 1.1F);
    canvas.save();
    // From here on, x coordinates are relative to chartLeft, the zero label's width plus the start
    // padding.
    canvas.translate(chartLeft, 0.0F);
    int labelY = resources.getDimensionPixelSize(R.dimen.net_usage_chart_label_padding_top) + chartBottom + bounds.height();
    int count = 0;
    if (this.timeAxis != null)
    {
      // setSize must come before getCount; without a time axis, count stays 0 and no bars are
      // drawn.
      this.timeAxis.setSize(chartWidth);
      count = this.timeAxis.getCount();
    }
    int barWidth = (int)((float)chartWidth / count);
    Time time = new Time();
    long now = System.currentTimeMillis();
    long bucketLength = this.hourly ? DateUtils.HOUR_IN_MILLIS : DateUtils.DAY_IN_MILLIS;
    for (int index = 0; index < count; index++)
    {
      int barRight = (int)this.timeAxis.getPosition(index);
      int strokeWidth = (int)this.gridPaint.getStrokeWidth();
      long bucketTime = this.timeAxis.getTimestamp(index);
      time.set(bucketTime);
      // Buckets more than one bucket length past now get no bar, and no bar is drawn when there is
      // no traffic at all.
      if ((this.totalBytes > 0L) && (bucketTime - now <= bucketLength))
      {
        NetworkStatsHistory.Entry entry = this.networkHistory.getValues(this.timeAxis.start, bucketTime, System.currentTimeMillis(), null);
        // Bar height is the cumulative traffic from the axis start to this bucket: 55 MB against a
        // 110 MB maximum with chartBottom 400 puts the top at 200. Each bar ends one stroke width
        // above the baseline and starts one stroke inside its left edge.
        int barTop = (int)((1.0F - (float)(entry.txBytes + entry.rxBytes) / maxBytes) * chartBottom);
        canvas.drawRect(new Rect(barRight - barWidth + strokeWidth, barTop, barRight, chartBottom - strokeWidth), this.barPaint);
      }
      // Every third bucket is labelled with its hour or day minus one unit, so a 15:00 bucket
      // reads 14, and normalize rolls the first of a month back into the previous month. time is
      // reset from bucketTime on each pass, so the decrement never builds up.
      if (index % 3 == 0)
      {
        String label;
        if (this.hourly)
        {
          time.hour--;
          time.normalize(true);
          label = Integer.toString(time.hour);
        }
        else
        {
          time.monthDay--;
          time.normalize(true);
          label = Integer.toString(time.monthDay);
        }
        this.labelPaint.getTextBounds(label, 0, label.length(), bounds);
        int labelX = barRight - barWidth / 2 - bounds.width() / 2;
        // A label that would overflow the right edge is pulled back inside the chart width.
        if (bounds.width() + labelX > chartWidth)
          labelX = chartWidth - bounds.width() - strokeWidth;
        canvas.drawText(label, labelX, labelY, this.labelPaint);
      }
    }
    canvas.restore();
    this.labelPaint.getTextBounds("0", 0, "0".length(), bounds);
    canvas.drawText("0", 0.0F, bounds.height() / 2 + chartBottom, this.labelPaint);
    canvas.drawLine(chartLeft + 0, chartBottom, width, chartBottom, this.gridPaint);
    String maxLabel;
    // With no traffic the maximum label is empty, and the top line then starts at paddingStart.
    if (maxBytes > 0L)
      maxLabel = Formatter.formatFileSize(context, maxBytes);
    else
      maxLabel = "";
    this.labelPaint.getTextBounds(maxLabel, 0, maxLabel.length(), bounds);
    canvas.drawText(maxLabel, 0.0F, bounds.height() + 0, this.labelPaint);
    canvas.drawLine(bounds.width() + paddingStart + 0, 0.0F, width, 0.0F, this.gridPaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    Resources resources = getContext().getResources();
    int topColor = resources.getColor(R.color.net_usage_chart_bar_color1);
    int bottomColor = resources.getColor(R.color.net_usage_chart_bar_color2);
    // The gradient runs from the top colour at y 0 to the bottom colour at the view height,
    // repeating beyond it.
    this.barPaint.setShader(new LinearGradient(w / 2, 0.0F, w / 2, h, topColor, bottomColor, Shader.TileMode.REPEAT));
  }
}

/*
 * Draws two ring gauges over the ImageView content, one for memory use and one for battery level,
 * each with a centred percentage and a caption; the memory gauge also has an info line. Positions
 * and sizes come from dimension resources read once in init, which also measures the fixed
 * captions and the percent sign ahead of time; onDraw measures only the changing numbers and the
 * info text. setUsage stores both values and requests a redraw, while setMemoryInfo only stores
 * its text for the next redraw.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemProperties;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teltario.mobilemanager.R;

public class DashboardView extends ImageView {
    private Paint batteryBgPaint;
    private Paint batteryArcPaint;
    private Paint memoryBgPaint;
    private Paint memoryArcPaint;
    private TextPaint labelPaint;
    private TextPaint memoryInfoPaint;
    private TextPaint usagePaint;
    private TextPaint percentPaint;
    private Rect batteryLabelBounds;
    private Rect ramLabelBounds;
    private Rect percentBounds;
    /**
     * Percentages expected in the range 0..100; each one sets both its number and its arc sweep.
     */
    private int batteryLevel = 0;
    private int mMemoryUsage = 0;
    private String batteryLabel;
    private String ramLabel;
    private String memoryInfo;
    private int arcRadius = 0;
    private int circleRadius = 0;
    private int arcCenterY = 0;
    private int batteryArcCenterX = 0;
    private int memoryArcCenterX = 0;
    private int usageMarginStart = 0;
    private int memoryInfoMarginTop = 0;
    private int memoryLabelMarginTop = 0;

    public DashboardView(Context context) {
        super(context);
        // Starts empty so onDraw can measure it before setMemoryInfo is called; onDraw calls
        // length on it, so it must never be null.
        memoryInfo = "";
        init();
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        memoryInfo = "";
        init();
    }

    private void init() {
        Context context = getContext();
        Resources resources = context.getResources();

        batteryLabel = resources.getString(R.string.battery);
        ramLabel = resources.getString(R.string.ram);
        arcRadius = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_arc_radius);
        arcCenterY = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_arc_cy);
        batteryArcCenterX = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_battery_arc_cx);
        memoryArcCenterX = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_memory_arc_cx);

        memoryInfoMarginTop = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_memory_info_margin_top);
        usageMarginStart = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_usage_percentage_margin_start);
        memoryLabelMarginTop = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_memory_label_margin_top);
        int arcWidth = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_arc_width);
        int circleWidth = resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_circle_width);
        // Moves the thin circle outward so its outer edge meets the thick arc's outer edge: an arc
        // width of 20 and a circle width of 4 give arcRadius + 8, putting both outer edges at
        // arcRadius + 10.
        circleRadius = arcRadius + (arcWidth - circleWidth) / 2;

        batteryBgPaint = new Paint();
        batteryBgPaint.setColor(resources.getColor(R.color.fun_entry_battery_bg_arc));
        batteryBgPaint.setAntiAlias(true);
        batteryBgPaint.setStyle(Paint.Style.STROKE);
        batteryBgPaint.setStrokeWidth(circleWidth);
        batteryBgPaint.setStrokeCap(Paint.Cap.BUTT);

        // Each paint copies the one before it, so style and anti-aliasing carry down the chain:
        // the memory background gets the thick arc width, and the two value arcs add round caps.
        memoryBgPaint = new Paint(batteryBgPaint);
        memoryBgPaint.setColor(resources.getColor(R.color.fun_entry_memory_bg_arc));
        memoryBgPaint.setStrokeWidth(arcWidth);
        batteryArcPaint = new Paint(memoryBgPaint);
        batteryArcPaint.setStrokeCap(Paint.Cap.ROUND);
        batteryArcPaint.setColor(resources.getColor(R.color.fun_entry_battery_arc));
        memoryArcPaint = new Paint(batteryArcPaint);
        memoryArcPaint.setColor(resources.getColor(R.color.fun_entry_memory_arc));

        labelPaint = new TextPaint();
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeCap(Paint.Cap.BUTT);
        labelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_label_text_size));

        memoryInfoPaint = new TextPaint(labelPaint);
        memoryInfoPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_memory_info_text_size));

        percentPaint = new TextPaint(labelPaint);
        percentPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_usage_percentage_text_size));
        usagePaint = new TextPaint(labelPaint);
        usagePaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_usage_text_size));

        // The percent sign and both captions never change, so they are measured once here and
        // onDraw reuses these bounds.
        percentBounds = new Rect();
        String str = "%";
        percentPaint.getTextBounds(str, 0, str.length(), percentBounds);
        batteryLabelBounds = new Rect();
        labelPaint.getTextBounds(batteryLabel, 0, batteryLabel.length(), batteryLabelBounds);
        ramLabelBounds = new Rect();
        labelPaint.getTextBounds(ramLabel, 0, ramLabel.length(), ramLabelBounds);
    }

    public final void setUsage(int battery, int memory) {
        this.batteryLevel = battery;
        this.mMemoryUsage = memory;

        invalidate();
    }

    /**
     * Does not invalidate; the new text appears on the next redraw, such as the one setUsage
     * requests.
     */
    public final void setMemoryInfo(String memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int usageY = arcCenterY;
        // On the one device model checked here, the numbers move up 12 px and the memory info and
        // RAM caption move down 15 px.
        boolean isA001 = "ASUS_A001".equals(SystemProperties.get("ro.product.device"));
        if(isA001){
            usageY -= 12;
        }
        String valueText = Integer.toString(mMemoryUsage);
        Rect usageBounds = new Rect();
        usagePaint.getTextBounds(valueText, 0, valueText.length(), usageBounds);
        // The number, a margin and the percent sign form one block centred on the arc: the number
        // starts at the block's left edge and the % is right-aligned to it.
        int width = usageBounds.width() + usageMarginStart + percentBounds.width();
        int x = (int) (memoryArcCenterX - width / 2);
        canvas.drawText(valueText, x, usageY, usagePaint);

        x = (int) (memoryArcCenterX + width / 2) - percentBounds.width();
        canvas.drawText("%", x, usageY, percentPaint);

        Rect _memoryInfoBounds = new Rect();
        memoryInfoPaint.getTextBounds(memoryInfo, 0, memoryInfo.length(), _memoryInfoBounds);

        // The info line's baseline is its own height plus a margin below the ring centre; y is
        // then advanced to the caption row.
        int y = _memoryInfoBounds.height() + arcCenterY + memoryInfoMarginTop;
        canvas.drawText(memoryInfo, memoryArcCenterX - _memoryInfoBounds.width() / 2, isA001? y + 15 : y, memoryInfoPaint);

        y += ramLabelBounds.height() + memoryLabelMarginTop;
        canvas.drawText(ramLabel,  memoryArcCenterX - ramLabelBounds.width() / 2, isA001? y + 15 : y, labelPaint);

        // Converts an integer percent to degrees, e.g. 45 gives 162; drawing starts at 270, the
        // top, and runs clockwise.
        int sweepAngle = 360 * mMemoryUsage / 100;
        RectF memoryBounds = new RectF(memoryArcCenterX - arcRadius, arcCenterY - arcRadius, memoryArcCenterX
                + arcRadius, arcCenterY + arcRadius);

        // Memory ring order: thin circle, then the full thick background track, then the value arc
        // on top, so each layer covers the one before.
        canvas.drawCircle(memoryBounds.centerX(), memoryBounds.centerY(), circleRadius, batteryBgPaint);
        canvas.drawArc(memoryBounds, 0, 360, false, memoryBgPaint);
        canvas.drawArc(memoryBounds, 270, sweepAngle, false, memoryArcPaint);

        String batteryUsage = Integer.toString(batteryLevel);
        Rect _batteryUsageBounds = new Rect();
        usagePaint.getTextBounds(batteryUsage, 0, batteryUsage.length(), _batteryUsageBounds);

        width = _batteryUsageBounds.width() + usageMarginStart + percentBounds.width();

        x = (int) (batteryArcCenterX - width / 2);
        canvas.drawText(batteryUsage, x, usageY, usagePaint);

        x = (int) (batteryArcCenterX + width / 2) - percentBounds.width();
        canvas.drawText("%", x, usageY, percentPaint);

        // Reuses the RAM caption's y, without the device shift, so both captions share a row.
        canvas.drawText(batteryLabel, batteryArcCenterX - batteryLabelBounds.width() / 2, y, labelPaint);

        sweepAngle = 360 * batteryLevel / 100;
        RectF bounds = new RectF(batteryArcCenterX - arcRadius, arcCenterY - arcRadius, batteryArcCenterX
                + arcRadius, arcCenterY + arcRadius);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleRadius, batteryBgPaint);
        // The battery ring's track uses the thin background paint, unlike the memory ring's thick
        // one.
        canvas.drawArc(bounds, 0, 360, false, batteryBgPaint);
        canvas.drawArc(bounds, 270, sweepAngle, false, batteryArcPaint);
    }
}

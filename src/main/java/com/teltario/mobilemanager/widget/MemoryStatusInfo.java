/*
 * Shows memory usage as a status tile. Callers pass used and total byte counts through setUsage.
 * Each redraw turns them into short scaled numbers with localized unit labels, painted below the
 * name and bar that StatusInfo draws. When the text is wider than the view, each draw schedules a
 * step that moves the shared scrollOffset.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

public class MemoryStatusInfo extends StatusInfo {
    private final static String TAG = "MemoryStatusInfo";

    /**
     * Keeps a formatted number and its unit label apart so the two can be painted at different
     * sizes.
     */
    public static class FormattedValue {
        public final String text;
        public final String unit;

        public FormattedValue(String text, String unit) {
            this.text = text;
            this.unit = unit;
        }
    }

    private long usedBytes;
    private long totalBytes;
    private String byteUnit;
    private String kilobyteUnit;
    private String megabyteUnit;
    private String gigabyteUnit;
    private String terabyteUnit;
    private String petabyteUnit;

    public MemoryStatusInfo(Context context) {
        super(context);
        initUnits();
    }

    public MemoryStatusInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUnits();
    }

    /**
     * Scales by up to five steps, switching to the next unit whenever the value exceeds 900; it
     * divides by 1000 on API 26 and later and by 1024 before. For example, 1,500,000 bytes on API
     * 26 becomes 1500 kB, then 1.5 MB, printed as "1.5". Below 1 it keeps two decimals, below 10
     * one, and above that none.
     */
    private FormattedValue formatBytes(long bytes) {
        float value = bytes;
        String unit = byteUnit;
        if (value > 900) {
            unit = kilobyteUnit;
            value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? value / 1000 : value / 1024;
        }
        if (value > 900) {
            unit = megabyteUnit;
            value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? value / 1000 : value / 1024;
        }
        if (value > 900) {
            unit = gigabyteUnit;
            value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? value / 1000 : value / 1024;
        }
        if (value > 900) {
            unit = terabyteUnit;
            value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? value / 1000 : value / 1024;
        }
        if (value > 900) {
            unit = petabyteUnit;
            value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? value / 1000 : value / 1024;
        }

        String format = value < 1 ? "%.2f" : value < 10 ? "%.1f" : "%.0f";
        String valueString = String.format(format, value);
        return new FormattedValue(valueString, unit);
    }

    /**
     * Resolves the six unit labels once so drawing does no resource lookups, and starts with zero
     * usage.
     */
    private void initUnits() {
        Resources res = getContext().getApplicationContext().getResources();
        byteUnit = res.getString(R.string.byteShort);
        kilobyteUnit = res.getString(R.string.kilobyteShort);
        megabyteUnit = res.getString(R.string.megabyteShort);
        gigabyteUnit = res.getString(R.string.gigabyteShort);
        terabyteUnit = res.getString(R.string.terabyteShort);
        petabyteUnit = res.getString(R.string.petabyteShort);

        usedBytes = 0;
        totalBytes = 0;
    }

    @Override
    void drawContent(int width, int height, Canvas canvas) {
        FormattedValue used = formatBytes(usedBytes);
        FormattedValue total = formatBytes(totalBytes);
        // Everything after the used number is one string, for example "MB / 4.0 GB", drawn at
        // about 61% of the value size.
        String unitString = used.unit + " / " + total.text + " " + total.unit;

        valuePaint.setTextSize((float) (height * 0.4));
        unitPaint.setTextSize((float) (valuePaint.getTextSize() * 0.608));

        String valueString = used.text + " ";
        canvas.drawText(valueString, 0 - scrollOffset, (float) (height * 0.9), valuePaint);
        float unitX = valuePaint.measureText(valueString);
        canvas.drawText(unitString, unitX - scrollOffset, (float) (height * 0.9), unitPaint);
        float unitW = unitPaint.measureText(unitString);
        float totalWidth = unitX + unitW;
        // While the line overflows, each draw posts one step 10 ms later, and that step's
        // invalidate causes the next draw. The int offset grows by totalWidth/100, truncated. Past
        // the end it jumps to -width so the text re-enters from the right.
        if (totalWidth > width) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollOffset += totalWidth / 100;
                    if (scrollOffset >= totalWidth)
                        scrollOffset = -width;
                    invalidate();
                }
            }, 10);
        }
    }

    /**
     * Resetting the scroll makes new figures start from their first character.
     */
    public void setUsage(long used, long total) {
        usedBytes = used;
        totalBytes = total;

        resetScroll();

        invalidate();
    }

    @Override
    String getName() {
        return getContext().getApplicationContext().getResources().getString(R.string.ram);

    }

    @Override
    int getProgressColor() {
        return 0xFF7CD348;
    }
}

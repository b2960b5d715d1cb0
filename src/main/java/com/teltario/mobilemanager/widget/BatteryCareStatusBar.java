/*
 * Draws a battery care summary for one integer status. The summary has a coloured status word (or
 * an icon when there is no data), a rounded usage bar whose fill length and colour follow the
 * status, and a wrapped notice under the bar. getStatusFromTime turns a usage time in milliseconds
 * into that status: -1 no data, 0 attention, 1 fair, 2 good. onSizeChanged scales every size from
 * a 327 by 154 reference layout, so until it runs all sizes are zero. setStatus and
 * setBatteryCareFunctionEnabled only invalidate when the drawn output can change.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.os.SystemProperties;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.teltario.mobilemanager.R;

import theme.ColorUtils;

/**
 * Battery care status bar: shows the battery care status text, a usage bar filled
 * according to the status, and a notice text below the bar.
 */
public class BatteryCareStatusBar extends View {

    /**
     * Status code: -1 no data, 0 attention, 1 fair, 2 good; any other value is drawn with the
     * no-data status text.
     */
    private int status;

    private VectorDrawable icon;

    /**
     * Outer bar size in pixels, set in onSizeChanged from the reference 275 by 20.
     */
    private float barWidth;
    private float barHeight;

    private float cornerRadius;
    private float cornerRadiusY;

    /**
     * Inner track size, slightly smaller than the bar and vertically centred inside it.
     */
    private float innerWidth;
    private float innerHeight;

    private float innerRadius;
    private float innerRadiusY;

    /**
     * Fill lengths for attention and fair: 88 and 176 of the 264-unit inner track, that is one
     * third and two thirds.
     */
    private float attentionFillWidth;
    private float fairFillWidth;

    private Paint barPaint;
    private Paint innerPaint;
    private Paint fillPaint;
    private TextPaint statusPaint;
    private TextPaint noticePaint;
    private final Rect statusBounds = new Rect();
    private final Rect noticeBounds = new Rect();

    /**
     * Gap from the status text baseline to the top of the bar.
     */
    private float noticeOffset;
    /**
     * Gap from the bar bottom to the top of the notice layout.
     */
    private float textOffset;
    /**
     * Only chooses between the on and off notice texts, which are used for fair, attention and
     * unknown codes.
     */
    private boolean batteryCareEnabled;

    public BatteryCareStatusBar(Context context, int status) {
        super(context);
        this.status = status;
        this.initPaints(context);
    }

    /**
     * Thresholds are 8 and 16 units, where the unit is a minute when persist.sys.minutetype is
     * true and an hour otherwise. For example, 10 hours is 36,000,000 ms; with the hour unit that
     * is not below 28,800,000 but is below 57,600,000, so the result is 1 (fair). Shorter usage
     * gives a better status, and any negative time gives no data.
     */
    public static int getStatusFromTime(long batteryUsageTime) {
        long unit = SystemProperties.getBoolean("persist.sys.minutetype", false) ? 60 * 1000 : 60 * 60 * 1000;

        if (batteryUsageTime < 0) {
            return -1;
        }
        if (batteryUsageTime < 8 * (unit)) {
            return 2;
        }
        if (batteryUsageTime < 16 * unit) {
            return 1;
        }
        return 0;
    }

    /**
     * Lays the notice out with a StaticLayout that wraps at boxWidth, then draws it with its
     * top-left at (startX, startY); restore undoes the translation so later drawing is not
     * shifted.
     */
    private void drawNotice(Canvas canvas, String notice, float startX, float startY, int boxWidth) {
        canvas.save();
        canvas.translate(startX, startY);
        StaticLayout.Builder.obtain(notice, 0, notice.length(), this.noticePaint, boxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
                .draw(canvas);
        canvas.restore();
    }

    /**
     * Only colours and styles are set here; stroke widths and text sizes depend on the view size
     * and are set in onSizeChanged.
     */
    private void initPaints(Context context) {
        // Bar bounds.
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Paint.Style.STROKE);
        this.barPaint.setColor(0x80979797);
        // Bar
        this.innerPaint = new Paint();
        this.innerPaint.setAntiAlias(true);
        this.innerPaint.setColor(0x80979797);
        // Fill
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        // Status text
        this.statusPaint = new TextPaint();
        this.statusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.statusPaint.setAntiAlias(true);
        // Notice text.
        this.noticePaint = new TextPaint();
        this.noticePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.noticePaint.setAntiAlias(true);
        this.noticePaint.setColor(ColorUtils.getSecondaryTextColor(context));

        // Icon
        this.icon = (VectorDrawable)context.getDrawable(R.drawable.asus_ic_file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the canvas width, so every element is centred horizontally on the drawing surface.
        int width = canvas.getWidth();

        Resources resources = this.getContext().getResources();
        String states;
        // Each known status picks its text and one colour shared by the status text and the bar
        // fill; the no-data branch leaves both paint colours as they were.
        if (this.status == 0) {
            states = resources.getString(R.string.battery_care_status_attention);
            this.fillPaint.setColor(0xFFE02020);
            this.statusPaint.setColor(0xFFE02020);
        } else if (this.status == 1) {
            states = resources.getString(R.string.battery_care_status_fair);
            this.fillPaint.setColor(0xFFF7B500);
            this.statusPaint.setColor(0xFFF7B500);
        } else if (this.status == 2) {
            states = resources.getString(R.string.battery_care_status_good);
            this.fillPaint.setColor(0xFF4DED0B);
            this.statusPaint.setColor(0xFF4DED0B);
        } else {
            states = resources.getString(R.string.battery_care_status_no_data);
        }
        // The measured bounds give the centring offset and the height that serves as the text
        // baseline below.
        statusPaint.getTextBounds(states, 0, states.length(), statusBounds);
        // Resolve the notice text.
        String notice;
        // Good and no-data have fixed notices; fair, attention and any other code use the on or
        // off text chosen by batteryCareEnabled.
        if (this.status == 2) {
            notice = resources.getString(R.string.battery_care_notice_with_status_good);
        } else if (this.status == -1) {
            notice = resources.getString(R.string.battery_care_status_no_data);
        } else {
            notice = resources.getString(
                      this.batteryCareEnabled
                    ? R.string.battery_care_notice_on_without_status_good
                    : R.string.battery_care_notice_off_without_status_good);
        }
        this.noticePaint.getTextBounds(notice, 0, notice.length(), this.noticeBounds);
        // The box is the measured single-line width, padded by twice the left bearing plus one
        // pixel, capped at 80 percent of the bar. With a 550 px bar the cap is 440 px, so a longer
        // notice wraps inside 440 px.
        int noticeBoxWidth = Math.min(noticeBounds.width() + noticeBounds.left * 2 + 1, (int) (this.barWidth * 0.8F));
        // statusX centres the status text. barTop starts as the text height, so it works as the
        // text baseline.
        float statusX = (width - this.statusBounds.width() - statusBounds.left * 2) / 2.0f;
        float barTop = this.statusBounds.height();
        if (this.status != -1) {
            canvas.drawText(states, statusX, barTop, this.statusPaint);
        } else {
            // With no data an icon replaces the status text. It is centred horizontally, and its
            // top sits at 0 because barTop minus the text height is 0.
            float left = (width - this.icon.getIntrinsicWidth()) / 2.0f;
            this.icon.setBounds(
                    (int) left,
                    (int) (barTop - this.statusBounds.height()),
                    (int) (left + this.icon.getIntrinsicWidth()),
                    (int) (barTop - this.statusBounds.height() + this.icon.getIntrinsicHeight())
            );
            this.icon.draw(canvas);
        }
        // From here barTop is the top of the bar, noticeOffset below the status line.
        barTop += this.noticeOffset;
        // Draw usage bar, using solid line.
        canvas.drawRoundRect(
                1 + (width - this.barWidth) / 2.0f,
                1 + barTop,
                (width + this.barWidth) / 2.0f + 1,
                barTop + this.barHeight,
                this.cornerRadius, cornerRadiusY,
                this.barPaint);
        // Draw gray fill if status is not good.
        if (this.status != 2) {
            // Good skips the gray track because its full fill covers exactly the same rectangle.
            canvas.drawRoundRect(
                    1 + (width - this.innerWidth) / 2.0f,
                    barTop + (this.barHeight - this.innerHeight) / 2.0f,
                    (width + this.innerWidth) / 2.0f + 1,
                    barTop + (this.barHeight + this.innerHeight) / 2.0f,
                    this.innerRadius, this.innerRadiusY,
                    this.innerPaint);
        }

        // Draw progress fill.
        if (status == 0) {
            // Attention fills one third of the track from its left end, in the status colour over
            // the gray track.
            canvas.drawRoundRect(
                    1 + (width - this.innerWidth) / 2.0f,
                    barTop + (this.barHeight - this.innerHeight) / 2.0f,
                    1 + (width - this.innerWidth) / 2.0f + this.attentionFillWidth,
                    barTop + (this.barHeight + this.innerHeight) / 2.0f,
                    this.innerRadius, this.innerRadiusY,
                    this.fillPaint);
        } else if (status == 1) {
            // Fair fills two thirds of the track the same way.
            canvas.drawRoundRect(
                    1 + (width - this.innerWidth) / 2.0f,
                    barTop + (this.barHeight - this.innerHeight) / 2.0f,
                    1 + (width - this.innerWidth) / 2.0f + this.fairFillWidth,
                    barTop + (this.barHeight + this.innerHeight) / 2.0f,
                    this.innerRadius, this.innerRadiusY,
                    this.fillPaint);
        } else if (status == 2) {
            // Good fills the whole track with the same bounds as the gray track.
            canvas.drawRoundRect(
                    1 + (width - this.innerWidth) / 2.0f,
                    barTop + (this.barHeight - this.innerHeight) / 2.0f,
                    (width + this.innerWidth) / 2.0f + 1,
                    barTop + (this.barHeight + this.innerHeight) / 2.0f,
                    this.innerRadius, this.innerRadiusY,
                    this.fillPaint);
        }
        // Draw notice at last.
        this.drawNotice(canvas, notice, (width - noticeBoxWidth) / 2.0f, barTop + (this.barHeight + this.textOffset), noticeBoxWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // x sizes use the width ratio and y sizes the height ratio against the 327 by 154
        // reference. For w = 654 and h = 308 both ratios are 2, so the bar is 550 by 40 px and the
        // status text is 56 px.
        float scale_x = w / 327.0F;
        float scale_y = h / 154.0F;
        this.barWidth = 275 * scale_x;
        this.barHeight = 20 * scale_y;
        // Separate x and y radii keep the corner shape proportional when the view is stretched
        // unevenly.
        this.cornerRadius = 10.1F * scale_x;
        this.cornerRadiusY = 10.10f * scale_y;

        this.barPaint.setStrokeWidth(1.0f * scale_y);

        this.innerWidth = 264 * scale_x;
        this.innerHeight = 10 * scale_y;
        this.innerRadius = 5.5f * scale_x;
        this.innerRadiusY = 5.5f * scale_y;
        this.attentionFillWidth = 88 * scale_x;
        this.fairFillWidth = 176 * scale_x;

        this.statusPaint.setTextSize(28 * scale_y);
        this.noticeOffset = 21.5f * scale_y;
        this.noticePaint.setTextSize(14 * scale_y);
        this.textOffset = 21 * scale_y;
    }

    /**
     * The flag is always stored. For good or no-data statuses the notice does not show it, so the
     * view is not redrawn; if the status later changes to fair or attention, the notice shows it.
     */
    public void setBatteryCareFunctionEnabled(boolean enabled) {
        // Only a real change is stored.
        if (this.batteryCareEnabled == enabled) {
            return;
        }
        this.batteryCareEnabled = enabled;
        if (this.status == 2 || this.status == -1) {
            // If this is good or no data, do NOT change the notice.
            return;
        }
        invalidate();
    }

    public void setStatus(int status) {
        // An unchanged status skips the redraw; any new value, including unknown codes, is stored
        // and redrawn.
        if (this.status == status) {
            return;
        }
        this.status = status;
        invalidate();
    }
}

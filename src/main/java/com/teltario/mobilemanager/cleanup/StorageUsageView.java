/*
 * Draws a storage-usage ring chart with a colour legend and centre texts for used space, total
 * space and percentage. Callers set the total and the four category byte counts through the
 * setters, then call update(). update() rewrites the legend and centre texts, paints the slices on
 * a new bitmap and installs it as the circle frame's background. Nothing is redrawn until update()
 * runs. Each bitmap that setCircleBackground replaces is recycled, and detaching from the window
 * releases the current one.
 */
package com.teltario.mobilemanager.cleanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class StorageUsageView extends FrameLayout {
    private FrameLayout circleFrame;
    private TextView availableSizeText;
    private TextView appSizeText;
    private TextView imageSizeText;
    private TextView otherSizeText;
    private TextView systemSizeText;
    private TextView usedText;
    private TextView totalText;
    private TextView usagePercentageText;


    private Context mContext;
    private Paint mPaint = new Paint();
    /**
     * Geometry in pixels, read once in init from dimension resources. circleSize is the square
     * bitmap's edge, and center is its midpoint on both axes.
     */
    private int circleSize;
    private float center;
    private float innerRadius;
    private float strokeWidth;
    private float middleRadius;
    private float warningStrokeWidth;

    /**
     * Caller-supplied sizes, read only by update() and the getters. Used space is the sum of the
     * four categories, and available space is totalBytes minus that sum.
     */
    private long totalBytes;
    private long appBytes;
    private long otherBytes;
    private long systemBytes;
    private long imageBytes;


    public StorageUsageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StorageUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StorageUsageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Recycles the old background bitmap, if it is still live, before installing the new drawable,
     * so each redraw frees the previous chart's pixels. Passing null just clears the background.
     */
    private void setCircleBackground(BitmapDrawable bd) {
        Drawable d = circleFrame.getBackground();
        if (d instanceof BitmapDrawable) {
            Bitmap  b = ((BitmapDrawable)d).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        circleFrame.setBackground(bd);
    }

    private long getUsedBytes() {
        return appBytes + imageBytes + otherBytes + systemBytes;
    }

    private void init(Context context) {
        mContext = context;

        float density = context.getResources().getDisplayMetrics().density;

        // +++ circle information +++
        circleSize = (int)getResources().getDimension(R.dimen.cleanup_CircleFrame_w_h);
        // This is integer division before the float store: a circleSize of 201 gives a center of
        // 100.0, not 100.5.
        center = circleSize / 2;
        innerRadius = (float)getResources().getDimension(R.dimen.cleanup_CircleInternalRadius);

        // Both stroke widths are given in dp and converted to pixels: at density 2.0 this gives
        // 2px here and 4px for the warning stroke.
        strokeWidth = 1 * density;
        // The dimension resource is a diameter, so it is halved to get the radius the slices are
        // drawn with.
        middleRadius = getResources().getDimension(R.dimen.cleanup_CircleMiddleDiameter) / 2.0f;
        warningStrokeWidth = 2 * density;
        // --- circle information ---

        appBytes = 0;
        imageBytes = 0;
        otherBytes = 0;
        systemBytes = 0;
        totalBytes = 0;

        // The layout is inflated without a parent and attached through addView at the end of init,
        // after every child lookup is done.
        View view = inflate(getContext(), R.layout.storage_usage_view, null);
        circleFrame = (FrameLayout)view.findViewById(R.id.StorageUsageCircleFrame);
        availableSizeText = (TextView)view.findViewById(R.id.legend_available_size);
        appSizeText = (TextView)view.findViewById(R.id.legend_app_size);
        imageSizeText = (TextView)view.findViewById(R.id.legend_image_size);
        otherSizeText = (TextView)view.findViewById(R.id.legend_other_size);
        systemSizeText = (TextView)view.findViewById(R.id.legend_system_size);
        usedText = (TextView)view.findViewById(R.id.storageCircleUsedText);
        totalText = (TextView)view.findViewById(R.id.storageCircleTotalText);
        usagePercentageText = (TextView)view.findViewById(R.id.storageCircleUsagePercentage);


        // Builds the starting chart for 0 of 0 bytes. The whole middle disc is the available
        // colour, then the inner disc is drawn over it to leave a ring, then the outline is added.
        Bitmap bm = Bitmap.createBitmap(circleSize, circleSize, Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Style.FILL);

        // +++ available arc, init it to 0 MB / 0 MB +++
        mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_available));
        c.drawCircle(center, center, middleRadius, mPaint);
        // --- available arc ---

        // inner circle
        mPaint.setColor(getResources().getColor(R.color.clenaup_storage_circle_Inner));
        // Drawn after the middle disc, so it covers the centre and leaves a ring whose width is
        // middleRadius minus innerRadius.
        c.drawCircle(center, center, innerRadius, mPaint);

        // outer circle
        mPaint.setStyle(Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.clenaup_storage_circle_Outer));
        mPaint.setStrokeWidth(strokeWidth);
        float margin = 0;
        // A 0 to 360 degree arc over the full bitmap bounds strokes the circle inscribed in the
        // square.
        c.drawArc(0 + margin, 0 + margin, center * 2 - margin, center * 2 - margin, 0, 360, false, mPaint);

        setCircleBackground(new BitmapDrawable(mContext.getResources(), bm));

        // +++ set texts of the View +++
        usedText.setText(Html.fromHtml(TextUtils.expandTemplate(context.getText(R.string.cleanup_storage_circle_used), "0").toString()));
        totalText.setText(Html.fromHtml(TextUtils.expandTemplate(context.getText(R.string.cleanup_storage_circle_total), "0").toString()));
        usagePercentageText.setText(Html.fromHtml(TextUtils.expandTemplate(context.getText(R.string.cleanup_storage_circle_usage_percentage), "0").toString()));
        // --- set texts of the View---
        addView(view);

    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final long getAvailableBytes() {
        return totalBytes - getUsedBytes();
    }

    /**
     * These setters only store values; call update() afterwards to show them.
     */
    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public final void setAppBytes(long appBytes) {
        this.appBytes = appBytes;
    }

    public final void setImageBytes(long imageBytes) {
        this.imageBytes = imageBytes;
    }

    public final void setOtherBytes(long otherBytes) {
        this.otherBytes = otherBytes;
    }

    public final void setSystemBytes(long systemBytes) {
        this.systemBytes = systemBytes;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the chart bitmap when the view leaves the window; it stays empty until update()
        // runs again.
        setCircleBackground(null);
    }

    public final void update() {
        // A fresh bitmap on every call; setCircleBackground recycles the previous one once this
        // one is installed.
        Bitmap bm = Bitmap.createBitmap(circleSize, circleSize, Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        mPaint.setStyle(Style.FILL);

        // With a total of zero or less, the texts and slices are skipped. The texts keep their
        // last values, and the chart gets only the inner disc and the outline.
        if (totalBytes > 0) {
            // If available bytes less than 25% of total size, change color of total size, used to remind the user.
            if (((double)getAvailableBytes() * 100) / (double)totalBytes < 25l) {
                usedText.setTextColor(getResources().getColor(R.color.clenaup_warning));
                usagePercentageText.setTextColor(getResources().getColor(R.color.clenaup_warning));
            } else {
                usedText.setTextColor(getResources().getColor(R.color.clenaup_storage_circle_used));
                usagePercentageText.setTextColor(getResources().getColor(R.color.clenaup_storage_circle_usage_percentage));
            }

            availableSizeText.setText(Formatter.formatShortFileSize(mContext, getAvailableBytes()));
            appSizeText.setText(Formatter.formatShortFileSize(mContext, appBytes));
            imageSizeText.setText(Formatter.formatShortFileSize(mContext, imageBytes));
            otherSizeText.setText(Formatter.formatShortFileSize(mContext, otherBytes));
            systemSizeText.setText(Formatter.formatShortFileSize(mContext, systemBytes));

            // +++ set texts of the View +++
            String usedSize = Formatter.formatShortFileSize(mContext, getUsedBytes());
            usedText.setText(Html.fromHtml(TextUtils.expandTemplate(mContext.getText(R.string.cleanup_storage_circle_used), usedSize).toString()));
            String totalSize = Formatter.formatShortFileSize(mContext, totalBytes);
            totalText.setText(Html.fromHtml(TextUtils.expandTemplate(mContext.getText(R.string.cleanup_storage_circle_total), totalSize).toString()));
            // The long multiplication comes before the division, and the result is truncated: 50
            // of 64 gives 5000 / 64 = 78.
            int usagePercentage = totalBytes > 0 ? (int)(getUsedBytes() * 100 / totalBytes) : 0;
            usagePercentageText.setText(Html.fromHtml(TextUtils.expandTemplate(mContext.getText(R.string.cleanup_storage_circle_usage_percentage), Integer.toString(usagePercentage)).toString()));
            // --- set texts of the View---

            // ------ available arc ------
            float availableSize = (float)getAvailableBytes() / (float)totalBytes * 360;
            mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_available));
            c.drawArc(center - middleRadius, center - middleRadius, center + middleRadius, center + middleRadius,
                    270, availableSize, true, mPaint);
            // ------ available arc ------

            // ------ app arc ------
            float lastOffset = 270 + availableSize;
            float currentOffset = 0;
            // Empty categories are skipped. currentOffset keeps the last drawn sweep, so the next
            // slice still starts right where the previous drawn slice ended.
            if (appBytes > 0) {
                currentOffset = (float)appBytes / (float)totalBytes * 360;
                mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_app));
                c.drawArc(center - middleRadius, center - middleRadius, center + middleRadius, center + middleRadius,
                        lastOffset, currentOffset, true, mPaint);
            }
            // ------ app arc ------

            // ------ image arc ------
            if (imageBytes > 0) {
                lastOffset = lastOffset + currentOffset;
                currentOffset = (float)imageBytes / (float)totalBytes * 360;
                mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_image));
                c.drawArc(center - middleRadius, center - middleRadius, center + middleRadius, center + middleRadius,
                        lastOffset, currentOffset, true, mPaint);
            }
            // ------ image arc ------

            // ------ other arc ------
            if (otherBytes > 0) {
                lastOffset = lastOffset + currentOffset;
                currentOffset = (float)otherBytes / (float)totalBytes * 360;
                mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_other));
                c.drawArc(center - middleRadius, center - middleRadius, center + middleRadius, center + middleRadius,
                        lastOffset, currentOffset, true, mPaint);
            }
            // ------ other arc ------

            // ------ system arc ------
            if (systemBytes > 0) {
                lastOffset = lastOffset + currentOffset;
                currentOffset = (float)systemBytes / (float)totalBytes * 360;
                mPaint.setColor(getResources().getColor(R.color.clenaup_storage_legend_system));
                c.drawArc(center - middleRadius, center - middleRadius, center + middleRadius, center + middleRadius,
                        lastOffset, currentOffset, true, mPaint);
            }
            // ------ system arc ------
        }
        // inner circle
        mPaint.setColor(getResources().getColor(R.color.clenaup_storage_circle_Inner));
        c.drawCircle(center, center, innerRadius, mPaint);

        // outer circle
        mPaint.setStyle(Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.clenaup_storage_circle_Outer));
        mPaint.setStrokeWidth(strokeWidth);
        float margin = 0;
        c.drawArc(0 + margin, 0 + margin, center * 2 - margin, center * 2 - margin, 0, 360, false, mPaint);
        // Repeats the under-25% test and overdraws the outline with a thicker warning-coloured
        // arc. The arc starts at the top and covers the available share, for example 78.75
        // degrees.
        if (totalBytes > 0 && ((double)getAvailableBytes() * 100) / (double)totalBytes < 25l) {
            mPaint.setColor(getResources().getColor(R.color.clenaup_warning));
            mPaint.setStrokeWidth(warningStrokeWidth);
            float size = (float)getAvailableBytes() / (float)totalBytes * 360;
            c.drawArc(0 + margin, 0 + margin, center * 2 - margin, center * 2 - margin, 270, size, false, mPaint);
        }

        // Installs the finished bitmap, which also recycles the bitmap from the previous draw.
        setCircleBackground(new BitmapDrawable(mContext.getResources(), bm));
    }
}

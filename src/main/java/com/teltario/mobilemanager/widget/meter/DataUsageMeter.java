/*
 * Draws data usage figures on a ScaleMeter from a NetControlInfo. setNetControlInfo derives the
 * fill ratio from usage and limit, picks grey, warning or normal colors, builds the limit label,
 * refits the labels, and shows the full value through setProgressRatio(1). setProgressRatio scales
 * both the shown byte count and the progress by one factor, so calls with values from 0 to 1 count
 * the figure up together with the fill. onDraw adds nothing until info is set. It then draws
 * either an empty SIM picture above a "not installed" label, or the title, the used amount with
 * its unit and, for a positive limit, the limit line.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetControlFragment;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

public class DataUsageMeter extends ScaleMeter {
    private TextPaint titlePaint;
    private TextPaint sizePaint;
    private TextPaint unitPaint;
    private TextPaint notInstalledPaint;
    private Paint borderPaint;
    private Paint noSimBorderPaint;
    private TextPaint limitPaint;
    private Rect titleBounds;
    private Rect sizeBounds;
    private Rect limitBounds;
    private String title = "";
    private String usedText = "";
    private String unitText = "";
    private String limitText = "";
    /**
     * This is the fill fraction of the limit, from 0 to 1, set in setNetControlInfo; 0 leaves the
     * meter unfilled.
     */
    private float usageRatio;
    private long usedBytes;
    private BaseMeter.MeterProgressState usageProgress =
            new BaseMeter.MeterProgressState(0f, 0xdfff71, 0x4ca218);
    private NetControlFragment.NetControlInfo netControlInfo;
    private Resources resources;
    private Drawable simIcon;
    public DataUsageMeter(Context context) {
        super(context);
        init();
    }

    public DataUsageMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This registers the field-initialized state. init then replaces usageProgress with a new
        // object, which reaches the base meter only at the first setProgressRatio call.
        setProgress(usageProgress);
        setColors(0xffa5e5cf, 0xffb2e4a4);
        setScaleColor(0xffe5e5e5);
        setUsedScaleColor(0xff4ca218);
        resources = getContext().getResources();
        title = resources.getString(R.string.net_usage_this_month);
        simIcon = resources.getDrawable(R.drawable.img_sim_card_empty);
        usageProgress = new BaseMeter.MeterProgressState(0f, 0xdfff71, 0x4ca218);
        titlePaint = new TextPaint();
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(2);
        titlePaint.setStrokeWidth(1);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(0xff0f4d46);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        sizePaint = new TextPaint(titlePaint);
        sizePaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        sizePaint.setTextAlign(Paint.Align.RIGHT);
        unitPaint = new TextPaint(sizePaint);
        // With the size right-aligned and the unit left-aligned, the number and unit can be drawn
        // at one x where they meet.
        unitPaint.setTextAlign(Paint.Align.LEFT);
        limitPaint = new TextPaint(titlePaint);
        limitPaint.setTextAlign(Paint.Align.CENTER);
        titleBounds = new Rect();
        sizeBounds = new Rect();
        limitBounds = new Rect();

        notInstalledPaint = new TextPaint();
        notInstalledPaint.setAntiAlias(true);
        notInstalledPaint.setTextSize(resources
                .getDimensionPixelSize(R.dimen.net_control_dashboard_dayleft_text_size));
        notInstalledPaint.setColor(resources.getColor(R.color.net_control_dashboard_dayleft_text));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(resources.getColor(R.color.net_control_boader));
        borderPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.net_control_boader_width));

        noSimBorderPaint = new Paint(borderPaint);
        noSimBorderPaint.setStrokeWidth(
                resources.getDimensionPixelSize(R.dimen.net_control_no_sim_border_width));
    }

    private void setup(Rect clip) {

        // Each {double, double} array specifies the two horizontal axis lines
        // that the text will fit between. These are specified as fractions of
        // the radius.
        double[] titleComponent = { 0.27, 0.34 };
        double[] sizeComponent = { 0.39, 0.56 };
        double[] limitComponent = { 0.60, 0.67 };

        // First compute the text rect for each portion of the center
        // circle...
        WidgetLayoutUtils.computeArcBounds(titleComponent, titleBounds, clip, getBlankRadius());
        WidgetLayoutUtils.computeArcBounds(sizeComponent, sizeBounds, clip, getBlankRadius());
        WidgetLayoutUtils.computeArcBounds(limitComponent, limitBounds, clip, getBlankRadius());

        // ... then automatically fit the text to each of the rect. An assumed
        //     max size for the bounds string is used for each text label.
        WidgetLayoutUtils.fitTextToRect(new String[] { title },
                new TextPaint[] { titlePaint },
                new int[] {1}, titleBounds);
        WidgetLayoutUtils.fitTextToRect(new String[] { "99.99", "GB" },
                new TextPaint[] { sizePaint, unitPaint },
                new int[] {9, 5}, sizeBounds);
        // limitText starts empty, so the limit label is fitted only once setNetControlInfo has
        // supplied it.
        if (!limitText.isEmpty()) {
            WidgetLayoutUtils.fitTextToRect(new String[] { limitText },
                    new TextPaint[] {limitPaint},
                    new int[] {1}, limitBounds);
        }
    }

    /**
     * Draws the meter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until setNetControlInfo runs, only the base meter is drawn.
        if (netControlInfo == null) {
            return;
        }

        if (netControlInfo.netId != 0 && !netControlInfo.hasSubscriber) {
            // No SIM: draw the empty SIM card image above the "not installed" text.
            final Resources res = getResources();
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int simIconWidth = simIcon.getIntrinsicWidth();
            int simIconHeight = simIcon.getIntrinsicHeight();

            int centerX = (int)(width / 2f);
            double spacing = height * 0.05714285746216774;
            String str = res.getString(R.string.not_installed);
            Rect rectStr = new Rect();
            Rect rectImg;
            notInstalledPaint.getTextBounds(str, 0, str.length(), rectStr);
            int x = centerX - rectStr.width() / 2;
            int y = (int)(height / 2f);
            // The text, a gap that is a fixed fraction of the height, and the icon form one block
            // centered at height/2. The text baseline sits on the block's bottom and the icon's
            // top on its top. With height 700, text 30 high, icon 100 and gap 40, the block is
            // 170, the baseline is 435 and the icon spans 265 to 365.
            y = (int)((rectStr.height() + simIconHeight + spacing) / 2) + y;
            canvas.drawText(str, x, y, notInstalledPaint);

            x = centerX - simIconWidth / 2;
            y = (int)(height / 2f);
            double h =  (y - (rectStr.height() + simIconHeight + spacing) / 2);
            rectImg = new Rect(x, (int)h, x + simIconWidth, simIconHeight + (int)h);
            simIcon.setBounds(rectImg);
            simIcon.draw(canvas);
        } else {
            // In this branch, including a netId of 0, the normal labels are drawn, each with its
            // baseline on its band's bottom edge.
            canvas.drawText(title, titleBounds.centerX(), titleBounds.centerY() + titleBounds.height() / 2, titlePaint);
            // The right-aligned number ends, and the left-aligned unit starts, at an x offset by
            // half their width difference, which centers the pair. A number 80 wide with a unit 30
            // wide puts x at centerX + 25.
            canvas.drawText(usedText, sizeBounds.centerX() + (sizePaint.measureText(usedText) - unitPaint.measureText(unitText)) / 2, sizeBounds.centerY() + sizeBounds.height() / 2, sizePaint);
            canvas.drawText(unitText, sizeBounds.centerX() + (sizePaint.measureText(usedText) - unitPaint.measureText(unitText)) / 2, sizeBounds.centerY() + sizeBounds.height() / 2, unitPaint);
            // limitText is always built, but the limit line is drawn only for a positive limit.
            if(netControlInfo.usageLimit > 0) {
                canvas.drawText(limitText, limitBounds.centerX(), limitBounds.centerY() + limitBounds.height() / 2, limitPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Fit the labels to the new size.
        setup(new Rect(0, 0, width, height));
    }

    public void setNetControlInfo(NetControlFragment.NetControlInfo netControlInfo) {
        // The argument must not be null, because its fields are read right away.
        this.netControlInfo = netControlInfo;
        usageRatio = 0.0f;
        // Usage above zero or a negative limit first gives 1; usage strictly between 0 and the
        // limit then replaces that with usage/limit. For example, 2 GB of 5 GB gives 0.4, 6 GB of
        // 5 GB stays 1, and 0 used with a positive limit stays 0.
        usageRatio = (this.netControlInfo.usage > 0
                || this.netControlInfo.usageLimit < 0)
                ? 1.0f
                : usageRatio;
        usageRatio =
                (this.netControlInfo.usage > 0 &&
                this.netControlInfo.usage < this.netControlInfo.usageLimit)
                ? (float) (this.netControlInfo.usage /
                (float) this.netControlInfo.usageLimit)
                : usageRatio;
        usedBytes = this.netControlInfo.usage;
        // Without a positive limit, the meter is greyed, the dot is hidden and the ratio is forced
        // to 0, whatever the steps above chose.
        if (this.netControlInfo.usageLimit <= 0) {
            setColors(0xffe5e5e5, 0xffe5e5e5);
            setProgressDotVisibility(false);
            usageRatio = 0f; //0 : to hide the meter
        } else {
            setProgressDotVisibility(true);
            // Warning colors apply once maxUsage exceeds either the warning level or the limit;
            // otherwise the normal colors from init are restored. Each branch also replaces
            // usageProgress with a state in matching colors.
            if (this.netControlInfo.maxUsage > this.netControlInfo.usageWarning ||
                    this.netControlInfo.maxUsage > this.netControlInfo.usageLimit) {
                setColors(0xffffdaae, 0xffffdaae);
                setUsedScaleColor(0xffffcf11);
                usageProgress = new BaseMeter.MeterProgressState(0f, 0xffe400, 0xff6600);
            } else {
                setColors(0xffa5e5cf, 0xffb2e4a4);
                setUsedScaleColor(0xff4ca218);
                usageProgress = new BaseMeter.MeterProgressState(0f, 0xdfff71, 0x4ca218);
            }
        }
        // usageProgress and usedBytes must be assigned before this call, because setProgressRatio
        // formats usedBytes and pushes usageProgress. A ratio of 1 shows the final state at once.
        setProgressRatio(1.0f);
        // Formatter.formatFileSize turns the limit in bytes into a short, human-readable size for
        // the label.
        limitText = resources.getString(R.string.net_control_limit, Formatter.formatFileSize(getContext(), netControlInfo.usageLimit));
        // Before the first layout the size is 0, and onSizeChanged will later run setup with this
        // limitText already set.
        if (getWidth() > 0 && getHeight() > 0) {
            setup(new Rect(0, 0, getWidth(), getHeight()));
        }
        invalidate();
    }

    /**
     * Scales usedBytes and the fill by the same ratio. With 2,000,000,000 used bytes, usageRatio
     * 0.4 and ratio 0.5, the shown amount is built from 1,000,000,000 bytes and the progress is
     * 0.2. SizeText supplies the number and unit as separate strings.
     */
    public void setProgressRatio(float ratio) {
        // The scaled byte count is truncated to whole bytes.
        WidgetLayoutUtils.SizeText sizeText = new WidgetLayoutUtils.SizeText(getContext(), (long) (usedBytes * ratio));
        usedText = sizeText.format3();
        unitText = sizeText.unit;
        usageProgress.setProgress(ratio*usageRatio);
        setProgress(usageProgress);
        invalidate();
    }
}

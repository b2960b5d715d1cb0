/*
 * Result meter for a privacy scan, drawn over the inherited Lottie rings. It shows an icon, a
 * title and an optional description stacked at the center, plus a white dot on the ring at the
 * current progress. setType and setProblem choose the icon, tint, strings and title colour through
 * updateContent. Once a size is known, updateLayout measures the texts and places the icon bounds
 * and text rectangles. dispatchDraw draws the children first, then the dot, then the icon and
 * texts scaled about the center by contentRatio.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.teltario.mobilemanager.R;

import theme.ColorUtils;

import drawing.DrawableUtils;

import viewutils.TextLayoutRenderer;

public class PrivacyMeter extends LottieBaseMeter {
    public PrivacyMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private TextPaint titlePaint, descPaint;

    private float iconGap, textGap;

    /**
     * type 1 shows the danger result, 2 the interrupted result and any other value the safe
     * result; problem fills the danger description.
     */
    private int type = 0, problem;

    private TextLayoutRenderer renderer;

    private Drawable icon;

    private String titleText, descText;

    // The result screen drives this meter as it drove the ring meters (BaseMeter): ring colours, a
    // progress, the dot at the progress' leading end, and the content's scale.
    private float progress, contentRatio = 1f;

    private boolean progressDotVisible = true;

    private Paint dotPaint;

    private void initViews(Context context) {
        // Field initialisers have already run by this point, so type is 0 and the first content
        // built is the safe state.
        renderer = new TextLayoutRenderer(this, isLtr);

        titlePaint = createTitlePaint(context, true);
        descPaint = createTitlePaint(context, false);
        dotPaint = createFillPaint();
        // Opaque white, drawn over the rings.
        dotPaint.setColor(0xffffffff);

        updateContent();
    }

    private void updateContent() {
        Context context = getContext();

        if (type == 1) {
            icon = context.getDrawable(R.drawable.pic_privacy_dangerous);
            icon.setTint(context.getColor(R.color.privacy_scan_danger_text));

            titleText = resources.getString(R.string.in_danger);
            // problem is passed as the format argument of the description string.
            descText = resources.getString(R.string.in_danger_description, problem);

            titlePaint.setColor(context.getColor(R.color.privacy_scan_danger_text));

        } else if (type == 2) {
            icon = context.getDrawable(R.drawable.pic_privacy_allsafe);
            icon.setTint(0x669e9e9e);

            titleText = resources.getString(R.string.scan_interrupted);
            // Only the danger result has a description; a null here makes buildLayout return null,
            // and updateLayout then leaves the line out.
            descText = null;

            titlePaint.setColor(context.getColor(R.color.privacy_scan_interrupt_text));

        } else {
            final int color = ColorUtils.getAccentColor(context);
            icon = context.getDrawable(R.drawable.pic_privacy_perfect);
            icon.setTint(color);

            titleText = resources.getString(R.string.safe);
            descText = null;

            titlePaint.setColor(color);
        }

        // Before the first size change scale is 0, so the drawable keeps its own size until
        // onSizeChanged resizes it.
        if (scale != 0) {
            icon = DrawableUtils.resizeDrawable(context, icon, scale * 45f, scale * 55f);
        }
    }

    private void updateLayout() {
        renderer.clear();

        StaticLayout titleLayout, descLayout;

        titleLayout = buildLayout(titleText, titlePaint);
        descLayout = buildLayout(descText, descPaint);

        final boolean hasDesc = descLayout != null;

        final int iconW = icon.getIntrinsicWidth(), iconH = icon.getIntrinsicHeight();
        final float titleWidth = titleLayout.getLineWidth(0), titleHeight = titleLayout.getHeight();
        // Without a description its gap is dropped too, so the remaining stack stays centered.
        final float descGap = hasDesc ? textGap : 0f;
        final float descWidth = hasDesc ? descLayout.getLineWidth(0) : 0f,  descHeight = hasDesc ? descLayout.getHeight() : 0f;

        // Centers the whole stack vertically: icon, iconGap, title, gap and description. Example
        // with no description, an icon 55 high, a gap of 9 and a title 20 high: the stack is 84
        // high and its top is centerY - 42.
        float topY = centerY - ((iconGap + iconH + titleHeight + descGap + descHeight) / 2f);

        float iconX = centerX - ((float) iconW / 2), iconY = topY;
        // The icon bounds use its intrinsic size after resizing, centered horizontally, with
        // coordinates truncated to ints.
        icon.setBounds((int) iconX, (int) iconY,  iconW + (int) iconX, iconH + (int) iconY);

        final float titleX = centerX - (titleWidth / 2f),
                titleY = topY + iconH + iconGap;
        // Limits the title to the chord width at its outer edge so the text stays inside the ring.
        RectF titleRect = buildRect(
                titleX,
                titleY,
                titleWidth, titleHeight,
                computeChordWidth(titleY, titleHeight));

        renderer.add(new TextLayoutRenderer.TextLayoutItem(titleLayout, titleRect, scale));

        if (hasDesc) {
            final float descX = centerX - (descWidth / 2f),
                    descY = titleY + titleHeight + descGap;
            RectF descRect = buildRect(
                    descX,
                    descY,
                    descWidth, descHeight,
                    computeChordWidth(descY, descHeight));

            renderer.add(new TextLayoutRenderer.TextLayoutItem(descLayout, descRect, scale));
        }

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The inflated children, including the Lottie rings, are drawn first, so the dot and
        // content sit on top of them.
        super.dispatchDraw(canvas);

        if (progressDotVisible && scale != 0) {
            // The rings fill 160 of the animations' 200-unit frame; the dot runs clockwise from
            // the top.
            final float r = 0.4f * Math.min(getWidth(), getHeight());
            // progress is a fraction of a full turn. Example: 0.25 gives 90°, sin 1 and cos 0, so
            // the dot sits at (centerX + r, centerY) on the ring's right side; 0 puts it at the
            // top.
            final double a = Math.toRadians(progress * 360f);
            canvas.drawCircle(centerX + (float) (r * Math.sin(a)), centerY - (float) (r * Math.cos(a)),
                    scale * 4f, dotPaint);
        }

        // The dot is drawn outside this scaling, so only the icon and texts shrink with
        // contentRatio; each is drawn in its own save/restore so the scales never stack.
        canvas.save();
        canvas.scale(contentRatio, contentRatio, centerX, centerY);
        icon.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.scale(contentRatio, contentRatio, centerX, centerY);
        renderer.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resizing replaces the drawable; a later updateContent resizes the drawable it loads
        // once scale is known.
        icon = DrawableUtils.resizeDrawable(getContext(), icon, scale * 45f, scale * 55f);

        // At scale 1 the title is 18 and the description 16, with gaps of 9 and 7 pixels.
        titlePaint.setTextSize(scale * 18f);
        descPaint.setTextSize(scale * 16f);

        iconGap = scale * 9f;
        textGap = scale * 7f;

        // The super call has already set scale and center, which updateLayout relies on.
        updateLayout();
    }

    public void setProblem(int problem) {
        this.problem = problem;
        updateContent();
        // Content always updates, but layout waits until a size is known, because onSizeChanged
        // lays out then anyway.
        if (scale != 0) {
            updateLayout();
        }
    }

    public void setType(int type) {
        this.type = type;
        updateContent();
        if (scale != 0) {
            updateLayout();
        }
    }

    /**
     * The "**" key path matches every layer, so the whole animation takes the one colour as a
     * colour filter.
     */
    private void tint(int id, int color) {
        ((LottieAnimationView) findViewById(id)).addValueCallback(new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>(new SimpleColorFilter(color)));
    }

    public void setCircleColor(int color) {
        tint(R.id.circleLav, color);
    }

    /** The progress ring's colours, as ScanningMeter takes them: the start colour is drawn. */
    public void setColors(int startColor, int endColor) {
        tint(R.id.loadingLav, startColor);
    }

    public void setProgressDotVisibility(boolean visible) {
        progressDotVisible = visible;
        invalidate();
    }

    public void setProgress(BaseMeter.MeterProgressState state) {
        // The state's progress is read as a fraction: 0.5 becomes showProgress(50), which sets the
        // ring to Lottie progress 0.5 and moves the dot to the bottom.
        progress = state.getProgress();
        showProgress((int) (progress * 100));
        invalidate();
    }

    /** 1 is full size; the icon and texts are scaled about the center. */
    public void setContentRatio(float ratio) {
        contentRatio = ratio;
        invalidate();
    }
}

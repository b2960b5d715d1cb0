/*
 * Draws a card-like button with a tinted icon at the top left, a primary label below it and a
 * secondary description below that. onSizeChanged computes a scale from the view size against a
 * 200 by 154 (landscape) or 182.5 by 162 (portrait) reference. It then lays out the icon, the
 * primary text and the secondary text in that order, because each position comes from the bounds
 * of the element above. The primary label always goes through the MarqueeText layer; the secondary
 * text is drawn as a wrapped StaticLayout unless that would run too low, in which case it goes to
 * that layer too. Setters store values and only lay out once scale is non-zero.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import theme.ColorUtils;

import drawing.DrawableUtils;
import com.teltario.mobilemanager.text.MarqueeText;

/**
 * A button-like view that draws an icon on top, with a primary
 * and a secondary text below it.
 */
public class FunctionButtonView extends View {

    /**
     * This class's own enabled flag; it sets the icon and text alpha to 255 or 102.
     */
    private boolean enabled = true;
    /**
     * Reference-to-pixel ratio; zero until the first onSizeChanged, which the setters use to defer
     * layout.
     */
    private float scale;
    private boolean landscape;

    /**
     * The icon as given; scaledIcon is the copy sized for the current scale and is the one drawn.
     */
    private Drawable functionIcon;
    private Drawable scaledIcon;
    private String primaryText;
    private String secondaryText;

    private TextPaint primaryPaint;
    private TextPaint secondaryPaint;

    private Rect iconBounds;
    private Rect primaryTextBounds;
    /**
     * Placed rectangle of the primary label, from text top to baseline; the secondary text is
     * positioned under its bottom.
     */
    private Rect primaryTextRect;
    private Rect secondaryTextBounds;
    private Rect secondaryTextRect;

    /**
     * Holds the marquee items; each update removes the old item before adding a new one, so a
     * label never appears twice.
     */
    private MarqueeText textLayer;
    private MarqueeText.MarqueeItem primaryTextItem;
    private MarqueeText.MarqueeItem secondaryTextItem;
    /**
     * Null when there is no secondary text or when that text is drawn by the marquee layer
     * instead.
     */
    private StaticLayout secondaryLayout;

    public FunctionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints(context);
    }

    private void initPaints(Context context) {
        // Bounds.
        this.primaryTextBounds = new Rect();
        this.secondaryTextBounds = new Rect();
        this.iconBounds = new Rect();
        this.primaryTextRect = new Rect();
        this.secondaryTextRect = new Rect();

        this.primaryPaint = new TextPaint();
        this.primaryPaint.setAntiAlias(true);
        this.primaryPaint.setColor(ColorUtils.getPrimaryTextColor(context));
        this.primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.secondaryPaint = new TextPaint();
        this.secondaryPaint.setAntiAlias(true);
        this.secondaryPaint.setColor(ColorUtils.getSecondaryTextColor(context));
        this.secondaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.textLayer = new MarqueeText(this);
    }

    private void updateIcon() {
        // Without a scaled icon nothing is placed, and the primary text then uses iconBounds as it
        // stands, which is empty at first.
        if (this.scaledIcon != null) {
            int width = this.scaledIcon.getIntrinsicWidth();
            int height = this.scaledIcon.getIntrinsicHeight();
            // The icon sits 20 by 30 reference units from the top left, at its intrinsic size.
            int startX = (int) (20.0F * this.scale);
            int startY = (int) (30.0F * this.scale);
            this.iconBounds.set(startX, startY, startX + width, startY + height);
            this.scaledIcon.setBounds(iconBounds);
            // The disabled alpha is 102 of 255, that is 40 percent.
            this.scaledIcon.setTint(ColorUtils.getIconColorWithAlpha(
                    this.getContext(),
                    this.enabled ? 255 : 102));
            this.invalidate();
        }
    }

    private void updatePrimaryText() {
        // A null label removes any marquee item so the old text stops drawing.
        if (this.primaryText == null) {
            if (this.primaryTextItem != null) {
                this.textLayer.removeItem(this.primaryTextItem);
                this.primaryTextItem = null;
            }
            this.invalidate();
            return;
        }
        // primaryText is non-null past this point, even though it is checked again below.
        this.primaryPaint.getTextBounds(primaryText, 0, this.primaryText.length(), this.primaryTextBounds);
        int width = this.primaryTextBounds.width();
        int height = this.primaryTextBounds.height();
        // Left margin
        int x = (int) (20.0F * this.scale);
        // Below the icon
        int y = (int) (this.iconBounds.bottom + 15.0F * this.scale + height);
        // The rect spans from the top of the text to its baseline, with the left bearing added to
        // the width.
        this.primaryTextRect.set(x, y - height, x + width + primaryTextBounds.left, y);

        // This cap is already in pixels, unlike the one used for the secondary text.
        float maxWidth = (this.landscape ? 160 : 142.5F) * this.scale;
        if (this.primaryText != null) {
            if (this.primaryTextItem != null) {
                this.textLayer.removeItem(this.primaryTextItem);
            }
            // The label box is capped at 160 (landscape) or 142.5 (portrait) reference units. Text
            // wider than that is left to MarqueeText to handle within the box.
            float wrappedTextWidth = Math.min(maxWidth, width);
            // The box is the text width capped at maxWidth plus the left bearing; in portrait at
            // scale 2 the cap is 285 px, so a 300 px label gets a 285 px box.
            Rect boxBounds = new Rect(
                    x,
                    primaryTextRect.top,
                    (int) (x + primaryTextBounds.left + wrappedTextWidth),
                    primaryTextRect.bottom);
            this.primaryTextItem = new MarqueeText.MarqueeItem(this.primaryText, this.primaryPaint, boxBounds);
            this.textLayer.addItem(this.primaryTextItem);
        }
        this.primaryPaint.setColor(ColorUtils.getPrimaryTextColorWithAlpha(
                        this.getContext(),
                        this.enabled ? 255 : 102));
        this.invalidate();
    }

    private void updateSecondaryText() {
        if (this.secondaryText == null) {
            if (this.secondaryTextItem != null) {
                this.textLayer.removeItem(this.secondaryTextItem);
                this.secondaryTextItem = null;
            }
            this.secondaryLayout = null;
            this.invalidate();
            return;
        }
        this.secondaryPaint.getTextBounds(this.secondaryText, 0, this.secondaryText.length(), this.secondaryTextBounds);
        int width = this.secondaryTextBounds.width();
        int height = this.secondaryTextBounds.height();
        // Left margin
        int x = (int) (20.0F * this.scale);
        // Below the primary text
        int y = (int) (this.primaryTextRect.bottom + primaryTextBounds.bottom + 7.0f * this.scale + height);
        // y adds the primary bounds bottom, the descent below its baseline, so the 7-unit gap
        // starts under the lowest primary pixel; this rect also spans from text top to baseline.
        this.secondaryTextRect.set(x, y - height, x + width + secondaryTextBounds.left, y);
        // Kept in reference units here; it is multiplied by scale at each use.
        float maxWidth = this.landscape ? 160 : 142.5f;

        // Wraps the full text at the scaled width, so the layout height covers every line.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                this.secondaryText, 0, this.secondaryText.length(),
                this.secondaryPaint, (int)(maxWidth * this.scale));
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        this.secondaryLayout = builder.build();

        // If the render height of secondary text is too big, then
        // draw it with the label renderer.
        float maxHeight = this.landscape ? 154 : 162;
        // Any earlier marquee item is dropped first, so when the wrapped layout fits again the
        // marquee copy does not stay drawn as well.
        if (this.secondaryTextItem != null) {
            this.textLayer.removeItem(this.secondaryTextItem);
            this.secondaryTextItem = null;
        }
        // The limit is 13 reference units above the reference bottom. In portrait at scale 1 that
        // is 149 px, so text starting at y 80 with a 75 px layout ends at 155 and moves into a
        // one-line marquee box.
        if (this.secondaryLayout.getHeight() + this.secondaryTextRect.top > (maxHeight - 13.0f) * this.scale) {
            this.secondaryLayout = null;
            float wrappedTextWidth = maxWidth * this.scale;
            if (this.secondaryText != null) {
                if (this.secondaryTextItem != null) {
                    this.textLayer.removeItem(this.secondaryTextItem);
                }
                // The box is as wide as the text, up to the wrap width.
                wrappedTextWidth = Math.min(wrappedTextWidth, width);
                Rect boxBounds = new Rect(
                        x,
                        secondaryTextRect.top,
                        (int) (x + secondaryTextBounds.left + wrappedTextWidth),
                        secondaryTextRect.bottom);
                this.secondaryTextItem = new MarqueeText.MarqueeItem(this.secondaryText, this.secondaryPaint, boxBounds);
                this.textLayer.addItem(this.secondaryTextItem);
            }
        }
        this.secondaryPaint.setColor(ColorUtils.getSecondaryTextColorWithAlpha(
                this.getContext(),
                this.enabled ? 255 : 102));
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wrapped layout is drawn with its top-left at the rect's top-left, not at the
        // baseline.
        canvas.save();
        if (this.scaledIcon != null) {
            this.scaledIcon.draw(canvas);
        }

        if (this.secondaryLayout != null) {
            canvas.save();
            canvas.translate(this.secondaryTextRect.left, this.secondaryTextRect.top);
            this.secondaryLayout.draw(canvas);
            canvas.restore();
        }
        // Marquee items are drawn last, over the icon and the wrapped text.
        this.textLayer.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Configuration cfg = this.getResources().getConfiguration();
        this.landscape = cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The smaller ratio is used so the layout fits both dimensions; a portrait view of 365 by
        // 324 gives min(2, 2) = 2.
        this.scale = (this.landscape)
                ? Math.min(w / 200.0F, h / 154.0F)
                : Math.min(w / 182.5F, h / 162.0F);
        // Convert dip dimension to px.
        float density_scale = cfg.densityDpi / 420.0F;
        // scaledDensity times 160 is the dpi multiplied by the font scale, so sp_scale is 1 at 420
        // dpi with the default font size and grows with the user's font setting. At scale 2 and
        // sp_scale 1 the primary text is 32 px.
        float sp_scale = this.getResources().getDisplayMetrics().scaledDensity * 160 / 420.0F;
        this.primaryPaint.setTextSize(16 * this.scale * sp_scale);
        this.secondaryPaint.setTextSize(14 * this.scale * sp_scale);
        // Update icon with new scale.
        if (this.functionIcon != null) {
            // The requested icon size is 27 reference units times scale and density_scale.
            this.scaledIcon = DrawableUtils.scaleDrawable(this.getContext(), this.functionIcon, this.scale * 27 * density_scale);
            updateIcon();
        }
        // Primary comes before secondary because the secondary position reads primaryTextRect.
        if (this.primaryText != null) {
            updatePrimaryText();
        }
        if (this.secondaryText != null) {
            updateSecondaryText();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Re-tints the icon and re-colours both texts with the alpha for the new state.
        updateIcon();
        if (this.primaryText != null) {
            updatePrimaryText();
        }
        if (this.secondaryText != null) {
            updateSecondaryText();
        }
    }

    public void setFunctionIcon(Drawable icon) {
        // Compared by identity, so an equal but distinct drawable is still rescaled.
        if (this.functionIcon == icon) {
            return;
        }
        // Before the first size change there is no scale; the icon is only stored, and
        // onSizeChanged scales it later.
        if (this.scale != 0.0f) {
            // As in onSizeChanged, density_scale is applied, so an icon set after layout has the
            // same size.
            float density_scale = this.getResources().getConfiguration().densityDpi / 420.0F;
            this.scaledIcon = DrawableUtils.scaleDrawable(this.getContext(), icon, 27 * this.scale * density_scale);
            updateIcon();
        }
        this.functionIcon = icon;
    }

    public void setPrimaryText(String text) {
        // Passing null when no text is set returns early. Passing null over existing text clears
        // it, and the update then removes the label.
        if (this.primaryText != null && this.primaryText.equals(text)) {
            return;
        }
        this.primaryText = text;
        // Before sizing, the text is only stored; onSizeChanged lays it out.
        if (this.scale != 0.0f) {
            updatePrimaryText();
        }
    }

    public void setSecondaryText(String text) {
        // Same null and equality rules as setPrimaryText.
        if (this.secondaryText != null && this.secondaryText.equals(text)) {
            return;
        }
        this.secondaryText = text;
        if (this.scale != 0.0f) {
            updateSecondaryText();
        }
    }
}

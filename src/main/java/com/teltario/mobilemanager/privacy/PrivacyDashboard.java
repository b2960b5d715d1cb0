/*
 * Custom view that draws a privacy-scan dashboard in one of several looks chosen by the int state.
 * State 0 draws the gray background and a circle. State 1 adds a pie-shaped slice of a
 * gradient-tinted scan image plus the scanning and progress labels, state 2 draws a scaled copy of
 * that image with the labels, and states 3 to 6 draw nothing. Callers drive it through the public
 * setters, and none of them invalidates, so the caller must request each redraw. Resources and
 * bitmaps are loaded in the constructor, recycled on detach and reloaded on re-attach.
 */
package com.teltario.mobilemanager.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.teltario.mobilemanager.R;

public class PrivacyDashboard extends View {

    /**
     * Selects the look in drawByState; any value outside 0 to 6 draws nothing.
     */
    private int state = 0;
    private Paint circlePaint;
    private TextPaint textPaint;
    private TextPaint progressTextPaint;
    private Context context;

    private Bitmap scanBitmap;
    private Bitmap scaledBitmap;
    private Bitmap gradientBitmap;
    
    private Drawable scanDrawable;
    private Drawable bgDrawable;

    private CharSequence actionBarTitle;

    private int bgWidth;
    private int bgHeight;
    private int scanHeight;
    private int scanWidth;

    private double bgScale;
    private float circleRadius;
    private int circleAlpha;

    /**
     * Sizes in dp, converted to pixels at each draw.
     */
    private float scanTextSize;
    private float progressTextSize;

    private double textVerticalRatio;
    private int textAlpha;

    /**
     * 0 means not yet computed; computeCenter fills each one lazily on the first state 0 or 2 frame.
     */
    private int centerX;
    private int centerY;
    private int progress;
    private float startAngle;
    private float sweepAngle;

    public PrivacyDashboard(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public PrivacyDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Wraps degrees into 0 to 360, with 360 itself kept. For example, -450 becomes -90 and then
     * 270, and 725 becomes 365 and then 5.
     */
    private float normalizeAngle(float f){
        while(f<0||f>360){
            if(f<0){
                f+=360;
            }
            if(f>360){
                f-=360;
            }
        }
        return f;
    }

    /**
     * Copies the bitmap, then paints a horizontal gradient over it with SRC_IN, which keeps each
     * pixel's alpha but takes the gradient's colour. The scan shape is thus tinted from color2 on
     * the left to color1 on the right.
     */
    private Bitmap createGradientBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, height / 2, width, height / 2, context.getResources().getColor(
                R.color.privacy_scan_gradient_color2), context.getResources().getColor(
                R.color.privacy_scan_gradient_color1), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);
        return result;
    }

    private void initPaints() {
        // Clears the will-not-draw flag so the framework calls onDraw.
        setWillNotDraw(false);

        // Must run before the intrinsic sizes are read below, because it zeroes bgWidth, bgHeight,
        // scanWidth and scanHeight.
        resetState();
        Resources resources = context.getResources();

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(resources.getDimension(R.dimen.fun_entry_dashboard_system_optimize_outcircle_line_width));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setColor(resources.getColor(R.color.privacy_scan_text));
        textPaint.setTextSize(resources.getDimension(R.dimen.privacy_scanning_text_size));
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setShadowLayer(1, 2, 3,
                resources.getColor(R.color.fun_entry_battery_shadow));

        progressTextPaint = new TextPaint();
        progressTextPaint.setColor(Color.WHITE);
        progressTextPaint.setTextSize(resources.getDimension(R.dimen.privacy_progress_text_size));
        progressTextPaint.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setStyle(Paint.Style.STROKE);
        progressTextPaint.setShadowLayer(1, 2, 3,
                resources.getColor(R.color.privacy_scan_gradient_shadow));

        scanDrawable = resources.getDrawable(R.drawable.privacy_scanning);
        // The decoded bitmap feeds createGradientBitmap, while the drawable loaded above supplies
        // only scanWidth and scanHeight.
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_scanning);
        gradientBitmap=createGradientBitmap(scanBitmap);

        bgDrawable = resources.getDrawable(R.drawable.privacy_scanning_bg_gray);
        bgWidth = bgDrawable.getIntrinsicWidth();
        bgHeight = bgDrawable.getIntrinsicHeight();

        scanWidth = scanDrawable.getIntrinsicWidth();
        scanHeight = scanDrawable.getIntrinsicHeight();

    }

    private void drawByState(Canvas canvas) {
        if (state == 0) {
            drawScanningFrame(canvas);
        } else if (state == 1) {
            drawScanState(canvas);
        } else if (state == 2) {
            drawFinishedState(canvas);
        } else if (state == 3) {
            drawEmptyState3(canvas);
        } else if (state == 4) {
            drawEmptyState4(canvas);
        } else if (state == 5) {
            drawEmptyState5(canvas);
        } else if (state == 6) {
            drawEmptyState6(canvas);
        }
    }

    private void drawLabels(Canvas canvas, Rect rect) {
        drawScanningText(canvas, rect);
        drawProgressText(canvas, rect);
    }

    private Matrix createScaleMatrix(float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return matrix;
    }

    /**
     * Restores the animation values to their start: a zero centre so computeCenter recomputes it, unit
     * background scale, progress 0 and a sweep of -90 degrees.
     */
    private void resetState() {
        centerX = 0;
        centerY = 0;
        circleAlpha = 0;
        scanTextSize = 14f;
        progressTextSize = 27;
        textVerticalRatio = 0.0;
        textAlpha = 0;
        circleRadius = 0;
        bgScale = 1.0;
        progress = 0;
        startAngle = 0;
        sweepAngle=-90;
        bgWidth =0;
        bgHeight = 0;
        scanWidth = 0;
        scanHeight = 0;
    }

    private void drawScanningFrame(Canvas canvas) {
        computeCenter();
        drawBackground(canvas);
        drawCenterCircle(canvas);
    }

    /**
     * Centres the string horizontally on rect, and with textVerticalRatio 0 the baseline sits on
     * rect's centre line. The bounds are measured before the new size is applied, so centring uses
     * the size left from the previous draw, which is the resource dimension on the first draw.
     */
    private void drawScanningText(Canvas canvas, Rect rect) {
        Rect textBounds = new Rect();
        String scanningText = context.getResources().getString(R.string.scanning);
        textPaint.getTextBounds(scanningText, 0, scanningText.length(), textBounds);
        textPaint.setAlpha(textAlpha);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                scanTextSize, getResources().getDisplayMetrics()));
        canvas.drawText(scanningText, rect.centerX() - textBounds.width() / 2, rect.centerY()
                - (int) (textBounds.height() * textVerticalRatio), textPaint);
    }

    /**
     * Returns the drawn rect so the labels can centre on it. Example: bgWidth 200, bgScale 0.5 and
     * centerX 300 give left 250 and right 350.
     */
    private Rect drawBackground(Canvas canvas) {
        Rect rect = new Rect((int) (centerX - bgWidth * bgScale / 2), (int) (centerY - bgHeight
                * bgScale / 2), (int) (centerX + bgWidth * bgScale / 2),
                (int) (centerY + bgHeight * bgScale / 2));
        bgDrawable.setBounds(rect);
        bgDrawable.draw(canvas);
        return rect;
    }

    private void drawProgressText(Canvas canvas, Rect rect) {
        String progressText;
        // Left-to-right layouts give "42 %", while right-to-left layouts get "% 42".
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            progressText = progress + " %";
        } else {
            progressText = "% " + progress;
        }
        Rect textBounds = new Rect();
        progressTextPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        progressTextPaint.setAlpha(255);
        progressTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressTextSize, getResources().getDisplayMetrics()));

        // The gradient runs diagonally across a text-sized box around the view centre and is
        // mirrored beyond it, so the digits shade between color1 and color2.
        LinearGradient shader = new LinearGradient(centerX + textBounds.width() / 2, centerY
                - textBounds.height() / 2, centerX - textBounds.width() / 2,centerY
                + textBounds.height() / 2, context.getResources().getColor(
                R.color.privacy_scan_gradient_color1), context.getResources().getColor(
                R.color.privacy_scan_gradient_color2), Shader.TileMode.MIRROR);
        progressTextPaint.setShader(shader);
        // Puts the baseline one text height below rect's centre, which places the number under the
        // scanning label.
        canvas.drawText(progressText, rect.centerX() - textBounds.width() / 2, rect.centerY()
                + textBounds.height(), progressTextPaint);
    }

    private void drawCenterCircle(Canvas canvas) {
        circlePaint.setAlpha(circleAlpha);
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
    }

    private void drawSweepClip(Canvas canvas) {
        // Finds the point on the start-angle ray at distance scanWidth from the centre, since cos
        // is multiplied by 2 and by scanWidth / 2. Angles are in degrees and increase clockwise
        // because y grows downward. Example: startAngle 0 gives (centerX + scanWidth, centerY).
        float targetX =(float) (centerX + Math.cos(startAngle*Math.PI/180) * 2 * scanWidth / 2);
        float targetY =(float) (centerY + Math.sin(startAngle*Math.PI/180) * 2 * scanWidth / 2);
        Path path = new Path();
        path.moveTo(centerX, centerY);
        path.lineTo(targetX, targetY);
        // The arc follows the oval of the whole view from startAngle over sweepAngle and closes a
        // pie slice, which becomes the only drawable area.
        path.addArc(0, 0, getWidth(), getHeight(), startAngle, sweepAngle);
        path.lineTo(centerX, centerY);
        path.close();
        // The clip stays until drawScanState's restore.
        canvas.clipPath(path);
        canvas.drawBitmap(gradientBitmap, centerX - scanWidth / 2, centerY - scanHeight / 2, progressTextPaint);
        // Requires the context to be an Activity with an action bar. The title is captured once
        // and then set again on every frame.
        if(actionBarTitle == null) {
            actionBarTitle = ((Activity) context).getActionBar().getTitle();            
        }
        ((Activity) context).getActionBar().setTitle(actionBarTitle);
    }

    private void drawScaledBitmap(Canvas canvas) {
        // Nothing is drawn for a scale of zero or less. Otherwise each frame allocates a new
        // scaled bitmap from the full scanWidth by scanHeight area.
        if (bgScale > 0) {
            scaledBitmap = Bitmap.createBitmap(gradientBitmap, 0, 0, scanWidth, scanHeight,
                    createScaleMatrix((float) bgScale), true);
            canvas.drawBitmap(scaledBitmap, centerX
                    - (int) scaledBitmap.getScaledWidth(canvas) / 2, centerY
                    - (int) scaledBitmap.getScaledHeight(canvas) / 2, textPaint);
        }
    }

    /**
     * Does not call computeCenter, so it relies on an earlier state 0 or 2 frame to set the centre;
     * otherwise everything is placed around (0, 0). It also forces bgScale to 1, so the background
     * draws at full size.
     */
    private void drawScanState(Canvas canvas) {
        bgScale = 1.0;
        Rect rect = drawBackground(canvas);
        canvas.save();
        drawSweepClip(canvas);
        canvas.restore();
        drawLabels(canvas, rect);
    }

    /**
     * Only zero coordinates are replaced, so a centre once set survives later layout changes.
     * centerY comes from a fixed dimension, not from the view height.
     */
    private void computeCenter() {
        if (centerX == 0) {
            centerX = getWidth() / 2;
        }
        if (centerY == 0) {
            centerY = (int) context.getResources().getDimension(R.dimen.privacy_scanning_bg_top);
        }
    }

    private void drawFinishedState(Canvas canvas) {
        computeCenter();
        Rect rect = drawBackground(canvas);
        drawScaledBitmap(canvas);
        drawLabels(canvas, rect);
    }

    private void drawEmptyState3(Canvas canvas) {
    }

    private void drawEmptyState4(Canvas canvas) {
    }

    private void drawEmptyState5(Canvas canvas) {
    }

    private void drawEmptyState6(Canvas canvas) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scanBitmap == null || scanBitmap.isRecycled()) {
            scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_scanning);
        }
        if (gradientBitmap == null || gradientBitmap.isRecycled()) {
            gradientBitmap = createGradientBitmap(scanBitmap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps recycled here are reloaded in onAttachedToWindow when the view is attached again.
        if(scanBitmap != null) {
            scanBitmap.recycle();            
        }
        if(gradientBitmap != null) {
            gradientBitmap.recycle();
        }
        if(scaledBitmap != null) {
            scaledBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returns early without drawing for a null canvas; otherwise drawing is dispatched by
        // state.
        if (canvas == null) {
            return;
        }
        drawByState(canvas);
    }

    /**
     * None of these setters invalidates the view, so a new value appears only on the next draw the
     * caller triggers.
     */
    public void setPrivacyScanningBgScale(double bgScale) {
        this.bgScale = bgScale;
    }

    public void setProgress(int value) {
        progress = value;
    }

    /**
     * Both angles are normalised to 0–360, so the -90 sweep set by resetState lasts only until
     * setSweepAngle is called.
     */
    public void setStartAngle(float f) {
        startAngle = normalizeAngle(f);
    }

    public void setState(int value) {
        state = value;
    }

    public void setSweepAngle(float f) {
        sweepAngle = normalizeAngle(f);
    }

    /** The radar wave around the centre: its radius in pixels and its alpha. */
    public void setWaveRadius(float radius, int alpha) {
        circleRadius = radius;
        circleAlpha = alpha;
    }

    /** How far above the centre the scanning label sits (in label heights), and its alpha. */
    public void setScanning(double verticalRatio, int alpha) {
        textVerticalRatio = verticalRatio;
        textAlpha = alpha;
    }

    /** The scanning label's and the progress number's sizes in dp. */
    public void setScanningTextSize(float scanSize, float progressSize) {
        scanTextSize = scanSize;
        progressTextSize = progressSize;
    }

    /** Requests the redraw that the setters leave to the caller. */
    public void update() {
        invalidate();
    }
}

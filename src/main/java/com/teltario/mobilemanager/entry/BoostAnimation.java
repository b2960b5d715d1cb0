/*
 * Draws a boost sequence on a View as a small state machine kept in state: 0 the rocket climbs
 * from the bottom over scrolling clouds, 1 it hovers at the centre, 2 it flies off the top while
 * the texts slide away, 3 a done badge spins one full turn, 4 finished. startAnimation resets
 * everything and must run before the first draw. setProgress(100) moves to state 2 and starts an
 * AnimationTicker. Each onDraw call advances positions by one frame, so motion speed depends on
 * how often the view is redrawn. CloudBackground paints the sky and reads state and cloudOffset
 * directly.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;

public class BoostAnimation extends View {
    private String boostingText;
    private String optimizedText;
    private TextPaint boostTextPaint;
    private TextPaint labelPaint;
    private int boostTextPadding;
    private TextPaint progressPaint;
    private String progressText;
    private Drawable rocketDrawable;
    private Drawable jetDrawable;
    private Drawable jet2Drawable;
    private Drawable doneDrawable;

    /**
     * Reused on every frame of the done phase to build the Y-axis spin matrix; the save and
     * restore around each use keep rotations from piling up.
     */
    private Camera camera = new Camera();

    private int width;
    private int height;
    private int boostTextOffset;
    private int progressTextOffset;
    /**
     * Degrees turned by the done badge; it grows by 10 per frame, so a full turn takes 36 frames.
     */
    private int rotationAngle;
    private int progress;
    /**
     * Climb speed in state 0, in pixels per frame; it starts at 0 and grows by one per frame up to
     * 38.
     */
    private int speed;
    /**
     * Vertical translation of the rocket; Integer.MIN_VALUE marks the rocket as not yet placed,
     * and the first draw replaces it with the canvas height so the rocket starts just below the
     * view.
     */
    private int rocketY;

    private CloudBackground cloudBackground;
    /**
     * Vertical scroll of the cloud rows; it is reset here but advanced and wrapped by
     * CloudBackground.draw.
     */
    int cloudOffset;
    /**
     * Bound to the main looper so tickers and end tasks run on the UI thread, where invalidate may
     * be called.
     */
    Handler mHandler;

    public BoostAnimation(Context context) {
        super(context);
        init();
    }

    public BoostAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        mHandler = new Handler(context.getMainLooper());
        Resources resources = getResources();
        // Fixed label shown on the done badge; during flight the live percentage comes from
        // progress instead.
        progressText = "100%";
        rocketDrawable = resources.getDrawable(R.drawable.pic_rocket_2);
        jetDrawable = resources.getDrawable(R.drawable.pic_jet);
        jet2Drawable = resources.getDrawable(R.drawable.pic_jet2);
        doneDrawable = resources.getDrawable(R.drawable.pic_boost_done);
        boostingText = resources.getString(R.string.boosting);
        boostTextPadding = resources.getDimensionPixelSize(R.dimen.fun_entry_boost_anim_boost_text_padding);
        boostTextPaint = new TextPaint();
        boostTextPaint.setColor(0xFFFFFFFF);
        boostTextPaint.setShadowLayer(3, 3, 3, 0xFF444444);
        boostTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_boost_anim_boost_text_size));
        boostTextPaint.setFakeBoldText(true);
        boostTextPaint.setAntiAlias(true);
        boostTextPaint.setStyle(Paint.Style.STROKE);
        optimizedText = resources.getString(R.string.system_optimized);
        // Copies the white stroke, shadow and fake-bold settings, so only the text size differs.
        progressPaint = new TextPaint(boostTextPaint);
        progressPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_boost_anim_progress_text_size));
        labelPaint = new TextPaint();
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.fun_entry_dashboard_label_text_size));
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
    }

    public final void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Read by AnimationEndTask and stop; it may stay null, in which case the end is not reported.
     */
    AnimationEndListener listener;

    public final void setMemorySaved(long saved) {
        this.memorySaved = saved;
    }

    /**
     * Bytes freed, formatted on the done screen.
     */
    private long memorySaved;
    /**
     * Phase: 0 climbing, 1 hovering, 2 flying off, 3 badge spinning, 4 done. Package-private so
     * AnimationTicker and CloudBackground can read it.
     */
    int state = 0;

    /**
     * Resets every per-run counter and the phase to 0 so the view can be replayed. The cloud
     * background is reused when the size is unchanged, but prepare always rolls two new cloud
     * rows.
     */
    public final void startAnimation(int width, int height) {
        cloudOffset = 0;
        rocketY = Integer.MIN_VALUE;
        speed = 0;
        boostTextOffset = 0;
        progressTextOffset = 0;
        rotationAngle = 0;
        state = 0;
        if (cloudBackground == null || cloudBackground.getWidth() != width ||
                cloudBackground.getHeight() != height) {

            cloudBackground = new CloudBackground(this, width, height);
        }
        cloudBackground.prepare();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // States 3 and 4 draw the done screen and lower states draw the flight; both branches read
        // cloudBackground, so startAnimation has to come first.
        if (state >= 3) {
            int canvasWidth = cloudBackground.getWidth();
            int canvasHeight = cloudBackground.getHeight();
            int rocketWidth = doneDrawable.getIntrinsicWidth();
            int rocketHeight = doneDrawable.getIntrinsicHeight();
            // A flat fill in the sky colour replaces the moving clouds, and save, clip and restore
            // keep the clip from affecting the text drawn next.
            canvas.save();
            Rect rect = new Rect(0, 0, canvasWidth, canvasHeight);
            canvas.clipRect(rect);
            canvas.drawColor(cloudBackground.backgroundColor);
            canvas.restore();
            // Zero or negative savings are formatted as 1024 bytes, so the label always shows an
            // amount above zero.
            String savedMemory = Formatter.formatShortFileSize(getContext(),
                    memorySaved > 0 ? memorySaved : 1024);
            String memoryUsageText = getResources().getString(R.string.memory_usage_saved, savedMemory);
            Rect memoryUsageBounds = new Rect();
            labelPaint.getTextBounds(memoryUsageText, 0, memoryUsageText.length(), memoryUsageBounds);
            // The baseline sits 1.5 text heights above the bottom, centred horizontally.
            canvas.drawText(memoryUsageText, rect.centerX() - memoryUsageBounds.width() / 2,
                    rect.bottom - memoryUsageBounds.height() * 1.5f, labelPaint);

            Rect _rect = new Rect();
            labelPaint.getTextBounds(optimizedText, 0, optimizedText.length(), _rect);
            // Placed one line plus 20 px above the savings line.
            canvas.drawText(optimizedText, rect.centerX() - _rect.width() / 2,
                    rect.bottom - memoryUsageBounds.height() * 1.5f - _rect.height() - 20, labelPaint);

            canvas.save();
            // Here y is the height of both text lines plus a margin, and the badge centre is
            // lifted by half of it above the view centre.
            int y = _rect.height() + memoryUsageBounds.height() * 2 + 70;
            Rect rocketSpriteRect1 = new Rect(rect.centerX() - rocketWidth / 2, rect.centerY() - y / 2 - rocketHeight / 2,
                    rect.centerX() + rocketWidth / 2, rect.centerY() - y / 2 + rocketHeight / 2);

            Matrix m = new Matrix();
            camera.save();
            // Places the camera farther along negative z the wider the view, which flattens the
            // perspective during the turn.
            camera.setLocation(0, 0, -rocketSpriteRect1.centerX());
            camera.rotateY(rotationAngle);
            camera.getMatrix(m);
            camera.restore();
            // The camera rotates about the origin, so preTranslate first moves the badge centre to
            // the origin and postTranslate moves it back; the badge then turns about its own
            // vertical axis.
            m.preTranslate(-rocketSpriteRect1.centerX(),
                    -rocketSpriteRect1.centerY());
            m.postTranslate(rocketSpriteRect1.centerX(),
                    rocketSpriteRect1.centerY());

            // Concatenated onto the canvas, so the badge and the 100% text drawn below both spin
            // until restore.
            canvas.concat(m);
            doneDrawable.setBounds(rocketSpriteRect1);
            doneDrawable.draw(canvas);
            // After 36 frames the angle reaches 360 and is pinned there, and state 4 stops the
            // ticker with the badge facing front.
            rotationAngle += 10;
            if (rotationAngle >= 360) {
                rotationAngle = 360;
                state = 4;
            }

            Rect percentBounds = new Rect();
            progressPaint.getTextBounds(progressText, 0, progressText.length(), percentBounds);

            int x = rocketSpriteRect1.centerX() - percentBounds.width() / 2;
            // The baseline is one text height plus padding below the badge's top edge, so the text
            // sits on the badge.
            y = rocketSpriteRect1.top + percentBounds.height() + boostTextPadding;
            canvas.drawText(progressText, x, y, progressPaint);
            canvas.restore();
        } else {
            int canvasWidth = cloudBackground.getWidth();
            int canvasHeight = cloudBackground.getHeight();
            int rocketWidth = rocketDrawable.getIntrinsicWidth();
            int rocketHeight = rocketDrawable.getIntrinsicHeight();
            int jetWidth = jetDrawable.getIntrinsicWidth();
            int jetHeight = jetDrawable.getIntrinsicHeight();
            int jetWidth2 = jet2Drawable.getIntrinsicWidth();
            int jetHeight2 = jet2Drawable.getIntrinsicHeight();
            Rect rect = new Rect(0, 0, canvasWidth, canvasHeight);
            // Advances the cloud scroll by one frame as a side effect before drawing the clouds.
            cloudBackground.draw(canvas);

            //Rocket
            int rocketTop = rect.centerY() - rocketHeight / 2;
            // The bounds are built at y 0 and the canvas is translated by rocketY, so the bounds
            // stay fixed while the rocket moves.
            Rect rocketSpriteBounds1 = new Rect(rect.centerX() - rocketWidth / 2, 0,
                    rect.centerX() + rocketWidth / 2, rocketHeight);
            rocketDrawable.setBounds(rocketSpriteBounds1);

            // First frame after startAnimation: the rocket starts just below the visible area.
            if (rocketY == Integer.MIN_VALUE) {
                rocketY = canvas.getHeight();
            }

            canvas.save();
            if (state == 0) {
                // speed is an int, so it rises 1, 2, ... 38 and then holds; after n frames below
                // the cap the rocket has risen n(n+1)/2 px, e.g. 10 frames give 55 px.
                if (speed < 37.5) ++speed;
                rocketY -= speed;
                // Any overshoot is pinned to rocketTop and the phase becomes 1, where nothing in
                // this method moves the rocket until setProgress(100) sets state 2.
                if(rocketY <= rocketTop){
                    rocketY = rocketTop;
                    state = 1;
                }
            } else if(state == 2){
                // Rises a constant 25 px per frame until the rocket and its jet are entirely above
                // the top edge, then the done screen takes over.
                rocketY -= 25;
                if (rocketY <= -rocketHeight - jetHeight) {
                    rocketY = -rocketHeight - jetHeight;
                    state = 3;
                }
            }

            // Everything drawn until restore, the jets included, moves with the rocket.
            canvas.translate(0, rocketY);

            int x = rect.centerX() - jetWidth2 / 2;
            // The second flame starts 31% of the rocket height above the rocket's bottom so it
            // tucks behind it; drawing the rocket last hides the overlap.
            int y = rocketSpriteBounds1.bottom - (int) (rocketHeight * 0.31);
            Rect jetBounds = new Rect(x, y, x + jetWidth2, y + jetHeight2);
            jet2Drawable.setBounds(jetBounds);

            x = rect.centerX() - jetWidth / 2;
            y = rocketSpriteBounds1.bottom;
            jetBounds = new Rect(x, y, x + jetWidth, y + jetHeight);
            jetDrawable.setBounds(jetBounds);

            int alpha = jetDrawable.getAlpha();
            // Flicker: the alpha steps up by 3 from 155 and goes back to 155 instead of passing
            // 255, e.g. 155, 158, ... 254, then 155; a starting alpha of 255 jumps straight to
            // 155.
            jetDrawable.setAlpha(alpha >= 255 ? 155 : alpha + 3 > 255 ? 155 : alpha + 3);
            // Both flames share one alpha so they pulse together.
            jet2Drawable.setAlpha(jetDrawable.getAlpha());
            jetDrawable.draw(canvas);
            jet2Drawable.draw(canvas);
            rocketDrawable.draw(canvas);
            canvas.restore();


            // Shows the live progress value, unlike the fixed 100% on the done badge.
            String progress = this.progress + "%";
            Rect percentBounds = new Rect();
            progressPaint.getTextBounds(progress, 0, progress.length(), percentBounds);

            x = rocketSpriteBounds1.centerX() - percentBounds.width() / 2;
            // The baseline is one text height above the hovering rocket's top; this text does not
            // follow rocketY.
            y = rocketTop - percentBounds.height();

            canvas.save();
            canvas.clipRect(rect);
            // While flying off, the text drops 50 px per frame until its baseline is one text
            // height below the clipped bottom, fully out of view, then it stops.
            if (state == 2) {
                progressTextOffset += 50;
                if (progressTextOffset >= (rect.bottom - y) + percentBounds.height()) {
                    progressTextOffset = (rect.bottom - y) + percentBounds.height();
                }
            }
            canvas.translate(0, progressTextOffset);
            canvas.drawText(progress, x, y, progressPaint);
            canvas.restore();

            Rect boostBounds = new Rect();
            boostTextPaint.getTextBounds(boostingText, 0, boostingText.length(), boostBounds);
            canvas.save();
            canvas.clipRect(rect);
            if (state == 2) {
                // The compound assignment truncates to int, so the step is 37 px (0 to 37, then
                // 74.5 to 74), capped at three text heights.
                boostTextOffset += 37.5;
                if (boostTextOffset >= (boostBounds.height() * 3)) {
                    boostTextOffset = (boostBounds.height() * 3);
                }
            }

            canvas.translate(0, boostTextOffset);
            // The baseline is two text heights above the bottom, so the capped offset of three
            // heights leaves it one height below the clip and out of view.
            canvas.drawText(boostingText, rect.centerX() - boostBounds.width() / 2, rect.bottom - boostBounds.height() * 2, boostTextPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Only exactly 100 changes the phase: it starts the fly-off and posts an AnimationTicker to
     * the main thread. Other values only update the number shown on the next redraw.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.progress == 100) {
            state = 2;
            mHandler.post(new AnimationTicker(this));
        }
    }

    /**
     * Jumps to state 4 and reports the end right away, without the 1500 ms pause the ticker
     * applies.
     */
    public final void stop() {
        state = 4;
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}

/*
 * Paints the scrolling sky behind BoostAnimation's flight. It keeps two rows of 16 cloud sprites,
 * each randomly scaled, offset and faded, and each row covers the whole view. The first row is
 * drawn shifted down by the owner's cloudOffset and the second is stacked one view height above
 * it, so together they tile the view as the offset grows. draw relies on prepare having filled
 * both rows; when the offset is about to wrap, the bottom row is dropped and a new one is appended
 * on top, except in state 2, when rows are only removed.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class CloudBackground {
    private boolean ready;
    List<List<CloudSprite>> cloudRows;
    /**
     * Also used by BoostAnimation to fill the done screen.
     */
    int backgroundColor;
    private Drawable cloudDrawable;
    private int mWidth;
    private int mHeight;

    /**
     * Owner whose state draw reads and whose cloudOffset draw advances.
     */
    final BoostAnimation animation;

    CloudBackground(BoostAnimation animation, int width, int height) {
        this.animation = animation;
        ready = false;
        cloudRows = new ArrayList<>();
        Context context = animation.getContext();
        backgroundColor = context.getResources().getColor(R.color.theme_color_main_page);
        cloudDrawable = context.getDrawable(R.drawable.pic_cloud);
        mWidth = width;
        mHeight = height;
    }

    /**
     * One drawable is shared by all sprites, so its bounds and alpha are set again before each
     * draw.
     */
    private void drawRow(Canvas canvas, List<CloudSprite> row) {
        for (CloudSprite sprite : row) {
            cloudDrawable.setBounds(sprite.bounds);
            cloudDrawable.setAlpha(sprite.alpha);
            cloudDrawable.draw(canvas);
        }
    }

    private List<CloudSprite> createCloudRow() {
        List<CloudSprite> cloudRow = new ArrayList<>();
        int cloudWidth = cloudDrawable.getIntrinsicWidth();
        int cloudHeight = cloudDrawable.getIntrinsicHeight();
        // Despite their names, rows holds x positions at thirds of the width and cols holds y
        // positions at thirds of the height, giving 4 × 4 = 16 sprites per row; e.g. a width of
        // 900 gives x 0, 300, 600, 900.
        int[] rows = new int[]{0, (int) (mWidth / 3f), (int) (mWidth * 2 / 3f), mWidth};
        int[] cols = new int[]{0, (int) (mHeight / 3f), (int) (mHeight * 2 / 3f), mHeight};
        int[] alphas = new int[]{100, 176, 255};
        float[] scales = new float[]{0.3f, 0.5f, 1f};
        // Unseeded, so rows created in quick succession, as in prepare, still come out different.
        Random random = new Random();
        for (int col : rows) {
            int row_ = 0;
            while (row_ < 4) {
                int row = cols[row_];
                float scale = scales[random.nextInt(3)];
                float w = cloudWidth * scale;
                float h = cloudHeight * scale;
                // Each sprite is shifted by a random minus half, zero or plus half of its scaled
                // size on each axis.
                int[] offsetX = new int[]{(int) (-w / 2), 0, (int) (w / 2)};
                int[] offsetY = new int[]{(int) (-h / 2), 0, (int) (h / 2)};
                float dx = offsetX[random.nextInt(3)];
                float dy = offsetY[random.nextInt(3)];
                int alpha = alphas[random.nextInt(3)];
                // The two checks pull the sprite back inside the view vertically: e.g. mHeight
                // 900, h 100 and row 900 give dy = -100, so the sprite spans 800 to 900. x is not
                // adjusted, and the canvas clip cuts off sprites past the edges.
                if ((row + dy) < 0) {
                    dy = 0;
                }
                if ((row + dy) > (mHeight - h)) {
                    dy = mHeight - h - row;
                }
                Rect src = new Rect(col, row, (int) (col + cloudWidth * scale),
                        (int) (row + cloudHeight * scale));

                // The matrix only offsets src by the truncated dx and dy; mapRect and round turn
                // the result back into an int Rect.
                Matrix m = new Matrix();
                m.postTranslate((int) dx, (int) dy);
                RectF srcF = new RectF(src);
                RectF out = new RectF();
                m.mapRect(out, srcF);
                Rect dst = new Rect();
                out.round(dst);

                CloudSprite sprite = new CloudSprite();
                sprite.bounds = dst;
                sprite.alpha = alpha;
                cloudRow.add(sprite);

                row_++;
            }
        }
        return cloudRow;
    }

    public final void draw(Canvas canvas) {
        // The ternary is evaluated as a double and then cast, so the step is 25 px before the
        // fly-off and 37 px from state 2 on.
        int moveOffset = (int) (animation.state < 2? 25 : 37.5);
        // Wraps at mHeight: e.g. with mHeight 1000 and a step of 25, the offset runs 25, 50, ...
        // 975, 0.
        animation.cloudOffset = (animation.cloudOffset + moveOffset) % mHeight;
        Rect rect = new Rect(0, 0, mWidth, mHeight);
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawColor(backgroundColor);
        int offsetX = animation.cloudOffset;
        if (cloudRows.size() > 0) {
            canvas.translate(0, offsetX);
            drawRow(canvas, cloudRows.get(0));
        }

        // Row 1 sits one view height above row 0, so its bottom meets row 0's top; at offset 0,
        // row 0 alone fills the view.
        if (cloudRows.size() >= 2 && offsetX > 0) {
            canvas.translate(0, -mHeight);
            drawRow(canvas, cloudRows.get(1));
        }
        canvas.restore();
        // Detects that the next step wraps. At 975 + 25 the bottom row is removed, so on the
        // following frame the former upper row becomes index 0 at offset 0, 25 px lower than
        // before, as in any other step.
        if ((offsetX + moveOffset) >= mHeight) {
            if (cloudRows.size() > 0) {
                cloudRows.remove(0);
            }
            if (animation.state != 2) {
                cloudRows.add(createCloudRow());
            }
        }
    }

    public final int getHeight() {
        return mHeight;
    }

    public final int getWidth() {
        return mWidth;
    }

    /**
     * Replaces any existing rows with two new ones, which is what draw needs to fill the view at
     * every offset.
     */
    public final void prepare() {
        List<CloudSprite> cloudRow = createCloudRow();
        cloudRows.clear();
        cloudRows.add(cloudRow);
        cloudRow = createCloudRow();
        cloudRows.add(cloudRow);
    }
}

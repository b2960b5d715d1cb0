/*
 * Draws single-line text items, each clipped to its own rectangle, on a view's canvas, and scrolls
 * any item whose text is wider than its clip as an endless marquee. Each draw call moves
 * overflowing items 3 pixels left. If any moved, it posts an invalidate of the view to the main
 * looper 10 ms later, so the view keeps redrawing while an item overflows. Items are kept in a
 * HashSet keyed by text, paint and clip rectangle.
 */
package com.teltario.mobilemanager.text;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public final class MarqueeText {
    private static final String TAG = "d";
    private Set<MarqueeItem> items = new HashSet();
    private Rect textRect = new Rect();
    private Handler handler;
    private View view;

    public static class MarqueeItem {
        private Rect clipRect;
        private int gap = 0;
        private TextPaint paint;
        private int scrollX = 0;
        private String text;
        private Rect textBounds;

        public MarqueeItem(String text, TextPaint paint, Rect clip) {
            this.text = text;
            this.paint = paint;
            this.textBounds = new Rect();
            this.paint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
            // Without a clip, the item is clipped to a rectangle at the origin with the text's own
            // measured width and height.
            this.clipRect = clip == null ? new Rect(0, 0, this.textBounds.width(), this.textBounds.height()) : clip;
            Rect gapRect = new Rect();
            String gapString = "AA";
            this.paint.getTextBounds(gapString, 0, gapString.length(), gapRect);
            // The width of "AA" in the item's paint is the blank space left between the end of the
            // text and its repeated copy.
            this.gap = gapRect.width();
        }

        /**
         * Equality ignores scrollX and gap. Adding an item equal to one already in the set has no
         * effect, and removeItem can take a new instance built with the same text, paint and clip.
         */
        public boolean equals(Object another) {
            if (!(another instanceof MarqueeItem)) {
                return false;
            }
                MarqueeItem anotherItem = (MarqueeItem) another;
                return text.equals(anotherItem.text)
                        && paint.equals(anotherItem.paint)
                        && clipRect.equals(anotherItem.clipRect);
        }

        public int hashCode() {
            int result = text.hashCode();
            result = 31 * result + paint.hashCode();
            result = 31 * result + clipRect.hashCode();
            return result;
        }
    }

    public MarqueeText(View view) {
        this.view = view;
        this.handler = new Handler(view.getContext().getMainLooper());
    }

    public void draw(Canvas canvas) {
        boolean more = false;
        for (MarqueeItem item : this.items) {
            canvas.save();
            this.textRect.set(item.clipRect);
            // The clip is widened by half the text size above and below, since the baseline sits
            // on clipRect.bottom; a clip from 0 to 20 with 16-pixel text becomes -8 to 28.
            this.textRect.top = (int) (((float) this.textRect.top) - (item.paint.getTextSize() / 2.0f));
            this.textRect.bottom = (int) (((float) this.textRect.bottom) + (item.paint.getTextSize() / 2.0f));
            canvas.clipRect(this.textRect);
            canvas.translate((float) item.scrollX, 0.0f);
            canvas.drawText(item.text, (float) item.clipRect.left, (float) item.clipRect.bottom, item.paint);
            if (this.textRect.width() < item.textBounds.width()) {
                // Text does not fit: draw a trailing copy and keep scrolling
                canvas.translate((float) (item.textBounds.width() + item.gap), 0.0f);
                canvas.drawText(item.text, (float) item.clipRect.left, (float) item.clipRect.bottom, item.paint);
                // Java's % keeps the sign of the left operand, so scrollX cycles through
                // (-(width+gap), 0]. With width 200 and gap 20, -219 becomes -222 % 220 = -2, and
                // the trailing copy drawn 220 pixels further on hides the jump.
                item.scrollX = (item.scrollX - 3) % (item.textBounds.width() + item.gap);
                more = true;
            }
            canvas.restore();
        }
        // No redraw is scheduled when every item fits, so scrolling stops until something else
        // triggers a draw.
        if (more && this.view != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    MarqueeText.this.view.invalidate();
                }
            }, 10);
        }
    }

    public void addItem(MarqueeItem item) {
        this.items.add(item);
    }

    public void removeItem(MarqueeItem item) {
        this.items.remove(item);
    }
}

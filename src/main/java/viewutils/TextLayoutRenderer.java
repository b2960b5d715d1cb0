package viewutils;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws laid-out text lines inside clip rectangles for the meters; a line wider than its
 * rectangle scrolls round like a marquee (leftwards in left-to-right text, rightwards otherwise).
 */
public class TextLayoutRenderer {

    private static final long FRAME_DELAY_MS = 10L;
    private static final float STEP = 3f;

    private final View view;
    private final boolean isLtr;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TextLayoutItem> items = new ArrayList<TextLayoutItem>();

    public static class TextLayoutItem {
        final Layout layout;
        final RectF clip;
        final float scale;
        float scrollX;

        public TextLayoutItem(Layout layout, RectF clip, float scale) {
            this.layout = layout;
            this.clip = clip;
            this.scale = scale;
        }

        float gap() {
            return 24f * scale;
        }
    }

    public TextLayoutRenderer(View view, boolean isLtr) {
        this.view = view;
        this.isLtr = isLtr;
    }

    public void add(TextLayoutItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void draw(Canvas canvas) {
        boolean scrolling = false;
        for (TextLayoutItem item : items) {
            float width = item.layout.getLineWidth(0);
            canvas.save();
            canvas.clipRect(item.clip);
            canvas.translate(item.clip.left + item.scrollX, item.clip.top);
            item.layout.draw(canvas);
            if (width > item.clip.width()) {
                float period = width + item.gap();
                canvas.translate(isLtr ? period : -period, 0f);
                item.layout.draw(canvas);
                item.scrollX = (item.scrollX + (isLtr ? -STEP : STEP)) % period;
                scrolling = true;
            }
            canvas.restore();
        }
        if (scrolling) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.invalidate();
                }
            }, FRAME_DELAY_MS);
        }
    }
}

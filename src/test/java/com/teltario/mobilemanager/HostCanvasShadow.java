package com.teltario.mobilemanager;

import android.graphics.BaseCanvas;
import android.graphics.BaseRecordingCanvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.GraphicsOperations;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeBaseCanvas;
import org.robolectric.shadows.ShadowNativeBaseRecordingCanvas;

/**
 * The texts that the window draws, for the start to print: while {@link #collect} runs, each text
 * drawn on a canvas is noted and then drawn as before, whether a view records it into its display
 * list (each view on a canvas of its own size, as a hardware-accelerated window draws) or draws it
 * on a software canvas (a software layer, a bitmap). A text that draws itself (a
 * {@link GraphicsOperations}, such as a SpannableStringBuilder) comes back as characters and is
 * noted then.
 */
@Implements(value = BaseCanvas.class, minSdk = Build.VERSION_CODES.O, isInAndroidSdk = false,
        callNativeMethodsByDefault = true, shadowPicker = HostCanvasShadow.Picker.class)
public class HostCanvasShadow extends ShadowNativeBaseCanvas {
    private static List<String> texts;

    /** Runs the drawing and returns the texts that it drew, in order. */
    static List<String> collect(Runnable drawing) {
        List<String> drawn = texts = new ArrayList<String>();
        try {
            drawing.run();
        } finally {
            texts = null;
        }
        return drawn;
    }

    static void drawn(CharSequence text, int start, int end) {
        if (texts != null && !(text instanceof GraphicsOperations))
            texts.add(text.subSequence(start, end).toString());
    }

    static void drawn(char[] text, int index, int count) {
        if (texts != null)
            texts.add(new String(text, index, count));
    }

    @Filter
    protected static void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        drawn(text, index, count);
    }

    @Filter
    protected static void drawText(String text, float x, float y, Paint paint) {
        drawn(text, 0, text.length());
    }

    @Filter
    protected static void drawText(String text, int start, int end, float x, float y, Paint paint) {
        drawn(text, start, end);
    }

    @Filter
    protected static void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        drawn(text, start, end);
    }

    @Filter
    protected static void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
            float x, float y, boolean isRtl, Paint paint) {
        drawn(text, index, count);
    }

    @Filter
    protected static void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
            float x, float y, boolean isRtl, Paint paint) {
        drawn(text, start, end);
    }

    /** Under native graphics only, as Robolectric's own shadow of BaseCanvas. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(null, HostCanvasShadow.class);
        }
    }

    /** The same for the canvas that records a view's display list, which draws texts on its own. */
    @Implements(value = BaseRecordingCanvas.class, minSdk = Build.VERSION_CODES.Q, isInAndroidSdk = false,
            callNativeMethodsByDefault = true, shadowPicker = Recording.Picker.class)
    public static class Recording extends ShadowNativeBaseRecordingCanvas {
        @Filter
        protected static void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            drawn(text, index, count);
        }

        @Filter
        protected static void drawText(String text, float x, float y, Paint paint) {
            drawn(text, 0, text.length());
        }

        @Filter
        protected static void drawText(String text, int start, int end, float x, float y, Paint paint) {
            drawn(text, start, end);
        }

        @Filter
        protected static void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            drawn(text, start, end);
        }

        @Filter
        protected static void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                float x, float y, boolean isRtl, Paint paint) {
            drawn(text, index, count);
        }

        @Filter
        protected static void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            drawn(text, start, end);
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(null, Recording.class);
            }
        }
    }
}

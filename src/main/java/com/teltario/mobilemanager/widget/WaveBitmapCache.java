/*
 * Supplies wave bitmaps for a size and a pair of gradient colors, keeping them both in memory and
 * as files in the app's files directory under one key. getBitmap looks in memory first, then
 * decodes the file. Failing both, it draws a new bitmap and saves it in the background with
 * SaveBitmapTask. isNotCached checks only for the file.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class WaveBitmapCache {
    private static WaveBitmapCache instance;
    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    Context mContext;

    private WaveBitmapCache(Context context) {
        this.mContext = context;
    }

    private static String cacheKey(int width, int height, int startColor, int endColor) {
        // For example, width 300, height 200 and colors ff112233 and ff445566 give
        // wave__300_200_ff112233_ff445566; the key names both the map entry and the file.
        return new StringBuilder().append("wave__").append(width).append("_").append(height).append("_").append(Integer.toHexString(startColor)).append("_").append(Integer.toHexString(endColor)).toString();
    }

    private static Bitmap createWaveBitmap(int width, int height, int startColor, int endColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Integer division: a width of 260 gives an offset of 20 pixels for the second wave layer.
        float xPeriod = (float) (width / 13);
        float right = (float) (width + 2);
        float bottom = (float) height;
        Paint fillPaint = new Paint();
        fillPaint.setAlpha(180);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(new LinearGradient((float) (width / 2), 0.0f, (float) (width / 2), (float) height, startColor, endColor, Shader.TileMode.REPEAT));
        Paint otherPaint = new Paint(fillPaint);
        otherPaint.setAlpha(200);
        otherPaint.setAntiAlias(true);
        // One full sine cycle spans the bitmap width. With height 100, each column's wave top
        // stays between 57 and 63 after truncation to int, and is filled down to the bottom.
        double radiansPerPixel = 6.283185307179586d / ((double) width);
        for (float i = 0.0f; i < right; i += 1.0f) {
            int startY = (int) (((double) (((float) height) * 0.6f)) + (((double) (((float) height) * 0.03f)) * Math.sin(((double) i) * radiansPerPixel)));
            canvas.drawLine(i, (float) startY, i, bottom, fillPaint);
            // The second layer uses the same wave top shifted right by xPeriod, and wraps past
            // right back to the left edge.
            canvas.drawLine((i + xPeriod) % right, (float) startY, (i + xPeriod) % right, bottom, otherPaint);
        }
        return bitmap;
    }

    public static WaveBitmapCache getInstance(Context context) {
        if (instance == null) {
            // The first context passed is kept for the singleton's lifetime; later arguments are
            // ignored.
            instance = new WaveBitmapCache(context);
        }
        return instance;
    }

    public final boolean isNotCached(int width, int height, int startColor, int endColor) {
        String filename = cacheKey(width, height, startColor, endColor);
        return !new File(this.mContext.getFilesDir() + "/" + filename).exists();
    }

    public final Bitmap getBitmap(int width, int height, int startColor, int endColor) {
        String filename = cacheKey(width, height, startColor, endColor);
        synchronized (this.bitmapCache) {
            Bitmap bitmap = this.bitmapCache.get(filename);
            if (bitmap == null) {
                File file = new File(this.mContext.getFilesDir() + "/" + filename);
                if (!file.exists()) {
                    bitmap = null;
                } else {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                // Also covers a file that exists but fails to decode, which is then redrawn and
                // overwritten.
                if (bitmap == null) {
                    bitmap = createWaveBitmap(width, height, startColor, endColor);
                    new SaveBitmapTask(this, filename, bitmap).execute((Void[]) null);
                }
                this.bitmapCache.put(filename, bitmap);
            }
            return bitmap;
        }
    }
}

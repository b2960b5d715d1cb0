package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Text, icon and accent colours of the current theme, for views that paint their own text.
 */
public class ColorUtils {

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    private static int withAlpha(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getTextColor(Context context) {
        return themeColor(context, android.R.attr.textColorPrimary, Color.BLACK);
    }

    public static int getPrimaryTextColor(Context context) {
        return getTextColor(context);
    }

    public static int getSecondaryTextColor(Context context) {
        return themeColor(context, android.R.attr.textColorSecondary, Color.DKGRAY);
    }

    public static int getLabelTextColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getDisabledTextColor(Context context) {
        return themeColor(context, android.R.attr.textColorTertiary, Color.GRAY);
    }

    public static int getAccentColor(Context context) {
        return themeColor(context, android.R.attr.colorAccent, Color.rgb(0, 150, 136));
    }

    /**
     * The accent colour at the given opacity, 0 (clear) to 1 (solid).
     */
    public static int getAccentColorWithOpacity(Context context, float opacity) {
        return withAlpha(getAccentColor(context), Math.round(opacity * 255));
    }

    public static int getIconColorWithAlpha(Context context, int alpha) {
        return withAlpha(getTextColor(context), alpha);
    }

    public static int getPrimaryTextColorWithAlpha(Context context, int alpha) {
        return withAlpha(getPrimaryTextColor(context), alpha);
    }

    public static int getSecondaryTextColorWithAlpha(Context context, int alpha) {
        return withAlpha(getSecondaryTextColor(context), alpha);
    }
}

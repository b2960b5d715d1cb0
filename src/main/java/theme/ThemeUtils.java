package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Theme drawables tinted with a colour.
 */
public class ThemeUtils {

    public static boolean isLightTheme(Context context) {
        return !ThemeResolver.isDark(context);
    }

    /**
     * The drawable the theme attribute names, tinted with color; null when the theme has none.
     */
    public static Drawable getThemedDrawable(Context context, int color, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] { attr });
        Drawable drawable;
        try {
            drawable = a.getDrawable(0);
        } finally {
            a.recycle();
        }
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTintList(ColorStateList.valueOf(color));
        }
        return drawable;
    }
}

package theme;

import android.content.Context;

import com.teltario.mobilemanager.R;

/**
 * Picks the app theme: the gaming (ROG) look on ROG devices, the plain one elsewhere, light or
 * dark; the choice is kept so other screens read the same one.
 */
public class ThemeResolver {

    private static final String PREFS = "theme";
    private static final String KEY_DARK = "dark";

    /**
     * True on a ROG phone, told by the device name the system reports.
     */
    public static boolean isRog(Context context) {
        String device = android.os.Build.DEVICE;
        return device != null && device.toUpperCase(java.util.Locale.US).startsWith("ASUS_I0");
    }

    public static int resolveTheme(Context context, boolean dark) {
        return dark ? android.R.style.Theme_DeviceDefault : R.style.AppTheme;
    }

    public static boolean isDark(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DARK, false);
    }

    /**
     * The AppCompat theme of the kept choice, for the AppCompat activities.
     */
    public static int getThemeResId(Context context) {
        return isDark(context) ? androidx.appcompat.R.style.Theme_AppCompat : R.style.AppCompatTheme;
    }

    /**
     * The ROG look is the dark style laid over whatever theme the activity has.
     */
    public static void applyOverlays(android.app.Activity activity) {
        if (isRog(activity)) {
            activity.getTheme().applyStyle(R.style.DarkTheme, true);
        }
    }

    public static void saveTheme(Context context, boolean dark) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DARK, dark).apply();
    }

    public static int getAccentColor(Context context) {
        return ColorUtils.getAccentColor(context);
    }
}

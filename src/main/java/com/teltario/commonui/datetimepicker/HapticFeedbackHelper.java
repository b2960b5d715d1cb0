/*
 * Plays short touch vibrations, but only while the system haptic-feedback setting is on, and never
 * two within 125 ms. register() fetches the vibrator, reads the setting and attaches a content
 * observer that re-reads the setting whenever it changes. unregister() clears the vibrator and
 * detaches the observer, after which vibrate() does nothing. Call register() before vibrate(), and
 * pair each register() with unregister().
 */
package com.teltario.commonui.datetimepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HapticFeedbackHelper {

    private final Context context;
    private final ContentObserver settingsObserver;
    private Vibrator vibrator;
    private boolean hapticEnabled;
    private long lastVibrateTime;

    public HapticFeedbackHelper(Context context) {
        this.context = context;
        // Keeps hapticEnabled current while registered, so vibrate() follows setting changes
        // without polling.
        settingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                hapticEnabled = isHapticFeedbackEnabled(HapticFeedbackHelper.this.context);
            }
        };
    }

    /**
     * Only the exact value 1 counts as enabled, and a missing setting defaults to 0, which means
     * off.
     */
    private static boolean isHapticFeedbackEnabled(Context context) {
        return android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }
    
    public void register() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = isHapticFeedbackEnabled(context);
        Uri uri = android.provider.Settings.System
            .getUriFor(android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED);
        context.getContentResolver()
            .registerContentObserver(uri, false, settingsObserver);
    }
    
    public void unregister() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    public void vibrate() {
        // A null vibrator means the helper was never registered or has been unregistered.
        if (vibrator != null && hapticEnabled) {
            final long now = SystemClock.uptimeMillis();

            final long VIBRATE_SKIP_DURATION = 125;

            // Skip vibrations that follow the previous one too closely.
            if (now - lastVibrateTime >= VIBRATE_SKIP_DURATION) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Reflection finds a vibrate(long, int, int) overload and passes a 10 ms
                        // duration together with the default level and touch category read from
                        // AudioAttributes fields.
                        Method method = vibrator.getClass().getMethod("vibrate",
                                new Class[] {long.class, int.class, int.class});
                        Class<?> attributesClazz = AudioAttributes.class;
                        Field levelDefaultField = attributesClazz.getField("LEVEL_DEFAULT");
                        Field categoryTouch = attributesClazz.getField("CATEGORY_TOUCH");
                        method.invoke(vibrator, 10,
                                levelDefaultField.getInt(null), categoryTouch.getInt(null));
                    } catch (Exception e) {
                        e.printStackTrace();
                        vibrator.vibrate(10);
                    }
                } else {
                    vibrator.vibrate(10);
                }

                // Updated only when a vibration was attempted, so skipped calls do not push the
                // quiet window further out.
                lastVibrateTime = now;
            }
        }
    }
}

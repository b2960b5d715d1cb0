/*
 * Plays a one-shot vibration only when the device reports a vendor haptic feature and system
 * settings allow it; seek-bar instances also honour a separate seek-bar opt-out setting. Each
 * vibrate call rereads the settings, so changes apply without rebuilding the object.
 */
package com.teltario.mobilemanager.vibration;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

public class ImmersionVibration {
    public enum Type {
        MEMORY_CLEANER,
        SEEK_BAR
    }

    private Context context;
    private Type type;
    private Vibrator vibrator;

    private final AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setUsage(9528)
            .build();

    public ImmersionVibration(Context context, Type type) {

        // Keeps the application context rather than the caller's, so the instance does not hold a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
        this.type = type;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private boolean isHapticAvailable() {
        return context.getPackageManager()
                .hasSystemFeature("asus.hardware.touchsense")
                && Settings.System.getInt(context.getContentResolver(),
                    "haptic_feedback_enabled", 0) == 1;
    }

    private boolean isSeekBarHapticEnabled() {
        // A missing setting reads as 0, so seek-bar haptics stay on unless explicitly disabled.
        return isHapticAvailable() && Settings.System.getInt(context.getContentResolver(),
                "asus_haptic_seekbar_disabled", 0) == 0;
    }

    /**
     * Every type other than SEEK_BAR, currently MEMORY_CLEANER, needs only the base availability
     * check.
     */
    private boolean shouldVibrate() {
        if (type == Type.SEEK_BAR) {
            return isSeekBarHapticEnabled();
        } else {
            return isHapticAvailable();
        }
    }

    public void vibrate(int modeId, int strengthId) {
        if (shouldVibrate()) {
            try {
                // modeId becomes the duration in milliseconds and strengthId the amplitude;
                // out-of-range values make createOneShot throw, which the catch logs instead of
                // crashing.
                vibrator.vibrate(VibrationEffect.createOneShot(modeId, strengthId),
                    audioAttributes);
            } catch (Exception e) {
                Log.w("ImmersionVibration", "Vibrate failed, exception:" + e);
            }
        }
    }
}

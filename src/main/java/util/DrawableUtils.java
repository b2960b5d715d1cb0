package util;

import android.content.Context;
import android.os.SystemProperties;

/**
 * Whether the device's own durable (extended battery life) mode is on, as its system property
 * tells; the durable mode screen then needs no mode of its own.
 */
public class DrawableUtils {

    public static boolean isSupported(Context context) {
        return SystemProperties.getInt("persist.sys.extbatterylife", 0) == 1;
    }
}

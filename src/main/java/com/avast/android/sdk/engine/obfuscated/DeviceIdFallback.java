/*
 * Always returns the same fixed placeholder, never a real device identifier.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;

@Deprecated
public class DeviceIdFallback {
    @Deprecated
    public static String getDeviceId(Context context) {
        return "id_not_available";
    }
}

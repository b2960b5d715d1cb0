/*
 * Converts two device identifiers, the build serial and the secure-settings Android ID, into UTF-8
 * byte arrays, using a fixed placeholder string when a value is not available.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;

public class DeviceIdentifiers {

    public static byte[] getSerialBytes() {
        String serial = "id_not_available";

        // Build.SERIAL is only available from SDK 9
        if (Build.VERSION.SDK_INT >= 9) {
            serial = Build.SERIAL;
        }

        return serial.getBytes(Charset.forName("UTF-8"));
    }

    public static byte[] getAndroidIdBytes(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // TextUtils.isEmpty treats both null and "" as missing, so either case falls back to the
        // placeholder.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "id_not_available";
        }

        return androidId.getBytes(Charset.forName("UTF-8"));
    }
}

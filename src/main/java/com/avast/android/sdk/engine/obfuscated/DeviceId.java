/*
 * Builds a device identifier once and caches it in a static field: the hex of the serial-bytes
 * digest followed by the hex of the Android ID digest.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

public class DeviceId {

    private static String cachedId;

    public static final String getDeviceId(Context ctx) {
        if (cachedId == null) {
            try {
                cachedId = Digester.toHexString(Digester.digest(DeviceIdentifiers.getSerialBytes())) +
                        Digester.toHexString(Digester.digest(DeviceIdentifiers.getAndroidIdBytes(ctx)));
            } catch (NoSuchAlgorithmException e) {
                // A missing digest algorithm yields this fixed placeholder, which is cached too,
                // so later calls never retry.
                cachedId = "id_not_available";
            }
        }
        return cachedId;
    }

}

/*
 * Builds AuthRequest objects that carry an authentication endpoint, the device info and a default
 * browser info. A process-wide static override, set through setAuthUrlOverride, wins over the
 * per-environment endpoint whenever it is non-empty. It must therefore be set before createConfig
 * runs to affect the request built there.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class AuthConfigProvider {

    /**
     * Shared by every caller in the process; null or empty means no override is active.
     */
    private static String authUrlOverride;
    private static String secondaryOverride;

    /**
     * Creates default authentication configuration
     */
    public static AuthRequest createDefaultConfig(@NonNull Context context) {
        return createConfig(context, AuthEnvironment.PRODUCTION);
    }

    /**
     * Creates authentication configuration for specific service environment
     */
    public static AuthRequest createConfig(@NonNull Context context, @NonNull AuthEnvironment environment) {
   	String targetAuthUrl = authUrlOverride;
   	// TextUtils.isEmpty treats both null and an empty string as unset, so clearing the override
   	// with either falls back to the environment's endpoint.
   	if (TextUtils.isEmpty(targetAuthUrl))
        {
              targetAuthUrl = getAuthUrl(environment);
        }
	AuthRequest authRequest = new AuthRequest();
        DeviceInfoProvider deviceInfo = DeviceInfoProvider.getInstance(context);
	authRequest.setBrowserInfo(Messages.BrowserInfo.getDefaultInstance());
        authRequest.setAuthUrl(targetAuthUrl);
        authRequest.setDeviceInfo(deviceInfo);
	return authRequest;
   }


    /**
     * PRODUCTION and any unlisted value fall through to the default branch; STAGE and SANDBOX
     * return the same string as PRODUCTION as the code stands.
     */
    private static String getAuthUrl(@NonNull AuthEnvironment environment) {
        switch (environment) {
            case TEST:
                return "https://auth-test.service.example:443";
            case STAGE:
                return "https://auth.service.example:443";
            case SANDBOX:
                return "https://auth.service.example:443";
            case PRODUCTION:
            default:
                return "https://auth.service.example:443";
        }
    }

    public static void setAuthUrlOverride(String overrideUrl)
    {
        authUrlOverride = overrideUrl;
    }

    public static void setSecondaryOverride(String secondaryOv)
    {
	secondaryOverride = secondaryOv;
    }
}

/*
 * Checks a UrlInfoConfig against a GUID kept in UrlInfoPrefs: a null config throws, and a stored
 * value that differs from the config's application name is only logged at debug level, never
 * rejected.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;
import android.text.TextUtils;
import com.avast.android.urlinfo.UrlInfoConfig;
import com.avast.android.urlinfo.UrlInfoException;

public class ConfigGuidChecker {

    private final UrlInfoPrefs guidStorage;

    public ConfigGuidChecker(Context context) {
        //Use application context to not leak the caller's context
        guidStorage = UrlInfoPrefs.getInstance(context.getApplicationContext());
    }

    // Logs when the configured GUID differs from the stored one.
    public void validateConfiguration(UrlInfoConfig configuration) throws UrlInfoException {

        if (configuration == null) {
            throw new UrlInfoException("Configuration can't be null");
        }

        String applicationName = guidStorage.getGuid();
        // An empty or absent stored value is skipped, so nothing is logged until one exists; the
        // comparison is exact and case-sensitive.
        if (!TextUtils.isEmpty(applicationName) && !applicationName.equals(configuration.getApplicationName())) {
            UrlInfoConstants.logger.d("Current GUID (" + configuration.getApplicationName() +
                    ") is different from the previous one (" + applicationName + ")");
        }
    }
}

/*
 * Holds one process-wide URL info configuration and routes URL checks, cleanup, result reports and
 * interval updates to UrlCheckManager. init must succeed exactly once before any other call, and
 * every public entry point checks this and throws IllegalStateException otherwise. reinit later
 * swaps the configuration under the same class lock, and getConfig hands out copies of it.
 */
package com.avast.android.urlinfo;

import android.content.Context;
import android.text.TextUtils;

import com.avast.android.sdk.engine.obfuscated.AuthConfigProvider;
import com.avast.android.sdk.engine.obfuscated.ConfigGuidChecker;
import com.avast.android.sdk.engine.obfuscated.UrlCheckManager;
import com.avast.android.sdk.engine.obfuscated.UrlInfoPrefs;

import java.util.LinkedList;
import java.util.List;

public class UrlInfoEngine {
    private static UrlInfoConfig config = null;
    private static boolean initialized = false;
    private static volatile UrlNormalizer transformer;

    /**
     * Returns a new instance built from the stored configuration rather than the stored one
     * itself.
     */
    public static synchronized UrlInfoConfig getConfig() {
        UrlInfoConfig copy;
        synchronized (UrlInfoEngine.class) {
            ensureInitialized();
            copy = UrlInfoConfig.newBuilder(config).build();
        }
        return copy;
    }

    public static List<UrlCheckResultStructure> checkUrl(Context context, String url, UrlSource urlSource) {
        ensureInitialized();
        // An empty or null API key makes the check fail at once with
        // UnsupportedOperationException.
        if (TextUtils.isEmpty(getConfig().getApiKey())) {
            throw new UnsupportedOperationException("This operation is not supported without valid caller ID and API key");
        }
        // A null URL yields a one-element list holding RESULT_UNKNOWN_ERROR and never reaches
        // UrlCheckManager.
        if (url == null) {
            LinkedList linkedList = new LinkedList();
            linkedList.add(new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_UNKNOWN_ERROR));
            return linkedList;
        }
        return UrlCheckManager.checkUrl(context, url, urlSource, transformer);
    }

    public static void cleanUp(Context context) {
        ensureInitialized();
        UrlCheckManager.cleanUp(context, transformer);
    }

    public static synchronized void init(Context context, UrlInfoConfig urlInfoConfig) throws UrlInfoException {
        synchronized (UrlInfoEngine.class) {
            if (!initialized) {
                // initialized is set only after initInternal returns, so a failed first init
                // leaves the engine uninitialized and init may be called again.
                initInternal(context, urlInfoConfig, true);
                initialized = true;
            } else {
                throw new IllegalStateException("Engine already initialized");
            }
        }
    }

    private static synchronized void initInternal(Context context, UrlInfoConfig urlInfoConfig, boolean firstInit) throws UrlInfoException {
        synchronized (UrlInfoEngine.class) {
            // Only reinit requires an existing initialization, because the first init runs before
            // the flag is set.
            if (!firstInit) {
                ensureInitialized();
            }
            if (urlInfoConfig == null) {
                throw new IllegalArgumentException("Configuration can't be null");
            }
            // The given configuration is copied and validated before it replaces the stored one,
            // so a validation failure keeps the previous configuration.
            UrlInfoConfig copy = UrlInfoConfig.newBuilder(urlInfoConfig).build();
            new ConfigGuidChecker(context).validateConfiguration(copy);
            config = copy;
            // Then passes the application name on as the GUID, and the two server origins to the
            // auth overrides.
            UrlInfoPrefs.getInstance(context).setGuid(config.getApplicationName());
            AuthConfigProvider.setAuthUrlOverride(config.getStreamBackRegistrationServerOrigin());
            AuthConfigProvider.setSecondaryOverride(config.getStreamBackServerOrigin());
        }
    }

    public static void reportResult(Context context, String url, UrlCheckResultStructure urlCheckResultStructure, boolean firstFlag, boolean secondFlag) {
        ensureInitialized();
        UrlCheckManager.reportResult(context, url, urlCheckResultStructure, firstFlag, secondFlag, transformer);
    }

    public static void setUpdateInterval(String value) {
        ensureInitialized();
        // Forwards the value with a fixed 900 as the second argument.
        UrlCheckManager.setUpdateInterval(value, 900);
    }

    private static synchronized void ensureInitialized() {
        synchronized (UrlInfoEngine.class) {
            if (!initialized) {
                throw new IllegalStateException("UrlInfo was not yet initialized");
            }
        }
    }

    public static synchronized void reinit(Context context, UrlInfoConfig urlInfoConfig) throws UrlInfoException {
        synchronized (UrlInfoEngine.class) {
            initInternal(context, urlInfoConfig, false);
        }
    }
}

/*
 * Builds a new UrlInfoConfig from an EngineConfig by passing each engine getter to the matching
 * builder setter: identifiers, app version, custom server endpoints, the network and web-logging
 * switches, and the URL-info caller ID with its API key. It adds no checks or defaults of its own.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.avast.android.sdk.engine.EngineConfig;
import com.avast.android.urlinfo.UrlInfoConfig;

public class UrlInfoConfigFactory {

    /**
     * engineConfig must be non-null because its getters are called directly; each call builds a
     * separate UrlInfoConfig.
     */
    public static UrlInfoConfig createUrlInfoConfig(EngineConfig engineConfig){
        return UrlInfoConfig.newBuilder()
            // identifiers
            .setAaid(engineConfig.getAaid())
            .setAuid(engineConfig.getAuid())
            .setGuid(engineConfig.getGuid())
            .setUuid(engineConfig.getUuid())

            // app version
            .setAppVersionCode(engineConfig.getAppVersionCode())
            .setAppVersionName(engineConfig.getAppVersionName())

            // service urls
            .setCustomTyposquattingConfirmationServerUri(engineConfig.getCustomTyposquattingConfirmationServerUri())
            .setCustomUrlInfoServerUri(engineConfig.getCustomUrlInfoServerUri())
            .setCustomStreamBackRegistrationServerAddress(engineConfig.getCustomStreamBackRegistrationServerAddress())
            .setCustomStreamBackServerAddress(engineConfig.getCustomStreamBackServerAddress())

            // other configs
            .setNetworkConnectionEnabled(engineConfig.isNetworkConnectionEnabled())
            .setWebLoggingEnabled(engineConfig.isWebLoggingEnabled())

            // api caller and key
            .setCallerIdAndApiKey(engineConfig.getUrlInfoCallerId(), engineConfig.getUrlInfoApiKey())

            .build();
    }

}

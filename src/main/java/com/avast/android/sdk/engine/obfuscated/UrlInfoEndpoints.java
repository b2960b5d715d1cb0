/*
 * Builds the endpoint parts for two services in the same three steps. Each starts from a built-in
 * default, and if the engine config holds an override URI it replaces the default wholesale. The
 * result then passes through the optional normalizer, and a null result from the normalizer keeps
 * the value it was given.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;
import android.net.Uri;

import com.avast.android.urlinfo.UrlInfoEngine;
import com.avast.android.urlinfo.UrlNormalizer;
import com.avast.android.urlinfo.UrlParts;

public class UrlInfoEndpoints {
    public static UrlParts createUrlInfoConfig(Context applicationContext, UrlNormalizer urlNormalizer) {
        UrlParts urlParts = new UrlParts("http", "ui.service.example", 80, "v5/urlinfo/_MD/");

        Uri override = UrlInfoEngine.getConfig().getUrlInfoOverride();
        if (override != null) {
            // Uri.getPort() returns -1 when the override names no port, and that value is passed
            // into UrlParts as it is rather than defaulting to 80.
            urlParts = new UrlParts(override.getScheme(), override.getHost(), override.getPort(), override.getPath());
        }

        if (urlNormalizer != null) {
            UrlParts result = urlNormalizer.normalize(urlParts);
            // A null normalizer result keeps the override or default in place, so this method
            // never returns null.
            if (result != null) {
                urlParts = result;
            }
        }

        return urlParts;
    }

    public static UrlParts createTaConfig(Context applicationContext, UrlNormalizer urlNormalizer) {
        UrlParts urlParts = new UrlParts("http", "ta.service.example", 80, "F/");

        Uri override = UrlInfoEngine.getConfig().getTaOverride();
        if (override != null) {
            urlParts = new UrlParts(override.getScheme(), override.getHost(), override.getPort(), override.getPath());
        }

        if (urlNormalizer != null) {
            UrlParts result = urlNormalizer.normalize(urlParts);
            if (result != null) {
                urlParts = result;
            }
        }

        return urlParts;
    }
}

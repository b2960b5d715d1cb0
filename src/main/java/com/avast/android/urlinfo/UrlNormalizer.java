/*
 * Contract for rewriting URL parts, either into a normalized form or into a redirect target.
 */
package com.avast.android.urlinfo;

public interface UrlNormalizer {
    UrlParts normalize(UrlParts urlParts);

    UrlParts resolveRedirect(UrlParts urlParts);
}

/*
 * Holds the request parameters for rating an article: the inherited credentials plus eight keys,
 * each stored as null until set.
 */
package com.uservoice.uservoicesdk.ekm;

public class RateKBQueryParameters extends QueryParameters {
    public RateKBQueryParameters() {
        // Each key is new when added, so getParameter returns null and the key is registered
        // empty; only values given through setParameter reach toString.
        super();
        // Register the keys this query accepts, with empty values
        addParameter(KB_NO, getParameter(KB_NO));
        addParameter(LANGUAGE, getParameter(LANGUAGE));
        addParameter(SCORE, getParameter(SCORE));
        addParameter(COUNTRY, getParameter(COUNTRY));
        addParameter(DEVICE_BRAND, getParameter(DEVICE_BRAND));
        addParameter(SERIAL_NUMBER, getParameter(SERIAL_NUMBER));
        addParameter(MEMBER_ID, getParameter(MEMBER_ID));
        addParameter(DEVICE_MODEL, getParameter(DEVICE_MODEL));
    }
}

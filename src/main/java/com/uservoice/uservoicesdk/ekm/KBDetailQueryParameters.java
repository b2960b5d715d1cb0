/*
 * Holds the request parameters for fetching one article's details: the inherited credentials plus
 * eight keys, each stored as null until set.
 */
package com.uservoice.uservoicesdk.ekm;

public class KBDetailQueryParameters extends QueryParameters {
    public KBDetailQueryParameters() {
        // Each key is new when added, so getParameter returns null and the key is registered
        // empty; toString skips it until setParameter fills it.
        super();
        // Register the keys this query accepts, with empty values
        addParameter(KB_NO, getParameter(KB_NO));
        addParameter(LANGUAGE, getParameter(LANGUAGE));
        addParameter(FIELD, getParameter(FIELD));
        addParameter(MEMBER_ID, getParameter(MEMBER_ID));
        addParameter(DEVICE_BRAND, getParameter(DEVICE_BRAND));
        addParameter(DEVICE_MODEL, getParameter(DEVICE_MODEL));
        addParameter(COUNTRY, getParameter(COUNTRY));
        addParameter(SERIAL_NUMBER, getParameter(SERIAL_NUMBER));
    }

}

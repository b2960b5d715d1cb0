package com.uservoice.uservoicesdk.ekm;

/**
 * Rating query parameters. Like the other query parameters it has a public no-argument
 * constructor, which clone also uses.
 */
public class KBRatingQueryParameters extends QueryParameters {
    public KBRatingQueryParameters() {
        super();
        // Register the keys this query accepts, with empty values
        addParameter(KB_NO, getParameter(KB_NO));
        addParameter(LANGUAGE, getParameter(LANGUAGE));
        addParameter(SCORE, getParameter(SCORE));
        addParameter(MEMBER_ID, getParameter(MEMBER_ID));
        addParameter(DEVICE_BRAND, getParameter(DEVICE_BRAND));
        addParameter(COUNTRY, getParameter(COUNTRY));
    }
}

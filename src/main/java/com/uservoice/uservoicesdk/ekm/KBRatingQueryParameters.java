package com.uservoice.uservoicesdk.ekm;

import android.content.Context;

/**
 * Rating query parameters. The constructor is private and the context is unused, so only code
 * inside this class can create one.
 */
public class KBRatingQueryParameters extends QueryParameters {
    private KBRatingQueryParameters(Context context) {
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

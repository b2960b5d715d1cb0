/*
 * Holds the request parameters for listing articles, registering thirteen keys that setParameter
 * can later fill.
 */
package com.uservoice.uservoicesdk.ekm;

public class KBListQueryParameters extends QueryParameters {
    public KBListQueryParameters() {
        // super() stores the credential values first, so re-adding APP_ID and APP_PASSWORD keeps
        // those values, while every other key, being new, is stored as null.
        super();
        // Register the keys this query accepts, with empty values
        addParameter(APP_ID, getParameter(APP_ID));
        addParameter(APP_PASSWORD, getParameter(APP_PASSWORD));
        // Null entries are left out of toString, so an unset key never appears in the query.
        addParameter(APP_CATALOG, getParameter(APP_CATALOG));
        addParameter(LANGUAGE, getParameter(LANGUAGE));
        addParameter(FIELD, getParameter(FIELD));
        addParameter(PAGE, getParameter(PAGE));
        addParameter(PER_PAGE, getParameter(PER_PAGE));
        addParameter(DISPLAY, getParameter(DISPLAY));
        addParameter(SORT, getParameter(SORT));
        addParameter(STATUS, getParameter(STATUS));
        addParameter(QUERY, getParameter(QUERY));
        addParameter(START_DATE, getParameter(START_DATE));
        addParameter(END_DATE, getParameter(END_DATE));
    }
}

/*
 * Builds the parameters for the keyword request: app credentials, language and catalog, plus
 * paging and a date range.
 */
package com.uservoice.uservoicesdk.ekm;

public class GetKeywordsQueryParameters extends QueryParameters {

    public GetKeywordsQueryParameters() {
        // Each key is added with the value that getParameter returns for that same key when this
        // object is constructed.
        addParameter("AppID", getParameter("AppID"));
        addParameter("AppPassword", getParameter("AppPassword"));
        addParameter("Language", getParameter("Language"));
        addParameter("App_Catalog", getParameter("App_Catalog"));

        addParameter("Page", getParameter("Page"));
        addParameter("Per_Page", getParameter("Per_Page"));
        addParameter("StartDate", getParameter("StartDate"));
        addParameter("EndDate", getParameter("EndDate"));
    }
}

/*
 * Keeps a map from request key to value that subclasses fill with the keys their query accepts,
 * and turns it into a URL-encoded query string. The constructor seeds the two credential keys,
 * then subclass constructors register their own keys through addParameter, the only method that
 * adds new keys. After that, setParameter and setParameters change only registered keys, and
 * toString writes each non-null entry as key=value joined by &. clone copies the map into a new
 * instance of the same subclass, so setting values on the copy leaves the original's map
 * unchanged.
 */
package com.uservoice.uservoicesdk.ekm;

import com.uservoice.uservoicesdk.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QueryParameters {
    // Request parameter keys
    public static final String APP_ID = "AppID";
    public static final String APP_PASSWORD = "AppPassword";
    public static final String APP_CATALOG = "App_Catalog";
    public static final String LANGUAGE = "Language";
    public static final String FIELD = "Field";
    public static final String PAGE = "Page";
    public static final String PER_PAGE = "Per_Page";
    public static final String DISPLAY = "Display";
    public static final String SORT = "Sort";
    public static final String STATUS = "Status";
    public static final String QUERY = "Query";
    public static final String START_DATE = "StartDate";
    public static final String END_DATE = "EndDate";
    public static final String KB_NO = "KB_NO";
    public static final String SCORE = "Score";
    public static final String MEMBER_ID = "Member_Id";
    public static final String DEVICE_BRAND = "Device_Brand";
    public static final String DEVICE_MODEL = "Device_Model";
    public static final String COUNTRY = "Country";
    public static final String SERIAL_NUMBER = "SN";
    // Query values
    public static final String ARTICLE_CATALOGS_ALL = ""; // All catalogs.
    public static final String ARTICLE_CATALOG_CSC_PREFIX = "CSC-";
    public static final String ARTICLE_CATALOG_ZENUI_PREFIX = "ZenUI-";
    public static final String DISPLAY_ALL = "All";             // Display in all catalog.
    public static final String DISPLAY_NEWS = "News";           // Display in News List.
    public static final String DISPLAY_TOPFAQ = "TopFAQ";       // Display in TopFAQ List.
    public static final String ARTICLES_SORT_PRIORITY = "priority";    // Sort by Priority.
    public static final String ARTICLES_SORT_NEWEST = "newest";        // Sort by Newest.
    public static final String ARTICLES_SORT_OLDEST = "oldest";        // Sort by Oldest.
    public static final String ARTICLE_STATUS_QUERY_PUBLISHED = "published"; // Query published articles only.
    public static final String ARTICLE_STATUS_QUERY_UNPUBLISHED = "unpublished"; // Query unpublished articles only.
    public static final String ARTICLE_STATUS_QUERY_ALL = "all";       // Query published and unpublished articles.
    // Lists of field indexes for different purposes.
    public static final String ARTICLE_FIELDS_BASIC = "2,3,9,10";
    public static final String ARTICLE_FIELDS_STANDARD = "2,3,4,5,7,9,10,17";
    public static final String ARTICLE_FIELDS_ADVANCED = "2,3,4,5,7,9,10,14,15,16,17";
    public static final String ARTICLE_FIELDS_KB_NO = "2";

    /**
     * A HashMap, so the order of pairs in toString is not fixed; whether a key is present, not its
     * value, decides what setParameter may change.
     */
    Map<String, Object> mParameters = new HashMap<>();

    /**
     * Runs before any subclass constructor, so APP_ID and APP_PASSWORD are present and non-null in
     * each new instance until set to null or empty.
     */
    QueryParameters() {
        // Initialize not-null credentials
        addParameter(APP_ID, "YOUR_APP_ID");
        addParameter(APP_PASSWORD, "YOUR_APP_PASSWORD");
    }

    /**
     * Replaces the map as a whole; clone uses it so the copy drops the entries its own constructor
     * registered and takes the source's instead.
     */
    private void setParametersMap(Map map) {
        mParameters = map;
    }

    /**
     * Unlike setParameter it adds keys not yet present, which is what makes a key settable later;
     * null or empty values are stored as null, so the key exists but toString leaves it out.
     */
    void addParameter(String key, Object value) {
        if (value != null && !value.toString().isEmpty()) {
            mParameters.put(key, value);
        } else {
            mParameters.put(key, null);
        }
    }

    @Override
    public Object clone() {
        // Creates the copy through the subclass's no-argument constructor, so a subclass without
        // an accessible one makes clone return null.
        Class<? extends QueryParameters> queryClass = this.getClass();
        try {
            QueryParameters copy = queryClass.newInstance();
            // HashMap.clone is shallow: keys and values are shared, but later puts on either map
            // do not affect the other.
            copy.setParametersMap((Map)((HashMap)mParameters).clone());
            return copy;
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Returns the live map, so changes made through it bypass the registered-key check in
     * setParameter.
     */
    public Map<String, Object> getCurrentParameters() {
        return mParameters;
    }

    public Object getParameter(String key) {
        return mParameters.get(key);
    }

    public void setParameter(String key, Object value) {
        // Unregistered keys are logged and ignored, e.g. setting SCORE on a KBListQueryParameters
        // has no effect.
        if (!mParameters.containsKey(key)) {
            LogUtils.w(TAG, "Unable to set key", key);
            return;
        }

        // Null and empty values both become null, so setting a key to "" (such as
        // ARTICLE_CATALOGS_ALL) clears it and toString then omits it; the key stays registered.
        if (value != null && !value.toString().isEmpty()) {
            mParameters.put(key, value);
        } else {
            mParameters.put(key, null);
        }
    }

    /**
     * Entries with null values are skipped, so they cannot clear a key; each other entry goes
     * through setParameter, which drops unknown keys one by one.
     */
    public void setParameters(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                setParameter(entry.getKey().toString(), entry.getValue());
            }
        }
    }

    @Override
    public String toString() {
        // Values are URL-encoded, so characters such as & or = inside a value keep the query
        // intact.
        StringBuilder queryParams = new StringBuilder();

        for (Map.Entry<String, Object> entry : mParameters.entrySet()) {
            if (entry.getValue() != null) {
                // The & goes before every pair but the first; with Page=2 and Query "a b" the
                // result is like Page=2&Query=a+b, in map order.
                if (queryParams.toString().length() > 0) {
                    queryParams.append("&");
                }
                queryParams.append(entry.getKey().toString());
                queryParams.append("=");
                queryParams.append(encodeValue(entry.getValue().toString()));
            }
        }
        return queryParams.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
     * expected to run.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static final String TAG = QueryParameters.class.getSimpleName();
}

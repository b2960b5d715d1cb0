/*
 * Holds the absolute URLs of five knowledge-base endpoints as mutable static strings. The static
 * initializer fills them when the class is loaded: it picks the test or production host from
 * UserVoice.IS_DEBUG_SERVER_USED, then passes each URL through Credentials.serverUrl. Callers read
 * the fields directly, so they see whatever the most recent init produced.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.credentials.Credentials;

public class EKMApiConfig {

    //KB API
    public static String GET_KB_LIST_API_URL = "";
    public static String GET_KB_DETAIL_API_URL = "";
    public static String GET_KEYWORDS_API_URL = "";
    public static String RATE_KB_API_URL = "";
    public static String GET_LANGUAGES_API_URL = "";

    static {
        // Runs after the empty-string field initializers, so every field is set before any outside
        // code can read it.
        init();
    }

    private static void init() {
        if (UserVoice.IS_DEBUG_SERVER_USED) {
            GET_KB_LIST_API_URL = "http://kb-test.example/AmaxAPI_TEST/api/kb_getlist";
            GET_KB_DETAIL_API_URL = "http://kb-test.example/AmaxAPI_TEST/api/kb_getdetail";
            RATE_KB_API_URL = "http://kb-test.example/AmaxAPI_TEST/api/kb_rating";
            GET_LANGUAGES_API_URL = "http://kb-test.example/AmaxAPI_TEST/api/KB_QueryLanguageCode";
            GET_KEYWORDS_API_URL = "http://kb-test.example/AmaxAPI_TEST/api/kb_getkeywordlist";
        } else {
            GET_KB_LIST_API_URL = "https://kb-service.example/AmaxAPI/api/kb_getlist";
            GET_KB_DETAIL_API_URL = "https://kb-service.example/AmaxAPI/api/kb_getdetail";
            RATE_KB_API_URL = "https://kb-service.example/AmaxAPI/api/kb_rating";
            GET_LANGUAGES_API_URL = "https://kb-service.example/AmaxAPI/api/KB_QueryLanguageCode";
            GET_KEYWORDS_API_URL = "https://kb-service.example/AmaxAPI/api/kb_getkeywordlist";
        }
        // The knowledge-base service is reached at the server the settings name, if any.
        GET_KB_LIST_API_URL = Credentials.serverUrl(GET_KB_LIST_API_URL);
        GET_KB_DETAIL_API_URL = Credentials.serverUrl(GET_KB_DETAIL_API_URL);
        RATE_KB_API_URL = Credentials.serverUrl(RATE_KB_API_URL);
        GET_LANGUAGES_API_URL = Credentials.serverUrl(GET_LANGUAGES_API_URL);
        GET_KEYWORDS_API_URL = Credentials.serverUrl(GET_KEYWORDS_API_URL);
    }

    /**
     * The static block runs only once per class load, so re-running init here is the only way to
     * pick up a later change to the debug flag or to what Credentials.serverUrl returns.
     */
    public static void reload() {
        init();
    }

}

/*
 * Sets the base URL and CSC token once, at class load, from Credentials; the static block first
 * calls assertCredentialsInitialized, so Credentials must be initialized before this class is
 * touched.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.bean.Token;
import com.uservoice.uservoicesdk.credentials.Credentials;

/**
 * Supply UserVoice Zen Care API credentials
 */
public class UserVoiceZenCareApiConfig extends Credentials {
    public static final String API_URL;

    public static Token TOKEN;

    static {
        assertCredentialsInitialized();
        API_URL = serverUrl("https://care-portal.example");
        TOKEN = getToken(CREDENTIAL.CSC);
    }
}

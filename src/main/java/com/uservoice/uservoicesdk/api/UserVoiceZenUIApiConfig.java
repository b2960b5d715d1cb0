/*
 * Sets the base URL and ZENUI token at class load from Credentials; because the static block
 * asserts initialization first, ServiceGenerator initializes Credentials before reading these
 * fields.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.bean.Token;
import com.uservoice.uservoicesdk.credentials.Credentials;

/**
 * Supply UserVoice Zen UI API credentials
 */
public class UserVoiceZenUIApiConfig extends Credentials {
    public static String API_URL;

    public static Token TOKEN;

    static {
        assertCredentialsInitialized();
        API_URL = serverUrl("https://feedback-portal.example");
        TOKEN = getToken(CREDENTIAL.ZENUI);
    }
}

package com.uservoice.uservoicesdk.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.bean.Token;

/**
 * Holds the OAuth consumer keys of the feedback servers and the address those servers are
 * reached at. Neither is in the app: both come from the settings file "uservoice_credentials"
 * (keys "zenui_key", "zenui_secret", "csc_key", "csc_secret" and "server_url"), which the device
 * setup writes. Without a key the requests go unsigned; without a server_url they go to the
 * addresses the API config classes name.
 */
public class Credentials {

    public static final String SETTINGS = "uservoice_credentials";
    public static final String KEY_SERVER_URL = "server_url";

    public enum CREDENTIAL {
        ZENUI("zenui"), CSC("csc");

        private final String mPrefix;

        CREDENTIAL(String prefix) {
            mPrefix = prefix;
        }
    }

    private static SharedPreferences sSettings;

    protected Credentials() {
    }

    public static boolean isInitialized() {
        return sSettings != null;
    }

    public static void init(Context context) {
        sSettings = context.getApplicationContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * The API config classes read their keys when they load, so Credentials must be initialised
     * before.
     */
    protected static void assertCredentialsInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Credentials.init(Context) has to run first");
        }
    }

    /**
     * The consumer key and secret set for the given server, or an empty token when none is set.
     */
    protected static Token getToken(CREDENTIAL credential) {
        return new Token(sSettings.getString(credential.mPrefix + "_key", ""),
                sSettings.getString(credential.mPrefix + "_secret", ""));
    }

    /**
     * Replaces scheme and host of the given address with the configured server, keeping its
     * path; the address is returned unchanged when no server is set.
     */
    public static String serverUrl(String url) {
        String server = sSettings == null ? null : sSettings.getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }
}

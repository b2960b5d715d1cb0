package com.uservoice.uservoicesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.bean.Token;

/**
 * The user's e-mail and name, as the contact form saves them, and the forum access token kept
 * for each e-mail and name.
 */
public final class UserAccountUtils {

    private static final String EMAIL = "email";
    private static final String NAME = "name";
    private static final String TOKEN_PREFIX = "token_";
    private static final String SECRET_PREFIX = "secret_";

    private UserAccountUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getEMail(Context context) {
        return prefs(context).getString(EMAIL, "");
    }

    public static String getName(Context context) {
        return prefs(context).getString(NAME, "");
    }

    public static void saveEmailAndName(Context context, String email, String name) {
        prefs(context).edit().putString(EMAIL, email).putString(NAME, name).apply();
    }

    public static void saveToken(Context context, String email, String name, Token token) {
        String key = email + "/" + name;
        prefs(context).edit()
                .putString(TOKEN_PREFIX + key, token.getOauthToken())
                .putString(SECRET_PREFIX + key, token.getOauthTokenSecret())
                .apply();
    }

    /**
     * Null unless both the token and its secret are kept for this e-mail and name.
     */
    public static Token getCacheToken(Context context, String email, String name) {
        String key = email + "/" + name;
        String token = prefs(context).getString(TOKEN_PREFIX + key, "");
        String secret = prefs(context).getString(SECRET_PREFIX + key, "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            return null;
        }
        return new Token(token, secret);
    }
}

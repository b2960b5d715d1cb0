package com.uservoice.uservoicesdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth token and its secret, either a consumer key pair or a user's access token.
 */
public class Token {

    @SerializedName("oauth_token")
    private String oauthToken;

    @SerializedName("oauth_token_secret")
    private String oauthTokenSecret;

    public Token() {
    }

    public Token(String oauthToken, String oauthTokenSecret) {
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }
}

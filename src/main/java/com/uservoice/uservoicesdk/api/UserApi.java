/*
 * Retrofit interface for user tokens: getRequestToken returns a Token whose value findOrCreateUser
 * takes as request_token, together with the email and name, to return the user's Token.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.bean.Token;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserApi {
    @POST("/api/v1/oauth/request_token.json")
    public void getRequestToken(Callback<Token> callback);

    @POST("/api/v1/users.json")
    public void findOrCreateUser(@Query("user[email]") String email, @Query("user[display_name]") String name, @Query("request_token") String requestToken, Callback<Token> callback);
}

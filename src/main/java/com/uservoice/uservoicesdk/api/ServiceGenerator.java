/*
 * Builds Retrofit service proxies for the API interfaces in this package. Every createService
 * overload ends in the eight-argument one, which makes sure Credentials is initialized. It then
 * assembles a RestAdapter with an API-Client header, a Gson converter holding the bean
 * deserializers and date format, and a SignedOkClient that OAuth-signs requests when a complete
 * token is given. Overloads without an explicit URL use the URL and token from
 * UserVoiceZenUIApiConfig, and each call builds a new adapter and client.
 */
package com.uservoice.uservoicesdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ArticleDeserializer;
import com.uservoice.uservoicesdk.bean.ClientConfig;
import com.uservoice.uservoicesdk.bean.ClientConfigDeserializer;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.ForumDeserializer;
import com.uservoice.uservoicesdk.bean.Token;
import com.uservoice.uservoicesdk.bean.TokenDeserializer;
import com.uservoice.uservoicesdk.credentials.Credentials;
import com.uservoice.uservoicesdk.rest.RetrofitHttpOAuthConsumer;
import com.uservoice.uservoicesdk.rest.SignedOkClient;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public final class ServiceGenerator {
    private ServiceGenerator() {
    }

    /**
     * Shared by every adapter built here; NONE means Retrofit logs nothing about requests.
     */
    private static RestAdapter.LogLevel sLogLevel = RestAdapter.LogLevel.NONE;

    /**
     * Wraps the raw token and secret in a Token used as the first token, with no second token.
     */
    public static <S> S createService(Context context, String apiUrl, String token, String secret, boolean forceCache, Class<S> serviceClass, ErrorHandler errorHandler) {
        return createService(context, forceCache, serviceClass, apiUrl, new Token(token, secret), null, errorHandler);
    }

    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass) {
        // Has to run before UserVoiceZenUIApiConfig is first read on the next line, because that
        // class's static initializer asserts that Credentials is initialized.
        if (!Credentials.isInitialized())
            Credentials.init(context);
        return createService(context, forceCache, serviceClass, UserVoiceZenUIApiConfig.API_URL, UserVoiceZenUIApiConfig.TOKEN, null, null);
    }

    /**
     * The given token becomes the second token, layered over the default token from
     * UserVoiceZenUIApiConfig.
     */
    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass, Token token) {
        if (!Credentials.isInitialized())
            Credentials.init(context);
        return createService(context, forceCache, serviceClass, UserVoiceZenUIApiConfig.API_URL, UserVoiceZenUIApiConfig.TOKEN, token, null);
    }

    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass, Token token, ErrorHandler errorHandler) {
        if (!Credentials.isInitialized())
            Credentials.init(context);
        return createService(context, forceCache, serviceClass, UserVoiceZenUIApiConfig.API_URL, UserVoiceZenUIApiConfig.TOKEN, token, errorHandler);
    }

    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass, String apiUrl, Token token, Token secondToken, ErrorHandler errorHandler) {
        return createService(context, forceCache, serviceClass, apiUrl, token, secondToken, errorHandler, true);
    }

    /**
     * Both tokens are optional: with no usable first token, requests go out unsigned, and a second
     * token counts only when the first one is complete.
     */
    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass, String apiUrl, Token token, Token secondToken, ErrorHandler errorHandler, boolean useAlphaIfUVFailed) {
        if (!Credentials.isInitialized())
            Credentials.init(context);

        // Set common header
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Tags every request with the SDK version; for example, version 1.2 gives
                // uservoice-android-1.2.
                request.addHeader("API-Client", String.format("uservoice-android-%s", UserVoice.getVersion()));
            }
        };

        // Register custom deserializers
        GsonBuilder gsonBuilder = new GsonBuilder();
        // These adapters take over from Gson's reflective parsing for these four bean types only.
        gsonBuilder.registerTypeAdapter(Forum.class, new ForumDeserializer());
        gsonBuilder.registerTypeAdapter(Article.class, new ArticleDeserializer());
        gsonBuilder.registerTypeAdapter(Token.class, new TokenDeserializer());
        gsonBuilder.registerTypeAdapter(ClientConfig.class, new ClientConfigDeserializer());
        // Dates are parsed in this pattern with a numeric offset suffix such as "+0000", so a
        // server date in any other offset format fails to parse.
        gsonBuilder.setDateFormat("yyyy/MM/dd HH:mm:ss Z");

        // HTTP client, signed with the consumer token when one is given
        SignedOkClient okClient = new SignedOkClient();
        // Set on the unsigned client; when signing applies, a new client replaces this one and the
        // flag is set again.
        okClient.setForceCache(forceCache);
        // Signing needs both key and secret to be non-empty; TextUtils.isEmpty counts null as
        // empty, so a token missing either part leaves the unsigned client in place.
        if (token != null && (!TextUtils.isEmpty(token.getOauthToken()) && !TextUtils.isEmpty(token.getOauthTokenSecret()))) {
            okClient = new SignedOkClient(new RetrofitHttpOAuthConsumer(token.getOauthToken(), token.getOauthTokenSecret()));
            okClient.setForceCache(forceCache);
            // Reached only inside the signed branch, so a second token is ignored when the first
            // one is incomplete.
            if (secondToken != null && (!TextUtils.isEmpty(secondToken.getOauthToken()) && !TextUtils.isEmpty(secondToken.getOauthTokenSecret())))
                okClient.setTokenWithSecret(secondToken.getOauthToken(), secondToken.getOauthTokenSecret());
        }

        // Enable caching for client config requests
        if (serviceClass.getName().equals(ClientConfigApi.class.getName())) {
            okClient.enableCache();
        }

        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new GsonConverter(gsonBuilder.create()))
                .setLogLevel(sLogLevel)
                .setClient(okClient)
                .setEndpoint(apiUrl);

        // Without a handler, Retrofit's default error handling applies.
        if (errorHandler != null) {
            restAdapterBuilder.setErrorHandler(errorHandler);
        }

        // Returns a dynamic proxy whose methods make the HTTP calls declared by the annotations on
        // serviceClass.
        return restAdapterBuilder.build().create(serviceClass);
    }

    public static <S> S createService(Context context, boolean forceCache, Class<S> serviceClass, ErrorHandler errorHandler) {
        if (!Credentials.isInitialized())
            Credentials.init(context);
        return createService(context, forceCache, serviceClass, UserVoiceZenUIApiConfig.API_URL, UserVoiceZenUIApiConfig.TOKEN, null, errorHandler);
    }
}

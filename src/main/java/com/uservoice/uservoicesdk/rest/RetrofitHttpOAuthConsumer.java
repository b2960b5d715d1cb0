package com.uservoice.uservoicesdk.rest;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.http.HttpRequest;
import retrofit.client.Request;

/**
 * Signs Retrofit requests with OAuth 1.0a, HMAC-SHA1 in the Authorization header, with the
 * consumer key pair and, once set, a user's token.
 */
public class RetrofitHttpOAuthConsumer extends AbstractOAuthConsumer {

    private static final long serialVersionUID = 1L;

    public RetrofitHttpOAuthConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    @Override
    protected HttpRequest wrap(Object request) {
        if (!(request instanceof Request)) {
            throw new IllegalArgumentException("This consumer expects requests of type " + Request.class.getCanonicalName());
        }
        return new HttpRequestAdapter((Request) request);
    }
}

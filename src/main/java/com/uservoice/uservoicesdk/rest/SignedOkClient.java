/*
 * Wraps the Retrofit OkHttp client so that requests can be OAuth-signed and responses cached.
 * execute signs with the consumer, using the key and secret from setTokenWithSecret. When both
 * caching and force-cache are on, it returns a cached response first. Otherwise it sends the
 * request and saves HTTP 200 responses. On an IOException it falls back to a cached GET response
 * before rethrowing.
 */
package com.uservoice.uservoicesdk.rest;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import android.text.TextUtils;

import com.uservoice.uservoicesdk.cache.CacheMgr;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class SignedOkClient extends OkClient {

    private RetrofitHttpOAuthConsumer mOAuthConsumer;
    private String mKey;
    private String mSecret;
    /**
     * This flag only matters after enableCache. With both on, a cache hit skips the network
     * entirely.
     */
    private boolean mForceCache;
    private boolean mUseCache = false;

    public SignedOkClient(RetrofitHttpOAuthConsumer oAuthConsumer) {
        mOAuthConsumer = oAuthConsumer;
    }

    public SignedOkClient() {
    }

    public void enableCache() {
        mUseCache = true;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // If signing throws, this stays the original request, so the call still goes out unsigned
        // after the stack trace is printed.
        Request signedRequest = request;
        try {
            // set token and secret
            if (mOAuthConsumer != null && !TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mSecret)) {
                // Only the no-argument constructor leaves the consumer null; the request is then
                // sent unsigned.
                mOAuthConsumer.setTokenWithSecret(mKey, mSecret);
            }

            // sign request
            if (mOAuthConsumer != null) {
                Object signedHttpRequest = mOAuthConsumer.sign(request);
                // The consumer returns an adapter wrapper, and unwrap gives back the signed
                // Retrofit request to send.
                signedRequest = (Request) ((HttpRequestAdapter) signedHttpRequest).unwrap();
            }
        } catch (OAuthMessageSignerException ex) {
            ex.printStackTrace();
        } catch (OAuthExpectationFailedException ex) {
            ex.printStackTrace();
        } catch (OAuthCommunicationException ex) {
            ex.printStackTrace();
        }

        Response response;
        // If force cache, return cache response
        if (mUseCache && mForceCache) {
            // Cache lookups here and in the failure path key on the unsigned request, not the
            // signed one.
            response = CacheMgr.get(request);
            if (response != null) {
                return response;
            }
        }

        // execute http request
        try {
            response = super.execute(signedRequest);

            // Only HTTP 200 responses are stored. The value returned by CacheMgr.save replaces the
            // response, so callers receive what it returns.
            if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                if (mUseCache) {
                    response = CacheMgr.save(response);
                }
            }
            return response;
        } catch (IOException ex) {
            // if exception occurs, get cached response
            if (mUseCache && request.getMethod().equals("GET")) {
                response = CacheMgr.get(request);
                if (response != null) {
                    return response;
                }
            }
            // A non-GET request, a disabled cache or a cache miss all rethrow the original
            // IOException.
            throw ex;
        }

    }


    public void setForceCache(boolean forceCache) {
        mForceCache = forceCache;
    }

    public void setTokenWithSecret(String key, String secret) {
        mKey = key;
        mSecret = secret;
    }
}

/*
 * Runs one EKM request off the main thread and delivers a typed result to an EKMApiCallback. When
 * asked, the background step first replays the cached body for the same URL and parameters through
 * publishProgress, which reaches the callback flagged as cached. It then POSTs the parameters as a
 * form body, keeps the raw text and the parsed JSONObject in fields, and lets the subclass's
 * handleResponseJSONData turn them into T. On the main thread, onPostExecute either calls
 * onSuccess and refreshes the cache, or records an error code and message in the shared Response
 * and calls onFail. As an AsyncTask, each instance can be invoked only once.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.cache.EKMCacheManager;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params carries the cache-first flag, Progress carries cached results, and Result reports whether
 * a JSON body was fetched and parsed.
 */
public abstract class BaseEKMApi<T> extends AsyncTask<Boolean, T, Boolean> {

    private static final String TAG = "BaseEKMApi";

    /**
     * Limits for opening the connection and for each read; a timeout raises an IOException, which
     * is handled as a connection error.
     */
    private static final int TIMEOUT_URL_CONNECTION_MILLISECONDS = 15000;
    private static final int TIMEOUT_URL_READ_MILLISECONDS = 20000;

    Context mContext;

    String mApiURL;
    QueryParameters mQueryParameters;
    EKMApiCallback<T> mCallback;
    EKMApiCallback.Response mApiCallbackResponse;

    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    JSONObject mJsonObject = null;
    String mJsonString = null;

    public BaseEKMApi(Context context, String apiURL, QueryParameters parameters,
            EKMApiCallback<T> callback) {
        this.mContext = context;
        this.mApiURL = apiURL;
        this.mQueryParameters = parameters;
        this.mCallback = callback;
        // Qualified inner-class creation needs a non-null outer instance, so a null callback
        // throws NullPointerException here.
        this.mApiCallbackResponse = this.mCallback.new Response();
    }

    private void getCache() {
        // The cache key is the URL plus "?" plus the parameters' string form. It must match the
        // key built in onPostExecute, or cached bodies are never found.
        StringBuilder apiUrlWithParams = new StringBuilder(mApiURL.toString());
        apiUrlWithParams.append("?");
        apiUrlWithParams.append(mQueryParameters.toString());
        String cacheString = EKMCacheManager.get(mContext, apiUrlWithParams.toString());
        // A cache miss, a body that is not a JSON object, or a null result from the subclass
        // publishes nothing, and the network request then proceeds as normal.
        if (cacheString != null) {
            try {
                JSONObject theCacheJSONObject = new JSONObject(cacheString);
                T object = handleResponseJSONData(theCacheJSONObject);
                if (object != null) {
                    if (mCallback != null) {
                        LogUtils.d(TAG, "Cache callback!");
                        // Hands the object to onProgressUpdate on the main thread; it is posted
                        // before the network request starts.
                        publishProgress(object);
                    }
                }
            } catch (JSONException e) {
                LogUtils.w(TAG, "Exception while parsing output", e);
            }
        }
    }

    /**
     * Subclasses convert a parsed body, cached or fresh, into T. Returning null marks the data
     * invalid, which fails a fresh request and suppresses a cached one.
     */
    abstract T handleResponseJSONData(JSONObject jsonObject);

    public void invoke() {
        invoke(true);
    }

    /**
     * The flag reaches doInBackground as params[0]; false skips the cache and delivers only the
     * network result.
     */
    public void invoke(boolean deliverCacheFirst) {
        if (deliverCacheFirst) {
            this.execute(true);
        } else {
            this.execute(false);
        }
    }

    /**
     * Buffers the whole stream in memory until read returns -1 and leaves closing the stream to
     * the caller.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int count;
        while ((count = in.read(bytes)) != -1) {
            // All bytes are collected first and decoded once as UTF-8, so a multi-byte character
            // split across a 4096-byte chunk boundary stays whole.
            response.write(bytes, 0, count);
        }
        return response.toString("UTF-8");
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        if (params[0]) {
            // Deliver cached data first, if any
            getCache();
        }

        // Cleared before the request, so a failed attempt leaves onPostExecute with no stale body.
        mJsonObject = null;
        mJsonString = null;

        URL url = null;

        try {
            // Only the base URL is opened; the parameters travel in the POST body, whereas the
            // cache key appends them as a query string.
            url = new URL(mApiURL);
        } catch (MalformedURLException e) {
            LogUtils.w(TAG, "MalformedURLException", e);
            mApiCallbackResponse
                    .setResponseCode(EKMApiCallback.Response.MALFORMED_URL_RESPONSE_CODE);
            mApiCallbackResponse
                    .setResponseMessage(EKMApiCallback.Response.MALFORMED_URL_RESPONSE_MESSAGE);
            return false;
        }

        // Content-Length must count UTF-8 bytes, not characters; for example, "é" is one character
        // but two bytes.
        byte[] postData = mQueryParameters.toString().getBytes(Charset.forName("UTF-8"));
        int postDataLength = postData.length;

        long startTimeMS = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_URL_CONNECTION_MILLISECONDS);
            conn.setReadTimeout(TIMEOUT_URL_READ_MILLISECONDS);

            conn.setDoOutput(true);
            // Redirects are not followed, so a 3xx reply goes through the non-200 branch with its
            // own status code and message.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            conn.setUseCaches(false);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(postData);
            wr.close();

            int responseCode = conn.getResponseCode();
            // The real HTTP status is stored first; the catch blocks below overwrite it with a
            // local code if reading or parsing then fails.
            mApiCallbackResponse.setResponseCode(responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = null;
                StringBuilder stringBuilder = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                int ch;
                while ((ch = reader.read()) != -1) {
                    stringBuilder.append((char) ch);
                }
                reader.close();
                mJsonString = stringBuilder.toString();
                // Throws JSONException if the body is not a JSON object, and that case is reported
                // with PARSE_JSON_ERROR_RESPONSE_CODE.
                mJsonObject = new JSONObject(stringBuilder.toString());

                long timeSpendMS = System.currentTimeMillis() - startTimeMS;
                // Requests slower than 10 seconds are always logged; faster ones are logged only
                // in develop mode.
                if ((timeSpendMS > 10000) || UserVoice.isDevelopModeEnabled()) {
                    LogUtils.d(TAG, "Connection took " + timeSpendMS + "ms!");
                }

            } else {
                LogUtils.w(TAG, "Error HTTP response!");
                long timeSpendMS = System.currentTimeMillis() - startTimeMS;
                LogUtils.d(TAG, "Connection took " + timeSpendMS + "ms!");
                mApiCallbackResponse.setResponseMessage(conn.getResponseMessage());
                return false;
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "Exception while connecting server", e);
            long timeSpendMS = System.currentTimeMillis() - startTimeMS;
            LogUtils.d(TAG, "Connection took " + timeSpendMS + "ms!");
            mApiCallbackResponse
                    .setResponseCode(EKMApiCallback.Response.HTTP_CONNECTION_ERROR_RESPONSE_CODE);
            mApiCallbackResponse
                    .setResponseMessage(EKMApiCallback.Response.HTTP_CONNECTION_ERROR_RESPONSE_MESSAGE);
            return false;
        } catch (JSONException e) {
            LogUtils.w(TAG, "Exception while parsing output", e);
            mApiCallbackResponse
                    .setResponseCode(EKMApiCallback.Response.PARSE_JSON_ERROR_RESPONSE_CODE);
            mApiCallbackResponse
                    .setResponseMessage(EKMApiCallback.Response.PARSE_JSON_ERROR_RESPONSE_MESSAGE);
            return false;
        } finally {
            // Runs on every path, including the early returns, so the connection is released
            // whether or not the request succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        LogUtils.v(TAG, "Data callback, success:", success);

        if (success) {
            // success
            if (UserVoice.isDevelopModeEnabled()) {
                // In develop mode only, re-parses the raw body with Gson to log it pretty-printed;
                // this does not affect the result.
                if (mJsonString != null) {
                    final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
                            .create();
                    final JsonParser jp = new JsonParser();
                    final JsonElement je = jp.parse(mJsonString);
                    final String prettyJsonString = gson.toJson(je);
                    LogUtils.v(TAG, prettyJsonString);
                }
            }

            T object = mJsonObject != null ? handleResponseJSONData(mJsonObject) : null;
            if (object != null) {
                // The fresh result is delivered before the raw body is saved, and the cache is
                // updated only when the subclass accepted the data.
                mCallback.onSuccess(object);

                StringBuilder apiUrlWithParams = new StringBuilder(mApiURL.toString());
                apiUrlWithParams.append("?");
                apiUrlWithParams.append(mQueryParameters.toString());
                // Save to cache
                EKMCacheManager.saveCache(mContext, apiUrlWithParams.toString(),
                        mJsonString);
            } else {
                // The fetch and the parse worked, but the subclass rejected the content, so code 4
                // replaces the HTTP 200 stored earlier.
                mApiCallbackResponse
                        .setResponseCode(EKMApiCallback.Response.INVALID_JSON_DATA_RESPONSE_CODE);
                mApiCallbackResponse
                        .setResponseMessage(EKMApiCallback.Response.INVALID_JSON_DATA_RESPONSE_MESSAGE);
                mCallback.onFail(mApiCallbackResponse);
            }
        } else {
            // fail
            LogUtils.w(TAG, "Error!", "Getting response failed!");
            mCallback.onFail(mApiCallbackResponse);
        }

        super.onPostExecute(success);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(T... values) {
        if (mCallback != null) {
            // Uses only the first value, since getCache publishes one object per call; the true
            // flag lets the callback tell a cached result from a fresh one.
            mCallback.onSuccess(values[0], true);
        }
        super.onProgressUpdate(values);
    }

}

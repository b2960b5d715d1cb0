package com.uservoice.uservoicesdk.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpRequest;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.mime.TypedOutput;

/**
 * Lets signpost sign a Retrofit request: it reads the method, URL, headers and form body, and
 * the headers it sets end up in the request unwrap() builds.
 */
public class HttpRequestAdapter implements HttpRequest {

    private final String mMethod;
    private String mUrl;
    private final List<Header> mHeaders;
    private final TypedOutput mBody;

    public HttpRequestAdapter(Request request) {
        mMethod = request.getMethod();
        mUrl = request.getUrl();
        mHeaders = new ArrayList<Header>(request.getHeaders());
        mBody = request.getBody();
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getRequestUrl() {
        return mUrl;
    }

    @Override
    public void setRequestUrl(String url) {
        mUrl = url;
    }

    @Override
    public void setHeader(String name, String value) {
        for (Iterator<Header> it = mHeaders.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        mHeaders.add(new Header(name, value));
    }

    @Override
    public String getHeader(String name) {
        for (Header header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getAllHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : mHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    /**
     * The body as bytes, which signpost reads for form parameters; null without a body.
     */
    @Override
    public InputStream getMessagePayload() throws IOException {
        if (mBody == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mBody.writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public String getContentType() {
        if (mBody != null) {
            return mBody.mimeType();
        }
        return getHeader("Content-Type");
    }

    /**
     * A new Retrofit request with the headers as they are now, signature included.
     */
    @Override
    public Object unwrap() {
        return new Request(mMethod, mUrl, mHeaders, mBody);
    }
}

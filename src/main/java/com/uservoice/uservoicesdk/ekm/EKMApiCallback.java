/*
 * Defines how a request reports back: onSuccess with the typed result, or onFail with a Response
 * holding a code and a message. Codes 0 to 4 are local outcomes, but BaseEKMApi also stores real
 * HTTP statuses, such as 404, in the same field.
 */
package com.uservoice.uservoicesdk.ekm;

public abstract class EKMApiCallback<T> {

    public abstract void onSuccess(T object);

    public abstract void onFail(Response response);

    /**
     * Non-static inner class, so creating one needs a callback instance, as in callback.new
     * Response().
     */
    public class Response {

        public static final String NA_RESPONSE_MESSAGE = "";
        public static final String HTTP_CONNECTION_ERROR_RESPONSE_MESSAGE = "HTTP connection failed!";
        public static final String PARSE_JSON_ERROR_RESPONSE_MESSAGE = "Parse JSON error!";
        public static final String MALFORMED_URL_RESPONSE_MESSAGE = "Malformed URL!";
        public static final String INVALID_JSON_DATA_RESPONSE_MESSAGE = "Invalid JSON data!";

        public static final int NA_RESPONSE_CODE = 0;
        public static final int HTTP_CONNECTION_ERROR_RESPONSE_CODE = 1;
        public static final int MALFORMED_URL_RESPONSE_CODE = 2;
        public static final int PARSE_JSON_ERROR_RESPONSE_CODE = 3;
        public static final int INVALID_JSON_DATA_RESPONSE_CODE = 4;

        private int mResponseCode = NA_RESPONSE_CODE;
        private String mResponseMessage = NA_RESPONSE_MESSAGE;

        public Response() {
        }

        public Response(int code, String message) {
            mResponseCode = code;
            mResponseMessage = message;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public String getResponseMessage() {
            return mResponseMessage;
        }

        public void setResponseCode(int code) {
            this.mResponseCode = code;
        }

        public void setResponseMessage(String message) {
            this.mResponseMessage = message;
        }

    }

    /**
     * The default ignores the flag, so callbacks that do not override it treat cached and fresh
     * results alike.
     */
    public void onSuccess(T object, boolean fromCache) {
        onSuccess(object);
    }

}

/*
 * Holds the settings of a URL info client in an object that callers can only get through its
 * nested Builder. Each Builder setter writes into one private instance. build() copies that
 * instance into a fresh Builder and runs validate(), which checks the AUID format, the pairing of
 * caller ID and API key, and the syntax of each server URI that is set. Because of the copy, later
 * setter calls on the same Builder do not change a config it already returned. newBuilder(other)
 * seeds a Builder from an existing config the same way.
 */
package com.avast.android.urlinfo;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.UUID;

/**
 * Configuration for the URLInfo client
 *
 */
public class UrlInfoConfig {

    private String applicationName;
    private String userAgent;
    private String auid;
    private String productId;
    /**
     * Null means no timeout was set; no unit or range is enforced anywhere in this class.
     */
    private Integer timeout;
    private String extraInfo;

    /**
     * Paired with apiKey: validate() accepts both unset (callerId null or 0 with an empty key) or
     * both set, and rejects anything in between.
     */
    private Long callerId;
    private String apiKey;
    /**
     * Any server URI may stay null; a non-null one must match Patterns.WEB_URL as a whole string
     * when the config is built.
     */
    private Uri serverUri;
    private Uri typosquattingServerUri;
    /**
     * The two StreamBack URIs leave this class only as scheme plus authority through their
     * getters, so a path, query or fragment set here is lost when the config is copied.
     */
    private Uri streamBackRegistrationServerUri;
    private Uri streamBackServerUri;

    /**
     * Both switches default to true, so a Builder that never calls their setters yields a config
     * with cloud and StreamBack turned on.
     */
    private boolean cloudEnabled = true;
    private boolean streamBackEnabled = true;

    /**
     * Private so that instances come only from Builder.
     */
    private UrlInfoConfig() {}

    public static class Builder {
        /**
         * Every setter writes into this one instance, which build() copies rather than hands out.
         */
        private final UrlInfoConfig config = new UrlInfoConfig();

        private Builder() {

        }

        private Builder(final UrlInfoConfig config) {
            setApplicationName(config.getApplicationName());
            setUserAgent(config.getUserAgent());
            setAuid(config.getAuid());
            setProductId(config.getProductId());
            setTimeout(config.getTimeout());
            setExtraInfo(config.getExtraInfo());
            setCallerIdAndApiKey(config.getCallerId(), config.getApiKey());
            setServerUri(config.getServerUri());
            setTyposquattingServerUri(config.getTyposquattingServerUri());
            if (config.getStreamBackRegistrationServerOrigin() != null) {
                setStreamBackRegistrationServerUri(Uri.parse(config.getStreamBackRegistrationServerOrigin()));
            }
            if (config.getStreamBackServerOrigin() != null) {
                setStreamBackServerUri(Uri.parse(config.getStreamBackServerOrigin()));
            }
            setStreamBackEnabled(config.isStreamBackEnabled());
            setCloudEnabled(config.isCloudEnabled());
        }

        /**
         * Checks run in a fixed order and the first failure throws IllegalArgumentException, so a
         * config with several problems reports only the earliest one.
         */
        private UrlInfoConfig validate() {
            // An AUID that UUID.fromString rejects, such as a string without the hyphen-separated
            // hex groups, is reported as a format error; a null AUID skips the check.
            if (config.auid != null) {
                try {
                    UUID.fromString(config.auid);
                } catch (Exception ex) {
                    throw new IllegalArgumentException("AUID in invalid format");
                }
            }

            // API key and Caller ID are optional, but if any is set than the other must be set too
            if (config.callerId == null || config.callerId == 0) {
                if (!TextUtils.isEmpty(config.apiKey)) {
                    throw new IllegalArgumentException("Invalid URLInfo caller ID");
                }
            } else {
                if (TextUtils.isEmpty(config.apiKey)) {
                    throw new IllegalArgumentException("Invalid URLInfo API key");
                }
            }

            // Each URI check below runs only for a non-null URI, so leaving any server unset is
            // accepted.
            if (config.serverUri != null && !isValidUrl(config.serverUri)) {
                throw new IllegalArgumentException("Invalid UrlInfo server Uri");
            }

            if (config.typosquattingServerUri != null && !isValidUrl(config.typosquattingServerUri)) {
                throw new IllegalArgumentException("Invalid typosquatting confirmation server Uri");
            }

            if (config.streamBackRegistrationServerUri != null && !isValidUrl(config.streamBackRegistrationServerUri)) {
                throw new IllegalArgumentException("Invalid StreamBack registration server address");
            }

            if (config.streamBackServerUri != null && !isValidUrl(config.streamBackServerUri)) {
                throw new IllegalArgumentException("Invalid StreamBack server address");
            }

            return config;
        }

        @SuppressLint("NewApi")
        private boolean isValidUrl(Uri uri) {
            // matches() requires the whole string to fit the pattern, not just a prefix of it.
            return Patterns.WEB_URL.matcher(uri.toString()).matches();
        }

        public Builder setServerUri(final Uri serverUri) {
            config.serverUri = serverUri;
            return this;
        }

        public Builder setTimeout(final Integer timeout) {
            config.timeout = timeout;
            return this;
        }

        /**
         * Both values are set in one call because validate() rejects one without the other.
         */
        public Builder setCallerIdAndApiKey(final Long callerId, final String apiKey) {
            config.callerId = callerId;
            config.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationName(final String applicationName) {
            config.applicationName = applicationName;
            return this;
        }

        public Builder setCloudEnabled(final boolean cloudEnabled) {
            config.cloudEnabled = cloudEnabled;
            return this;
        }

        /**
         * Validation runs on a copy, so the returned object is independent of this Builder. After
         * a failed build the Builder still holds its values and can be corrected and built again.
         */
        public UrlInfoConfig build() throws IllegalArgumentException {
            return new Builder(config).validate();
        }

        public Builder setTyposquattingServerUri(final Uri typosquattingServerUri) {
            config.typosquattingServerUri = typosquattingServerUri;
            return this;
        }

        public Builder setUserAgent(final String userAgent) {
            config.userAgent = userAgent;
            return this;
        }


        public Builder setStreamBackEnabled(boolean streamBackEnabled) {
            config.streamBackEnabled = streamBackEnabled;
            return this;
        }

        public Builder setAuid(final String auid) {
            config.auid = auid;
            return this;
        }

        public Builder setStreamBackRegistrationServerUri(final Uri streamBackRegistrationServerUri) {
            config.streamBackRegistrationServerUri = streamBackRegistrationServerUri;
            return this;
        }

        public Builder setProductId(String productId) {
            config.productId = productId;
            return this;
        }

        public Builder setStreamBackServerUri(final Uri streamBackServerUri) {
            config.streamBackServerUri = streamBackServerUri;
            return this;
        }

        public Builder setExtraInfo(final String extraInfo) {
            config.extraInfo = extraInfo;
            return this;
        }
    }

    /**
     * Creates a new builder
     *
     * @return a new builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Creates a new builder based on another config
     *
     * @param other the config which should be the base for the new config
     *
     * @return new builder
     */
    public static Builder newBuilder(final UrlInfoConfig other) {
        // A null base is rejected here rather than failing later inside the copying constructor.
        if (other == null) {
            throw new IllegalArgumentException("Config must not be null");
        }
        return new Builder(other);
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAuid() {
        return auid;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Long getCallerId() {
        return callerId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Uri getServerUri() {
        return serverUri;
    }

    public Uri getTyposquattingServerUri() {
        return typosquattingServerUri;
    }

    public String getStreamBackRegistrationServerOrigin() {
        return streamBackRegistrationServerUri == null ? null :
                streamBackRegistrationServerUri.getScheme() + "://" + streamBackRegistrationServerUri.getAuthority();
    }

    public String getStreamBackServerOrigin() {
        return streamBackServerUri == null ? null :
                streamBackServerUri.getScheme() + "://" + streamBackServerUri.getAuthority();
    }

    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public boolean isStreamBackEnabled() {
        return streamBackEnabled;
    }
}

// Stand-in for the anti-malware SDK's engine configuration and its builder.
package com.avast.android.sdk.engine;

import android.net.Uri;

public final class EngineConfig {
    private final String guid;
    private final String apiKey;
    private final boolean automaticUpdates;
    private final EngineLoggerInterface engineLogger;
    private final Long urlInfoCustomerId;
    private final String urlInfoSecret;
    private final Uri customVpsUpdateServerUri;

    private EngineConfig(Builder builder) {
        guid = builder.guid;
        apiKey = builder.apiKey;
        automaticUpdates = builder.automaticUpdates;
        engineLogger = builder.engineLogger;
        urlInfoCustomerId = builder.urlInfoCustomerId;
        urlInfoSecret = builder.urlInfoSecret;
        customVpsUpdateServerUri = builder.customVpsUpdateServerUri;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getGuid() {
        return guid;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isAutomaticUpdates() {
        return automaticUpdates;
    }

    public EngineLoggerInterface getEngineLogger() {
        return engineLogger;
    }

    /** The update server that replaces the first entry of the server list, or null. */
    public Uri getCustomVpsUpdateServerUri() {
        return customVpsUpdateServerUri;
    }

    public static final class Builder {
        private String guid;
        private String apiKey;
        private boolean automaticUpdates = true;
        private EngineLoggerInterface engineLogger;
        private Long urlInfoCustomerId;
        private String urlInfoSecret;
        private Uri customVpsUpdateServerUri;

        private Builder() {
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setAutomaticUpdates(boolean automaticUpdates) {
            this.automaticUpdates = automaticUpdates;
            return this;
        }

        public Builder setEngineLogger(EngineLoggerInterface engineLogger) {
            this.engineLogger = engineLogger;
            return this;
        }

        public Builder setUrlInfoCredentials(Long customerId, String secret) {
            this.urlInfoCustomerId = customerId;
            this.urlInfoSecret = secret;
            return this;
        }

        public Builder setCustomVpsUpdateServerUri(Uri uri) {
            this.customVpsUpdateServerUri = uri;
            return this;
        }

        /** The SDK refuses a configuration without a GUID or an API key. */
        public EngineConfig build() {
            if (guid == null || guid.isEmpty()) {
                throw new IllegalArgumentException("GUID is required");
            }
            if (apiKey == null || apiKey.isEmpty()) {
                throw new IllegalArgumentException("API key is required");
            }
            return new EngineConfig(this);
        }
    }
}

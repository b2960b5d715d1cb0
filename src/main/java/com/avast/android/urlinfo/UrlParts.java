/*
 * Holds a URL as separate public scheme, host, port and path fields, and turns them back into a
 * URI through URIUtils.
 */
package com.avast.android.urlinfo;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URIUtils;

public class UrlParts {
    public String host;
    public Integer port;
    public String scheme;
    public String path;

    private UrlParts() {
    }

    public UrlParts(String scheme, String host, Integer port, String path) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        // Ports outside 1 to 65535 are stored as -1, which toUri passes on as the no-port value.
        if (port.intValue() < 1 || port.intValue() > 65535) {
            this.port = -1;
        }
        this.path = path;
    }

    /**
     * Returns null instead of throwing when the parts do not form a valid URI, so callers must
     * check the result for null.
     */
    public URI toUri() {
        try {
            return URIUtils.createURI(this.scheme, this.host, this.port.intValue(), this.path, null, null);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}

// Stand-in for the anti-malware SDK's update server address (scheme, host, port, path).
package com.avast.android.sdk.engine;

public final class ServerInformation {
    public final String scheme;
    public final String host;
    public final Integer port;
    public final String path;

    public ServerInformation(String scheme, String host, Integer port, String path) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    /** The address of a file under this server's path; a port below 1 is left out. */
    public String urlOf(String fileName) {
        String base = path == null ? "" : path;
        if (!base.startsWith("/")) {
            base = "/" + base;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return scheme + "://" + host + (port != null && port > 0 ? ":" + port : "") + base + fileName;
    }
}

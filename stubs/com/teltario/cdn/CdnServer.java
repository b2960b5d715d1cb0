package com.teltario.cdn;

import android.os.SystemProperties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the CDN that DataUpdateService fetches its configuration files from: it runs on
 * 127.0.0.1, serves the files under ROOT as /MobileManager/... (HEAD and GET, Last-Modified from
 * the file's time), answers 404 for others, and keeps the requests it got. install() points the
 * app at it through the persist.sys.soc.cdn_url setting.
 */
public class CdnServer {
    private static CdnServer sInstance;

    private final HttpServer mServer;
    /** The directory of this machine that holds the CDN's files. */
    public static final File ROOT = new File("target/cdn");

    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    private CdnServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized CdnServer get() {
        if (sInstance == null) {
            try {
                sInstance = new CdnServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** Starts the server and points the app's setting at it. */
    public static void install() {
        SystemProperties.set("persist.sys.soc.cdn_url", get().url());
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/MobileManager";
    }

    /** The paths asked for, in order. */
    public List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        mRequests.add(exchange.getRequestMethod() + " " + path);
        File file = new File(ROOT, path.replaceFirst("^/MobileManager/", ""));
        if (!path.startsWith("/MobileManager/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(file.lastModified())));
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        byte[] content = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, head ? -1 : content.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
        exchange.close();
    }
}

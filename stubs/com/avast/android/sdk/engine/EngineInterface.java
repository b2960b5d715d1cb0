// Stand-in for the anti-malware SDK's public entry point. No engine is rebuilt: scans judge the
// input (package name, file digest and content, message sender, text and links) against the
// definitions list in VpsDefinitions, kept in the app's files under vps/definitions.txt. update()
// fetches that list as "definitions.txt" from the update servers of ServerList, whose first entry
// the configuration's custom update server (a server on this machine) replaces. init() starts the
// app's shield services.
package com.avast.android.sdk.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Patterns;

import com.avast.android.sdk.engine.obfuscated.ServerList;
import com.avast.android.sdk.shield.appexecshield.AppExecShieldService;
import com.avast.android.sdk.shield.fileshield.FileShieldService;
import com.avast.android.urlinfo.UrlCheckResultStructure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public final class EngineInterface {
    private static EngineConfig engineConfig;

    private EngineInterface() {
    }

    public static synchronized void init(Context context, EngineConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        engineConfig = config;
        log("engine initialised, definitions " + currentVersion(context));
        startShields(context);
    }

    /** Once it runs, the engine starts the app's shields: its services built on the shield bases. */
    private static void startShields(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                if (AppExecShieldService.class.isAssignableFrom(type) || FileShieldService.class.isAssignableFrom(type)) {
                    context.startService(new Intent().setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            log("shields not started: " + e.getMessage());
        }
    }

    public static synchronized EngineConfig getEngineConfig() {
        if (engineConfig == null) {
            throw new IllegalStateException("engine is not initialised");
        }
        return engineConfig;
    }

    static File definitionsFile(Context context) {
        return new File(new File(context.getFilesDir(), "vps"), "definitions.txt");
    }

    private static VpsDefinitions definitions(Context context) {
        getEngineConfig();
        try {
            return VpsDefinitions.load(definitionsFile(context));
        } catch (IOException e) {
            log("definitions unreadable: " + e.getMessage());
            return VpsDefinitions.EMPTY;
        }
    }

    private static String currentVersion(Context context) {
        try {
            return VpsDefinitions.load(definitionsFile(context)).version;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Judges the package by its name, then the file by its SHA-256 digest and its content. One
     * structure is returned; a file that cannot be read and matches no package gives an error.
     */
    public static List<ScanResultStructure> scan(Context context, Integer scanId, File file, PackageInfo packageInfo, long flags) {
        VpsDefinitions defs = definitions(context);
        VpsDefinitions.Entry hit = packageInfo != null ? defs.find("package", packageInfo.packageName) : null;
        boolean readable = file != null && file.isFile() && file.canRead();
        if (hit == null && readable) {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                hit = defs.find("sha256", sha256(data));
                if (hit == null) {
                    hit = defs.findInBytes(data);
                }
            } catch (IOException e) {
                readable = false;
            }
        }
        ScanResultStructure result;
        if (hit != null) {
            result = new ScanResultStructure("suspicious".equals(hit.verdict)
                    ? ScanResultStructure.ScanResult.RESULT_SUSPICIOUS
                    : ScanResultStructure.ScanResult.RESULT_INFECTED, hit.name);
        } else if (!readable && packageInfo == null) {
            result = new ScanResultStructure(ScanResultStructure.ScanResult.RESULT_ERROR_SCAN_INTERNAL_ERROR, null);
        } else {
            result = new ScanResultStructure();
        }
        log("scan " + (packageInfo != null ? packageInfo.packageName : file) + " -> " + result.result);
        List<ScanResultStructure> results = new ArrayList<ScanResultStructure>();
        results.add(result);
        return results;
    }

    /** Judges the sender, the text and each link of a message. */
    public static MessageScanResultContainer scanMessage(Context context, Integer scanId, MessageType type, String sender, String body, Map<String, File> attachments, int flags) {
        VpsDefinitions defs = definitions(context);
        MessageScanResultContainer container = new MessageScanResultContainer();
        VpsDefinitions.Entry senderHit = defs.find("sender", sender);
        if (senderHit != null) {
            container.messageScanResults.add(new MessageScanResultContainer.MessageScanResultStructure(
                    MessageScanResultContainer.MessageScanResultStructure.MessageScanResult.RESULT_SENDER_BLACKLIST, senderHit.name));
        }
        VpsDefinitions.Entry textHit = defs.findIn("text", body);
        if (textHit != null) {
            container.messageScanResults.add(new MessageScanResultContainer.MessageScanResultStructure("suspicious".equals(textHit.verdict)
                    ? MessageScanResultContainer.MessageScanResultStructure.MessageScanResult.RESULT_SUSPICIOUS
                    : MessageScanResultContainer.MessageScanResultStructure.MessageScanResult.RESULT_GENERIC_DETECTION, textHit.name));
        }
        if (container.messageScanResults.isEmpty()) {
            container.messageScanResults.add(new MessageScanResultContainer.MessageScanResultStructure(
                    MessageScanResultContainer.MessageScanResultStructure.MessageScanResult.RESULT_OK, null));
        }
        if (body != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(body);
            while (matcher.find()) {
                String url = matcher.group();
                container.getUrlDetections().put(url, Collections.singletonList(checkUrl(defs, url)));
            }
        }
        return container;
    }

    private static UrlCheckResultStructure checkUrl(VpsDefinitions defs, String url) {
        String host = android.net.Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        VpsDefinitions.Entry hit = defs.find("url", host);
        if (hit == null) {
            return new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_OK, null);
        }
        switch (hit.verdict) {
            case "malware":
                return new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_MALWARE, null);
            case "phishing":
                return new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_PHISHING, null);
            case "typo":
                return new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_TYPO_SQUATTING, hit.name);
            default:
                return new UrlCheckResultStructure(UrlCheckResultStructure.UrlCheckResult.RESULT_SUSPICIOUS, null);
        }
    }

    /**
     * Fetches the definitions list from the first update server that answers, reporting the
     * bytes read. A list that does not parse is refused; the same version is up to date.
     */
    public static UpdateResultStructure update(Context context, ProgressObserver observer) {
        getEngineConfig();
        byte[] data = null;
        for (ServerInformation server : new ServerList().getServers()) {
            try {
                data = download(server.urlOf("definitions.txt"), observer);
                break;
            } catch (IOException e) {
                log("update server " + server.host + " failed: " + e.getMessage());
            }
        }
        if (data == null) {
            return new UpdateResultStructure(UpdateResultStructure.UpdateResult.RESULT_CONNECTION_PROBLEMS, null);
        }
        VpsDefinitions fresh;
        try {
            fresh = VpsDefinitions.parse(new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new UpdateResultStructure(UpdateResultStructure.UpdateResult.RESULT_INVALID_VPS, null);
        }
        if (fresh.version.equals(currentVersion(context))) {
            return new UpdateResultStructure(UpdateResultStructure.UpdateResult.RESULT_UP_TO_DATE, null);
        }
        File file = definitionsFile(context);
        File tmp = new File(file.getPath() + ".new");
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException e) {
            tmp.delete();
            return new UpdateResultStructure(UpdateResultStructure.UpdateResult.RESULT_NOT_ENOUGH_INTERNAL_SPACE_TO_UPDATE, null);
        }
        return new UpdateResultStructure(UpdateResultStructure.UpdateResult.RESULT_UPDATED,
                new VpsInformation(fresh.version, fresh.entries.size()));
    }

    private static byte[] download(String address, ProgressObserver observer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    if (observer != null) {
                        observer.onProgressChanged(out.size(), total);
                    }
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** The installed definitions, or null when none were ever fetched. */
    public static VpsInformation getVpsInformation(Context context, Integer id) {
        VpsDefinitions defs = definitions(context);
        return defs.version == null ? null : new VpsInformation(defs.version, defs.entries.size());
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String message) {
        EngineLoggerInterface logger = engineConfig != null ? engineConfig.getEngineLogger() : null;
        if (logger != null) {
            logger.i(message);
        }
    }
}

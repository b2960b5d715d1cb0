package com.uservoice.uservoicesdk.cache;

import android.content.Context;

import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Keeps the last good reply of each cached REST request, keyed by its URL, in the app's cache
 * folder, so the portal still has its client config offline.
 */
public final class CacheMgr {

    private static final String TAG = "CacheMgr";
    private static final String DIR = "uservoice_rest_cache";

    private CacheMgr() {
    }

    private static File fileFor(String url) {
        Context context = UserVoice.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    /**
     * The reply kept for the request's URL, or null when there is none.
     */
    public static Response get(Request request) {
        File file = fileFor(request.getUrl());
        if (file == null || !file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            String url = in.readUTF();
            if (!url.equals(request.getUrl())) {
                return null;
            }
            int status = in.readInt();
            String reason = in.readUTF();
            String mimeType = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Response(url, status, reason, new ArrayList<Header>(), new TypedByteArray(mimeType, body));
        } catch (IOException e) {
            LogUtils.w(TAG, "Failed to read cache", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the reply's body, keeps it and returns a reply that can still be read.
     */
    public static Response save(Response response) throws IOException {
        TypedInput body = response.getBody();
        byte[] bytes = new byte[0];
        String mimeType = "application/json";
        if (body != null) {
            mimeType = body.mimeType();
            InputStream in = body.in();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                bytes = out.toByteArray();
            } finally {
                in.close();
            }
        }
        List<Header> headers = response.getHeaders();
        Response buffered = new Response(response.getUrl(), response.getStatus(), response.getReason(), headers,
                new TypedByteArray(mimeType, bytes));
        File file = fileFor(response.getUrl());
        if (file != null) {
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(new FileOutputStream(file));
                out.writeUTF(response.getUrl());
                out.writeInt(response.getStatus());
                out.writeUTF(response.getReason() == null ? "" : response.getReason());
                out.writeUTF(mimeType);
                out.writeInt(bytes.length);
                out.write(bytes);
            } catch (IOException e) {
                LogUtils.w(TAG, "Failed to write cache", e);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return buffered;
    }
}

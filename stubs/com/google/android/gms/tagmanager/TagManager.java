/*
 * Stand-in for Google Tag Manager's TagManager (play-services-tagmanager, which the registry does
 * not serve). It has no network: loadContainerPreferNonDefault loads the default container that
 * the app ships as a raw resource (a JSON object of configuration keys and values) and hands it to
 * the result callback on the main looper, as the real one does when no saved or network container
 * arrives before the timeout.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {
    private static final String TAG = "TagManager";
    private static TagManager instance;
    private final Context context;
    private boolean verbose;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verbose = enabled;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return new ContainerResult(loadDefault(containerId, defaultContainerResourceId));
    }

    private ContainerHolder loadDefault(String containerId, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject values = new JSONObject(out.toString("UTF-8"));
            if (verbose) {
                Log.v(TAG, "Default container " + containerId + " loaded: " + values.length() + " keys");
            }
            return new Holder(new Status(CommonStatusCodes.SUCCESS), new Container(containerId, values));
        } catch (IOException | JSONException | android.content.res.Resources.NotFoundException e) {
            Log.w(TAG, "Default container " + containerId + " not loaded: " + e);
            return new Holder(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString()),
                    new Container(containerId, new JSONObject()));
        }
    }

    private static class Holder implements ContainerHolder {
        private final Status status;
        private final Container container;

        Holder(Status status, Container container) {
            this.status = status;
            this.container = container;
        }

        public Status getStatus() { return status; }

        public Container getContainer() { return container; }

        /** No network container exists to refresh from; the default one stays. */
        public void refresh() { }

        public void release() { }
    }

    private static class ContainerResult extends PendingResult<ContainerHolder> {
        private final ContainerHolder result;
        private boolean canceled;

        ContainerResult(ContainerHolder result) {
            this.result = result;
        }

        public ContainerHolder await() { return result; }

        public ContainerHolder await(long time, TimeUnit unit) { return result; }

        public void cancel() { canceled = true; }

        public boolean isCanceled() { return canceled; }

        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (!canceled) callback.onResult(result);
                }
            });
        }

        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}

/*
 * Periodically downloads encrypted list and policy files and applies them to per-app auto-start
 * settings, the boost whitelist and a shared policy file. JobScheduler starts the job. onStartJob
 * queues a message that waits until an IMobileManager controller arrives through onConnected.
 * JobHandler then runs performUpdate on the application's worker looper and reports jobFinished.
 * Each updater compares the server's Last-Modified value with a version stored in the data_update
 * preferences, downloads and decrypts only changed files, applies them, and stores the new version
 * last, so an update that fails is retried on the next run.
 */
package com.teltario.mobilemanager.soc;

import android.app.AppOpsManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.teltario.configupdater.util.Encrypter;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.boost.BoostController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.teltario.configupdater.ConfigUpdater;
import com.teltario.mobilemanager.appops.AppOpCodes;
import com.teltario.mobilemanager.appops.DeviceCheck;
import com.teltario.mobilemanager.config.FeatureGate;
import com.teltario.mobilemanager.parser.ListParser;

public class DataUpdateService extends JobService
        implements ServiceListener {
    private static final String TAG = "DataUpdateSvc";
    /**
     * Read once when the class loads. When set, it selects the test base URL, shortens the job
     * period to 15 minutes and turns on completion logging.
     */
    private static final boolean debug = SystemProperties.getBoolean("persist.sys.soc.debug", false);
    /**
     * Chosen once when the class loads. Both base URLs are bypassed whenever
     * persist.sys.soc.cdn_url is set.
     */
    private static final String baseUrl =
            Initializer.isChinaSku()
                    ? "https://cdn-cn.example/Rel/App/CNMobileManager"
                    : "https://cdn.example/Rel/App/MobileManager";
    private static final String testBaseUrl =
            Initializer.isChinaSku()
                    ? "https://cdn-test.example/CNMobileManager"
                    : "https://cdn-test.example/MobileManager";

    /**
     * Created in onCreate on the worker looper, which must happen before onStartJob obtains
     * messages for it.
     */
    private Handler handler;
    /**
     * Holds job messages that arrive before a controller is connected. onConnected flushes them
     * and onStopJob drops them.
     */
    private final ArrayList<Message> pendingMessages = new ArrayList<>();
    /**
     * Null until onConnected and again after onServiceDisconnected. setAppOpMode calls through it,
     * so updates must not run while it is null.
     */
    private IMobileManager modeController;

    /**
     * Example: with no override in a release build, configName "asm_black_list" yields baseUrl +
     * "/asm_black_list-" + getL() + ".xml".
     */
    private String buildUrl(String configName) {
        return  SystemProperties.get("persist.sys.soc.cdn_url", debug ? testBaseUrl : baseUrl) + "/" +
                configName + "-" + new Encrypter().getL() + ".xml";
    }

    /**
     * Returns the decrypted body as text. It returns null on a non-200 response or on any
     * exception, and callers treat null as "skip and keep the old version".
     */
    private String getEntity(String url) {
        String entity = null;
        boolean encryptDebug =
                SystemProperties.getBoolean("persist.encrypt.debug", false);
        if (encryptDebug) Log.d(TAG, "getEntity url = " + url);
        try {
            // The same temp file is overwritten on every call. Calls never overlap because every
            // caller runs on the single handler thread.
            String tempFilePath = getFilesDir() + "/tempFile";
            File tempFile = new File(tempFilePath);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            final int resp = connection.getResponseCode();
            if (resp == 200) {
                Encrypter encrypter = new Encrypter();
                encrypter.decryptToFile(connection.getInputStream(), tempFile);

                FileInputStream fin = new FileInputStream(tempFile);
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(fin));
                StringBuilder strBuilder = new StringBuilder();
                char[] buffer = new char[1024];
                int bytes;
                // Appends only the number of chars actually read, so a short final chunk adds no
                // leftover buffer contents.
                while ((bytes = bufReader.read(buffer, 0, 1024)) != -1) {
                    strBuilder.append(buffer, 0, bytes);
                }
                bufReader.close();
                entity = strBuilder.toString();
            } else {
                if (Build.IS_DEBUGGABLE) {
                    Log.w(TAG, "Get entity of " + url + " failed, response code: " + resp);
                }
            }

            connection.disconnect();
        } catch (Exception e) {
            if (Build.IS_DEBUGGABLE) {
                Log.w(TAG, "Get entity of " + url + " failed, err: " + e.getMessage());
            }
        }
        if (encryptDebug) Log.d(TAG, "getEntity completed, entity = " + entity);
        return entity;
    }

    /**
     * Uses the Last-Modified header in milliseconds as a version string. It returns "" when the
     * header is absent (0) or the request fails. Because stored versions also default to "", a
     * missing header before any version is stored makes the updaters return early.
     */
    private String getHead(String url) {
        String head = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            final long mods = connection.getLastModified();
            if (mods > 0) {
                head = String.valueOf(mods);
            }
            connection.disconnect();
        } catch (Exception e) {
            if (Build.IS_DEBUGGABLE) {
                Log.w(TAG, "Get head of " + url + " failed, err: " + e.getMessage());
            }
        }
        return head;
    }

    /**
     * Returns true if any network reports CONNECTED. The unmetered requirement is enforced by the
     * job constraint, not here.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                getApplicationContext().getSystemService(ConnectivityManager.class);
        if (cm != null) {
            for (Network net : cm.getAllNetworks()) {
                NetworkInfo info = cm.getNetworkInfo(net);
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void scheduleJob(JobScheduler scheduler) {
        // An existing job with id 1002 is cancelled first, so the new period replaces the old
        // schedule.
        if (scheduler.getPendingJob(1002) != null) {
            scheduler.cancel(1002);
        }
        ComponentName component = new ComponentName(
                "com.teltario.mobilemanager", DataUpdateService.class.getName());
        JobInfo.Builder builder = new JobInfo.Builder(1002, component);
        if (debug) {
            builder.setPeriodic(900000L); // 15min
        } else {
            builder.setPeriodic(172800000L); // 2days
        }
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        // The job is not persisted, so it is lost on reboot and scheduleJob has to be called again
        // after boot.
        builder.setPersisted(false);
        if (scheduler.schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
            Log.w(TAG, "Schedule DataUpdateSvc failed");
        }
    }

    /**
     * allow maps to MODE_ALLOWED and anything else to MODE_IGNORED. Any failure, including a null
     * modeController, is rethrown unchecked. The calling updater's catch then stops the remaining
     * packages and skips saving the version.
     */
    private void setAppOpMode(int uid, String pkg, boolean allow) {
        int mode = allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED;
        try {
            modeController.setAppOpMode(AppOpCodes.OP_AUTO_START, uid, pkg, mode);
            // Some devices also need the second auto start op set
            if (DeviceCheck.supportsExtraAutoStartOp()) {
                modeController.setAppOpMode(AppOpCodes.OP_AUTO_START_EXTRA, uid, pkg, mode);
            }
        } catch (Exception e) {
            Log.w(TAG, "Set op mode failed, msg: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies the difference between the stored advanced-mode set and the downloaded one. Example:
     * stored {a,b} and new {b,c} gives a auto-start allowed, c allowed only if it is in the boot
     * list, and b left unchanged.
     */
    private void updateAdvancedModeApps() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("data_update", Context.MODE_PRIVATE);
        String ver = prefs.getString("advanced_mode_apps_ver", "");
        String url = buildUrl("asm_advanced_mode_apps");
        String head = getHead(url);
        // An unchanged version means the file is not downloaded at all.
        if (ver.equals(head)) {
            return;
        }
        String entity = getEntity(url);
        if (entity == null) {
            return;
        }
        try {
            ListParser parser = new ListParser(entity);
            Set<String> newApps = new HashSet<>(parser.getList());
            // An empty list returns before the version is saved, so the same file is fetched again
            // next run.
            if (newApps.size() == 0) {
                return;
            }
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            SharedPreferences autoStartPref =
                    context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            // On the first run the stored set falls back to the resource array. The returned set
            // is only read and is copied into removed and added, never modified in place.
            Set<String> apps = autoStartPref.getStringSet("apps_in_advanced_mode",
                    new HashSet<>(Arrays.asList(context.getResources()
                            .getStringArray(R.array.apps_show_in_advanced_mode))));
            List<String> bootList = pool.getBootApps();

            Set<String> removed = new HashSet<>(apps);
            removed.removeAll(newApps);
            for (String pkg : removed) {
                PackageInfo info = pool.getPackageInfo(pkg);
                // Packages not installed on the device are skipped but still count as part of the
                // stored set.
                if (info == null) {
                    continue;
                }
                setAppOpMode(info.applicationInfo.uid, pkg, true);
            }

            Set<String> added = new HashSet<>(newApps);
            added.removeAll(apps);
            for (String pkg : added) {
                PackageInfo info = pool.getPackageInfo(pkg);
                if (info == null) {
                    continue;
                }
                setAppOpMode(info.applicationInfo.uid, pkg,
                        bootList.contains(pkg));
            }

            SharedPreferences.Editor editor = autoStartPref.edit();
            editor.putStringSet("apps_in_advanced_mode", new HashSet<>(newApps));
            editor.apply();

            // Reloaded after the stored set changes so the pool reflects the new list.
            pool.reload();

            editor = prefs.edit();
            // The version is saved last, so any exception above leaves the old version and the
            // whole list is reapplied on the next run.
            editor.putString("advanced_mode_apps_ver", head);
            editor.apply();
        } catch (Exception e) {
            Log.w(TAG, "Get asm_advanced_mode_apps failed, err: " + e.getMessage());
        }
        if (debug) {
            Log.i(TAG, "Update advanced mode apps completed");
        }
    }

    /**
     * Only packages that are new to the blacklist get auto-start denied. Packages dropped from the
     * list keep their current mode, yet the stored set is still replaced with the downloaded one.
     */
    private void updateAutoStartBlackList() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("data_update", Context.MODE_PRIVATE);
        String ver = prefs.getString("auto_start_black_list_ver", "");
        String url = buildUrl("asm_black_list");
        String head = getHead(url);
        if (ver.equals(head)) {
            return;
        }
        String entity = getEntity(url);
        if (entity == null) {
            return;
        }
        try {
            ListParser parser = new ListParser(entity);
            Set<String> newApps = new HashSet<>(parser.getList());
            if (newApps.size() == 0) {
                return;
            }
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            SharedPreferences autoStartPref =
                    context.getSharedPreferences("auto_start_black_list", Context.MODE_PRIVATE);
            Set<String> apps = autoStartPref.getStringSet("black_list",
                    new HashSet<>(Arrays.asList(context.getResources()
                            .getStringArray(R.array.auto_start_black_list_default))));

            // Example: stored {a} and new {a,b} denies only b, then stores {a,b}.
            for (String pkg : newApps) {
                if (apps.contains(pkg)) {
                    continue;
                }
                PackageInfo info = pool.getPackageInfo(pkg);
                if (info == null) {
                    continue;
                }
                setAppOpMode(info.applicationInfo.uid, pkg, false);
            }

            SharedPreferences.Editor editor = autoStartPref.edit();
            editor.putStringSet("black_list", new HashSet<>(newApps));
            editor.apply();

            pool.reload();

            editor = prefs.edit();
            editor.putString("auto_start_black_list_ver", head);
            editor.apply();
        } catch (Exception e) {
            Log.w(TAG, "Get asm_black_list failed, err: " + e.getMessage());
        }
        if (debug) {
            Log.i(TAG, "Update auto start black list completed");
        }
    }

    /**
     * Runs the updaters in a fixed order on the handler thread. Feature 0 gates the four list
     * updates, while ConfigUpdater runs whenever any network is connected.
     */
    private void performUpdate() {
        if (isNetworkConnected()) {
            Context context = getApplicationContext();
            FeatureGate featureGate = FeatureGate.getInstance(context);
            if (featureGate.isEnabled(0)) {
                updateAdvancedModeApps();
                updatePureModeApps();
                updateAutoStartBlackList();
                updatePushSdkPolicy();
            }
            ConfigUpdater.getInstance(context).update();
        }
    }

    /**
     * Writes the downloaded policy text to files/configs/push_sdk_policy and announces it by
     * broadcast instead of changing app-op modes.
     */
    private void updatePushSdkPolicy() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("data_update", Context.MODE_PRIVATE);
        String ver = prefs.getString("push_sdk_policy_ver", "");
        String url = buildUrl("push_sdk_policy");
        String head = getHead(url);
        if (ver.equals(head)) {
            return;
        }
        String entity = getEntity(url);
        if (entity == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "configs");
        // If the directory cannot be created or its permissions set, nothing is written and the
        // version stays unsaved, so the download is retried next run.
        if ((dir.exists() || dir.mkdir()) && dir.setReadable(true) && dir.setExecutable(true)) {
            File policy = new File(dir, "push_sdk_policy");
            FileOutputStream fos = null;
            try {
                if ((policy.exists() || policy.createNewFile()) && policy.setReadable(true)) {
                    fos = new FileOutputStream(policy);
                    // getBytes uses the platform default charset.
                    fos.write(entity.getBytes());
                    fos.flush();
                    fos.close();

                    // Receivers get a FileProvider content URI with a temporary read grant rather
                    // than a file path.
                    Intent intent = new Intent("asus.intent.action.PUSH_SDK_POLICY_UPDATED");
                    intent.setDataAndType(FileProvider.getUriForFile(context,
                            "com.teltario.mobilemanager.fileprovider", policy), "text/xml");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.sendBroadcast(intent);

                    // The version is stored only after the file is written and the broadcast is
                    // sent.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("push_sdk_policy_ver", head);
                    editor.apply();
                }
            } catch (Exception e) {
                Log.w(TAG, "Get push_sdk_policy failed, err: " + e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        // Closes the stream when write or flush threw before the close inside the
                        // try. Closing an already closed FileOutputStream has no effect.
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (debug) {
            Log.i(TAG, "Update Push SDK policy completed");
        }
    }

    /**
     * Packages new to the pure-mode list get auto-start allowed and are whitelisted under
     * BoostController values 0 and 2357. Packages dropped from the list are left as they are.
     */
    private void updatePureModeApps() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("data_update", Context.MODE_PRIVATE);
        String ver = prefs.getString("pure_mode_apps_ver", "");
        String url = buildUrl("asm_pure_mode_apps");
        String head = getHead(url);
        if (ver.equals(head)) {
            return;
        }
        String entity = getEntity(url);
        if (entity == null) {
            return;
        }
        try {
            ListParser parser = new ListParser(entity);
            Set<String> newApps = new HashSet<>(parser.getList());
            if (newApps.size() == 0) {
                return;
            }
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            BoostController boostController = new BoostController(context);
            SharedPreferences autoStartPref =
                    context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
            Set<String> apps = autoStartPref.getStringSet("apps_allowed_in_pure_mode",
                    new HashSet<>(Arrays.asList(context.getResources()
                            .getStringArray(R.array.apps_allow_in_pure_mode))));

            for (String pkg : newApps) {
                if (apps.contains(pkg)) {
                    continue;
                }
                PackageInfo info = pool.getPackageInfo(pkg);
                if (info == null) {
                    continue;
                }
                setAppOpMode(info.applicationInfo.uid, pkg, true);

                // Each whitelist entry is checked first, so existing entries are not written
                // again.
                if (!boostController.isWhitelisted(pkg, 0)) {
                    boostController.setWhitelisted(pkg, 0, true);
                }
                if (!boostController.isWhitelisted(pkg, 2357)) {
                    boostController.setWhitelisted(pkg, 2357, true);
                }
            }

            SharedPreferences.Editor editor = autoStartPref.edit();
            editor.putStringSet("apps_allowed_in_pure_mode", new HashSet<>(newApps));
            editor.apply();

            pool.reload();

            editor = prefs.edit();
            editor.putString("pure_mode_apps_ver", head);
            editor.apply();
        } catch (Exception e) {
            Log.w(TAG, "Get asm_pure_mode_apps failed, err: " + e.getMessage());
        }
        if (debug) {
            Log.i(TAG, "Update pure mode apps completed");
        }
    }

    @Override
    public void onServiceDisconnected() {
        // While this is null, onStartJob queues work instead of running it.
        modeController = null;
    }

    @Override
    public void onConnected(IMobileManager controller) {
        // The controller is stored before the held messages are sent, so the handler sees it as
        // non-null when it runs them.
        modeController = controller;
        if (!pendingMessages.isEmpty()) {
            for (Message message : pendingMessages) {
                message.sendToTarget();
            }
            // Cleared after sending so no message is delivered twice.
            pendingMessages.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileManagerApplication application = (MobileManagerApplication) getApplication();
        // Registering here lets onConnected and onServiceDisconnected reach this service.
        application.addListener(this);
        // Running on the worker looper keeps the network and file I/O in the updaters off the main
        // thread.
        handler = new JobHandler(application.getWorkerLooper());
    }

    @Override
    public void onDestroy() {
        ((MobileManagerApplication) getApplication()).removeListener(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The message targets handler and carries params, because JobHandler needs them for
        // jobFinished.
        Message message = Message.obtain(handler);
        message.what = 0;
        message.obj = params;
        // Work is held until the service (IMobileManager) arrives, because every updater changes app-op
        // modes through it. onModeControllerReady later sends the held messages to the background
        // handler.
        if (modeController == null) {
            pendingMessages.add(message);
        } else {
            message.sendToTarget();
        }
        // Returning true tells JobScheduler the work continues asynchronously until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removes only messages that are still queued or held. An update already running in
        // handleMessage continues. Returning true asks JobScheduler to reschedule.
        handler.removeMessages(0);
        pendingMessages.clear();
        return true;
    }

    private class JobHandler extends Handler {
        JobHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                performUpdate();
            }
            // jobFinished is called even when no update ran, with no reschedule requested. The
            // next attempt comes from the periodic schedule.
            jobFinished((JobParameters) msg.obj, false);
        }
    }
}

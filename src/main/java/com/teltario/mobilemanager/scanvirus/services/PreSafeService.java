/*
 * Foreground service that checks an APK before it is installed and warns about infected apps.
 * onStartCommand needs the "preSafeEnabled" preference on and the engine initialized, with one
 * retry 200 ms later. It then routes by action: install intents lead to a blocking overlay and a
 * background scan of the APK, and result intents report a finished scan. The scan task and any
 * later scan share the "hidePreSafeWindowManagerTime" preference to decide when the overlay may
 * close. The connected IMobileManager, obtained through the application listener, is preferred for
 * dispatching dialogs.
 */
package com.teltario.mobilemanager.scanvirus.services;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.data.ScanWhitelist;
import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;
import com.teltario.mobilemanager.scanvirus.overlay.PreSafeBlockOverlay;
import com.teltario.mobilemanager.service.ForegroundService;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.net.URI;
import java.util.List;

public class PreSafeService extends ForegroundService implements ServiceListener {

    private Resources resources = null;
    private PreSafeBlockOverlay scanWindow;
    private IMobileManager mobileManagerService;
    private SharedPreferences preferences;
    private Handler handler;

    /**
     * One task per install intent. The overlay is shown before the scan and hidden, and the
     * service stopped, once the scan and the minimum display time have both finished.
     */
    private class ScanTask extends AsyncTask<Void, Void, List<ScanResultStructure>> {
        private Context context;
        private final File apkFile;
        private String apkPath;
        private SharedPreferences preferences;
        private long hideTime;

        /**
         * The application context is kept so the task does not hold on to a short-lived context.
         * new File(apkUri) throws for unusable URIs, which is why callers check them with
         * isValidUri first.
         */
        ScanTask(Context context, URI apkUri) {
            this.context = context.getApplicationContext();
            apkFile = new File(apkUri);
            apkPath = apkUri.toString();
            preferences = context.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
        }

        protected List<ScanResultStructure> scanFile(Void... params) {
            Log.d("PreSafeService", "Scanning " + apkFile.toString() + " for viruses");
            return EngineInterface.scan(context, null, apkFile,
                    null,
                    33L);
        }

        protected void onScanFinished(List<ScanResultStructure> results) {
            // only the first result is evaluated
            for (ScanResultStructure r : results) {
                ScanResultStructure.ScanResult scanResult = r.result;
                // Every call to getPackageNameFromApk parses the archive again.
                Log.d("PreSafeService", "package name = " + getPackageNameFromApk(apkPath) + "Result: " + scanResult);
                switch (scanResult) {
                    case RESULT_ERROR_UNNAMED_VIRUS:
                    case RESULT_INFECTED:
                    case RESULT_SUSPICIOUS:
                        // Whitelisted packages get no dialog, but the overlay still closes below.
                        if (!ScanWhitelist.isWhitelisted(getPackageNameFromApk(apkPath))) {
                            showDialog(DialogActivity.DialogType.TYPE_MALICIOUS_APK.toString(), null, apkPath);
                        }
                        break;
                }
                // Example: a block count of 2 stored now+3948 ms. If the scan ends at 1000 ms, the
                // hide is posted 3048 ms later (2948+100). If no value is stored, the default
                // equals now and the overlay hides at once.
                long currentTime = System.currentTimeMillis();
                final long savedHideTime = preferences.getLong("hidePreSafeWindowManagerTime", currentTime);
                if(currentTime < savedHideTime) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long currentTime = System.currentTimeMillis();
                            long savedHideTime2 = preferences.getLong("hidePreSafeWindowManagerTime", currentTime);
                            // A newer scan may have stored a later time. This hide then only
                            // happens once that later time has passed; otherwise it is left to the
                            // newer task.
                            if (savedHideTime == savedHideTime2 || currentTime >= savedHideTime2) {
                                hideWindowAndStop();
                          }
                        }
                    }, savedHideTime - currentTime + 100);
                }else{
                    hideWindowAndStop();
                }
                return;
            }
            // An empty result list skips the loop and hides immediately.
            hideWindowAndStop();
        }

        @Override
        protected List<ScanResultStructure> doInBackground(Void... params) {
            return scanFile(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(List<ScanResultStructure> result) {
            onScanFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before the scan. It sets the minimum display time to
            // 1974 ms per count reported by the overlay and stores it for the hide check.
            scanWindow.showBlock(resources.getString(R.string.presafe_block));
            int blockCount = scanWindow.getBlockCount();
            hideTime = System.currentTimeMillis() + blockCount * 1974;
            preferences.edit().putLong("hidePreSafeWindowManagerTime", hideTime).apply();
        }

        /**
         * The service is stopped only when an overlay exists.
         */
        private void hideWindowAndStop() {
            if (scanWindow != null) {
                scanWindow.hideBlock();
                stopSelf();
            }
        }
    }

    private void handleInstallIntent(Intent intent) {
        // From Android O onward, the device must declare the "asus.software.presafe" feature, or
        // the service stops without scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().hasSystemFeature("asus.software.presafe")) {
            Log.w("PreSafeService", "device sdk >= android O, but not have presafe feature");
            stopSelf();
            return;
        }
        Intent i = null;
        // Without storage read permission, a permission dialog is started that carries the
        // original "info" extra, and the service then stops at the end of the method.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            i = new Intent(this, DialogActivity.class);
            i.setAction(DialogActivity.DialogType.TYPE_REQUEST_PERMISSION.toString());
            i.putExtra("info", (Parcelable) intent.getParcelableExtra("info"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Intent packageInstallerIntent = intent.getParcelableExtra("info");
            try {
                URI apkPath = null;
                // An explicit "file_path" extra wins and is turned into a file: URI. Otherwise the
                // installer intent's data string is used as it is.
                if (packageInstallerIntent.getStringExtra("file_path") == null) {
                    apkPath = new URI(packageInstallerIntent.getDataString());
                } else {
                    apkPath = new URI(ContentResolver.SCHEME_FILE, packageInstallerIntent.getStringExtra("file_path"), null);
                }

                Log.d("PreSafeService", "uri: " + apkPath);

                if (!isValidUri(apkPath)) {
                    stopSelf();
                    return;
                }

                ScanTask scanTask = new ScanTask(this, apkPath);
                scanTask.execute();
                // This returns without stopSelf, because the scan task stops the service once it
                // is done.
                return;
            } catch (Exception e) {
                // A malformed URI or a missing "info" extra ends here: the overlay is hidden and
                // the service stops below.
                Log.e("PreSafeService", "avast before install exception: " + e.getMessage());
                if(scanWindow == null) return;
                scanWindow.hideBlock();
            }
        }

        if (i != null) {
            startActivity(i);
        }

        stopSelf();
    }

    private void handleScanResult(String virusName, String packageName) {
        // Only the exact marker "virusNameSafe" counts as clean; any other name opens the
        // malicious-app dialog.
        if(!virusName.equals("virusNameSafe")){
            showDialog(DialogActivity.DialogType.TYPE_MALICIOUS_APP.toString(), packageName, null);
        }
        stopSelf();
    }

    private void showDialog(String type, String packageName, String filePath) {
        Intent showDialogIntent = new Intent(this, DialogActivity.class);
        showDialogIntent.setAction(type);
        if (packageName != null)
            showDialogIntent.putExtra("packageName", packageName);
        if (filePath != null)
            showDialogIntent.putExtra("filePath", filePath);
        showDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        showDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ServiceVersionChecker versionChecker = new ServiceVersionChecker(getApplicationContext());
        // When the main service is connected and the version check passes, the intent is
        // dispatched through that service. If that call throws, the code falls back to starting
        // the activity directly.
        if (mobileManagerService != null && versionChecker.isVersion1540500()) {
            try {
                mobileManagerService.dispatchBroadcast(showDialogIntent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivity(showDialogIntent);
    }

    /**
     * The test is whether new File(uri) accepts the URI. The File(URI) constructor rejects URIs
     * that are not absolute hierarchical file: URIs or that have an authority, query or fragment.
     */
    private boolean isValidUri(URI uri){
        boolean isValid;
        try{
            File apkFile = new File(uri);
            isValid = true;
        }catch(IllegalArgumentException e){
            Log.e("PreSafeService", "uri IllegalArgumentException");
            isValid = false;
        }catch(Exception e){
            e.printStackTrace();
            isValid = false;
        }
        return isValid;
    }

    public String getPackageNameFromApk(String apkPath) {
        // The stored path is a file: URI string, so it is turned back into a plain path for
        // getPackageArchiveInfo. An archive that cannot be parsed gives "none".
        apkPath = new File(URI.create(apkPath)).getPath();
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return "none";
    }

    @Override
    public void onConnected(IMobileManager service) {
        mobileManagerService = service;
    }

    @Override
    public void onServiceDisconnected() {
        mobileManagerService = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((MobileManagerApplication) getApplication()).addListener(this);
        // This main-thread handler runs the delayed overlay hides and the engine retry.
        handler = new Handler(getMainLooper());
        preferences = getApplication().getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
        // The overlay is a shared instance, so hiding it in onDestroy also clears a block left
        // open by any task of this service.
        scanWindow = PreSafeBlockOverlay.getInstance(this);
        resources = getResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scanWindow.hideBlock();
        ((MobileManagerApplication) getApplication()).removeListener(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        boolean isEnabled = preferences.getBoolean("preSafeEnabled", true);
        if (!isEnabled) {
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting the service with a null intent
            // after it is killed.
            return START_NOT_STICKY;
        }
        if (VirusScanHelper.getInstance(getApplicationContext()).isInitialized()) {
            String action = intent.getAction();
            if (action == null || action.equals("actionOnPackageInstalledN")) {
                handleInstallIntent(intent);
            } else if (action.equals("actionOnPackageInstalledResult")) {
                handleScanResult(intent.getStringExtra("virusName"), intent.getStringExtra("packageName"));
            } else {
                stopSelf();
            }
        }else{
            // engine not initialized yet: check once more after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VirusScanHelper.getInstance(getApplicationContext()).isInitialized()) {
                        String action = intent.getAction();
                        if (action == null || action.equals("actionOnPackageInstalledN")) {
                            handleInstallIntent(intent);
                        } else if (action.equals("actionOnPackageInstalledResult")) {
                            handleScanResult(intent.getStringExtra("virusName"), intent.getStringExtra("packageName"));
                        } else {
                            stopSelf();
                        }
                    }else{
                        stopSelf();
                    }
                }
            }, 200);
        }
        return START_NOT_STICKY;
    }
}

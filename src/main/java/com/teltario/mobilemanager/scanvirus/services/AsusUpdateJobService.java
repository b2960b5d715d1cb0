/*
 * A scheduled job that downloads virus-definition (VPS) updates through the engine. onStartJob
 * gathers system services and preferences, registers as a listener for the main service, and then
 * runs a chain of checks. If those pass, an AsyncTask runs EngineInterface.update on a background
 * thread and logs progress. The outcome is broadcast under actionVpsUpdateProcessInfo, and the
 * task then unregisters the listener and finishes the job without rescheduling. The extra keys
 * declared here are the contract for receivers of that broadcast.
 */
package com.teltario.mobilemanager.scanvirus.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.requestpermission.PermissionStore;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ProgressObserver;
import com.avast.android.sdk.engine.UpdateResultStructure;
import com.avast.android.sdk.engine.VpsInformation;

import java.text.DateFormat;
import java.util.Calendar;

public class AsusUpdateJobService extends JobService implements ServiceListener {

    private static String TAG = "AsusUpdateJobService";
    private ConnectivityManager connectivityManager;
    private PermissionStore permissionChecker;
    private SharedPreferences preferences;
    private MobileManagerApplication application;
    private boolean serviceConnected = false;
    /**
     * This public action and the extra keys below it are shared with broadcast receivers; renaming
     * any of them breaks those receivers.
     */
    public static String actionVpsUpdateProcessInfo = "action_vps_update_process_info";
    public static String extraUpdateProgress = "extra_my_update_service_progress";
    public static String extraUpdateNewVps = "extra_my_update_service_new_vps";
    public static String extraUpdateNetwork = "extra_my_update_service_network";
    public static String extraUpdateNetworkWifi = "extra_my_update_service_network_wifi";
    public static String extraUpdateStartDownload = "extra_my_update_service_start_download";

    /**
     * Adapts the engine's progress callback to this service's logging.
     */
    private class ProgressForwarder implements ProgressObserver {

        private AsusUpdateJobService service;

        ProgressForwarder(AsusUpdateJobService service) {
            this.service = service;
        }

        @Override
        public void onProgressChanged(long progress, long totalCount) {
            service.logDownloadProgress(progress, totalCount);
        }
    }

    /**
     * doInBackground runs on a worker thread. onPostExecute and onCancelled run on the main thread
     * and release the listener and the job.
     */
    private class VpsDownloadTask extends AsyncTask<JobParameters, Long, JobParameters> {

        private JobService jobService;

        public VpsDownloadTask(JobService jobService) {
            this.jobService = jobService;
        }

        protected JobParameters downloadVps(JobParameters... params) {
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String date = dateFormat.format(Calendar.getInstance().getTime());
            Log.d(TAG, "downloading vps, now = " + date);

            // The cast only holds because onStartJob builds this task with the service itself.
            ProgressForwarder progressForwarder = new ProgressForwarder((AsusUpdateJobService) jobService);
            UpdateResultStructure updateResultStructure = EngineInterface
                    .update(jobService, progressForwarder);
            // The result is broadcast from the worker thread before the task finishes.
            publishResult(updateResultStructure);

            // The JobParameters are passed through so onPostExecute can hand them to jobFinished.
            return params[0];
        }

        protected void onDownloadFinished(JobParameters params) {
            AsusUpdateJobService.this.unregisterServiceListener();
            // Passing false to jobFinished asks the scheduler not to reschedule, even after a
            // failed update.
            jobService.jobFinished(params, false);
        }

        protected void onDownloadCancelled(JobParameters params) {
            super.onCancelled(params);
            AsusUpdateJobService.this.unregisterServiceListener();
            jobService.jobFinished(params, false);
        }

        @Override
        protected JobParameters doInBackground(JobParameters... params) {
            return downloadVps(params);
        }

        @Override
        protected void onCancelled(JobParameters params) {
            onDownloadCancelled(params);
        }

        @Override
        protected void onPostExecute(JobParameters params) {
            onDownloadFinished(params);
        }
    }

    private void logDownloadProgress(long progress, long totalCount) {
        Log.v(TAG, "vps downloading progress: " + progress + "/" + totalCount);
    }

    private void sendUpdateBroadcast(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(actionVpsUpdateProcessInfo);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * The extraUpdateProgress extra always carries the result name. extraUpdateNewVps is added
     * only for RESULT_UPDATED, so receivers must allow it to be missing.
     */
    private void publishResult(UpdateResultStructure result) {
        Log.v(TAG, "publishResult " + result.result.name());
        if (UpdateResultStructure.UpdateResult.RESULT_UPDATED.equals(result.result)) {
            Log.v(TAG, "New VPS version: " + result.vpsUpdateInfo.getVpsVersion());
        } else {
            // When there is no update, the installed definitions' version is looked up only for
            // logging; a null answer skips the log.
            VpsInformation vpsInformation = EngineInterface.getVpsInformation(this, null);
            if (vpsInformation != null) {
                Log.v(TAG, "no information about the new VPS, old vps version " + vpsInformation.getVpsVersion());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(extraUpdateProgress, result.result.name());
        if (UpdateResultStructure.UpdateResult.RESULT_UPDATED.equals(result.result)) {
            bundle.putString(extraUpdateNewVps, result.vpsUpdateInfo.getVpsVersion());
        }
        sendUpdateBroadcast(bundle);
    }

    /**
     * The checks run in order: engine ready, permission id 0 and main-service connection, active
     * network present, then the Wi-Fi-only rule. Only the network and Wi-Fi failures broadcast a
     * reason.
     */
    private boolean shouldUpdateVps(){
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // serviceConnected is set only by onConnected and cleared by onServiceDisconnected.
        boolean checkCta = permissionChecker.isAllowedId(0);
        boolean needWifi = preferences.getBoolean("vps_update_wifi", false);
        boolean should;
        Bundle bundle;
        if (!VirusScanHelper.getInstance(getApplicationContext()).isInitialized()) {
            Log.v(TAG, "avast engine is not yet enabled, don't update avast vps.");
            should = false;
        } else if (!checkCta || !serviceConnected) {
            Log.v(TAG, "mobilemanager service or cta not yet, don't update avast vps.");
            should = false;
        } else if (activeNetwork == null) { //有可能兩者都無，仍要給結果出來
            Log.v(TAG, "network info is null, don't update avast vps.");
            bundle = new Bundle();
            bundle.putString(AsusUpdateJobService.extraUpdateNetwork, "network");
            sendUpdateBroadcast(bundle);
            should = false;
        } else if (!needWifi || activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE) {
            should = activeNetwork.isConnected();
        } else {
            Log.v(TAG, "only allow wifi, don't update avast vps.");
            bundle = new Bundle();
            bundle.putString(AsusUpdateJobService.extraUpdateNetworkWifi, "network_wifi");
            sendUpdateBroadcast(bundle);
            should = false;
        }
        return should;
    }

    /**
     * The null check covers calls made before onStartJob has set the application.
     */
    private void registerServiceListener(){
        if(application != null) application.addListener(this);
    }

    private void unregisterServiceListener(){
        if(application != null) application.removeListener(this);
    }

    @Override
    public void onConnected(IMobileManager service){
        // The listener removes itself after the first callback, so later connection changes no
        // longer update the flag.
        serviceConnected = true;
        unregisterServiceListener();
    }

    @Override
    public void onServiceDisconnected(){
        serviceConnected = false;
        unregisterServiceListener();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        permissionChecker = PermissionStore.getInstance(getApplicationContext());
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        preferences = getSharedPreferences("UPDATEVPS", Context.MODE_PRIVATE);
        application = ((MobileManagerApplication) getApplicationContext());
        // Registration happens before the checks so the connection callback can set
        // serviceConnected.
        registerServiceListener();
        if (shouldUpdateVps()) {
            new VpsDownloadTask(this).execute(params);
        } else {
            // No task will run to unregister, so the listener is removed here before returning
            // false, which tells the scheduler the job is already done.
            unregisterServiceListener();
            return false;
        }
        // Returning true keeps the job open until the task calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false declines rescheduling when the system stops the job; the running task is
        // not cancelled here.
        return false;
    }
}

/*
 * Abstract fragment that shows a memory dashboard above content supplied by a subclass and frees
 * memory when its arguments ask for a boost. onResume reads the "boost_first" and "saved_mem"
 * arguments, refreshes the dashboard and registers as a boost listener; onPause unregisters and
 * pauses the dashboard animation. Once the boost service connects while resumed, onConnected runs
 * either a normal boost through a service callback or a super boost on a background task,
 * depending on the BoostManager setting. Both paths pass the freed bytes to the dashboard and keep
 * them in mSavedMemory. Memory figures come from updateMemoryUsage, which does nothing unless the
 * fragment is resumed.
 */
package com.teltario.mobilemanager.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.Fragment;
import android.app.IActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.UserHandle;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.pushnotification.PushNotificationService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BoostAnimationFragment extends Fragment implements MobileManagerApplication.BoostListener {
    /**
     * Bound to the thread that constructs the fragment; it runs the delayed follow-up stop and
     * brings the super boost result back from the worker thread.
     */
    private Handler mHandler = new Handler();
    protected BoostDashBoard mBoostDashBoard;
    /**
     * Both values are in bytes and are recomputed by updateMemoryUsage.
     */
    private long mTotalMemory;
    private long mUsedMemory;

    /**
     * Re-read from the arguments on every resume; onConnected starts a boost only while it is
     * true.
     */
    private boolean mPerformBoost = false;
    /**
     * Bytes freed by the last boost; kept across resumes when the arguments carry no "saved_mem".
     */
    private long mSavedMemory;

    /**
     * Set by onConnected and cleared by onDisconnected; the callback is non-null only while a
     * normal boost still waits for its progress report.
     */
    private BoostService mBoostService;
    private BoostCallback mBoostCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the framework call onPrepareOptionsMenu, which clears every item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final LinearLayout contentView = (LinearLayout) inflater.inflate(
                R.layout.booster_main, container, false);
        mBoostDashBoard = (BoostDashBoard) contentView.findViewById(R.id.boostDashBoard);
        mBoostDashBoard.setVisibility(View.VISIBLE);
        // The subclass's view is appended after the dashboard inside the same inflated layout.
        contentView.addView(getContentView(inflater, container));
        return contentView;
    }

    public abstract View getContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onPause() {
        super.onPause();

        Activity activity = getActivity();
        MobileManagerApplication app = (MobileManagerApplication) activity.getApplication();
        // Removed here and added again in onResume, so connection events are handled only between
        // resume and pause.
        app.removeBoostListener(this);
        pauseBoostAnimation();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateMemoryUsage();

        final Bundle args = getArguments();
        if (args != null) {
            // With no "boost_first" key the default is false, so no boost runs; a missing
            // "saved_mem" keeps the current value.
            this.mPerformBoost = args.getBoolean("boost_first", false);
            this.mSavedMemory = args.getLong("saved_mem", this.mSavedMemory);
            // The flag is consumed once so a later resume does not boost again; mPerformBoost
            // still holds it for onConnected.
            args.remove("boost_first");
        }
        // The button animation is shown only when a boost was requested.
        updateDashboard(mPerformBoost);

        Activity activity = getActivity();
        MobileManagerApplication app = (MobileManagerApplication) activity.getApplication();
        app.addBoostListener(this);
        resumeBoostAnimation();
    }

    @Override
    public void onConnected(BoostService service) {
        mBoostService = service;

        // If the connection arrives while not resumed, the service is kept but no boost starts.
        if (!isResumed()) {
            return;
        }
        if (mPerformBoost) {
            final BoostManager boostManager = new BoostManager(getActivity());
            boolean isSuperBoostEnabled = boostManager.isSuperBoostEnabled();
            if (isSuperBoostEnabled) {
                performSuperBoost();
            } else {
                performNormalBoost();
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Both are dropped so a stale binder is not used after the connection is lost.
        mBoostService = null;
        mBoostCallback = null;
    }

    protected void performNormalBoost() {
        updateMemoryUsage();
        try {
            // The callback unregisters itself on its first progress report, so only that first
            // value is used; if the fragment is no longer resumed it unregisters without touching
            // the dashboard.
            mBoostCallback = new BoostCallback.Stub() {
                @Override
                public void onProgress(long savedMemory) throws RemoteException {
                    if (!isResumed()) {
                        mBoostService.unregisterCallback(this);
                        mBoostCallback = null;
                        return;
                    }
                    if (mBoostDashBoard != null) {
                        mBoostDashBoard.setReleasedMemory(savedMemory);
                    }
                    mBoostService.unregisterCallback(this);
                    mBoostCallback = null;
                    mSavedMemory = savedMemory;
                    // Ten seconds (10000 ms) after the report, the OptiFlex stop runs, but only if
                    // the fragment is still resumed then; the null string parameter is not read.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isResumed()) {
                                return;
                            }
                            new OptiFlexBoostTask(getActivity()).execute((String) null);
                        }
                    }, 10000);
                }
            };
            // The callback is registered before boost(false) is called, so it is in place when the
            // service reports progress.
            mBoostService.registerCallback(mBoostCallback);
            mBoostService.boost(false);
        } catch (Exception ex) {
            mBoostCallback = null;
        }

        // Started whether or not the boost call succeeded.
        Intent startPushNotify = new Intent(getActivity(), PushNotificationService.class);
        startPushNotify.setAction("com.teltario.mobilemanager.ACTION_NORMAL_BOOST");
        getActivity().startService(startPushNotify);
    }

    protected void performSuperBoost() {
        if (!isResumed()) {
            return;
        }
        updateMemoryUsage();
        SuperBoostTask boostTask = new SuperBoostTask(getActivity(), new SuperBoostTask.BoostCompletedListener() {

            @Override
            public void onBoostCompleted(final long savedMemory) {
                // onBoostCompleted is called from doInBackground on a worker thread, so the
                // dashboard update is posted to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed()) {
                            return;
                        }
                        if (mBoostDashBoard != null) {
                            mBoostDashBoard.setReleasedMemory(savedMemory);
                        }
                        mSavedMemory = savedMemory;

                        // Writing into the target fragment's arguments lets that fragment read the
                        // figure as "saved_mem" when it next resumes.
                        Fragment target = getTargetFragment();
                        if (target != null) {
                            Bundle args = target.getArguments();
                            if (args != null) {
                                args.putLong("saved_mem", mSavedMemory);
                            }
                        }
                    }
                });

            }
        });
        boostTask.execute((String) null);
    }

    /**
     * Force-stops every package of each running process whose uid BoostManager marks as OptiFlex,
     * passing -1 as the user id; a failure on one package is ignored and the loop continues.
     * Returns 0 when the service is missing and null otherwise.
     */
    public static class OptiFlexBoostTask extends AsyncTask<String, Integer, Long> {
        private Context mContext;

        public OptiFlexBoostTask(Context context) {
            mContext = context;
        }

        @Override
        protected Long doInBackground(String... params) {
            IMobileManager service = ApplicationsPool.getService();
            if (service == null) {
                return Long.valueOf(0);
            }

            final ApplicationsPool appPool = ApplicationsPool.getInstance(mContext);
            final BoostManager boostManager = new BoostManager(mContext);

            final List<ActivityManager.RunningAppProcessInfo> processes = appPool.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                final boolean whiteApp = boostManager.isOptiFlexBoostUid(proc.uid);
                if (whiteApp) {
                    String[] pkgList = proc.pkgList;
                    for (String pkg : pkgList) {
                        try {
                            service.forceStopPackage(pkg, -1);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Sorts the packages of running processes into a force-stop set and a kill-background set and
     * adds up the PSS of the processes expected to be freed. It reports that total to the listener
     * and then stops the packages.
     */
    public static class SuperBoostTask extends AsyncTask<String, Integer, Long> {

        private Context mContext;
        private BoostCompletedListener mListener;

        public SuperBoostTask(Context context, BoostCompletedListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        protected Long doInBackground(String... params) {
            IMobileManager service = ApplicationsPool.getService();
            if (service == null) {
                return 0L;
            }

            final IActivityManager am = ActivityManagerNative.getDefault();

            long savedKbMemory = 0;
            final BoostManager boostManager = new BoostManager(mContext);
            final ApplicationsPool appPool = ApplicationsPool.getInstance(mContext);
            // A package in this resource array protects its whole process: the process is left out
            // of the memory total and its later packages are not examined.
            List<String> noKillApps = Arrays.asList(mContext.getResources().getStringArray(
                    R.array.apps_cant_be_killed));
            final Set<String> forceAppsList = new ArraySet<>();
            final Set<String> killBackgroundAppsList = new ArraySet<>();
            // get all running process;
            List<ActivityManager.RunningAppProcessInfo> runningApps = appPool.getRunningAppProcesses();
            // Each package starts as true, meaning it is still a force-stop candidate. Once it is
            // put on the kill-background list it turns false, so processes that share it skip it.
            Map<String, Boolean> AppForceStopState = new ArrayMap<>();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
                // skip os
                if (appProcess.pid == android.os.Process.myPid()
                        || appProcess.uid == android.os.Process.SYSTEM_UID) {
                    continue;
                }
                String[] pkgList = appProcess.pkgList;
                boolean bSystcemKey = false;
                boolean bForceKill = false;
                for (String pkg : pkgList) {
                    if (noKillApps.contains(pkg)) {
                        bSystcemKey = true;
                        break;
                    }
                    if (!AppForceStopState.containsKey(pkg)) {
                        AppForceStopState.put(pkg, true);
                    }
                    if (AppForceStopState.get(pkg)) {
                        boolean bHiddenSystemApp = false;
                        PackageInfo pInfo = appPool.getPackageInfo(pkg);
                        if (pInfo != null) {
                            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                // system app
                                bHiddenSystemApp = !appPool.isLaunchable(pkg);
                            }
                        }

                        final boolean whiteApp = boostManager.isOptiFlexBoostUid(appProcess.uid);
                        // The gentler background kill is chosen for hidden system apps (system
                        // flag and not launchable), ignored packages, processes more important
                        // than IMPORTANCE_SERVICE whose uid is not OptiFlex, and alarm or clock
                        // apps. Anything else is force-stopped and marks the process as freed.
                        if (bHiddenSystemApp || boostManager.shouldIgnore(pkg)
                                || (appProcess.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        && !whiteApp)
                                || Initializer.isAlarmOrClockApp(mContext, pkg)) {
                            killBackgroundAppsList.add(pkg);
                            AppForceStopState.put(pkg, false);
                        } else {
                            forceAppsList.add(pkg);
                            bForceKill = true;
                        }
                    }
                }
                // A process with a force-stopped package always counts. Otherwise it counts only
                // at IMPORTANCE_SERVICE (300) or less important, so an IMPORTANCE_FOREGROUND (100)
                // process adds nothing.
                if (!bSystcemKey) {
                    if (bForceKill) {
                        // add force app
                        long procSize = getMemoryInfo(appProcess.pid);
                        savedKbMemory += procSize;
                    } else if (appProcess.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        long procSize = getMemoryInfo(appProcess.pid);
                        savedKbMemory += procSize;
                    }
                }
            }

            if (mListener != null) {
                // PSS is in kB, so a 2048 kB total is reported as 2,097,152 bytes. The figure is
                // sent before anything is stopped, so it is an estimate.
                mListener.onBoostCompleted(savedKbMemory * 1024);
            }

            // A failing stop call skips only that package; the remaining packages are still stopped.
            for (String pkg : forceAppsList) {
                try {
                    service.forceStopPackage(pkg, UserHandle.myUserId());
                } catch (Exception ex) {
                    Log.w("BoostAnimationFragment", "Force stop failed for " + pkg + ", msg: " + ex.getMessage());
                }
            }
            // Packages kept from a force stop only lose their background processes, through the
            // activity manager for the current user.
            for (String pkg : killBackgroundAppsList) {
                try {
                    am.killBackgroundProcesses(pkg, UserHandle.myUserId());
                } catch (Exception ex) {
                    Log.w("BoostAnimationFragment", "Kill background failed for " + pkg + ", msg: " + ex.getMessage());
                }
            }

            // Always 0 here; the result reaches callers only through the listener.
            return 0L;
        }

        public interface BoostCompletedListener {
            void onBoostCompleted(long savedMemory);
        }

        /**
         * Returns the PSS in kB of a single pid; any failure yields 0, which lowers the estimate.
         */
        private long getMemoryInfo(int pid) {
            try {
                final IActivityManager am = ActivityManagerNative.getDefault();
                int[] pids = new int[] {
                    pid
                };
                long procSize = am.getProcessPss(pids)[0];
                return procSize;
            } catch (Exception ex) {
                Log.w("BoostAnimationFragment", "Get proc pss failed, msg: " + ex.getMessage());
                return 0;
            }
        }
    }

    private void pauseBoostAnimation() {
        if (mBoostDashBoard != null) {
            mBoostDashBoard.pauseAnimation();
        }
    }

    private void resumeBoostAnimation() {
        if (mBoostDashBoard != null) {
            mBoostDashBoard.resumeAnimation();
        }
    }

    private void updateMemoryUsage() {
        if (!isResumed()) {
            return;
        }
        Context context = getActivity();

        long mTotalMem = 0;
        final long[] infos = new long[13];
        // Disk reads are allowed only around getMemInfo, and the previous policy is restored in
        // finally even if the call throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(infos);
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }

        // first entry is the total memory in kB
        mTotalMem = infos[0] * 1024;

        ActivityManager.MemoryInfo infoInKB = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(infoInKB);
        // availMem is already in bytes, so no scaling is needed.
        long freeMemory = infoInKB.availMem;

        mTotalMemory = mTotalMem;
        // For example, 4,194,304 kB total is 4,294,967,296 bytes; with 1,073,741,824 bytes
        // available, used becomes 3,221,225,472.
        mUsedMemory = mTotalMemory - freeMemory;
    }

    protected void updateDashboard(boolean showButtonAnimation) {
        // Without a resumed fragment or a dashboard view, nothing is recomputed or drawn.
        if (!isResumed() || mBoostDashBoard == null) {
            return;
        }
        updateMemoryUsage();
        mBoostDashBoard.updateMemory(mUsedMemory, mTotalMemory, showButtonAnimation);
    }
}

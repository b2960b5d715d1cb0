/*
 * Shows device memory use on a meter and frees memory by stopping or killing other apps'
 * processes. refreshMemInfo fills totalMem and usedMem, and updateMeter passes them to the meter;
 * onResume reads the fragment arguments, updates the meter and registers with the application as a
 * boost listener until onPause. When the boost service connects while the fragment is resumed and
 * the "boost_first" argument was set, onConnected either runs KillProcessTask at once (super boost
 * enabled) or asks the service to boost and, on its progress report, schedules BackgroundKillTask
 * ten seconds later. Subclasses supply their content through createContentView, which is appended
 * to the base layout that holds the meter.
 */
package com.teltario.mobilemanager.boost;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManagerNative;
import android.app.Fragment;
import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.UserHandle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.widget.meter.BoostMeter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseBoostFragment extends Fragment implements
        MobileManagerApplication.BoostListener {

    /**
     * Assigned in onCreateView from the base layout; null until the view exists, which is why
     * updateMeter checks it.
     */
    protected BoostMeter meter;

    /**
     * Bytes: the first entry of Debug.getMemInfo scaled by 1024 in refreshMemInfo.
     */
    private long totalMem;
    private long usedMem; // Total memory minus available memory
    /**
     * Last reported release amount, coming from the service progress, from the KillProcessTask
     * estimate or from the "saved_mem" argument on resume.
     */
    private long savedMem;
    private BoostCallback memoryCallback;
    private BoostService boostService;

    /**
     * Re-read from arguments on each resume; because the key is removed right after, a later
     * resume with the same arguments reads false again.
     */
    private boolean firstBoost = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; binder and worker-thread
     * results are posted through it before touching fragment state.
     */
    private Handler handler = new Handler();

    private void stopUpdates() {
    }

    private void startUpdates() {
    }

    /**
     * Leaves both fields at their previous values when the fragment is not resumed. Example: a
     * first entry of 4,000,000 gives totalMem 4,096,000,000; with availMem 1,000,000,000, usedMem
     * becomes 3,096,000,000.
     */
    private void refreshMemInfo() {
        if (!isResumed()) {
            return;
        }
        Context activity = getActivity();
        long[] memInfo = new long[13];
        // Disk reads are permitted for this thread only around the call, and the finally block
        // restores the previous policy even if getMemInfo throws.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(memInfo);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
        totalMem = memInfo[0] * 1024L;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(info);
        long availMem = info.availMem;
        usedMem = totalMem - availMem;
    }

    public abstract View createContentView(LayoutInflater inflater,
            ViewGroup container);

    /**
     * Refreshes memory, then asks the service for a non-super boost and waits for its progress
     * report before any kill is scheduled.
     */
    protected void startMonitoring() {
        refreshMemInfo();
        // With no connected service, the service is null and registerCallback throws; the catch then
        // leaves memoryCallback null and nothing registered.
        try {
            // Register a memory callback
            memoryCallback = new BoostCallback.Stub() {
                // Runs on a binder thread; it unregisters itself and clears the field on every
                // report, even when the fragment has since been paused.
                @Override
                public void onProgress(long usage) throws RemoteException {
                    // Un-register callback
                    boostService.unregisterCallback(this);
                    memoryCallback = null;
                    if (!isResumed()) {
                        return;
                    }
                    savedMem = usage;
                    // The ten-second delay runs on the handler's thread, and isResumed is checked
                    // again inside because the fragment may pause while waiting.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isResumed()) {
                                return;
                            }
                            new BackgroundKillTask(getActivity())
                                    .execute(new String[] { null });
                        }
                    }, 10000);
                }
            };

            // Register on boost server
            boostService.registerCallback(memoryCallback);
            // The callback is registered before boost is requested, so a progress report sent
            // during the boost has a receiver.
            boostService.boost(false);
        } catch (Exception e) {
            // Ignore failures
            memoryCallback = null;
        }
    }

    /**
     * No-op when paused or before the view exists; otherwise re-reads memory so the meter shows
     * current used and total bytes.
     */
    protected void updateMeter(boolean animation) {
        if (!isResumed()) {
            return;
        }
        if (meter != null) {
            refreshMemInfo();
            meter.setUsage(usedMem, totalMem, animation);
        }
    }

    /**
     * Runs the kill pass directly in super boost mode; memory figures are refreshed first so the
     * meter baseline matches the moment of the boost.
     */
    protected void runBoost() {
        if (!isResumed()) {
            return;
        }
        refreshMemInfo();
        // doInBackground invokes this listener on the task's worker thread before any kill call is
        // made; the listener hands the update to the main thread.
        new KillProcessTask(getActivity(),
                new KillProcessTask.MemoryReleaseListener() {
                    @Override
                    public void onMemoryReleased(final long usage) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isResumed()) {
                                    return;
                                }
                                // The estimate is also copied under "saved_mem" into the target
                                // fragment's arguments, which the base onResume of that fragment
                                // reads back; nothing is written when there is no target or it has
                                // no arguments.
                                savedMem = usage;
                                Fragment frg = getTargetFragment();
                                if (frg != null) {
                                    Bundle args = frg.getArguments();
                                    if (args != null) {
                                        args.putLong("saved_mem", savedMem);
                                    }
                                }
                            }
                        });
                    }
                }).execute(new String[] { null });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as savedMem and a subclass's adapter across
        // configuration changes.
        setRetainInstance(true);
        // Needed so onPrepareOptionsMenu is called, where every menu item is removed.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDisconnected() {
        // Both references are dropped so no later call reaches a service that is gone.
        boostService = null;
        memoryCallback = null;
    }

    @Override
    public void onConnected(BoostService service) {
        // The service is stored before the resumed check, so it is available even when no boost
        // starts now.
        boostService = service;
        if (!isResumed()) {
            return;
        }
        // Only a resume that carried "boost_first" starts a boost; the white list decides between
        // a direct kill pass and a service-driven boost.
        if (firstBoost) {
            if (new BoostWhiteList(getActivity()).isSuperBoostEnabled()) {
                runBoost();
            } else {
                startMonitoring();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.booster_main, container, false);

        View content = createContentView(inflater, container);

        // The meter is made visible here regardless of its state in the layout.
        meter = (BoostMeter) layout.findViewById(R.id.boost_dashboard);
        meter.setVisibility(View.VISIBLE);

        // The meter is looked up in the base layout, not in the subclass content.
        layout.addView(content);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MobileManagerApplication) (getActivity().getApplication()))
                .removeBoostListener(this);

        stopUpdates();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshMemInfo();

        Bundle args = getArguments();
        if (args != null) {
            // "saved_mem" falls back to the current field, so a missing key keeps the earlier
            // value.
            firstBoost = args.getBoolean("boost_first", false);
            savedMem = args.getLong("saved_mem", savedMem);
            args.remove("boost_first");
        }

        // The meter animates only when this resume is the first boost.
        updateMeter(firstBoost);

        ((MobileManagerApplication) (getActivity().getApplication()))
                .addBoostListener(this);

        startUpdates();
    }

    /**
     * Estimates how much memory a boost frees and reports it. It then applies forceStopPackage to
     * excluded packages and kills the background processes of deferred ones. Always returns 0.
     */
    public static class KillProcessTask extends AsyncTask<String, Void, Long> {

        /**
         * Receives the estimated bytes freed; it is called on the task's worker thread.
         */
        public interface MemoryReleaseListener {
            void onMemoryReleased(long usage);
        }

        private Context context;
        private MemoryReleaseListener callback;

        public KillProcessTask(Context context, MemoryReleaseListener callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Returns the PSS of one process, or 0 after logging any failure, so that process adds
         * nothing to the total; the total is multiplied by 1024 before it is reported.
         */
        private long getProcessPss2(int pid) {
            try {
                return ActivityManagerNative.getDefault().getProcessPss(
                        new int[] { pid })[0];
            } catch (Exception e) {
                Log.w("BoostAnimationFragment", "Get proc pss failed, msg: "
                        + e.getMessage());
            }
            return 0;
        }

        @Override
        protected Long doInBackground(String... args) {
            // Without the manager service nothing is estimated, reported or killed, and the
            // listener is never called.
            IMobileManager manager = ApplicationsPool.getService();
            if (manager == null) {
                return 0L;
            }
            IActivityManager am = ActivityManagerNative.getDefault();
            BoostWhiteList blackList = new BoostWhiteList(context);
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            List<String> fixedSkipList = Arrays.asList(context.getResources()
                    .getStringArray(R.array.apps_cant_be_killed));
            // Packages whose process may only be trimmed; killBackgroundProcesses is applied to
            // them after the scan.
            final Set<String> defer = new HashSet<String>();
            final Set<String> exclude = new HashSet<String>();
            final List<RunningAppProcessInfo> procs = pool.getRunningAppProcesses();
            // Per-package decision shared across processes: true while a package is still a
            // candidate, false once deferred, so a deferred package is skipped in later processes
            // that list it again.
            final Map<String, Boolean> select = new ArrayMap<String, Boolean>();
            long cleaned = 0;

            // Combine all skip list
            for (RunningAppProcessInfo proc : procs) {
                if (proc.pid == android.os.Process.myPid()) {
                    /*
                     * Skip our own process
                     */
                    continue;
                }
                if (proc.uid == 1000) {
                    /*
                     * 1000 is the uid of system process and the tag for all
                     * system created process
                     */
                    continue;
                }
                boolean skipList = false;
                boolean hasExcluded = false;
                // Hitting this app's own package stops scanning the process's remaining packages;
                // hitting a fixed-skip package also marks the whole process as not counted.
                for (String pkg : proc.pkgList) {
                    if (pkg.equals("com.teltario.mobilemanager")) {
                        break;
                    }
                    if (fixedSkipList.contains(pkg)) {
                        skipList = true;
                        break;
                    }
                    if (!select.containsKey(pkg)) {
                        // Every package is a candidate until it gets deferred
                        select.put(pkg, true);
                    }
                    // A package already excluded stays true and is evaluated again in each process
                    // that lists it; the set keeps one copy.
                    if (select.get(pkg)) {
                        PackageInfo info = pool.getPackageInfo(pkg);
                        // Counts as a system app only with FLAG_SYSTEM and no launchable entry; a
                        // package with no PackageInfo is treated as non-system.
                        boolean isSystemApp = info == null ? false : ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                                        && !pool.isLaunchable(pkg);
                        // True only for an ignored uid whose process is less important than a
                        // foreground service (importance above 125).
                        boolean inUniversalWhiteList = blackList
                                .isUidIgnored(proc.uid)
                                && (proc.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE);
                        boolean isFgProc = false;
                        // The process state is checked only from API 23; a failed query maps to
                        // 18, which never counts as foreground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int state;
                            try {
                                state = am.getPackageProcessState(pkg, "com.teltario.mobilemanager");
                            } catch (Exception e) {
                                Log.w("BoostAnimationFragment",
                                        "Get package process state failed, msg: "
                                                + e);
                                state = 18;
                            }
                            // Example: state 4 is foreground, while 7 and 18 are not.
                            isFgProc = state < 7 && (state != 18);
                        }
                        // Since && binds tighter than ||, the importance clause is (importance
                        // below 300 and not universally whitelisted). Example: a visible process
                        // at 200 with an ignored uid is not deferred by that clause, but the same
                        // process at 100 is, since 100 is not above 125.
                        if (isSystemApp
                                || isFgProc
                                || blackList.shouldIgnore(pkg)
                                || (proc.importance < RunningAppProcessInfo.IMPORTANCE_SERVICE)
                                        && !inUniversalWhiteList
                                || Initializer.isAlarmOrClockApp(context, pkg)) {
                            defer.add(pkg);
                            select.put(pkg, false);
                        } else {
                            exclude.add(pkg);
                            hasExcluded = true;
                        }
                    }
                }
                // A process is counted when it was not skipped and either had an excluded package
                // or is at service importance (300) or lower, so a cached process with only
                // deferred packages still adds its PSS.
                if (!skipList && 
                       (hasExcluded || proc.importance >= RunningAppProcessInfo.IMPORTANCE_SERVICE)) {
                    long pss = getProcessPss2(proc.pid);
                    cleaned += pss;
                }
            }
            // Reported before any package is stopped, so the figure is an estimate. Example: 2,048
            // summed gives 2,097,152.
            if (callback != null) {
                callback.onMemoryReleased(cleaned * 1024);
            }
            /*
             * The exclude set contains the packages that can be handled for
             * sure, the deferred set contains packages that are in use or may
             * cause trouble, so only their background processes are killed.
             */
            // A failing call skips only that package.
            for (String selected : exclude) {
                try {
                    manager.forceStopPackage(selected, UserHandle.myUserId());
                } catch (Exception e) {
                    // Ignored
                }
            }
            // Deferred packages only lose their background processes; each failure is dropped so
            // the loop continues.
            for (String selected : defer) {
                try {
                    // Kill background processes of deferred packages
                    am.killBackgroundProcesses(selected, UserHandle.myUserId());
                } catch (Exception e) {
                    // Ignored
                }
            }
            // The result is 0 whatever was freed; the estimate reaches callers only through the
            // listener.
            return 0L;
        }
    }
    
    /**
     * Applies forceStopPackage with -1 to every package, except this app's own, in processes whose uid
     * is universally whitelisted. A failure skips only that package.
     */
    public static class BackgroundKillTask extends AsyncTask<String, Void, Long> {

        private Context context;

        public BackgroundKillTask(Context context) {
            this.context = context;
        }

        @Override
        protected Long doInBackground(String... args) {
            // Without the manager service nothing is stopped.
            IMobileManager manager = ApplicationsPool.getService();
            if (manager == null) {
                return 0L;
            }
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            BoostWhiteList list = new BoostWhiteList(context);
            List<RunningAppProcessInfo> procs = pool.getRunningAppProcesses();

            for (RunningAppProcessInfo proc : procs) {
                // Only processes whose uid the white list ignores are touched; all others are
                // skipped whole.
                if (!list.isUidIgnored(proc.uid)) {
                    continue;
                }
                // Unlike KillProcessTask, this app's own package is skipped without ending the
                // loop, so later packages of the process are still stopped.
                for (String pkg : proc.pkgList) {
                    if (!pkg.equals("com.teltario.mobilemanager")) {
                        try {
                            manager.forceStopPackage(pkg, -1);
                        } catch (Exception e) {
                            // Ignored, remote call fail
                        }
                    }
                }
            }
            // No onPostExecute is defined, so this null is never read.
            return null;
        }
    }
}

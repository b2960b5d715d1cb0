/*
 * Finds apps that lack the auto-run app-op and switches that op for them in two steps, each
 * started from the main thread and run on a background thread. scanAutoStartApps posts a
 * HandlerTask; once its service is ready, an AsyncTask calls collectCandidates off the main thread
 * and then reports a copy of the result through Callback.onScanned. applyOptimization follows the
 * same path with disableAutoRun and reports through onApplied. The two steps share
 * blockedPackages, so a scan must finish before apply has anything to act on.
 */
package com.teltario.mobilemanager.autostart;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.text.HandlerTask;

import java.util.ArrayList;
import java.util.List;

public class AutoStartOptimizer {

    private static final String TAG = "AutoStartOptimizer";

    private Context context;
    private ApplicationsPool appsPool;
    private Callback callback;
    private Handler handler;

    /**
     * Candidate list written by the scan and read by apply, both on background threads, so every
     * access locks on the list itself.
     */
    private List<PackageInfo> blockedPackages = new ArrayList<PackageInfo>();

    /**
     * Both methods run on the main thread from onPostExecute. Neither runs when the service times
     * out, because onServiceTimeout does nothing.
     */
    public interface Callback {
        void onScanned(List<PackageInfo> packages);
        void onApplied();
    }

    public AutoStartOptimizer(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.appsPool = ApplicationsPool.getInstance(context);
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Builds the set of packages that already hold the auto-run op, then keeps every other
     * manageable package that AutoStartDefaults.hasComponents accepts. A null service returns at
     * once and leaves the previous blockedPackages as they were, so onScanned still reports the
     * last result.
     */
    private void collectCandidates(IMobileManager service) {
        if (service == null)
            return;

        List<PackageInfo> candidates = new ArrayList<PackageInfo>();
        List<PackageInfo> hasAutoRunPermission = new ArrayList<PackageInfo>();

        try {
            // Packages whose uid belongs to this user id are looked up among the other user's
            // packages; all others come from the main package list. This keeps each PackageInfo
            // matched to its own user.
            int userId = AppFeatures.TwinAppsHelper.getTwinAppsId(context);
            List<AppOpsManager.PackageOps> packageOpList = service.getPackagesForOps(new int[] {
                    AppFeatures.OpModes.opAutoRun
            });
            if (packageOpList != null) {
                for (AppOpsManager.PackageOps ops : packageOpList) {
                    int uId = ops.getUid();
                    PackageInfo taInfo;
                    int userIdFromUid = UserHandle.getUserId(uId);
                    String pkgName = ops.getPackageName();
                    if (userIdFromUid == userId) {
                        taInfo = appsPool.getOtherUserPackageInfo(pkgName);
                    } else {
                        taInfo = appsPool.getPackageInfo(pkgName);
                    }
                    hasAutoRunPermission.add(taInfo);
                }
            }
        } catch (RemoteException re) {
            Log.w(TAG, "Get package for OP_AUTO_RUN failed, err: " + re.getMessage());
        }

        List<String> excludePkgs = appsPool.getPureModePackages();
        List<PackageInfo> prj = appsPool.getAllPackageInfos();
        List<PackageInfo> twinPrj = appsPool.getOtherUserPackages();
        List<PackageInfo> allPackages = new ArrayList<PackageInfo>();

        synchronized (allPackages) {
            allPackages.clear();
            allPackages.addAll(prj);
            allPackages.addAll(twinPrj);
        }

        for (PackageInfo info : allPackages) {
            boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Skip unmanageable system apps and excluded packages
            if ((isSystemApp
                    && (ApplicationsPool.shouldShow(info, true) || !appsPool.isLaunchable(info.packageName)))
                    || excludePkgs.contains(info.packageName))
                continue;

            // A package becomes a candidate only when it is missing from the op list and
            // hasComponents is true for it.
            if (!hasAutoRunPermission.contains(info)) {
                if (AutoStartDefaults.hasComponents(info)) {
                    candidates.add(info);
                }
            }
        }

        // The list is replaced, not appended to, so repeated scans never pile up duplicates.
        synchronized (blockedPackages) {
            blockedPackages.clear();
            blockedPackages.addAll(candidates);
        }
    }

    /**
     * Sets mode value 1 for the auto-run op on each package from the last scan, keyed by its uid
     * and name. A remote failure on one package is logged and the loop moves on to the next. The
     * lock is held for all the remote calls, so a scan started meanwhile waits until they finish.
     */
    private void disableAutoRun(IMobileManager service) {
        if (service == null)
            return;

        synchronized (blockedPackages) {
            for (PackageInfo info : blockedPackages) {
                try {
                    service.setAppOpMode(AppFeatures.OpModes.opAutoRun, info.applicationInfo.uid,
                            info.packageName, 1);
                } catch (RemoteException re) {
                    Log.w(TAG, "Set op mode failed, msg: " + re.getMessage());
                }
            }
        }
    }

    public void scanAutoStartApps() {
        handler.post(new HandlerTask(handler) {
            @Override
            protected void onServiceReady() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        collectCandidates(getService());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void val) {
                        if (callback != null) {
                            // A copy is passed so the receiver can keep or change it without
                            // touching the shared list.
                            callback.onScanned(new ArrayList<PackageInfo>(blockedPackages));
                        }
                    }
                }.execute();
            }

            @Override
            protected void onServiceTimeout() {
            }
        });
    }

    public void applyOptimization() {
        handler.post(new HandlerTask(handler) {
            @Override
            protected void onServiceReady() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        disableAutoRun(getService());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void val) {
                        if (callback != null) {
                            callback.onApplied();
                        }
                    }
                }.execute();
            }

            @Override
            protected void onServiceTimeout() {
            }
        });
    }
}

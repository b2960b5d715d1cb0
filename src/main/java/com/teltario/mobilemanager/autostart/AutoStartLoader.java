/*
 * Loads, in the background, the apps the auto-start screen shows for one category. Each app is
 * wrapped as a PackageOpsEntry carrying a single auto-run op entry and the pss of its first
 * running process. loadApps picks packages by system flag and category, then sorts them with the
 * pool's comparator; deliverResult caches the list for redelivery. While started, the loader
 * listens for ApplicationsPool app changes and reloads on them. onStartLoading also checks density
 * and configuration against a ConfigSnapshot, and onReset drops the cache and unregisters.
 */
package com.teltario.mobilemanager.autostart;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.Log;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.OpEntryFactory;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.AppEntry;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.PackageOpsEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AutoStartLoader extends AsyncTaskLoader
  implements AppChangeListener
{
  final ConfigSnapshot configTracker = new ConfigSnapshot();
  int category = 1;
  List<PackageOpsEntry> mApps;
  boolean advancedMode = false;

  public AutoStartLoader(Context context, int category, boolean advancedMode)
  {
    super(context);
    this.category = category;
    this.advancedMode = advancedMode;
  }

  private List<PackageOpsEntry> loadApps()
  {
    Context context = getContext();
    context.getPackageManager();
    List entries = new ArrayList();
    ApplicationsPool pool = ApplicationsPool.getInstance(context);
    IActivityManager activityManager = ActivityManagerNative.getDefault();
    List<ActivityManager.RunningAppProcessInfo> processes = ApplicationsPool.getRunningAppProcesses();
    // Category 2 draws from the pool's visible packages, every other category from all packages.
    List<PackageInfo> packages = this.category == 2 ? pool.getVisiblePackageInfos() : pool.getAllPackageInfos();
    long now = System.currentTimeMillis();
    for (PackageInfo info : packages)
    {
      boolean wantSystem = this.category == 2;
      // In category 2 a system package is kept only when shouldShow returns false, and category 1
      // keeps every package of the wanted kind. For example, in category 0 an app first installed
      // 3 days ago passes and one installed 8 days ago does not.
      boolean isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
      // Preload mode lists system apps only, the other modes non-system apps only;
      // mode 0 is limited to apps installed within the last 7 days
      if ((wantSystem == isSystem) && (this.category == 0
          ? now - info.firstInstallTime <= DateUtils.WEEK_IN_MILLIS
          : (this.category != 2) || (!ApplicationsPool.shouldShow(info, this.advancedMode))))
      {
        PackageOpsEntry opsEntry;
        if (AutoStartFragment.hasComponents(info))
        {
          Context entryContext = getContext();
          AppEntry appEntry = new AppEntry(entryContext, info);
          appEntry.loadLabel(entryContext);
          List<AppOpsManager.OpEntry> opEntries = new ArrayList<>();
          // The PackageOps holds only the auto-run op entry, so each entry describes just that one
          // op.
          AppOpsManager.PackageOps packageOps = new AppOpsManager.PackageOps(info.packageName, info.applicationInfo.uid, opEntries);
          AppOpsManager.OpEntry opEntry = OpEntryFactory.createOpEntry(AppOpsVariables.OP_AUTO_RUN);
          opEntries.add(opEntry);
          opsEntry = new PackageOpsEntry(packageOps, opEntry, appEntry);
        }
        else
        {
          opsEntry = null;
        }
        if (opsEntry != null)
        {
          // Memory usage is taken from the first running process of the package
          for (ActivityManager.RunningAppProcessInfo process : processes)
          {
            if (!Arrays.asList(process.pkgList).contains(info.packageName))
              continue;
            try
            {
              // getProcessPss returns one value per pid passed, so index 0 is this process. The
              // loop stops at the first matching process even when this call fails.
              long[] pss = activityManager.getProcessPss(new int[] { process.pid });
              opsEntry.getAppEntry().setPss(pss[0]);
            }
            catch (Exception e)
            {
              Log.w("AppAutoStartList", "Get proc pss failed, msg: " + e.getMessage());
            }
            break;
          }
          entries.add(opsEntry);
        }
      }
    }
    try
    {
      Collections.sort(entries, pool.getSortComparator());
    }
    catch (Exception e)
    {
      // sorting is best effort; the unsorted list is returned instead
    }
    return entries;
  }

  @Override
  public final void deliverResult(Object data)
  {
    List apps = (List)data;
    isReset();
    // Cached so onStartLoading can hand it out again at once; it is forwarded only while started.
    this.mApps = apps;
    if (isStarted())
      super.deliverResult(apps);
  }

  @Override
  public final void onAppsChanged(int action, int uid)
  {
    // Reloads at once while started; otherwise the change is recorded for the next start.
    onContentChanged();
  }

  @Override
  public final Object loadInBackground()
  {
    return loadApps();
  }

  @Override
  public final void onCanceled(Object data)
  {
    super.onCanceled(data);
  }

  @Override
  protected final void onReset()
  {
    super.onReset();
    // Stopping cancels a running load; the listener removal pairs with the addListener in
    // onStartLoading.
    onStopLoading();
    if (this.mApps != null)
      this.mApps = null;
    ApplicationsPool.getInstance(getContext()).removeListener(this);
  }

  @Override
  protected final void onStartLoading()
  {
    boolean configChanged = false;
    // The cached list is shown immediately while a fresh one is computed.
    if (this.mApps != null)
      deliverResult(this.mApps);
    ApplicationsPool.getInstance(getContext()).addListener(this);
    ConfigSnapshot config = this.configTracker;
    Resources res = getContext().getResources();
    // updateFrom copies the current configuration into the snapshot and returns a mask of changed
    // fields. mLastDensity starts at 0, so the first start counts as a configuration change.
    int changes = config.mLastConfiguration.updateFrom(res.getConfiguration());
    // Reload when the density, locale, screen layout or UI mode changed
    if ((config.mLastDensity != res.getDisplayMetrics().densityDpi) || ((changes & 0x304) != 0))
    {
      config.mLastDensity = res.getDisplayMetrics().densityDpi;
      configChanged = true;
    }
    // While started, onContentChanged also forces a load, so both branches reload.
    if ((!takeContentChanged()) && (this.mApps != null) && (!configChanged))
      onContentChanged();
    else
      forceLoad();
  }

  @Override
  protected final void onStopLoading()
  {
    cancelLoad();
  }
}

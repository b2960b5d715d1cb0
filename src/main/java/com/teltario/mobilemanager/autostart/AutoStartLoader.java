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

/**
 * Loads the auto-run app list in the background and reloads when apps or the configuration change.
 */
public final class AutoStartLoader extends AsyncTaskLoader
  implements AppChangeListener
{
  final ConfigSnapshot configTracker = new ConfigSnapshot();
  /**
   * 2 selects preload (system) apps, 0 limits the list to recent installs.
   */
  int category = 1;
  List<PackageOpsEntry> mApps;
  boolean advancedMode = false;

  public AutoStartLoader(Context paramContext, int paramInt, boolean paramBoolean)
  {
    super(paramContext);
    this.category = paramInt;
    this.advancedMode = paramBoolean;
  }

  private List<PackageOpsEntry> loadApps()
  {
    Context localContext = getContext();
    localContext.getPackageManager();
    List localArrayList1 = new ArrayList();
    ApplicationsPool localApplicationsPool = ApplicationsPool.getInstance(localContext);
    IActivityManager localIActivityManager = ActivityManagerNative.getDefault();
    // Processes are read once per load, so pss values are a snapshot.
    List<ActivityManager.RunningAppProcessInfo> localList2 = ApplicationsPool.getRunningAppProcesses();
    List<PackageInfo> localList = this.category == 2 ? localApplicationsPool.getVisiblePackageInfos() : localApplicationsPool.getAllPackageInfos();
    long l = System.currentTimeMillis();
    for (PackageInfo localPackageInfo : localList)
    {
      boolean i = this.category == 2;
      boolean j = (localPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
      // Preload mode lists system apps only, the other modes non-system apps only;
      // mode 0 is limited to apps installed within the last 7 days
      if ((i == j) && (this.category == 0
          ? l - localPackageInfo.firstInstallTime <= DateUtils.WEEK_IN_MILLIS
          : (this.category != 2) || (!ApplicationsPool.shouldShow(localPackageInfo, this.advancedMode))))
      {
        PackageOpsEntry localPackageOpsEntry;
        // Packages without components are skipped.
        if (AutoStartFragment.hasComponents(localPackageInfo))
        {
          Context localContext2 = getContext();
          AppEntry localAppEntry2 = new AppEntry(localContext2, localPackageInfo);
          localAppEntry2.loadLabel(localContext2);
          List<AppOpsManager.OpEntry> localArrayList3 = new ArrayList<>();
          AppOpsManager.PackageOps localPackageOps = new AppOpsManager.PackageOps(localPackageInfo.packageName, localPackageInfo.applicationInfo.uid, localArrayList3);
          AppOpsManager.OpEntry localOpEntry = OpEntryFactory.createOpEntry(AppOpsVariables.OP_AUTO_RUN);
          localArrayList3.add(localOpEntry);
          localPackageOpsEntry = new PackageOpsEntry(localPackageOps, localOpEntry, localAppEntry2);
        }
        else
        {
          localPackageOpsEntry = null;
        }
        if (localPackageOpsEntry != null)
        {
          // Memory usage is taken from the first running process of the package
          for (ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : localList2)
          {
            if (!Arrays.asList(localRunningAppProcessInfo.pkgList).contains(localPackageInfo.packageName))
              continue;
            try
            {
              // Only the first matching process counts; a package with several processes is
              // under-reported.
              long[] arrayOfLong = localIActivityManager.getProcessPss(new int[] { localRunningAppProcessInfo.pid });
              localPackageOpsEntry.getAppEntry().setPss(arrayOfLong[0]);
            }
            catch (Exception localException)
            {
              Log.w("AppAutoStartList", "Get proc pss failed, msg: " + localException.getMessage());
            }
            break;
          }
          localArrayList1.add(localPackageOpsEntry);
        }
      }
    }
    try
    {
      Collections.sort(localArrayList1, localApplicationsPool.getSortComparator());
    }
    catch (Exception localException1)
    {
      // sorting is best effort; the unsorted list is returned instead
    }
    return localArrayList1;
  }

  @Override
  public final void deliverResult(Object paramObject)
  {
    List localList = (List)paramObject;
    // Return value ignored; delivery depends only on isStarted().
    isReset();
    this.mApps = localList;
    if (isStarted())
      super.deliverResult(localList);
  }

  @Override
  public final void onAppsChanged(int paramInt1, int paramInt2)
  {
    onContentChanged();
  }

  @Override
  public final Object loadInBackground()
  {
    return loadApps();
  }

  @Override
  public final void onCanceled(Object paramObject)
  {
    super.onCanceled(paramObject);
  }

  @Override
  protected final void onReset()
  {
    super.onReset();
    onStopLoading();
    if (this.mApps != null)
      this.mApps = null;
    // Paired with addListener in onStartLoading so the pool does not keep a reset loader.
    ApplicationsPool.getInstance(getContext()).removeListener(this);
  }

  @Override
  protected final void onStartLoading()
  {
    boolean bool = false;
    if (this.mApps != null)
      deliverResult(this.mApps);
    ApplicationsPool.getInstance(getContext()).addListener(this);
    ConfigSnapshot localConfigSnapshot = this.configTracker;
    Resources localResources = getContext().getResources();
    // Mask 0x304 covers locale, screen layout and UI mode changes.
    int i = localConfigSnapshot.mLastConfiguration.updateFrom(localResources.getConfiguration());
    // Reload when the density, locale, screen layout or UI mode changed
    if ((localConfigSnapshot.mLastDensity != localResources.getDisplayMetrics().densityDpi) || ((i & 0x304) != 0))
    {
      localConfigSnapshot.mLastDensity = localResources.getDisplayMetrics().densityDpi;
      bool = true;
    }
    // Cached data with no pending change and no config change only flags a content change;
    // otherwise a full load runs.
    if ((!takeContentChanged()) && (this.mApps != null) && (!bool))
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

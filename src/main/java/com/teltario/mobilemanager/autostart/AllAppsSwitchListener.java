package com.teltario.mobilemanager.autostart;

import android.app.AppOpsManager;
import android.util.Log;
import android.widget.Switch;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.applications.AppEntry;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.PackageOpsEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies one allow or deny choice to every app currently held by the fragment's adapter, then
 * re-sorts and rebuilds the list.
 */
final class AllAppsSwitchListener
  implements AutoStartSwitchListener
{
  final AppListFragment fragment;
  final Switch switchView;

  AllAppsSwitchListener(AppListFragment paramAppListFragment, Switch paramSwitch)
  {
    this.fragment = paramAppListFragment;
    this.switchView = paramSwitch;
  }
  
  @Override
  public final void onSwitchChanged(boolean paramBoolean)
  {
    // Animation stays on until RestoreClickableTask turns it off after the delayed reset.
    this.fragment.adapter.setAnimate(true);
    List<PackageOpsEntry> localList = this.fragment.adapter.mList;
    // The service is not null-checked here, so a missing service surfaces as a caught exception
    // per app.
    IMobileManager localIMobileManager = ((MobileManagerApplication)this.fragment.getActivity().getApplication()).getService();
    ArrayList<String> localArrayList = new ArrayList<>();
    if (localList != null)
    {
      for (PackageOpsEntry localPackageOpsEntry : localList)
      {
        AppEntry localAppEntry = localPackageOpsEntry.getAppEntry();
        try
        {
          // The name is collected before setMode, so an app whose mode change fails is still
          // force-stopped when denying.
          localArrayList.add(localAppEntry.getPackageName());
          // Mode 0 allows auto run and 1 denies it, matching checkOp(...) == 0 meaning allowed in
          // the adapter.
          localIMobileManager.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, localAppEntry.getUid(), localAppEntry.getPackageName(), paramBoolean ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
          if (!paramBoolean)
          {
            // Denying counts the app's memory as freed and zeroes it, so it is not counted twice
            // later.
            this.fragment.adapter.addFreedMemory(localAppEntry.getPss());
            localAppEntry.setPss(0L);
          }
        }
        catch (Exception localException)
        {
          Log.w("AppAutoStartList", "Set AUTO_START mode of " + localAppEntry.getPackageName() + " failed, err: " + localException.getMessage());
        }
      }
    }
    // Denied apps are stopped off the UI thread
    if (!paramBoolean)
      new Thread(new ForceStopTask(this, localArrayList, localIMobileManager)).start();
    // Re-sorting moves apps whose mode changed into their new section before setData rebuilds the
    // rows.
    if (localList != null)
    {
      try
      {
        Collections.sort(localList, ApplicationsPool.getInstance(this.fragment.getActivity()).getSortComparator());
      }
      catch (Exception localException)
      {
        // sorting is best effort; the unsorted list is shown instead
      }
    }
    this.fragment.adapter.setData(localList);
    this.fragment.updateMemoryBar();
    // Runs 100 ms later, after the rebuilt list has been laid out.
    this.fragment.mHandler.postDelayed(new ResetClickableTask(this), 100L);
  }
}

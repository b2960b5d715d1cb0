/*
 * Applies one auto-start decision to every listed app when the list-wide switch changes. Each
 * entry's auto-run op is set through the service. On deny, each app's pss moves into the adapter's
 * freed memory and the packages are force-stopped on a background thread. The list is then
 * re-sorted and rebound, and the memory bar is refreshed. Two chained delayed tasks then lock the
 * switch briefly and finally clear the adapter's animate flag.
 */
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

final class AllAppsSwitchListener
  implements AutoStartSwitchListener
{
  final AppListFragment fragment;
  final Switch switchView;

  AllAppsSwitchListener(AppListFragment fragment, Switch switchView)
  {
    this.fragment = fragment;
    this.switchView = switchView;
  }
  
  @Override
  public final void onSwitchChanged(boolean allow)
  {
    this.fragment.adapter.setAnimate(true);
    List<PackageOpsEntry> entries = this.fragment.adapter.mList;
    IMobileManager service = ((MobileManagerApplication)this.fragment.getActivity().getApplication()).getService();
    ArrayList<String> packageNames = new ArrayList<>();
    if (entries != null)
    {
      for (PackageOpsEntry entry : entries)
      {
        AppEntry app = entry.getAppEntry();
        try
        {
          // The name is recorded before the mode change, so on deny a package whose mode change
          // threw is still force-stopped.
          packageNames.add(app.getPackageName());
          service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, app.getUid(), app.getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
          if (!allow)
          {
            this.fragment.adapter.addFreedMemory(app.getPss());
            app.setPss(0L);
          }
        }
        catch (Exception e)
        {
          Log.w("AppAutoStartList", "Set AUTO_START mode of " + app.getPackageName() + " failed, err: " + e.getMessage());
        }
      }
    }
    // Denied apps are stopped off the UI thread
    if (!allow)
      new Thread(new ForceStopTask(this, packageNames, service)).start();
    if (entries != null)
    {
      try
      {
        // setData expects the list sorted with allowed apps first, so the sort must come after all
        // the mode changes.
        Collections.sort(entries, ApplicationsPool.getInstance(this.fragment.getActivity()).getSortComparator());
      }
      catch (Exception e)
      {
        // sorting is best effort; the unsorted list is shown instead
      }
    }
    this.fragment.adapter.setData(entries);
    this.fragment.updateMemoryBar();
    this.fragment.mHandler.postDelayed(new ResetClickableTask(this), 100L);
  }
}

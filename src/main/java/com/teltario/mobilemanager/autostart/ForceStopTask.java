/*
 * Force-stops each package from a bulk deny in list order; a failure is logged and the remaining
 * packages are still stopped.
 */
package com.teltario.mobilemanager.autostart;

import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;

import java.util.ArrayList;

final class ForceStopTask
  implements Runnable
{
  final AllAppsSwitchListener outer;
  final ArrayList<String> packages;
  final IMobileManager service;

  ForceStopTask(AllAppsSwitchListener outer, ArrayList<String> packages, IMobileManager service)
  {
    this.outer = outer;
    this.packages = packages;
    this.service = service;
  }
  
  @Override
  public final void run()
  {
    // Only this task reads the list once the thread starts; the caller does not touch it again.
    for (String pkg : this.packages)
    {
      try
      {
        this.service.forceStopPackage(pkg, -1);
      }
      catch (Exception e)
      {
        Log.w("AppAutoStartList", "Force stop " + pkg + " failed, err: " + e.getMessage());
      }
    }
  }
}

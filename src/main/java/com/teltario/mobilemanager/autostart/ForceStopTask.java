package com.teltario.mobilemanager.autostart;

import android.util.Log;

import com.teltario.mobilemanager.IMobileManager;

import java.util.ArrayList;

/**
 * Force-stops each collected package in order; one failure is logged and the rest still run.
 */
final class ForceStopTask
  implements Runnable
{
  final AllAppsSwitchListener outer;
  final ArrayList packages;
  final IMobileManager service;

  ForceStopTask(AllAppsSwitchListener paramAllAppsSwitchListener, ArrayList paramArrayList, IMobileManager paramIMobileManager)
  {
    this.outer = paramAllAppsSwitchListener;
    this.packages = paramArrayList;
    this.service = paramIMobileManager;
  }
  
  @Override
  public final void run()
  {
    for (String str : (ArrayList<String>)this.packages)
    {
      try
      {
        // The second argument is passed as -1 in both force-stop call sites.
        this.service.setUidPolicy(str, -1);
      }
      catch (Exception localException)
      {
        Log.w("AppAutoStartList", "Force stop " + str + " failed, err: " + localException.getMessage());
      }
    }
  }
}

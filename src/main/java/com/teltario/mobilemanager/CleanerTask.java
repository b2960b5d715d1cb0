package com.teltario.mobilemanager;

import android.os.RemoteException;

/**
 * One memory clean through the task widget's boost service, as the quick-settings memory cleaner
 * runs it.
 */
public final class CleanerTask
{
  private final BoostService service;

  CleanerTask(BoostService service)
  {
    this.service = service;
  }

  /**
   * Boosts without touching the system cache and returns the bytes freed.
   */
  public long clean()
    throws RemoteException
  {
    return this.service.boost(false);
  }
}

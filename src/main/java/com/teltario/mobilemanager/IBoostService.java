package com.teltario.mobilemanager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for descriptor com.teltario.quickclean.IBoost. Transaction codes are 1 to 7, in the
 * order getCleanedSize, getMemoryUsage, getLastBoostTime, startBoost, isBoosting,
 * registerCallback, unregisterCallback.
 */
public abstract interface IBoostService extends IInterface
{
  public abstract void registerCallback(BoostCallback callback)
    throws RemoteException;

  public abstract void unregisterCallback(BoostCallback callback)
    throws RemoteException;

  public abstract long getCleanedSize()
    throws RemoteException;

  public abstract long getMemoryUsage()
    throws RemoteException;

  public abstract long getLastBoostTime()
    throws RemoteException;

  public abstract long startBoost(boolean removeSystemCache)
    throws RemoteException;

  public abstract boolean isBoosting()
    throws RemoteException;
}

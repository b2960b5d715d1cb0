package com.teltario.mobilemanager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the boost service with a progress value.
 */
public abstract interface BoostCallback extends IInterface
{
  public abstract void onProgress(long paramLong)
    throws RemoteException;
}

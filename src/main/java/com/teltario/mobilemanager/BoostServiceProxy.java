package com.teltario.mobilemanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IBoost; each call sends the token and then the arguments, and reads the exception
 * before any result.
 */
final class BoostServiceProxy
  implements IBoostService
{
  private IBinder remote;

  BoostServiceProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void registerCallback(BoostCallback paramBoostCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      // A null callback is sent as a null binder.
      IBinder localIBinder = null;
      if (paramBoostCallback != null)
        localIBinder = paramBoostCallback.asBinder();
      localParcel1.writeStrongBinder(localIBinder);
      this.remote.transact(6, localParcel1, localParcel2, 0);
      // Rethrows a remote exception before anything is read from the reply.
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final void unregisterCallback(BoostCallback paramBoostCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      IBinder localIBinder = null;
      if (paramBoostCallback != null)
        localIBinder = paramBoostCallback.asBinder();
      localParcel1.writeStrongBinder(localIBinder);
      this.remote.transact(7, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final long getCleanedSize()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
      long l = localParcel2.readLong();
      return l;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final long getMemoryUsage()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(2, localParcel1, localParcel2, 0);
      localParcel2.readException();
      long l = localParcel2.readLong();
      return l;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final long getLastBoostTime()
    throws RemoteException
  {
    // Returns -1 if transact reports failure.
    long l = -1;
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      boolean bool = this.remote.transact(3, localParcel1, localParcel2, 0);
      localParcel2.readException();
      if (bool)
        l = localParcel2.readLong();
      return l;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final boolean isBoosting()
    throws RemoteException
  {
    boolean bool = false;
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(5, localParcel1, localParcel2, 0);
      localParcel2.readException();
      int i = localParcel2.readInt();
      if (i != 0)
        bool = true;
      return bool;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final long startBoost(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.teltario.quickclean.IBoost");
      // Encodes the boolean as 1 or 0, matching the stub's check for non-zero.
      localParcel1.writeInt(paramBoolean ? 1 : 0);
      this.remote.transact(4, localParcel1, localParcel2, 0);
      localParcel2.readException();
      long l = localParcel2.readLong();
      return l;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}

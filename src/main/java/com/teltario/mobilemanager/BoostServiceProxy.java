/*
 * Client-side IBoostService that turns each call into a Binder transaction on the remote boost
 * service. Each method writes the descriptor token and any arguments into a pooled data parcel,
 * then transacts with the code BoostServiceStub matches (getCleanedSize 1 through
 * unregisterCallback 7). It rethrows any exception the reply carries and then reads the result.
 * Both parcels go back to the pool in finally, even when the call throws.
 */
package com.teltario.mobilemanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BoostServiceProxy
  implements IBoostService
{
  private IBinder remote;

  BoostServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void registerCallback(BoostCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      // A null callback is sent as a null binder, and the service side then gets null from
      // asInterface.
      IBinder binder = null;
      if (callback != null)
        binder = callback.asBinder();
      data.writeStrongBinder(binder);
      this.remote.transact(6, data, reply, 0);
      // Turns an exception written by the service into one thrown here, so it must come before any
      // result is read.
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void unregisterCallback(BoostCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      IBinder binder = null;
      if (callback != null)
        binder = callback.asBinder();
      data.writeStrongBinder(binder);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final long getCleanedSize()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return reply.readLong();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final long getMemoryUsage()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return reply.readLong();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final long getLastBoostTime()
    throws RemoteException
  {
    long lastBoostTime = -1;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      // transact returns false when the remote did not handle the code, and then -1 is returned
      // instead of reading a long.
      boolean handled = this.remote.transact(3, data, reply, 0);
      reply.readException();
      if (handled)
        lastBoostTime = reply.readLong();
      return lastBoostTime;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final boolean isBoosting()
    throws RemoteException
  {
    boolean boosting = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      // The service writes the flag as an int, so any nonzero value reads as true.
      int i = reply.readInt();
      if (i != 0)
        boosting = true;
      return boosting;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final long startBoost(boolean removeSystemCache)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.teltario.quickclean.IBoost");
      // The boolean goes over as an int, 1 or 0, which the stub tests against 0.
      data.writeInt(removeSystemCache ? 1 : 0);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return reply.readLong();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}

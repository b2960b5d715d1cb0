/*
 * Binder callback through which the boost service reports progress as a long cleaned size. Stub is
 * the receiving side, turning transaction 1 into onProgress, and Proxy is the sending side,
 * writing the descriptor token and then the value. Both sides must agree on the descriptor and the
 * code.
 */
package com.teltario.mobilemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface BoostCallback extends IInterface
{
  public abstract void onProgress(long cleanedSize)
    throws RemoteException;

  /**
   * Binder base for callbacks handed to the boost service; transaction 1 is onProgress.
   */
  public static abstract class Stub extends Binder implements BoostCallback
  {
    private static final String DESCRIPTOR = "com.teltario.quickclean.IBoostCallback";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, so calls skip parceling, and
     * otherwise wraps the binder in a Proxy. A null binder gives null.
     */
    public static BoostCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof BoostCallback)
        return (BoostCallback)local;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      if (code == 1)
      {
        // Rejects a parcel whose interface token does not match the descriptor before reading the
        // value.
        data.enforceInterface(DESCRIPTOR);
        onProgress(data.readLong());
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements BoostCallback
    {
      private final IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onProgress(long value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(value);
          // The call is one-way with no reply parcel, so it returns without waiting and nothing
          // the receiver throws comes back.
          this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}

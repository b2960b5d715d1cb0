/*
 * Service-side base for IBoostService. onTransact checks each incoming parcel's interface token,
 * calls the matching abstract method, and writes a no-exception marker followed by any result, in
 * the layout BoostServiceProxy reads. asInterface gives callers either the in-process object or a
 * proxy.
 */
package com.teltario.mobilemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BoostServiceStub extends Binder
  implements IBoostService
{
  public static IBoostService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.teltario.quickclean.IBoost");
    // Only an in-process object implementing IBoostService is used directly, and every other case
    // gets a BoostServiceProxy.
    if (localInterface != null)
    {
      if ((localInterface instanceof IBoostService))
        return (IBoostService)localInterface;
      return new BoostServiceProxy(binder);
    }
    return new BoostServiceProxy(binder);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Answers Binder's query for the interface descriptor with the descriptor string alone.
    case 1598968902:
      reply.writeString("com.teltario.quickclean.IBoost");
      return true;
    case 6:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      // The callback binder is wrapped by BoostCallback.Stub.asInterface, so a remote client's
      // callback becomes a Proxy, and a null binder gives null.
      registerCallback(BoostCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 7:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      unregisterCallback(BoostCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 1:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      long cleanedSize = getCleanedSize();
      reply.writeNoException();
      reply.writeLong(cleanedSize);
      return true;
    case 2:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      long memoryUsage = getMemoryUsage();
      reply.writeNoException();
      reply.writeLong(memoryUsage);
      return true;
    case 3:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      long lastBoostTime = getLastBoostTime();
      reply.writeNoException();
      reply.writeLong(lastBoostTime);
      return true;
    case 4:
      data.enforceInterface("com.teltario.quickclean.IBoost");
      long freed = startBoost(data.readInt() != 0);
      reply.writeNoException();
      reply.writeLong(freed);
      return true;
    // Code 5 has no body here and drops out of the switch to the isBoosting handling below. Every
    // other code not listed has already returned through default.
    case 5:
    }
    data.enforceInterface("com.teltario.quickclean.IBoost");
    boolean boosting = isBoosting();
    reply.writeNoException();
    reply.writeInt(boosting ? 1 : 0);
    return true;
  }
}

package com.teltario.mobilemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IBoost; the codes must match BoostServiceProxy.
 */
public abstract class BoostServiceStub extends Binder
  implements IBoostService
{
  /**
   * Returns the local object when in the same process, otherwise a proxy; a null binder gives
   * null.
   */
  public static IBoostService asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.teltario.quickclean.IBoost");
    if (localIInterface != null)
    {
      if ((localIInterface instanceof IBoostService))
        return (IBoostService)localIInterface;
      return new BoostServiceProxy(paramIBinder);
    }
    return new BoostServiceProxy(paramIBinder);
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    default:
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // INTERFACE_TRANSACTION ('_NTF'): replies with the descriptor.
    case 1598968902:
      paramParcel2.writeString("com.teltario.quickclean.IBoost");
      return true;
    case 6:
      // Rejects parcels whose interface token does not match.
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      registerCallback(BoostCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    case 7:
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      unregisterCallback(BoostCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    case 1:
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      long l3 = getCleanedSize();
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l3);
      return true;
    case 2:
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      long l2 = getMemoryUsage();
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l2);
      return true;
    case 3:
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      long l1 = getLastBoostTime();
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l1);
      return true;
    case 4:
      paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
      // Booleans travel as an int; any value other than 0 means true.
      long l = startBoost(paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      paramParcel2.writeLong(l);
      return true;
    // Code 5 drops out of the switch to the isBoosting handling below.
    case 5:
    }
    paramParcel1.enforceInterface("com.teltario.quickclean.IBoost");
    boolean bool1 = isBoosting();
    paramParcel2.writeNoException();
    paramParcel2.writeInt(bool1 ? 1 : 0);
    return true;
  }
}

/*
 * A binder interface with a single callback taking a DataPoint, plus the Stub and Proxy classes
 * that carry that call between processes. Stub.asInterface returns either a local implementation
 * or a Proxy around the binder. The Proxy writes the interface token, a presence flag and the
 * point, then sends them as transaction 1. Stub.onTransact checks the token, rebuilds the point
 * with DataPoint.CREATOR and calls the implementation. The proxy's write order and onTransact's
 * read order must stay identical.
 */
package com.google.android.gms.fitness.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataSourceListener extends IInterface {
    public abstract void a(DataPoint dataPoint) throws RemoteException;

    public static abstract class Stub extends Binder implements IDataSourceListener {

        private static class Proxy implements IDataSourceListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void a(DataPoint dataPoint) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.fitness.data.IDataSourceListener");
                    // A leading 1 or 0 tells the receiver whether a point follows, so a null
                    // argument arrives as null.
                    if (dataPoint != null) {
                        data.writeInt(1);
                        dataPoint.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // one-way call: no reply parcel
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // Runs even if transact throws, so the pooled parcel is returned every time.
                    data.recycle();
                }
            }
        }

        public static IDataSourceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.fitness.data.IDataSourceListener");
            // A same-process object that implements this interface is used directly with no
            // parceling, and anything else is wrapped in a Proxy.
            return (localInterface == null || !(localInterface instanceof IDataSourceListener)) ? new Proxy(binder) : (IDataSourceListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            DataPoint dataPoint = null;
            switch (code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.fitness.data.IDataSourceListener");
                    if (data.readInt() != 0) {
                        dataPoint = DataPoint.CREATOR.createFromParcel(data);
                    }
                    a(dataPoint);
                    return true;
                // Answers descriptor queries with the same token the proxy writes.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.fitness.data.IDataSourceListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

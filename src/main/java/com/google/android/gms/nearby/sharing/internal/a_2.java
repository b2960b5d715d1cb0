/*
 * Defines a binder interface with two calls, with its stub and proxy: a lookup that takes and
 * returns a string, and a notification carrying an AppContentReceivedResult that returns nothing.
 * The nested a_3 is the receiving side: onTransact checks the interface token, decodes the
 * arguments in the order the proxy a_4 wrote them, and calls the abstract methods. Callers get an
 * instance from a_3.a, which returns the local object when it is in this process and otherwise
 * wraps the binder in a_4.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.AppContentReceivedResult;

public interface a_2 extends IInterface {
    String a(String name) throws RemoteException;

    void a(AppContentReceivedResult result) throws RemoteException;

    public abstract class a_3 extends Binder implements a_2 {
        /**
         * Returns null for a null binder. If the binder is in this process and answers for the
         * descriptor, it returns that object itself; otherwise it returns a proxy that sends each
         * call as a transaction.
         */
        public static a_2 a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
            return queryLocalInterface != null && queryLocalInterface instanceof a_2 ? (a_2) queryLocalInterface : new a_4(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            AppContentReceivedResult appContentReceivedResult = null;
            String result;
            switch (code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
                    // writeNoException must come before the result, because the proxy calls
                    // readException first and then reads the string.
                    result = a(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
                    // A zero marker means the caller sent null; otherwise the result's parcel data
                    // follows.
                    if (data.readInt() != 0) {
                        appContentReceivedResult = AppContentReceivedResult.CREATOR.createFromParcel(data);
                    }
                    // No reply is written, which matches the proxy: it sends this code with flag 1
                    // and no reply parcel.
                    a(appContentReceivedResult);
                    return true;
                case 1598968902:
                    // For this code only the descriptor string is written, with no exception
                    // header in front of it.
                    result = "com.google.android.gms.nearby.sharing.internal.IAppContentReceiver";
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class a_4 implements a_2 {
            private IBinder a;

            a_4(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public String a(String fileId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
                    obtain.writeString(fileId);
                    this.a.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    String readString = obtain2.readString();
                    return readString;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void a(AppContentReceivedResult result) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
                    if (result != null) {
                        obtain.writeInt(1);
                        result.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.a.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}

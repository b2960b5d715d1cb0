package com.teltario.mobilemanager.boost;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The policy binder that SuperCleanService hands to the platform's cleaner: before it cleans a
 * package it asks whether memory clean (code 1) or background clean (code 2) may take it.
 */
public interface SuperCleanInterface extends IInterface {
    String DESCRIPTOR = "com.teltario.mobilemanager.boost.SuperCleanInterface";

    boolean canCleanMemory(String pkg, int uid) throws RemoteException;

    boolean canCleanBackground(String pkg, int uid) throws RemoteException;

    abstract class SuperCleanStub extends Binder implements SuperCleanInterface {
        public SuperCleanStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SuperCleanInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SuperCleanInterface) {
                return (SuperCleanInterface) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    int uid = data.readInt();
                    boolean result = code == 1 ? canCleanMemory(pkg, uid) : canCleanBackground(pkg, uid);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements SuperCleanInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private boolean ask(int code, String pkg, int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(uid);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean canCleanMemory(String pkg, int uid) throws RemoteException {
                return ask(1, pkg, uid);
            }

            @Override
            public boolean canCleanBackground(String pkg, int uid) throws RemoteException {
                return ask(2, pkg, uid);
            }
        }
    }
}

/*
 * Defines a Binder remote interface for a memory boost service, plus both of its sides. The stub
 * turns incoming transaction codes 1 to 7 into calls on its abstract methods, and the proxy turns
 * each method call into a transaction on a remote binder. Both sides must agree on the descriptor,
 * each method's code and the order of values in the parcels. The caller writes the token and
 * arguments; the stub checks the token, runs the method, and writes a no-exception header followed
 * by the result.
 */
package com.teltario.mobilemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BoostService extends IInterface {

    void registerCallback(BoostCallback cb) throws RemoteException;

    void unregisterCallback(BoostCallback cb) throws RemoteException;

    long boost(boolean removeSystemCache) throws RemoteException;

    boolean isBoosting() throws RemoteException;

    long getCleanedSize() throws RemoteException;

    long getFreedMemory() throws RemoteException;

    long getLastBoostTime() throws RemoteException;

    abstract class BoostServiceStub extends Binder implements BoostService {

        /**
         * The proxy writes this as the interface token and the stub checks it, so a request with
         * another token is refused. It is also the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.teltario.quickclean.IBoost";

        public static BoostService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in the same process returns the local object, so calls skip parceling. A
            // remote binder, or one whose local interface is not a BoostService, gets a proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BoostService) {
                return (BoostService) iin;
            }
            return new BoostProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The codes are 1 cleaned size, 2 freed memory, 3 last boost time, 4 boost, 5 is
            // boosting, 6 register callback and 7 unregister callback; the proxy uses the same
            // numbers.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case 1: {
                    // enforceInterface throws a SecurityException before the method runs if the
                    // parcel's token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    long cleanedSize = getCleanedSize();
                    // The no-exception header must come before the value because the proxy calls
                    // readException before readLong.
                    reply.writeNoException();
                    reply.writeLong(cleanedSize);
                    return true;
                }

                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    long value = getFreedMemory();
                    reply.writeNoException();
                    reply.writeLong(value);
                    return true;
                }

                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long value = getLastBoostTime();
                    reply.writeNoException();
                    reply.writeLong(value);
                    return true;
                }

                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int; any nonzero value means true, matching the
                    // proxy's 1 or 0.
                    long value = boost(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeLong(value);
                    return true;
                }

                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean boosting = isBoosting();
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and the proxy treats any nonzero int as
                    // true.
                    reply.writeInt(boosting ? 1 : 0);
                    return true;
                }

                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is wrapped through
                    // BoostCallback.Stub.asInterface before it reaches the implementation.
                    registerCallback(BoostCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(BoostCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder. Each method obtains a request
         * parcel and a reply parcel and recycles both in finally, even when transact or
         * readException throws.
         */
        private static class BoostProxy implements BoostService {

            private IBinder remote;

            BoostProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public long getCleanedSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote in place of the no-exception
                    // header; the result is read only after that.
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getFreedMemory() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastBoostTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean sent = remote.transact(3, data, reply, 0);
                    reply.readException();
                    // transact returns false when the call is not handled, and then -1 is returned
                    // instead of reading an empty reply. The other methods read the reply
                    // regardless.
                    return sent ? reply.readLong() : -1;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long boost(boolean removeSystemCache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the stub's readInt() != 0.
                    data.writeInt(removeSystemCache ? 1 : 0);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBoosting() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(BoostCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of calling asBinder on
                    // null.
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(BoostCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

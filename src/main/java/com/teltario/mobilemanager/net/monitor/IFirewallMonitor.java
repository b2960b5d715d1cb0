package com.teltario.mobilemanager.net.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface FirewallMonitorService hands to the system firewall, which reports each app it
 * blocked from the network.
 */
public interface IFirewallMonitor extends IInterface {

    void onAppBlocked(int uid, String packageName) throws RemoteException;

    abstract class FirewallMonitorStub extends Binder implements IFirewallMonitor {
        static final String DESCRIPTOR = "com.teltario.mobilemanager.net.monitor.IFirewallMonitor";
        static final int TRANSACTION_onAppBlocked = IBinder.FIRST_CALL_TRANSACTION;

        public FirewallMonitorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFirewallMonitor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFirewallMonitor) {
                return (IFirewallMonitor) local;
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
                case TRANSACTION_onAppBlocked:
                    data.enforceInterface(DESCRIPTOR);
                    onAppBlocked(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFirewallMonitor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAppBlocked(int uid, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_onAppBlocked, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a binder interface with one call that returns a list of SharedContent, with a stub that
 * answers it and a proxy that sends it. a_2.a picks the local object or wraps the binder in the
 * proxy a_3. ProvideContentRequest uses it to turn a received binder into its c_3 field.
 */
package com.google.android.gms.nearby.sharing.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.SharedContent;

import java.util.List;

public interface b extends IInterface {
    List<SharedContent> a() throws RemoteException;

    public abstract class a_2 extends Binder implements b {
        /**
         * A null binder gives null. A local object that answers for the descriptor is returned as
         * it is, so calls inside the process skip parceling.
         */
        public static b a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.nearby.sharing.internal.IContentProvider");
            return queryLocalInterface != null && queryLocalInterface instanceof b ? (b) queryLocalInterface : new a_3(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 2 is the only method code handled; any other code falls through to Binder's
                // default handling.
                case 2:
                    data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IContentProvider");
                    List contents = a();
                    reply.writeNoException();
                    reply.writeTypedList(contents);
                    return true;
                case 1598968902:
                    reply.writeString("com.google.android.gms.nearby.sharing.internal.IContentProvider");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class a_3 implements b {
            private IBinder a;

            a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public List<SharedContent> a() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IContentProvider");
                    this.a.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // A null list written by writeTypedList on the stub side comes back here as
                    // null, not as an empty list.
                    List createTypedArrayList = obtain2.createTypedArrayList(SharedContent.CREATOR);
                    return createTypedArrayList;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}

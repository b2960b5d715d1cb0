/*
 * Carries a callback binder, a deprecated identifier string and a ClientAppContext, with b doing
 * the parceling. When no context is given, the constructor builds one from the identifier with a
 * null package name, so d is never null after construction.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class GetPermissionStatusRequest implements SafeParcelable {
   public static final Parcelable.Creator<GetPermissionStatusRequest> CREATOR = new b();
   final int a;
   public final e b_3;
   @Deprecated
   public final String c;
   public final ClientAppContext d;

   GetPermissionStatusRequest(int versionCode, IBinder callbackBinder, String zeroPartyIdentifier, ClientAppContext clientAppContext) {
      this.a = versionCode;
      // The binder is stored as type e, and a() turns it back into a binder when b writes field 2.
      this.b_3 = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      this.c = zeroPartyIdentifier;
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(null, this.c);
      }

      this.d = clientAppContext;
   }

   IBinder a() {
      return this.b_3.asBinder();
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      b.a(this, parcel, flags);
   }
}

/*
 * Identifies a wrapped message to withdraw, together with a callback binder and a
 * ClientAppContext, and n does the parceling. Two deprecated strings and a deprecated flag feed a
 * fallback context when none is supplied, so g always holds one.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class UnpublishRequest implements SafeParcelable {
   public static final Parcelable.Creator<UnpublishRequest> CREATOR = new n();
   final int a;
   public final MessageWrapper b;
   public final e c;
   @Deprecated
   public final String d;
   @Deprecated
   public final String e_2;
   @Deprecated
   public final boolean f;
   public final ClientAppContext g;

   UnpublishRequest(int versionCode, MessageWrapper message, IBinder callbackBinder, String zeroPartyIdentifier, String realClientPackageName, boolean useRealClientApiKey, ClientAppContext clientAppContext) {
      this.a = versionCode;
      this.b = message;
      this.c = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      this.d = zeroPartyIdentifier;
      this.e_2 = realClientPackageName;
      this.f = useRealClientApiKey;
      // The fallback reads e_2 as the package name, d as the identifier and f as the key flag, all
      // assigned just above.
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(this.e_2, this.d, this.f);
      }

      this.g = clientAppContext;
   }

   IBinder a() {
      return this.c.asBinder();
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      n.a(this, parcel, flags);
   }
}

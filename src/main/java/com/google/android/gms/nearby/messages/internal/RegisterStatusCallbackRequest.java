/*
 * Carries two callback binders, a flag, a deprecated identifier and a ClientAppContext, and l does
 * the parceling. As with the other requests, a missing context is replaced by one built from the
 * identifier with a null package name.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class RegisterStatusCallbackRequest implements SafeParcelable {
   public static final Parcelable.Creator<RegisterStatusCallbackRequest> CREATOR = new l();
   final int a;
   public final e b;
   public final g c;
   /**
    * d and e_2 are not final, unlike the other fields, so they can be reassigned after
    * construction.
    */
   public boolean d;
   @Deprecated
   public String e_2;
   public final ClientAppContext f;

   RegisterStatusCallbackRequest(int versionCode, IBinder callbackBinder, IBinder statusCallbackBinder, boolean statusUpdatesEnabled, String zeroPartyIdentifier, ClientAppContext clientAppContext) {
      this.a = versionCode;
      this.b = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      // Both binders are converted the same way, and a() and b() undo the conversion for l.
      this.c = com.google.android.gms.nearby.messages.internal.Stub.asInterface(statusCallbackBinder);
      this.d = statusUpdatesEnabled;
      this.e_2 = zeroPartyIdentifier;
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(null, this.e_2);
      }

      this.f = clientAppContext;
   }

   IBinder a() {
      return this.b.asBinder();
   }

   IBinder b() {
      return this.c.asBinder();
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      l.a(this, parcel, flags);
   }
}

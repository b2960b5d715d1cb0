/*
 * Carries two binder-backed callbacks, a pending intent and an integer, together with a
 * ClientAppContext, for an unsubscribe call, and hands serialization to o. Deprecated
 * package-name, identifier and key-flag fields build a fallback context when none is passed, so i
 * always holds one.
 */
package com.google.android.gms.nearby.messages.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class UnsubscribeRequest implements SafeParcelable {
   public static final Parcelable.Creator<UnsubscribeRequest> CREATOR = new o();
   final int a;
   public final d b;
   public final e c;
   public final PendingIntent d_3;
   public final int e_2;
   @Deprecated
   public final String f;
   @Deprecated
   public final String g;
   @Deprecated
   public final boolean h;
   public final ClientAppContext i;

   UnsubscribeRequest(int versionCode, IBinder listenerBinder, IBinder callbackBinder, PendingIntent pendingIntent, int subscriptionId, String zeroPartyIdentifier, String realClientPackageName, boolean useRealClientApiKey, ClientAppContext clientAppContext) {
      this.a = versionCode;
      this.b = com.google.android.gms.nearby.messages.internal.Stub.asInterface(listenerBinder);
      this.c = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      this.d_3 = pendingIntent;
      this.e_2 = subscriptionId;
      this.f = zeroPartyIdentifier;
      this.g = realClientPackageName;
      this.h = useRealClientApiKey;
      // Follows the same fallback pattern as the other requests: g, f and h are read after
      // assignment as the package name, identifier and key flag.
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(this.g, this.f, this.h);
      }

      this.i = clientAppContext;
   }

   IBinder a() {
      return this.c.asBinder();
   }

   /**
    * Returns null for a null listener field rather than calling asBinder().
    */
   IBinder b() {
      IBinder binder;
      if(this.b == null) {
         binder = null;
      } else {
         binder = this.b.asBinder();
      }

      return binder;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      o.a(this, parcel, flags);
   }
}

/*
 * Bundles a wrapped message, a Strategy, callback binders, a flag and a ClientAppContext for a
 * publish call, with k writing it to a parcel. Three deprecated fields hold the same values as the
 * context; when no context arrives, the constructor builds one from them, so j always holds a
 * context. The a() and b() methods turn the stored callbacks back into binders for writing.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.nearby.messages.Strategy;

public final class PublishRequest implements SafeParcelable {
   public static final Parcelable.Creator<PublishRequest> CREATOR = new k();
   final int a;
   public final MessageWrapper b;
   public final Strategy c;
   public final e d;
   @Deprecated
   public final String e_2;
   @Deprecated
   public final String f_3;
   public final boolean g;
   public final f h;
   @Deprecated
   public final boolean i;
   public final ClientAppContext j;

   PublishRequest(int versionCode, MessageWrapper message, Strategy strategy, IBinder callbackBinder, String zeroPartyIdentifier, String realClientPackageName, boolean enableInstant, IBinder statusCallbackBinder, boolean useRealClientApiKey, ClientAppContext clientAppContext) {
      this.a = versionCode;
      this.b = message;
      this.c = strategy;
      this.d = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      this.e_2 = zeroPartyIdentifier;
      this.f_3 = realClientPackageName;
      this.g = enableInstant;
      f statusCallback;
      // The status callback is optional; a null binder leaves h null, and b() then returns null.
      if(statusCallbackBinder == null) {
         statusCallback = null;
      } else {
         statusCallback = com.google.android.gms.nearby.messages.internal.Stub.asInterface(statusCallbackBinder);
      }

      this.h = statusCallback;
      this.i = useRealClientApiKey;
      // f_3, e_2 and i are assigned first, so the fallback context picks up the package name,
      // identifier and key flag that were just stored.
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(this.f_3, this.e_2, this.i);
      }

      this.j = clientAppContext;
   }

   IBinder a() {
      return this.d.asBinder();
   }

   IBinder b() {
      IBinder binder;
      if(this.h != null) {
         binder = this.h.asBinder();
      } else {
         binder = null;
      }

      return binder;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      k.a(this, parcel, flags);
   }
}

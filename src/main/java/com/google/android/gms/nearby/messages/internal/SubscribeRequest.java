/*
 * Collects the arguments of a subscribe call (binder-backed listeners and callbacks, filter and
 * strategy objects, a pending intent and raw bytes) together with a ClientAppContext, and hands
 * serialization to m. Deprecated identifier, package-name and key-flag fields are kept alongside
 * the context and used to build it when none is given. The a(), b() and c() methods turn the three
 * stored callbacks back into binders, returning null for any that is absent.
 */
package com.google.android.gms.nearby.messages.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.Strategy;

public final class SubscribeRequest implements SafeParcelable {
   public static final Parcelable.Creator<SubscribeRequest> CREATOR = new m();
   final int a;
   public final d b;
   public final Strategy c;
   public final e d_3;
   public final MessageFilter e_2;
   public final PendingIntent f;
   public final int g;
   @Deprecated
   public final String h_2;
   @Deprecated
   public final String i;
   /**
    * The array passed in is stored as-is, so later changes made by the caller show through.
    */
   public final byte[] j;
   public final boolean k;
   public final h l;
   @Deprecated
   public final boolean m_2;
   public final ClientAppContext n;

   SubscribeRequest(int versionCode, IBinder listenerBinder, Strategy strategy, IBinder callbackBinder, MessageFilter messageFilter, PendingIntent pendingIntent, int subscriptionMode, String zeroPartyIdentifier, String realClientPackageName, byte[] messageData, boolean keepAlive, IBinder subscribeCallbackBinder, boolean useRealClientApiKey, ClientAppContext clientAppContext) {
      this.a = versionCode;
      this.b = com.google.android.gms.nearby.messages.internal.Stub.asInterface(listenerBinder);
      this.c = strategy;
      this.d_3 = com.google.android.gms.nearby.messages.internal.Stub.asInterface(callbackBinder);
      this.e_2 = messageFilter;
      this.f = pendingIntent;
      this.g = subscriptionMode;
      this.h_2 = zeroPartyIdentifier;
      this.i = realClientPackageName;
      this.j = messageData;
      this.k = keepAlive;
      h subscribeCallback;
      // Only the subscribe callback binder is null-checked before conversion; a null binder leaves
      // l null, and c() then reports null.
      if(subscribeCallbackBinder == null) {
         subscribeCallback = null;
      } else {
         subscribeCallback = com.google.android.gms.nearby.messages.internal.Stub.asInterface(subscribeCallbackBinder);
      }

      this.l = subscribeCallback;
      this.m_2 = useRealClientApiKey;
      // Runs after i, h_2 and m_2 are set, so the fallback context takes the package name,
      // identifier and key flag that were just stored.
      if(clientAppContext == null) {
         clientAppContext = new ClientAppContext(this.i, this.h_2, this.m_2);
      }

      this.n = clientAppContext;
   }

   /**
    * Each of the three accessors returns a null binder for a null field instead of calling
    * asBinder().
    */
   IBinder a() {
      IBinder binder;
      if(this.d_3 == null) {
         binder = null;
      } else {
         binder = this.d_3.asBinder();
      }

      return binder;
   }

   IBinder b() {
      IBinder binder;
      if(this.b == null) {
         binder = null;
      } else {
         binder = this.b.asBinder();
      }

      return binder;
   }

   IBinder c() {
      IBinder binder;
      if(this.l == null) {
         binder = null;
      } else {
         binder = this.l.asBinder();
      }

      return binder;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      m.a(this, parcel, flags);
   }
}

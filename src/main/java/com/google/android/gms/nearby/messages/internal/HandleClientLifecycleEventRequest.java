/*
 * Pairs a ClientAppContext with an integer event type and a version code, all stored as given; c
 * writes them as fields 1 to 3 and rebuilds them.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class HandleClientLifecycleEventRequest implements SafeParcelable {
   public static final Parcelable.Creator<HandleClientLifecycleEventRequest> CREATOR = new c();
   public final int a;
   public final ClientAppContext b;
   public final int c_3;

   /**
    * Unlike the other requests, a null context is kept as null rather than replaced.
    */
   HandleClientLifecycleEventRequest(int versionCode, ClientAppContext clientAppContext, int eventType) {
      this.a = versionCode;
      this.b = clientAppContext;
      this.c_3 = eventType;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      c.a(this, parcel, flags);
   }
}

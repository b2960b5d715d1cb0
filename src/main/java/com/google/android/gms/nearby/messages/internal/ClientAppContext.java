/*
 * Holds the identity details that the request classes in this package carry about the calling app:
 * a package name, an identifier string, an API-key flag and an integer calling context, plus a
 * version code. The public constructors chain down to the package-private one, filling in false, 0
 * and version 1 for anything omitted. The creator a_2 uses the package-private constructor to
 * rebuild an instance with whatever version it read, and writeToParcel hands writing to a_2.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class ClientAppContext implements SafeParcelable {
   public static final Parcelable.Creator<ClientAppContext> CREATOR = new a_2();
   /**
    * Version code; it is left out of equals, hashCode and toString, so two contexts that differ
    * only here compare equal.
    */
   final int a;
   public final String realClientPackageName;
   public final String zeroPartyIdentifier;
   public final boolean useRealClientApiKey;
   public final int callingContext;

   /**
    * Package-private so the parcel reader can restore the stored version code; values are stored
    * as given, with no null checks.
    */
   ClientAppContext(int versionCode, String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey, int callingContext) {
      this.a = versionCode;
      this.realClientPackageName = realClientPackageName;
      this.zeroPartyIdentifier = zeroPartyIdentifier;
      this.useRealClientApiKey = useRealClientApiKey;
      this.callingContext = callingContext;
   }

   public ClientAppContext(String realClientPackageName, String zeroPartyIdentifier) {
      this(realClientPackageName, zeroPartyIdentifier, false);
   }

   public ClientAppContext(String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey) {
      this(realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, 0);
   }

   /**
    * Every instance built through a public constructor gets version code 1.
    */
   public ClientAppContext(String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey, int callingContext) {
      this(1, realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, callingContext);
   }

   // Null and empty strings compare as equal.
   private static boolean a(String first, String second) {
      // When first is non-empty, String.equals decides, so first is never dereferenced while null.
      return TextUtils.isEmpty(first) ? TextUtils.isEmpty(second) : first.equals(second);
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ClientAppContext)) {
         return false;
      } else {
         ClientAppContext context = (ClientAppContext)other;
         // Stops at the first mismatch; both strings go through a(), so a context built with a
         // null package name equals one built with an empty one.
         return a(this.realClientPackageName, context.realClientPackageName) && a(this.zeroPartyIdentifier, context.zeroPartyIdentifier) && this.useRealClientApiKey == context.useRealClientApiKey && this.callingContext == context.callingContext;
      }
   }

   public int hashCode() {
      return Objects.hashCode(new Object[]{this.realClientPackageName, this.zeroPartyIdentifier, Boolean.valueOf(this.useRealClientApiKey), Integer.valueOf(this.callingContext)});
   }

   public String toString() {
      return String.format("{realClientPackageName: %s, zeroPartyIdentifier: %s, useRealClientApiKey: %b, callingContext: %d}", new Object[]{this.realClientPackageName, this.zeroPartyIdentifier, Boolean.valueOf(this.useRealClientApiKey), Integer.valueOf(this.callingContext)});
   }

   public void writeToParcel(Parcel parcel, int flags) {
      a_2.a(this, parcel, flags);
   }
}

/*
 * Names a message by a namespace and a type string. Equality and hashing use only those two
 * strings and leave the version code out. Parceling goes through the creator i.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class MessageType implements SafeParcelable {
   public static final Parcelable.Creator<MessageType> CREATOR = new i();
   final int a;
   public final String namespace;
   public final String type;

   MessageType(int versionCode, String namespace, String type) {
      this.a = versionCode;
      this.namespace = namespace;
      this.type = type;
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof MessageType)) {
         return false;
      } else {
         MessageType messageType = (MessageType)other;
         // Objects.equal accepts nulls, so two instances with a null namespace and equal types
         // compare equal.
         return Objects.equal(this.namespace, messageType.namespace) && Objects.equal(this.type, messageType.type);
      }
   }

   public int hashCode() {
      return Objects.hashCode(new Object[]{this.namespace, this.type});
   }

   public String toString() {
      // For example, namespace "ns" and type "t" give "namespace=ns, type=t"; a null field prints
      // as "null".
      return "namespace=" + this.namespace + ", type=" + this.type;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      i.a(this, parcel, flags);
   }
}

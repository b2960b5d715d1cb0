/*
 * Wraps a single Message with a version code so it can travel inside publish and unpublish
 * requests, with j doing the parceling. Equality and hashing depend only on the wrapped message.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.nearby.messages.Message;

public class MessageWrapper implements SafeParcelable {
   public static final j CREATOR = new j();
   final int a;
   public final Message b;

   MessageWrapper(int versionCode, Message message) {
      this.a = versionCode;
      // checkNotNull throws on a null message, so b is non-null in every instance.
      this.b = Preconditions.checkNotNull(message);
   }

   public int describeContents() {
      j creator = CREATOR;
      return 0;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof MessageWrapper)) {
         return false;
      } else {
         MessageWrapper wrapper = (MessageWrapper)other;
         return Objects.equal(this.b, wrapper.b);
      }
   }

   public int hashCode() {
      return Objects.hashCode(new Object[]{this.b});
   }

   public void writeToParcel(Parcel parcel, int flags) {
      j creator = CREATOR;
      j.a(this, parcel, flags);
   }
}

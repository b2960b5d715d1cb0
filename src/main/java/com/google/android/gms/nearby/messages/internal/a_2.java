/*
 * Converts ClientAppContext to and from the SafeParcel format. The static a writes five numbered
 * fields inside an object header, and the instance a reads them back in any order, using defaults
 * for any missing field. createFromParcel and newArray are the Parcelable.Creator entry points and
 * delegate to the typed a methods.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class a_2 implements Parcelable.Creator {
   static void a(ClientAppContext context, Parcel parcel, int flags) {
      // beginObjectHeader reserves a size slot that finishObjectHeader fills once all fields are
      // written; the reader uses that size to find end.
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, context.a);
      SafeParcelWriter.writeString(parcel, 2, context.realClientPackageName, false);
      SafeParcelWriter.writeString(parcel, 3, context.zeroPartyIdentifier, false);
      SafeParcelWriter.writeBoolean(parcel, 4, context.useRealClientApiKey);
      SafeParcelWriter.writeInt(parcel, 5, context.callingContext);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public ClientAppContext a(Parcel parcel) {
      // These defaults apply to any field id absent from the parcel: version 0, null strings,
      // false and 0.
      boolean useRealClientApiKey = false;
      int versionCode = 0;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String zeroPartyIdentifier = null;
      String realClientPackageName = null;
      int callingContext = 0;

      // Each header carries a field id, so fields may come in any order, and unknown ids are
      // skipped so that a parcel with extra fields still parses.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            realClientPackageName = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            zeroPartyIdentifier = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            useRealClientApiKey = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 5:
            callingContext = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // A position past end means a field read ran over the object's declared size; this raises
      // ParseException instead of returning a partial object.
      if(parcel.dataPosition() != end) {
         throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
      } else {
         return new ClientAppContext(versionCode, realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, callingContext);
      }
   }

   public ClientAppContext[] a(int size) {
      return new ClientAppContext[size];
   }

   public Object[] newArray(int size) {
      return this.a(size);
   }

   public Object createFromParcel(Parcel parcel) {
      return this.a(parcel);
   }
}

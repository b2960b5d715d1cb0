/*
 * Writes GetPermissionStatusRequest in the SafeParcel format and rebuilds it. Fields 1 to 4 hold
 * the version code, the callback binder from request.a(), the identifier string and the nested
 * ClientAppContext. Reading loops over field headers until the size recorded in the object header
 * is used up, skipping unknown ids.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class b implements Parcelable.Creator {
   static void a(GetPermissionStatusRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.a);
      SafeParcelWriter.writeIBinder(parcel, 2, request.a(), false);
      SafeParcelWriter.writeString(parcel, 3, request.c, false);
      // writeParcelable calls the context's writeToParcel, which goes through a_2, so the nested
      // context gets its own object header inside field 4.
      SafeParcelWriter.writeParcelable(parcel, 4, request.d, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public GetPermissionStatusRequest a(Parcel parcel) {
      IBinder callbackBinder = null;
      int versionCode = 0;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String zeroPartyIdentifier = null;
      // If the parcel lacks field 4, this stays null and the request constructor builds a context
      // from the identifier.
      ClientAppContext clientAppContext = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            callbackBinder = SafeParcelReader.readIBinder(parcel, header);
            break;
         case 3:
            zeroPartyIdentifier = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            clientAppContext = SafeParcelReader.createParcelable(parcel, header, ClientAppContext.CREATOR);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // An overrun past end aborts with ParseException rather than returning a request.
      if(parcel.dataPosition() != end) {
         throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
      } else {
         return new GetPermissionStatusRequest(versionCode, callbackBinder, zeroPartyIdentifier, clientAppContext);
      }
   }

   public GetPermissionStatusRequest[] a(int size) {
      return new GetPermissionStatusRequest[size];
   }

   public Object[] newArray(int size) {
      return this.a(size);
   }

   public Object createFromParcel(Parcel parcel) {
      return this.a(parcel);
   }
}

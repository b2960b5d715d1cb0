/*
 * Writes HandleClientLifecycleEventRequest as three SafeParcel fields (version code, nested
 * ClientAppContext and event type) and reads them back in any order. The Creator methods delegate
 * to the typed a methods.
 */
package com.google.android.gms.nearby.messages.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class c implements Parcelable.Creator {
   static void a(HandleClientLifecycleEventRequest request, Parcel parcel, int flags) {
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, request.a);
      // writeParcelable calls the context's writeToParcel, which goes through a_2 and nests a full
      // object header inside field 2.
      SafeParcelWriter.writeParcelable(parcel, 2, request.b, flags, false);
      SafeParcelWriter.writeInt(parcel, 3, request.c_3);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   public HandleClientLifecycleEventRequest a(Parcel parcel) {
      int versionCode = 0;
      int eventType = 0;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // If field 2 is missing, the context stays null, and unlike the other requests the
      // constructor keeps it null.
      ClientAppContext clientAppContext = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            // The nested context is rebuilt through ClientAppContext.CREATOR, which is an a_2
            // instance.
            clientAppContext = SafeParcelReader.createParcelable(parcel, header, ClientAppContext.CREATOR);
            break;
         case 3:
            eventType = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // A position past end signals an overread of the declared size and is raised as
      // ParseException.
      if(parcel.dataPosition() != end) {
         throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
      } else {
         return new HandleClientLifecycleEventRequest(versionCode, clientAppContext, eventType);
      }
   }

   public HandleClientLifecycleEventRequest[] a(int size) {
      return new HandleClientLifecycleEventRequest[size];
   }

   public Object[] newArray(int size) {
      return this.a(size);
   }

   public Object createFromParcel(Parcel parcel) {
      return this.a(parcel);
   }
}

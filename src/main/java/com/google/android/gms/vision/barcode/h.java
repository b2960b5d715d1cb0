/*
 * Converts Barcode.GeoPoint values to and from SafeParcel form. The static writer emits an int
 * version field and two doubles inside an object header. The reader loops over the header's span,
 * matching each field id to a local, then builds the object. createFromParcel and newArray
 * delegate to the typed a overloads for the Parcelable.Creator contract.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class h implements Parcelable.Creator {
    static void a(Barcode.GeoPoint geoPoint, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, geoPoint.a);
        SafeParcelWriter.writeDouble(parcel, 2, geoPoint.b);
        SafeParcelWriter.writeDouble(parcel, 3, geoPoint.c);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public Barcode.GeoPoint a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        double lng = 0.0d;
        double lat = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // Id 2 is written from b and read as lat, and id 3 is written from c and read
                    // as lng; the constructor takes them in that order, not in their declaration
                    // order.
                    lat = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 3:
                    lng = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop stops at or past end, and landing exactly on end confirms no field ran beyond
        // the object; otherwise a ParseException is thrown.
        if (parcel.dataPosition() == end) {
            return new Barcode.GeoPoint(versionCode, lat, lng);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public Barcode.GeoPoint[] a(int size) {
        return new Barcode.GeoPoint[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}

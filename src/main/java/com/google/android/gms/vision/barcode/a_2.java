/*
 * Parcel reader and writer for Barcode.Address, the class held in Address's CREATOR field. The
 * static a writes version, type and address lines as fields 1, 2 and 3 inside an object header.
 * a(Parcel) walks the fields up to the header's end position, keeps the last value seen for each
 * id, skips unknown ids and then builds an Address. createFromParcel and newArray adapt these
 * methods to the raw Parcelable.Creator interface.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable.Creator {

    static void a(Barcode.Address address, Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, address.a);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 2, address.b);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeStringArray(parcel, 3, address.c, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public Barcode.Address a(Parcel in) {
        // validateObjectHeader returns the end position of this object's data, which bounds the
        // loop below.
        int size = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(in);
        // Values used when a field is absent: version 0, type 0, and no address lines.
        int versionCode = 0;
        int type = 0;
        String[] addressLines = null;

        while(in.dataPosition() < size) {
            int position = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(in);
            // Each field header carries an id; switching on it lets fields arrive in any order.
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(position)) {
                case 1:
                    versionCode = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(in, position);
                    break;
                case 2:
                    type = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(in, position);
                    break;
                case 3:
                    addressLines = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createStringArray(in, position);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still parse.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(in, position);
            }
        }

        // Ending past the header's end means a field overran the object; this throws a
        // ParseException rather than returning a partial Address.
        if(in.dataPosition() != size) {
            throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException("Overread allowed size end=" + size, in);
        } else {
            return new Barcode.Address(versionCode, type, addressLines);
        }
    }

    public Barcode.Address[] a(int size) {
        return new Barcode.Address[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a(size);
    }
}

/*
 * Writes and reads a Barcode.ContactInfo as a SafeParcel object. Its fields mix a nested
 * Barcode.PersonName, two strings, typed arrays of phones, emails and addresses, and a string
 * array. The reader matches each field header by id and fills the local for that id, then passes
 * them all to the constructor once the object's end is reached.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class e implements Parcelable.Creator {

    static void a(Barcode.ContactInfo contactInfo, Parcel out, int flags) {
        int objectStartPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, contactInfo.a);
        SafeParcelWriter.writeParcelable(out, 2, contactInfo.b, flags, false);
        SafeParcelWriter.writeString(out, 3, contactInfo.c, false);
        SafeParcelWriter.writeString(out, 4, contactInfo.d, false);
        // Typed arrays are written with flags so each element uses the same write flags; with
        // false, a null array is omitted and reads back as null.
        SafeParcelWriter.writeTypedArray(out, 5, contactInfo.e_2, flags, false);
        SafeParcelWriter.writeTypedArray(out, 6, contactInfo.f, flags, false);
        // Id 7 is a plain string array, so it needs no CREATOR on either side.
        SafeParcelWriter.writeStringArray(out, 7, contactInfo.g, false);
        SafeParcelWriter.writeTypedArray(out, 8, contactInfo.h, flags, false);
        SafeParcelWriter.finishObjectHeader(out, objectStartPos);
    }

    public Barcode.ContactInfo a(Parcel in) {
        // Marks where this contact's bytes end so the loop does not read into data that follows
        // it.
        int objectEndPos = SafeParcelReader.validateObjectHeader(in);

        int versionCode = 0;
        Barcode.PersonName name = null;
        String organization = null;
        String title = null;
        // Array locals stay null when their field is absent, which differs from a zero-length
        // array that was written with a count of zero.
        Barcode.Phone[] phones = null;
        Barcode.Email[] emails = null;
        String[] urls = null;
        Barcode.Address[] addresses = null;
        int param;
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, param);
                    break;
                case 2:
                    name = (Barcode.PersonName) SafeParcelReader.createParcelable(in, param, Barcode.PersonName.CREATOR);
                    break;
                case 3:
                    organization = SafeParcelReader.createString(in, param);
                    break;
                case 4:
                    title = SafeParcelReader.createString(in, param);
                    break;
                case 5:
                    // createTypedArray builds the array with the element type's CREATOR, and the
                    // cast gives it the element type the constructor expects.
                    phones = (Barcode.Phone[]) SafeParcelReader.createTypedArray(in, param, Barcode.Phone.CREATOR);
                    break;
                case 6:
                    emails = (Barcode.Email[]) SafeParcelReader.createTypedArray(in, param, Barcode.Email.CREATOR);
                    break;
                case 7:
                    urls = SafeParcelReader.createStringArray(in, param);
                    break;
                case 8:
                    addresses = (Barcode.Address[]) SafeParcelReader.createTypedArray(in, param, Barcode.Address.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using their recorded size.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }
        // Finishing off objectEndPos means some field was misread, so parsing stops with
        // ParseException.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + objectEndPos, in);
        }
        return new Barcode.ContactInfo(versionCode, name, organization, title, phones, emails, urls, addresses);
    }

    public Barcode.ContactInfo[] a(int size) {
        return new Barcode.ContactInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return a(in);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}

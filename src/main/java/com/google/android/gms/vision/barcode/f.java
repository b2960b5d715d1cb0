/*
 * Writes and reads a Barcode.DriverLicense as a SafeParcel object of fifteen fields: an int at id
 * 1 and strings at ids 2 to 15. The writer emits them in id order inside one object header. The
 * reader accepts them in any order, keeps null for any string that is absent, and builds the
 * licence from the collected values. Both sides must use the same id for each value, since every
 * string field has the same type and a mismatch would not be caught.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class f implements Parcelable.Creator {

    static void a(Barcode.DriverLicense driverLicense, Parcel out, int flags) {
        // The size slot reserved here is filled in by finishObjectHeader, so the reader can find
        // where the licence ends.
        int objectStartPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, driverLicense.a);
        // With false, any null string among ids 2 to 15 is omitted; if only ids 3 and 5 carry
        // strings, the parcel holds ids 1, 3 and 5 and the rest read back as null.
        SafeParcelWriter.writeString(out, 2, driverLicense.b, false);
        SafeParcelWriter.writeString(out, 3, driverLicense.c, false);
        SafeParcelWriter.writeString(out, 4, driverLicense.d, false);
        SafeParcelWriter.writeString(out, 5, driverLicense.e, false);
        SafeParcelWriter.writeString(out, 6, driverLicense.f_3, false);
        SafeParcelWriter.writeString(out, 7, driverLicense.g, false);
        SafeParcelWriter.writeString(out, 8, driverLicense.h, false);
        SafeParcelWriter.writeString(out, 9, driverLicense.i, false);
        SafeParcelWriter.writeString(out, 10, driverLicense.j, false);
        SafeParcelWriter.writeString(out, 11, driverLicense.k, false);
        SafeParcelWriter.writeString(out, 12, driverLicense.l, false);
        SafeParcelWriter.writeString(out, 13, driverLicense.m, false);
        SafeParcelWriter.writeString(out, 14, driverLicense.n, false);
        SafeParcelWriter.writeString(out, 15, driverLicense.o, false);
        SafeParcelWriter.finishObjectHeader(out, objectStartPos);
    }

    public Barcode.DriverLicense a(Parcel in) {
        // Returns the absolute end position of this object, which bounds the loop and the final
        // check.
        int objectEndPos = SafeParcelReader.validateObjectHeader(in);

        // versionCode defaults to 0 and every string to null; these are the values used for fields
        // not found in the parcel.
        int versionCode = 0;
        String documentType = null;
        String firstName = null;
        String middleName = null;
        String lastName = null;
        String gender = null;
        String addressStreet = null;
        String addressCity = null;
        String addressState = null;
        String addressZip = null;
        String licenseNumber = null;
        String issueDate = null;
        String expiryDate = null;
        String birthDate = null;
        String issuingCountry = null;
        int param;
        // Each pass reads one field header and dispatches on its id; a repeated id overwrites the
        // earlier value.
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, param);
                    break;
                case 2:
                    documentType = SafeParcelReader.createString(in, param);
                    break;
                case 3:
                    firstName = SafeParcelReader.createString(in, param);
                    break;
                case 4:
                    middleName = SafeParcelReader.createString(in, param);
                    break;
                case 5:
                    lastName = SafeParcelReader.createString(in, param);
                    break;
                case 6:
                    gender = SafeParcelReader.createString(in, param);
                    break;
                case 7:
                    addressStreet = SafeParcelReader.createString(in, param);
                    break;
                case 8:
                    addressCity = SafeParcelReader.createString(in, param);
                    break;
                case 9:
                    addressState = SafeParcelReader.createString(in, param);
                    break;
                case 10:
                    addressZip = SafeParcelReader.createString(in, param);
                    break;
                case 11:
                    licenseNumber = SafeParcelReader.createString(in, param);
                    break;
                case 12:
                    issueDate = SafeParcelReader.createString(in, param);
                    break;
                case 13:
                    expiryDate = SafeParcelReader.createString(in, param);
                    break;
                case 14:
                    birthDate = SafeParcelReader.createString(in, param);
                    break;
                case 15:
                    issuingCountry = SafeParcelReader.createString(in, param);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size instead of aborting the read.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }
        // If the last field read ran beyond objectEndPos, the position no longer matches and the
        // read fails rather than return a licence built from shifted data.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + objectEndPos, in);
        }
        // Arguments follow id order 1 to 15, matching the writer.
        return new Barcode.DriverLicense(versionCode, documentType, firstName, middleName, lastName, gender, addressStreet, addressCity, addressState, addressZip, licenseNumber, issueDate, expiryDate, birthDate, issuingCountry);
    }

    /**
     * Backs newArray with a typed array whose slots are all null.
     */
    public Barcode.DriverLicense[] a(int size) {
        return new Barcode.DriverLicense[size];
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

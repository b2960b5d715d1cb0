/*
 * Converts a Barcode to and from a Parcel in the SafeParcel layout, where each value is a numbered
 * field with its own header. The static writer a(Barcode, Parcel, int) emits fields 1 to 15 inside
 * one object header. The reader a(Parcel) collects them by id in any order, then calls the Barcode
 * constructor. The ids in the writer and in the reader's switch must stay in step, and nested
 * values are handed to their own CREATOR objects.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class b implements Parcelable.Creator {

    static void a(Barcode barcode, Parcel out, int flags) {
        // beginObjectHeader reserves a size slot that finishObjectHeader fills in at the end, so
        // every field write must sit between the two calls; the reader relies on that size to find
        // the object's end.
        int objectStartPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, barcode.a);
        SafeParcelWriter.writeInt(out, 2, barcode.b_3);
        // With false, a null string is left out of the parcel rather than written as a null entry,
        // and the reader then keeps its null default.
        SafeParcelWriter.writeString(out, 3, barcode.c_3, false);
        SafeParcelWriter.writeString(out, 4, barcode.d_3, false);
        SafeParcelWriter.writeInt(out, 5, barcode.e_2);
        // flags is passed down so array elements and nested objects are written with the same
        // parcelable flags as the Barcode itself.
        SafeParcelWriter.writeTypedArray(out, 6, barcode.f_3, flags, false);
        SafeParcelWriter.writeParcelable(out, 7, barcode.g_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, barcode.h_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 9, barcode.i_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 10, barcode.j_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 11, barcode.k_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 12, barcode.l_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 13, barcode.m_2, flags, false);
        SafeParcelWriter.writeParcelable(out, 14, barcode.n, flags, false);
        SafeParcelWriter.writeParcelable(out, 15, barcode.o, flags, false);
        SafeParcelWriter.finishObjectHeader(out, objectStartPos);
    }

    public Barcode a(Parcel in) {
        // Returns the absolute position where this object's data ends, taken from the size written
        // by finishObjectHeader.
        int objectEndPos = SafeParcelReader.validateObjectHeader(in);

        // These defaults are what the Barcode receives for any field absent from the parcel, such
        // as a null string the writer skipped.
        int versionCode = 0;
        int format = 0;
        String rawValue = null;
        String displayValue = null;
        int valueFormat = 0;
        Point[] cornerPoints = null;
        Barcode.Email email = null;
        Barcode.Phone phone = null;
        Barcode.Sms sms = null;
        Barcode.WiFi wifi = null;
        Barcode.UrlBookmark url = null;
        Barcode.GeoPoint geoPoint = null;
        Barcode.CalendarEvent calendarEvent = null;
        Barcode.ContactInfo contactInfo = null;
        Barcode.DriverLicense driverLicense = null;
        int param;
        // If an id appears twice, the later value overwrites the earlier one.
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.readHeader(in);
            // param carries both the field id and its byte size; each read call takes param so it
            // consumes exactly that field.
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, param);
                    break;
                case 2:
                    format = SafeParcelReader.readInt(in, param);
                    break;
                case 3:
                    rawValue = SafeParcelReader.createString(in, param);
                    break;
                case 4:
                    displayValue = SafeParcelReader.createString(in, param);
                    break;
                case 5:
                    valueFormat = SafeParcelReader.readInt(in, param);
                    break;
                case 6:
                    cornerPoints = SafeParcelReader.createTypedArray(in, param, Point.CREATOR);
                    break;
                case 7:
                    email = (Barcode.Email) SafeParcelReader.createParcelable(in, param, Barcode.Email.CREATOR);
                    break;
                case 8:
                    phone = (Barcode.Phone) SafeParcelReader.createParcelable(in, param, Barcode.Phone.CREATOR);
                    break;
                case 9:
                    sms = (Barcode.Sms) SafeParcelReader.createParcelable(in, param, Barcode.Sms.CREATOR);
                    break;
                case 10:
                    wifi = (Barcode.WiFi) SafeParcelReader.createParcelable(in, param, Barcode.WiFi.CREATOR);
                    break;
                case 11:
                    url = (Barcode.UrlBookmark) SafeParcelReader.createParcelable(in, param, Barcode.UrlBookmark.CREATOR);
                    break;
                case 12:
                    geoPoint = (Barcode.GeoPoint) SafeParcelReader.createParcelable(in, param, Barcode.GeoPoint.CREATOR);
                    break;
                case 13:
                    calendarEvent = (Barcode.CalendarEvent) SafeParcelReader.createParcelable(in, param, Barcode.CalendarEvent.CREATOR);
                    break;
                case 14:
                    contactInfo = (Barcode.ContactInfo) SafeParcelReader.createParcelable(in, param, Barcode.ContactInfo.CREATOR);
                    break;
                case 15:
                    driverLicense = (Barcode.DriverLicense) SafeParcelReader.createParcelable(in, param, Barcode.DriverLicense.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }
        // Stopping anywhere but exactly at objectEndPos means a field was read past its stated
        // bounds, so parsing fails rather than return a Barcode built from misaligned data.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + objectEndPos, in);
        }
        return new Barcode(versionCode, format, rawValue, displayValue, valueFormat, cornerPoints, email, phone, sms, wifi, url, geoPoint, calendarEvent, contactInfo, driverLicense);
    }

    public Barcode[] a(int size) {
        return new Barcode[size];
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

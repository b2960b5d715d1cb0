/*
 * Writes and reads a Barcode.CalendarDateTime as a SafeParcel object of nine numbered fields:
 * seven ints, a boolean at id 8 and a string at id 9. The static writer and the reader a(Parcel)
 * must agree on these ids, and createFromParcel and newArray forward to the typed methods.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class c implements Parcelable.Creator {

    static void a(Barcode.CalendarDateTime calendarDateTime, Parcel out, int flags) {
        int objectStartPos = SafeParcelWriter.beginObjectHeader(out);
        // Ids 1 to 8 hold primitives and are written unconditionally, so only field 9 can be
        // missing from a parcel this writer produced.
        SafeParcelWriter.writeInt(out, 1, calendarDateTime.a);
        SafeParcelWriter.writeInt(out, 2, calendarDateTime.b);
        SafeParcelWriter.writeInt(out, 3, calendarDateTime.c_3);
        SafeParcelWriter.writeInt(out, 4, calendarDateTime.d);
        SafeParcelWriter.writeInt(out, 5, calendarDateTime.e);
        SafeParcelWriter.writeInt(out, 6, calendarDateTime.f);
        SafeParcelWriter.writeInt(out, 7, calendarDateTime.g);
        SafeParcelWriter.writeBoolean(out, 8, calendarDateTime.h);
        // With false, a null string is left out, and the reader then keeps rawValue as null.
        SafeParcelWriter.writeString(out, 9, calendarDateTime.i, false);
        SafeParcelWriter.finishObjectHeader(out, objectStartPos);
    }

    public Barcode.CalendarDateTime a(Parcel in) {
        // objectEndPos bounds the loop below to this object's bytes, so data that follows it in
        // the same Parcel is left for the caller.
        int objectEndPos = SafeParcelReader.validateObjectHeader(in);

        // Absent fields keep these defaults; for a parcel holding only ids 1 to 3, the time fields
        // and weekDay stay 0 and isUtc stays false.
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int weekDay = 0;
        boolean isUtc = false;
        String rawValue = null;
        int param;
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    year = SafeParcelReader.readInt(in, param);
                    break;
                case 2:
                    month = SafeParcelReader.readInt(in, param);
                    break;
                case 3:
                    day = SafeParcelReader.readInt(in, param);
                    break;
                case 4:
                    hours = SafeParcelReader.readInt(in, param);
                    break;
                case 5:
                    minutes = SafeParcelReader.readInt(in, param);
                    break;
                case 6:
                    seconds = SafeParcelReader.readInt(in, param);
                    break;
                case 7:
                    weekDay = SafeParcelReader.readInt(in, param);
                    break;
                case 8:
                    isUtc = SafeParcelReader.readBoolean(in, param);
                    break;
                case 9:
                    rawValue = SafeParcelReader.createString(in, param);
                    break;
                default:
                    // Ids outside 1 to 9 are skipped by their recorded size instead of failing.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }
        // A read that ran past objectEndPos throws here rather than return a CalendarDateTime
        // built from misaligned bytes.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + objectEndPos, in);
        }
        return new Barcode.CalendarDateTime(year, month, day, hours, minutes, seconds, weekDay, isUtc, rawValue);
    }

    /**
     * Backs newArray; the new array's slots are all null.
     */
    public Barcode.CalendarDateTime[] a(int size) {
        return new Barcode.CalendarDateTime[size];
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

package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable creator for Barcode.CalendarEvent; ids 1 to 8 tie each field to its case in the
 * reader.
 */
public class d implements Parcelable.Creator {

    /**
     * Strings with null values are omitted, and the start and end date-times are written as nested
     * objects under ids 7 and 8.
     */
    static void a(Barcode.CalendarEvent calendarEvent, Parcel out, int flags) {
        int objectStartPos = SafeParcelWriter.a(out);
        SafeParcelWriter.a(out, 1, calendarEvent.a);
        SafeParcelWriter.a(out, 2, calendarEvent.b, false);
        SafeParcelWriter.a(out, 3, calendarEvent.c, false);
        SafeParcelWriter.a(out, 4, calendarEvent.d_3, false);
        SafeParcelWriter.a(out, 5, calendarEvent.e, false);
        SafeParcelWriter.a(out, 6, calendarEvent.f, false);
        SafeParcelWriter.a(out, 7, calendarEvent.g, flags, false);
        SafeParcelWriter.a(out, 8, calendarEvent.h, flags, false);
        SafeParcelWriter.a(out, objectStartPos);
    }

    /**
     * Fields may arrive in any order; an event with no start or end yields null for those fields.
     */
    public Barcode.CalendarEvent a(Parcel in) {
        int objectEndPos = SafeParcelReader.b(in);

        int versionCode = 0;
        String summary = null;
        String description = null;
        String location = null;
        String organizer = null;
        String status = null;
        Barcode.CalendarDateTime start = null;
        Barcode.CalendarDateTime end = null;
        int param;
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.a(in);
            switch (SafeParcelReader.a(param)) {
                case 1:
                    versionCode = SafeParcelReader.g(in, param);
                    break;
                case 2:
                    summary = SafeParcelReader.p(in, param);
                    break;
                case 3:
                    description = SafeParcelReader.p(in, param);
                    break;
                case 4:
                    location = SafeParcelReader.p(in, param);
                    break;
                case 5:
                    organizer = SafeParcelReader.p(in, param);
                    break;
                case 6:
                    status = SafeParcelReader.p(in, param);
                    break;
                case 7:
                    start = SafeParcelReader.a(in, param, Barcode.CalendarDateTime.CREATOR);
                    break;
                case 8:
                    end = SafeParcelReader.a(in, param, Barcode.CalendarDateTime.CREATOR);
                    break;
                // Skips unknown ids so newer writers stay readable.
                default:
                    SafeParcelReader.b(in, param);
            }
        }
        // Fails if a nested read overran the length recorded for this object.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.a_3("Overread allowed size end=" + objectEndPos, in);
        }
        return new Barcode.CalendarEvent(versionCode, summary, description, location, organizer, status, start, end);
    }

    public Barcode.CalendarEvent[] a(int size) {
        return new Barcode.CalendarEvent[size];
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

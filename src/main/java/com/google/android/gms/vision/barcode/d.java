/*
 * Writes and reads a Barcode.CalendarEvent as a SafeParcel object: an int at id 1, five strings at
 * ids 2 to 6, and two nested Barcode.CalendarDateTime objects at ids 7 and 8. The reader loops
 * over field headers until the object's end and stores each value by id. It then builds the event,
 * with the nested values parsed by Barcode.CalendarDateTime.CREATOR.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class d implements Parcelable.Creator {

    static void a(Barcode.CalendarEvent calendarEvent, Parcel out, int flags) {
        int objectStartPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, calendarEvent.a);
        SafeParcelWriter.writeString(out, 2, calendarEvent.b, false);
        SafeParcelWriter.writeString(out, 3, calendarEvent.c, false);
        SafeParcelWriter.writeString(out, 4, calendarEvent.d_3, false);
        SafeParcelWriter.writeString(out, 5, calendarEvent.e, false);
        SafeParcelWriter.writeString(out, 6, calendarEvent.f, false);
        // With false, a null start or end time is omitted, so the reader leaves that value null.
        SafeParcelWriter.writeParcelable(out, 7, calendarEvent.g, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, calendarEvent.h, flags, false);
        SafeParcelWriter.finishObjectHeader(out, objectStartPos);
    }

    public Barcode.CalendarEvent a(Parcel in) {
        // The end position returned here stops the loop at this object's last byte, even when
        // nested objects sit inside it.
        int objectEndPos = SafeParcelReader.validateObjectHeader(in);

        int versionCode = 0;
        String summary = null;
        String description = null;
        String location = null;
        String organizer = null;
        String status = null;
        // start and end come from the same CREATOR; only the field id, 7 or 8, decides which one a
        // parsed value fills.
        Barcode.CalendarDateTime start = null;
        Barcode.CalendarDateTime end = null;
        int param;
        while (in.dataPosition() < objectEndPos) {
            param = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, param);
                    break;
                case 2:
                    summary = SafeParcelReader.createString(in, param);
                    break;
                case 3:
                    description = SafeParcelReader.createString(in, param);
                    break;
                case 4:
                    location = SafeParcelReader.createString(in, param);
                    break;
                case 5:
                    organizer = SafeParcelReader.createString(in, param);
                    break;
                case 6:
                    status = SafeParcelReader.createString(in, param);
                    break;
                case 7:
                    start = (Barcode.CalendarDateTime) SafeParcelReader.createParcelable(in, param, Barcode.CalendarDateTime.CREATOR);
                    break;
                case 8:
                    end = (Barcode.CalendarDateTime) SafeParcelReader.createParcelable(in, param, Barcode.CalendarDateTime.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by size, so the known fields around them still load.
                    SafeParcelReader.skipUnknownField(in, param);
            }
        }
        // An overrun past objectEndPos aborts with ParseException instead of returning a partly
        // misread event.
        if (in.dataPosition() != objectEndPos) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + objectEndPos, in);
        }
        // Constructor arguments follow id order 1 to 8; summary through status are all strings, so
        // a swapped pair would still compile.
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

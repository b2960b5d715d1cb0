/*
 * Converts Barcode.UrlBookmark values to and from SafeParcel form. The static writer emits an int
 * at id 1 and two strings at ids 2 and 3, and the reader recovers them by id into versionCode,
 * title and url before constructing the bookmark. The Parcelable.Creator methods createFromParcel
 * and newArray forward to the typed a overloads.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class l implements Parcelable.Creator {
    static void a(Barcode.UrlBookmark urlBookmark, Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, urlBookmark.a);
        SafeParcelWriter.writeString(parcel, 2, urlBookmark.b, false);
        SafeParcelWriter.writeString(parcel, 3, urlBookmark.c, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * validateObjectHeader gives the position where this object ends, and the loop reads field
     * headers until that point, so ids may come in any order and an id seen twice keeps its last
     * value.
     */
    public Barcode.UrlBookmark a(Parcel parcel) {
        String url = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String title = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    url = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new Barcode.UrlBookmark(versionCode, title, url);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Allocates an array of the given length whose slots all start as null.
     */
    public Barcode.UrlBookmark[] a(int size) {
        return new Barcode.UrlBookmark[size];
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

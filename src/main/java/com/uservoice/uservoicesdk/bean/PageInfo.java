package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list response: the page it holds, the page size and the number of records in all.
 */
public class PageInfo implements Parcelable {

    private int page;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("total_records")
    private int totalRecords;

    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {

        @Override
        public PageInfo createFromParcel(final Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(final int size) {
            return new PageInfo[size];
        }
    };

    public PageInfo() {
    }

    private PageInfo(final Parcel p) {
        page = p.readInt();
        perPage = p.readInt();
        totalRecords = p.readInt();
    }

    public int getPage() {
        return page;
    }

    public int getPer_page() {
        return perPage;
    }

    public int getTotal_records() {
        return totalRecords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(page);
        dest.writeInt(perPage);
        dest.writeInt(totalRecords);
    }
}

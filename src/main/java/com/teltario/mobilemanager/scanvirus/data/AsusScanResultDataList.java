/*
 * Collects scan results into a list and keeps a running count of the entries flagged as viruses,
 * so getVirusCount never walks the list. addResult and removeResult change the count and the list
 * together while holding the list's lock. The list and its count cross component boundaries as one
 * Parcelable.
 */
package com.teltario.mobilemanager.scanvirus.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AsusScanResultDataList implements Parcelable {
    private ArrayList<AsusScanResultData> results;
    private int virusCount;

    public AsusScanResultDataList() {
        results = new ArrayList<>();
        virusCount = 0;
    }

    public static final Parcelable.Creator<AsusScanResultDataList> CREATOR
            = new Parcelable.Creator<AsusScanResultDataList>() {
        public AsusScanResultDataList createFromParcel(Parcel in) {
            return new AsusScanResultDataList(in);
        }

        public AsusScanResultDataList[] newArray(int size) {
            return new AsusScanResultDataList[size];
        }
    };

    public AsusScanResultDataList(Parcel in) {
        // Must mirror writeToParcel: the typed list comes first, then the count, which is taken as
        // written rather than recomputed from the list.
        results = in.createTypedArrayList(AsusScanResultData.CREATOR);
        virusCount = in.readInt();
    }

    /**
     * Returns the live list itself, not a copy. The lock is held only while the reference is
     * fetched.
     */
    public ArrayList<AsusScanResultData> getResults() {
        synchronized (results) {
            return results;
        }
    }

    public void addResult(AsusScanResultData data) {
        synchronized (results) {
            if (data.isVirus()) {
                virusCount++;
            }
            results.add(data);
        }
    }

    public int getVirusCount() {
        return virusCount;
    }

    /**
     * The count drops whenever data is flagged. The list then removes its first entry that equals
     * data by package name and result type.
     */
    public void removeResult(AsusScanResultData data) {
        synchronized (results) {
            if (data.isVirus()) {
                virusCount--;
            }
            results.remove(data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String allData = "";
        for (AsusScanResultData data : results) {
            allData += data.getPackageName()
                    + ", type = " + data.getResultType()
                    + ", isvirus = " + data.isVirus() + "\n";
        }
        return allData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
        dest.writeInt(virusCount);
    }
}

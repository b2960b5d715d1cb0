/*
 * Holds one package's scan outcome: the package name, the engine's raw result code, and a virus
 * flag that is worked out once, at construction. The flag is set only for the infected,
 * unnamed-virus and suspicious codes, and even then it is cleared for packages that ScanWhitelist
 * accepts. Instances pass between components as Parcelables, so the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.teltario.mobilemanager.scanvirus.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.avast.android.sdk.engine.ScanResultStructure;

public class AsusScanResultData implements Parcelable {
    private String packageName;
    private int resultType;
    private boolean isVirus;

    public static final Parcelable.Creator<AsusScanResultData> CREATOR
            = new Parcelable.Creator<AsusScanResultData>() {
        public AsusScanResultData createFromParcel(Parcel in) {
            return new AsusScanResultData(in);
        }

        public AsusScanResultData[] newArray(int size) {
            return new AsusScanResultData[size];
        }
    };


    /**
     * Reads the fields in the order writeToParcel writes them: string, then int, then the flag as
     * a byte, where any nonzero value means true.
     */
    public AsusScanResultData(Parcel in) {
        packageName = in.readString();
        resultType = in.readInt();
        isVirus = in.readByte() != 0;
    }
    public AsusScanResultData(String packageName, int resultType) {
        this.packageName = packageName;
        this.resultType = resultType;
        // Example: a RESULT_SUSPICIOUS code for a package that isWhitelisted accepts yields
        // isVirus false. Any other code yields false without the whitelist being consulted,
        // because of short-circuit evaluation.
        if ((resultType == ScanResultStructure.ScanResult.RESULT_INFECTED.getResult()
                || resultType == ScanResultStructure.ScanResult.RESULT_ERROR_UNNAMED_VIRUS.getResult()
                || resultType == ScanResultStructure.ScanResult.RESULT_SUSPICIOUS.getResult())
                && !ScanWhitelist.isWhitelisted(packageName)) {
            this.isVirus = true;
        } else {
            this.isVirus = false;
        }
        Log.v("AsusScanResultData", "avast scan result data, packagename=" + packageName
                + ", mResultType=" + resultType + ", mIsVirus=" + isVirus);
    }

    public String getPackageName() {
        return packageName;
    }


    public int getResultType() {
        return resultType;
    }

    public boolean isVirus() {
        return isVirus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ( !(o instanceof AsusScanResultData) ) return false;
        AsusScanResultData that = (AsusScanResultData) o;
        return !(packageName != null ?
                !packageName.equals(that.packageName) :
                that.packageName != null) && resultType == that.resultType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(resultType);
        dest.writeByte((byte) (isVirus ? 1 : 0));
    }


}

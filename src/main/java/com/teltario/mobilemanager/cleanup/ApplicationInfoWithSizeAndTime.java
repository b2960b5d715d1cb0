/*
 * Wraps an app's ApplicationInfo with its measured size, last-opened time and a selection flag.
 * SizeFormatter splits a byte count into a scaled number and a localized unit suffix read from
 * string resources. A SizeFormatter is built once with a Context; format2 then gives the number
 * text, and the unit sits in sizeText.
 */
package com.teltario.mobilemanager.cleanup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.teltario.mobilemanager.R;

import java.text.DecimalFormat;

/**
 * The lint check for a missing CREATOR is silenced because this Parcelable subclass declares none
 * of its own.
 */
@SuppressLint({"ParcelCreator"})
public class ApplicationInfoWithSizeAndTime extends ApplicationInfo {
    // Set to Long.MAX_VALUE by the copying constructor, so an app with no recorded open compares
    // as later than any real timestamp.
    public long lastOpenedTime;
    public boolean selected;
    public long size;

    public static class SizeFormatter {
        double sizeValue;
        String sizeText;

        public SizeFormatter(Context context, long byteSize) {
            int suffixRes;
            Resources resources = context.getResources();
            if (byteSize < 1024) {
                this.sizeValue = (double) byteSize;
                suffixRes = R.string.byteShort;
            } else {
                double size = (double) byteSize;
                // The exponent comes from a base-1000 logarithm while the value is scaled by
                // powers of 1024; for 1,500,000 bytes the exponent is 2 and the value is 1,500,000
                // / 1,048,576 ≈ 1.43, shown with the megabyte suffix.
                int exponent = (int) (Math.log(size) / Math.log(1000.0d));
                double sizeValue = size / Math.pow(1024.0d, (double) exponent);
                this.sizeValue = sizeValue;
                switch (exponent) {
                    case 1:
                        suffixRes = R.string.kilobyteShort;
                        break;
                    case 2:
                        suffixRes = R.string.megabyteShort;
                        break;
                    case 3:
                        suffixRes = R.string.gigabyteShort;
                        break;
                    case 4:
                        suffixRes = R.string.terabyteShort;
                        break;
                    case 5:
                        suffixRes = R.string.petabyteShort;
                        break;
                    // Exponents above 5 return here with sizeText left null, while sizeValue is
                    // already stored.
                    default:
                        return;
                }
            }
            this.sizeText = resources.getString(suffixRes);
        }

        /**
         * Values under 10 keep two decimals, so 1.43 gives "1.43"; larger ones are rounded to a
         * whole number, so 512.6 gives "513".
         */
        String format2() {
            if (this.sizeValue < 10.0d) {
                return String.valueOf(new DecimalFormat("0.00").format(this.sizeValue));
            }
            return String.valueOf((int) Math.round(this.sizeValue));
        }
    }

    public ApplicationInfoWithSizeAndTime(ApplicationInfo appInfo) {
        super(appInfo);
        this.size = 0;
        this.selected = false;
        this.lastOpenedTime = Long.MAX_VALUE;
    }

    // Leaves every added field at its Java default, so lastOpenedTime is 0 here rather than
    // Long.MAX_VALUE.
    public ApplicationInfoWithSizeAndTime() {
    }

    public String toString() {
        // The parent's toString is appended directly, with no separator.
        return ("app = " + this.packageName + ", size = " + this.size + ", lastOpenedTime = " + this.lastOpenedTime) + super.toString();
    }
}

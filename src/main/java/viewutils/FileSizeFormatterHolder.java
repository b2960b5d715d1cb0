package viewutils;

import android.content.Context;
import android.content.res.Resources;

import com.teltario.mobilemanager.R;

import java.text.DecimalFormat;

/**
 * Byte counts as a short number and unit, in 1000- or 1024-based units.
 */
public class FileSizeFormatterHolder {

    public static class FileSizeFormatter {
        public double value;
        public String unit;
        /** The number and unit, as "1.50 GB". */
        public String formatted;

        public FileSizeFormatter(Context context, long bytes, int base) {
            Resources res = context.getResources();
            int[] units = { R.string.byteShort, R.string.kilobyteShort, R.string.megabyteShort,
                    R.string.gigabyteShort, R.string.terabyteShort, R.string.petabyteShort };
            int exp = 0;
            double temp = bytes;
            while (temp >= base && exp < units.length - 1) {
                temp /= base;
                exp++;
            }
            value = temp;
            unit = res.getString(units[exp]);
            formatted = format() + " " + unit;
        }

        /**
         * The number alone: two decimals under 10 (1.5 gives "1.50"), a whole number otherwise.
         */
        public String format() {
            return value < 10 ? new DecimalFormat("0.00").format(value)
                    : new DecimalFormat("0").format(Math.round(value));
        }
    }
}

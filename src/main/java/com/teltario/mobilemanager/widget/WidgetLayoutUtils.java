/*
 * Sizing helpers for widgets: SizeText scales a byte count to a value with a localized short unit,
 * two methods place rectangles at vertical fractions of a parent or of a circle, and fitTextToRect
 * rescales a group of paints until their texts, laid side by side, just fit a rectangle. Results
 * are written into the caller's Rect or paints, and compareSizes serves as the fit test.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;

import com.teltario.mobilemanager.R;

import java.text.DecimalFormat;

public class WidgetLayoutUtils {

    public static class SizeText {
        public double value;
        public String unit;
        public SizeText (Context context, long bytes) {
            Resources res = context.getResources();
            // Counts under 1000, zero and negatives included, stay in bytes, so the logarithm
            // below only sees values of 1000 or more.
            if(bytes < 1000) {
                value = bytes;
                unit =  res.getString(R.string.byteShort);
                return;
            }
            double temp = bytes;
            // exp is the base-1000 logarithm truncated to an integer: 1,500,000 bytes give exp 2
            // and value 1.5 in megabytes. An exp above 5 matches no case and unit stays null.
            int exp = (int) (Math.log(temp) / Math.log(1000));
            value =  temp / Math.pow(1000, exp);
            switch (exp) {
                case 1:
                    unit = res.getString(R.string.kilobyteShort);
                    break;
                case 2:
                    unit = res.getString(R.string.megabyteShort);
                    break;
                case 3:
                    unit = res.getString(R.string.gigabyteShort);
                    break;
                case 4:
                    unit = res.getString(R.string.terabyteShort);
                    break;
                case 5:
                    unit = res.getString(R.string.petabyteShort);
                    break;
                default:
                    break;
            }
        }
        /**
         * Values under 10 keep two decimals and others are rounded, so 1.5 gives "1.50" and 123.4
         * gives "123".
         */
        public String format3() {
            return String.valueOf(
                    value < 10
                    ? new DecimalFormat("0.00").format(value)
                    : new DecimalFormat("0").format((int) Math.round(value))
            );
        }
    }

    // -1 if both dimensions are smaller, 0 if either dimension matches, 1 otherwise
    private static int compareSizes (Rect g1, Rect g2) {
        // A match in either dimension counts as a fit before the both-smaller test is tried.
        if (g1.width() == g2.width() || g1.height() == g2.height())
            return 0;
        return g1.width() < g2.width() && g1.height() < g2.height() ? -1 : 1;
    }

    // spans the parent's width, vertically between the two fractions of the parent's height
    public static void applyFractionalBounds (double[] fracValues, Rect bounds, Rect parent) {
        // With top 100, height 200 and fractions 0.25 and 0.75, the bounds run from 150 to 250.
        final int size = parent.height();
        bounds.left = parent.left;
        bounds.top = (int) (parent.top + size * fracValues[0]);
        bounds.right = parent.right;
        bounds.bottom = (int) (parent.top + size * fracValues[1]);
    }

    // box between the two vertical fractions whose width fits inside a circle of the given range
    public static void computeArcBounds(double[] fracValues, Rect outArcBox, Rect bounds, int range) {
        // max is the farther edge's offset from the middle as a fraction of the diameter, and w is
        // the chord at that distance, so the box's corners stay inside the circle. Range 100 with
        // fractions 0.3 and 0.6 gives max 0.2, distance 40, w about 183, top at centerY - 40 and
        // bottom at centerY + 20.
        final double max = Math.max(Math.abs(0.5 - fracValues[0]), Math.abs(0.5 - fracValues[1]));
        final int w = (int) (2 * Math.sqrt((Math.pow(range, 2) - Math.pow(max * 2 * range, 2))));
        outArcBox.left = bounds.centerX() - w / 2;
        outArcBox.top = (int) (bounds.centerY() - range + 2 * range * fracValues[0]);
        outArcBox.right = outArcBox.left + w;
        outArcBox.bottom = (int) (bounds.centerY() - range + 2 * range * fracValues[1]);
    }

    /**
     * Texts, paints and fontSizes are parallel arrays; the widths are summed and the tallest
     * height is kept. Each paint is held at fontSizes[i] / fontSizes[0] times the first paint's
     * size, so sizes 20 and 10 give the second text half the first's size.
     */
    public static void fitTextToRect (String[] texts, TextPaint[] paints, int[] fontSizes, Rect bounds) {
        if (bounds.width() <= 0 || bounds.height() <= 0)
            return;

        //initialization
        Rect textBounds = new Rect(0, 0, 0, 0);
        Rect temp;
        for (int i = 0; i < paints.length; i++) {
            temp = new Rect();
            paints[i].getTextBounds(texts[i], 0, texts[i].length(), temp);
            textBounds.right += temp.right;
            if (textBounds.bottom < temp.height()) {
                textBounds.bottom = temp.height();
            }
        }
        if (textBounds.right == 0 && textBounds.bottom == 0)
            return;
        boolean smaller;
        // Text larger in at least one dimension: search down from the current size towards 0.
        if (compareSizes(textBounds, bounds) > 0) {
            smaller = true;
        } else if (compareSizes(textBounds, bounds) == 0) {
            return;
        } else {
            smaller = false;
            // Room is left, so the size doubles until the text no longer fits in both dimensions;
            // half that size is then the last fit.
            while (compareSizes(textBounds, bounds) < 0) {
                textBounds.bottom = 0;
                textBounds.right = 0;
                paints[0].setTextSize(2 * paints[0].getTextSize());
                for (int i = 0; i < paints.length; i++) {
                    paints[i].setTextSize(paints[0].getTextSize() * fontSizes[i] / fontSizes[0]);
                    temp = new Rect();
                    paints[i].getTextBounds(texts[i], 0, texts[i].length(), temp);
                    textBounds.right += temp.right;
                    if (textBounds.bottom < temp.height()) {
                        textBounds.bottom = temp.height();
                    }
                }
            }
        }

        // binary-searching
        float large = paints[0].getTextSize();
        float small = smaller ? 0 : paints[0].getTextSize() / 2;
        float mid;
        // Stops once the range is at most 0.5, so a range from 32 to 64 takes six halvings.
        while (large - small > 0.5f) {
            textBounds.bottom = 0;
            textBounds.right = 0;
            mid = (large + small) / 2;
            temp = new Rect();
            for (int i = 0; i < paints.length; i++) {
                paints[i].setTextSize(mid * fontSizes[i] / fontSizes[0]);
                paints[i].getTextBounds(texts[i], 0, texts[i].length(), temp);
                textBounds.right += temp.right;
                if (textBounds.bottom < temp.height()) {
                    textBounds.bottom = temp.height();
                }
            }
            if (compareSizes(textBounds, bounds) < 0) {
                small = mid;
            }else {
                large = mid;
            }
        }
        // small is applied rather than the last midpoint, so the result is a size measured to fit,
        // or else the starting lower bound.
        for (int i = 0; i < paints.length; i++) {
            paints[i].setTextSize(small * fontSizes[i] / fontSizes[0]);
        }
    }
}

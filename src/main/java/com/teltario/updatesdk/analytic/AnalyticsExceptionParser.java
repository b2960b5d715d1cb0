/*
 * Formats an exception report as "Description: ", the thread text and ", Exception: ", followed by
 * the throwable's toString and each of its stack frames; every one of these last parts ends with a
 * comma and a newline.
 */
package com.teltario.updatesdk.analytic;

import com.google.android.gms.analytics.ExceptionParser;

public class AnalyticsExceptionParser implements ExceptionParser {

    private static String stackTraceToString(Throwable aThrowable) {
        StringBuilder builder = new StringBuilder();
        builder.append(aThrowable.toString());
        builder.append(",\n");
        StackTraceElement[] elementArray = aThrowable.getStackTrace();
        // Only this throwable's own frames are listed; with no frames, the text is just its
        // toString plus a comma and a newline.
        int n = elementArray.length;
        int n2 = 0;
        while (n2 < n) {
            builder.append(elementArray[n2].toString());
            builder.append(",\n");
            ++n2;
        }
        return builder.toString();
    }

    @Override
    public String getDescription(String aThread, Throwable aThrowable) {
        StringBuilder builder = new StringBuilder();
        builder.append("Description: ");
        builder.append(aThread);
        builder.append(", Exception: ");
        builder.append(stackTraceToString(aThrowable));
        return builder.toString();
    }
}

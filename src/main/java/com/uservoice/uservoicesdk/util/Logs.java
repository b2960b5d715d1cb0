/*
 * Static helpers that log varargs at debug or warning level, with the first argument as the tag
 * and a space after each remaining value, so ("a", 1) logs "a 1 " and a null value prints as
 * "null".
 */
package com.uservoice.uservoicesdk.util;

import android.util.Log;

public final class Logs {
    private static String buildMessage(Object[] objects) {
        StringBuilder builder = new StringBuilder();
        for(Object object : objects) {
            builder.append(object).append(" ");
        }
        return builder.toString();
    }

    public static void debug(String s, Object... objects) {
        Log.d(s, buildMessage(objects));
    }

    public static void warn(String s, Object... objects) {
        Log.w(s, buildMessage(objects));
    }
}

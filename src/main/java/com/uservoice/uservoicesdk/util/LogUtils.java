/*
 * Thin wrappers around android.util.Log that join any number of message objects into one string.
 * Verbose output is written only while UserVoice reports develop mode as enabled, while the other
 * levels always log.
 */
package com.uservoice.uservoicesdk.util;

import android.util.Log;

import com.uservoice.uservoicesdk.UserVoice;

public class LogUtils {

    /**
     * StringBuilder.append prints null as "null", and each item is followed by a space, so the
     * result ends with a trailing space.
     */
    private static String composeMessages(Object... message){
        StringBuilder sb = new StringBuilder();
        for (Object object : message) {
            sb.append(object).append(" ");
        }
        return sb.toString();
    }

    public static void d(String tag, Object... message){
        Log.d(tag, composeMessages(message));
    }

    public static void e(String tag, String message, Throwable e){
        Log.e(tag, message, e);
    }

    public static void i(String tag, Object... message){
        Log.i(tag, composeMessages(message));
    }

    public static void v(String tag, Object... message){
        if (UserVoice.isDevelopModeEnabled()) {
            Log.v(tag, composeMessages(message));
        }
    }

    public static void w(String tag, Object... message){
        Log.w(tag, composeMessages(message));
    }
}

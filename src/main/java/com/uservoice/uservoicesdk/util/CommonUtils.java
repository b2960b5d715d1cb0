/*
 * Static helpers that compare dotted version strings, find and remove strings in lists without
 * regard to case, check whether any activity can handle an intent, show short toasts through one
 * shared Toast, and split a string into trimmed parts. The methods work on their own, except that
 * isActivityFound relies on isCollectionEmpty and both toast methods share the cached Toast.
 */
package com.uservoice.uservoicesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonUtils {
    private final static String TAG = "CommonUtils";
    /**
     * A single Toast reused by both showShortToast overloads, so each new message replaces the
     * text of the previous one. It keeps the Context passed when it was first created.
     */
    private static Toast mToast;

    /**
     * Returns -1, 0 or 1 by comparing numeric parts from left to right. Example: "1.2.10" against
     * "1.3" returns -1 at the second part. "1.2.0" against "1.2" ties on the two shared parts and
     * then returns 1, because the old string has more parts.
     */
    public static int compareVersionNames(String oldVerStr, String newVerStr) {
        String[] oldVerNums = oldVerStr.split("\\.");
        String[] newVerNums = newVerStr.split("\\.");
        int result = 0;
        int len = Math.min(oldVerNums.length, newVerNums.length);
        for (int i = 0; i < len; ++i) {
            try {
                int olderNum = Integer.valueOf(oldVerNums[i]);
                int newerNum = Integer.valueOf(newVerNums[i]);
                if (olderNum < newerNum) {
                    result = -1;
                    break;
                } else if (olderNum > newerNum) {
                    result = 1;
                    break;
                } else {
                    continue;
                }
            } catch (Exception e) {
                // A shared part that is not a number, for example "1.a", ends the comparison here
                // and reports the old version as the greater one.
                LogUtils.w(TAG, "compareVersionNames() - failed for (", oldVerStr, ", ",
                        newVerStr, ")");
                return 1;
            }
        }
        if (result != 0) {
            return result;
        }
        // Reached only when all shared parts are equal. The string with more parts counts as
        // greater even when its extra parts are zero.
        if (oldVerNums.length != newVerNums.length) {
            if (oldVerNums.length > newVerNums.length) {
                return 1;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * An element that is null throws NullPointerException here, while a null str simply never
     * matches.
     */
    public static boolean containsIgnoreCase(List<String> strings, String str) {
        boolean contains = false;
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            if (s.equalsIgnoreCase(str)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public static boolean isActivityFound(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        // A null or empty result means no installed activity resolves the intent.
        if (isCollectionEmpty(list)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isCollectionEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static void removeIgnoreCase(List<String> strings, String str) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException. removeAll then deletes every element
        // equal to a collected match, so every case variant of str is removed.
        List<String> temp_strings = new ArrayList<>();

        for (String str_new : strings) {
            if (str_new.equalsIgnoreCase(str)) {
                temp_strings.add(str_new);
            }
        }
        strings.removeAll(temp_strings);
    }

    /**
     * The first call fixes the Context of the shared Toast. Later calls only change its text and
     * show it again.
     */
    public static void showShortToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    public static void showShortToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static List<String> splitAndTrimString(String input, String splitStr) {
        List<String> detailList = new ArrayList<>();
        // Returns an empty list when input is empty or lacks splitStr, so a single value with no
        // separator yields no entries. String.split treats splitStr as a regular expression.
        // Example: "a, b" with "," gives ["a", "b"].
        if (!TextUtils.isEmpty(input) && input.contains(splitStr)) {
            String[] result = input.split(splitStr);
            for (String s : result) {
                detailList.add(s.trim());
            }
        }
        return detailList;
    }
}

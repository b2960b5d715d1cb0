package com.android.defcontainer;

import java.io.File;

/**
 * Stand-in for the platform's DefaultContainerService helper (not in android-all 15): the bytes
 * taken by the files under a directory, counted recursively.
 */
public final class MeasurementUtils {
    private MeasurementUtils() {
    }

    public static long measureDirectory(String path) {
        return measure(new File(path));
    }

    private static long measure(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += measure(child);
            }
        }
        return size;
    }
}

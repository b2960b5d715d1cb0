/*
 * Returns the installed-application list from the PackageManager with two kinds of entry removed
 * in place through its iterator. Apps whose source path starts with /system are dropped, and so
 * are apps whose package name equals any of the excludes.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class InstalledAppFilter {
    public static List<ApplicationInfo> filterApplications(PackageManager pm, String... excludes) {
        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
        Iterator<ApplicationInfo> iter = applications.iterator();
        applicationLoop:
        while (iter.hasNext()) {
            ApplicationInfo app = iter.next();

            // System applications are always filtered out
            if (!app.sourceDir.startsWith("/system")) {
                // Handling exceptions
                if (excludes == null) {
                    // A null excludes array keeps every non-system app, and an empty array has the
                    // same effect through the loop below.
                    continue;
                }
                for (String exclude : excludes) {
                    if (app.packageName.equals(exclude)) {
                        LogHelper.logDebug("Skipping: " + exclude);
                        iter.remove();
                        // The labelled continue skips the removal after the loop, since a second
                        // iter.remove() on the same element would throw IllegalStateException.
                        continue applicationLoop;
                    }
                }
                continue;
            }

            iter.remove();
        }
        return applications;
    }
}

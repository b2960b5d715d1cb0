/*
 * Keeps the focus-apps content provider in step with package installs and removals. An
 * ACTION_PACKAGE_ADDED intent upserts the package name taken from the intent's data URI, and
 * ACTION_PACKAGE_REMOVED deletes that package's row. IntentService handles intents one at a time
 * on a worker thread, so one intent's update-then-insert pair does not interleave with another's.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

public class UpdateFocusAppListenerService extends IntentService {
    public UpdateFocusAppListenerService() {
        super("UpdateFocusAppListenerService");
    }

    private void upsertPackage(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        try {
            // Update first, and insert only when no row matched, so a repeated add leaves one row
            // rather than a duplicate. Provider exceptions are printed and swallowed.
            int updated = getContentResolver().update(FocusAppsContract.CONTENT_URI,
                    values, "package=?", new String[] { packageName });
            if (updated == 0) {
                getContentResolver().insert(FocusAppsContract.CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removePackage(String packageName) {
        try {
            getContentResolver().delete(FocusAppsContract.CONTENT_URI, "package=?",
                    new String[] { packageName });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getPackageNameFromUri(Uri intentData) {
        if (intentData == null) {
            return null;
        }
        // For a package URI such as package:com.example.app, the scheme-specific part is
        // "com.example.app".
        return intentData.getSchemeSpecificPart();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String addPkg = getPackageNameFromUri(intent.getData());
            upsertPackage(addPkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String removePkg = getPackageNameFromUri(intent.getData());
            removePackage(removePkg);
        }
    }
}

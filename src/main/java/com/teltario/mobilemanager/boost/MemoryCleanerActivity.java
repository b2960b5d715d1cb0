/*
 * A trampoline activity that either forwards to the MemoryCleaner feature or shows a toast, then
 * finishes at once. It checks whether the package "com.teltario.taskwidget" is installed and
 * enabled. If it is, it fires a VIEW intent for the MemoryCleaner entry link; if not, it shows a
 * toast saying the feature is disabled. The two static helpers are public, so other code can run
 * the same check and show the same toast.
 */
package com.teltario.mobilemanager.boost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;

public class MemoryCleanerActivity extends AppCompatActivity {
    /**
     * Gets the package's info from the shared pool. Returns false when the pool has no PackageInfo
     * for that package; otherwise returns its application's enabled flag.
     */
    public static boolean isTaskWidgetEnabled(Context context) {
        ApplicationsPool pool = ApplicationsPool.getInstance(context.getApplicationContext());
        PackageInfo packageInfo = pool.getPackageInfo("com.teltario.taskwidget");
        return (packageInfo != null) ? packageInfo.applicationInfo.enabled : false;
    }

    public static void showDisabledToast(Context context) {
        Resources resources = context.getResources();
        Toast.makeText(context,
                resources.getString(R.string.disabled_app_toast, resources.getString(R.string.memory_cleaner)),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskWidgetEnabled(this)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse("mobilemanager://function/entry/MemoryCleaner");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            showDisabledToast(this);
        }

        // Runs on both branches, so this activity never shows a screen of its own.
        finish();
    }
}

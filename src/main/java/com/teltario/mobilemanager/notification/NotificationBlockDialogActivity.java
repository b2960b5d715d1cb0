/*
 * Shows a light-themed alert dialog warning about one app's notifications, but only once the
 * app-wide mobile manager service is available. onResume registers the activity as a
 * ServiceListener on MobileManagerApplication and onPause removes it. The service then
 * arrives through onConnected, which builds the dialog from the launching intent's pkg, uid
 * and customize_notification extras. Both dialog buttons share one click listener that is handed
 * the service, package and uid, and a dismiss listener holds the activity.
 */
package com.teltario.mobilemanager.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.ServiceListener;

public class NotificationBlockDialogActivity extends Activity implements ServiceListener {

    /**
     * Resolves the display name from PackageManager's label. It falls back to the package name
     * when no info or no label comes back, or when the package is unknown.
     * Missing extras default to an empty package, uid 0 and the normal (non-customize) wording.
     */
    private void showBlockDialog(IMobileManager service) {
        Intent intent = getIntent();
        String packageName = intent.getExtras().getString("pkg", "");
        int appUid = intent.getExtras().getInt("uid", 0);
        boolean customize = intent.getExtras().getBoolean("customize_notification", false);
        String appName = null;
        PackageManager pm = getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps that were removed with their data kept, so
            // a package that was just uninstalled can still yield a label.
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (null != info) {
                CharSequence label = pm.getApplicationLabel(info);
                if (label != null) {
                    appName = label.toString();
                } else {
                    appName = packageName;
                }
            } else {
                appName = packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("NotiBlockDialog", "Get ApplicationInfo of " + packageName + " failed, msg: " + e.getMessage());
            appName = packageName;
        }

        Resources r = getResources();

        AlertDialog.Builder ab = new AlertDialog.Builder(NotificationBlockDialogActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ab.setTitle(r.getString(R.string.notification_block_dialog_title_text));
        String warningText;
        // The customize flag only chooses between two warning strings; both take the resolved app
        // name as their format argument.
        if (customize) {
            warningText = r.getString(R.string.notification_block_dialog_text_customize_type, appName);
        } else {
            warningText = r.getString(R.string.notification_block_dialog_text_normal_type, appName);
        }
        View blockDialogView = View.inflate(this, R.layout.notification_block_dialog, null);
        TextView warningView = (TextView) blockDialogView.findViewById(R.id.warning_view);
        warningView.setText(warningText);
        TextView hintView = (TextView) blockDialogView.findViewById(R.id.hint_view);
        // The hint string is HTML; LinkMovementMethod is what makes links inside it respond to
        // taps.
        CharSequence hintText = Html.fromHtml(r.getString(R.string.notification_block_dialog_hint_text));
        hintView.setText(hintText);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        ab.setView(blockDialogView);

        // One listener instance serves both the skip and the block-all buttons, and it is given
        // the service, package name and uid.
        BlockClickListener clickListener = new BlockClickListener(this, service, packageName, appUid);
        BlockDismissListener dismissListener = new BlockDismissListener(this);
        ab.setPositiveButton(r.getString(R.string.notification_block_dialog_skip), clickListener);
        ab.setNegativeButton(r.getString(R.string.notification_block_dialog_block_all), clickListener);
        ab.setOnDismissListener(dismissListener);
        ab.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onServiceDisconnected() {}

    @Override
    public void onPause() {
        // Removing the listener here means a paused activity receives no service callbacks;
        // onResume adds it back.
        super.onPause();
        ((MobileManagerApplication) getApplication()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MobileManagerApplication) getApplication()).addListener(this);
    }

    @Override
    public final void onConnected(IMobileManager service) {
        showBlockDialog(service);
    }
}

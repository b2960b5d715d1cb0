/*
 * Shows a screen that asks the user for runtime permissions that are still missing, then moves on
 * to FunctionActivity. The static helpers decide which permissions count as ungranted, from the
 * system check and the PermissionStore, and start this activity with them, the once-only flag and
 * an optional fragment name as extras. On each resume the list is recomputed; when it is empty the
 * activity forwards to FunctionActivity and finishes, otherwise the allow button can start one
 * system request. Results are recorded in the PermissionStore when ctaEnabled is on, and a dialog
 * pointing to the app's permission settings appears when a denial can no longer be asked again.
 * That settings intent is sent through the IMobileManager received in onConnected.
 */
package com.teltario.mobilemanager.requestpermission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.theme.ThemeActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teltario.mobilemanager.AppFeatures;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RequestPermission extends ThemeActivity implements ServiceListener {
    private static final String TAG = RequestPermission.class.getSimpleName();
    /**
     * onlyOnce comes from the intent extra; permissionPending is true while the allow button may
     * start a request, is cleared on click, and is set again in onCreate and onResume.
     */
    private boolean onlyOnce, permissionPending;
    private final int requestCode = 1;
    private CheckBox doNotRemindBox;
    private TextView descriptionView;
    private Class fragmentClass;
    /**
     * Starts as the intent extra and is replaced by the sorted ungranted subset on each
     * refreshDescription.
     */
    private String[] permissions = null;
    private IMobileManager intentLauncher;

    /**
     * A permission counts as ungranted when the system has not granted it or the PermissionStore does
     * not allow it, so a granted one can still be asked for. Duplicates collapse in the set.
     */
    public static Set<String> getUngrantedPermissions(Context context, String... permissions) {
        // Empty input returns an empty set; the set has no order, so callers sort when order
        // matters.
        Set<String> ungrantedSet = new HashSet<>();
        PermissionStore gate = PermissionStore.getInstance(context);
        for (int i = 0; i < permissions.length; ++i) {
            boolean granted = ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            boolean allowed = gate.isPermissionAllowed(permissions[i]);
            if (!granted || !allowed)
                ungrantedSet.add(permissions[i]);
        }
        return ungrantedSet;
    }

    public static String getPermissionLabel(String name, Context context) {
        // With the flag on, a label known to the PermissionStore wins over the system permission group
        // label.
        if (AppFeatures.CtaPolicy.ctaEnabled) {
            PermissionStore store = PermissionStore.getInstance(context);
            int index = store.indexOfPermission(name);
            if (index >= 0) {
                return store.getLabel(index);
            }
        }
        // Any other permission is mapped to its permission group; an unknown name throws
        // NameNotFoundException, which is logged, and the method then returns an empty string.
        try {
            PackageManager pm = context.getPackageManager();
            // READ_EXTERNAL_STORAGE is mapped straight to the storage group instead of being
            // looked up.
            if (name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                name = Manifest.permission_group.STORAGE;
            } else {
                name = pm.getPermissionInfo(name, PackageManager.GET_META_DATA).group;
            }
            PermissionGroupInfo permGroup = pm.getPermissionGroupInfo(name, PackageManager.GET_META_DATA);
            return permGroup.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when some permission was still ungranted and this screen was started, and false
     * when nothing needs asking.
     */
    public static boolean launchPermissionRequest(Context context, boolean onlyOnce, String... p) {
        return requestPermissionsWithFragment(context, null, onlyOnce, p);
    }

    /**
     * As launchPermissionRequest; once granted, FunctionActivity opens the given fragment.
     */
    public static boolean requestPermissionsWithFragment(Context context, Class<?> fragment, boolean onlyOnce,
            String... p) {
        Set<String> permissions = getUngrantedPermissions(context, p);
        if (permissions.size() > 0) {
            Intent intent = new Intent(context, RequestPermission.class);
            // NEW_TASK lets a Context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The set becomes a String array extra; its order is arbitrary until
            // refreshDescription sorts it.
            intent.putExtra("extra_key_permission", permissions.toArray(new String[permissions.size()]));
            intent.putExtra("extra_only_once", onlyOnce);
            intent.putExtra("extra_fragment_name", fragment != null ? fragment.getName() : null);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private void refreshDescription() {
        permissions = getUngrantedPermissions(this, permissions).toArray(new String[0]);

        // With nothing left ungranted the field becomes an empty array and the old text stays;
        // onResume then sees the empty array and forwards.
        if (permissions.length < 1) {
            return;
        }
        // Sorting keeps the label order the same across refreshes instead of following the set's
        // order.
        Arrays.sort(permissions);
        StringBuilder permissionsBuilder = new StringBuilder();
        String separator = getString(R.string.request_permission_comma);
        for (int i = 0; i < permissions.length; ++i) {
            String permissionTitle = getPermissionLabel(permissions[i], getApplicationContext());
            // Example: labels Camera and Location with a comma separator become two bold runs,
            // "Camera, " and "Location", since the separator goes inside the bold of every label
            // but the last.
            permissionsBuilder.append("<b>");
            if (i < permissions.length - 1)
                permissionsBuilder.append(permissionTitle + separator);
            else
                permissionsBuilder.append(permissionTitle);
            permissionsBuilder.append("</b>");
        }
        Spanned descriptionString =
                Html.fromHtml(getString(R.string.request_permission_content,
                        permissionsBuilder.toString()), Html.FROM_HTML_MODE_LEGACY);
        descriptionView.setText(descriptionString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.request_perm);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        permissions = getIntent().getStringArrayExtra("extra_key_permission");
        onlyOnce = getIntent().getBooleanExtra("extra_only_once", false);
        String fragmentName = getIntent().getStringExtra("extra_fragment_name");
        // A missing fragment extra makes Class.forName throw; the catch only logs, so
        // fragmentClass stays null and the forwarded intent carries a null fragment name.
        try {
            fragmentClass = Class.forName(fragmentName);
        } catch (Exception e) {
            Log.w(TAG, "error: " + e);
        }
        descriptionView = findViewById(R.id.description);
        permissionPending = true;
        Button allow = (Button) findViewById(R.id.permission_allow_button);
        Button deny = (Button) findViewById(R.id.permission_deny_button);
        allow.setSelected(true);
        deny.setSelected(true);
        allow.setOnClickListener((View v) -> onAllowClicked(v));
        deny.setOnClickListener((View v) -> onDenyClicked(v));
        doNotRemindBox = (CheckBox) findViewById(R.id.doNotRemind);
        // The do-not-remind box shows only with ctaEnabled, and only then gets a listener; while
        // it is checked the deny button is disabled and cannot be pressed.
        doNotRemindBox.setVisibility(AppFeatures.CtaPolicy.ctaEnabled ? View.VISIBLE : View.GONE);
        if (AppFeatures.CtaPolicy.ctaEnabled) doNotRemindBox.setOnCheckedChangeListener((CompoundButton cb, boolean isChecked) -> onDoNotRemindChanged(deny, cb, isChecked));
    }

    private void onAllowClicked(View v) {
        // The flag stops a second tap from sending a new request until onResume sets it again.
        if (permissionPending) {
            // The request code has to match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, this.requestCode);
            permissionPending = false;
        }
    }

    private void onDenyClicked(View v) {
        finish();
    }

    private static void onDoNotRemindChanged(Button deny, CompoundButton cb, boolean isChecked) {
        deny.setEnabled(!isChecked);
    }

    @Override
    protected void onPause() {
        // Pairs with addListener in onResume, so the application holds this activity as a listener
        // only while it is resumed.
        super.onPause();
        ((MobileManagerApplication) getApplication()).removeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Inside this method permissions is the callback's array, which hides the field and lines
        // up index by index with grantResults.
        if (requestCode == this.requestCode) {
            boolean shouldShowDialog = false;
            PermissionStore gate = PermissionStore.getInstance(getApplicationContext());
            for (int i = 0; i < grantResults.length; i++) {
                if (AppFeatures.CtaPolicy.ctaEnabled) {
                    int idx = gate.indexOfPermission(permissions[i]);
                    // Each result is stored together with the current do-not-remind state, so a
                    // checked box is saved alongside a grant or a denial.
                    gate.setPermissionState(idx, grantResults[i] == PackageManager.PERMISSION_GRANTED, doNotRemindBox.isChecked());
                }
                // A denial for which the system shows no rationale is one the system dialog will
                // not offer again, so only the app settings screen can grant it.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) { // else, need to show a tip dialog
                    shouldShowDialog = true;
                }
            }
            // With onlyOnce any result, granted or not, moves on to FunctionActivity and closes
            // this screen, unless the settings dialog has to be shown here first.
            if (onlyOnce && grantResults.length > 0 && !shouldShowDialog) {
                Intent fragmentEntry = new Intent(this, FunctionActivity.class);
                fragmentEntry.setAction(Intent.ACTION_VIEW);
                fragmentEntry.putExtra("extra_fragment_name", fragmentClass != null ? fragmentClass.getName() : null);
                fragmentEntry.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(fragmentEntry);
                finish();
            }
            // Refreshes before the dialog so the description and the dialog list only what is left.
            refreshDescription();
            if (shouldShowDialog) {
                showPermissionDialog(this);
            }
        }
    }

    /**
     * Expects permissions to hold at least one entry, since it reads permissions[0]; the labels
     * here are plain, joined by the same separator, and follow the sorted order left by
     * refreshDescription.
     */
    public void showPermissionDialog(final AppCompatActivity activity) {
        StringBuilder builder = new StringBuilder(getPermissionLabel(permissions[0], getApplicationContext()));
        for (int i = 1; i < permissions.length; i++) {
            builder.append(getString(R.string.request_permission_comma));
            builder.append(getPermissionLabel(permissions[i], getApplicationContext()));
        }
        // The message format receives the app name string and the label list, and the result is
        // parsed as HTML.
        String message = getString(R.string.m_permission_dialog_message,
                getString(R.string.asus_mobile_manager), builder.toString());
        (new AlertDialog.Builder(activity)).setCancelable(true)
                .setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.m_permission_dialog_positive_button, (DialogInterface di, int i) -> openAppPermissionSettings(di, i))
                .setNegativeButton(android.R.string.cancel, (DialogInterface di, int i) -> onDialogCancel(di, i))
                .create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MobileManagerApplication) getApplication()).addListener(this);
        refreshDescription();
        // The activity resumes again after the system dialog closes, so this is also where a full
        // grant leads to FunctionActivity; SINGLE_TOP reuses that activity when it is already on
        // top.
        if (permissions.length == 0) {
            Intent fragmentEntry = new Intent(this, FunctionActivity.class);
            fragmentEntry.setAction(Intent.ACTION_VIEW);
            fragmentEntry.putExtra("extra_fragment_name", fragmentClass != null ? fragmentClass.getName() : null);
            fragmentEntry.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(fragmentEntry);
            finish();
        } else {
            // Re-arms the allow button for another request while anything is still ungranted.
            permissionPending = true;
        }
    }

    /**
     * The dialog closes by itself after a button press, so cancel needs no action.
     */
    private static void onDialogCancel(android.content.DialogInterface dialog, int id) {
    }

    private void openAppPermissionSettings(android.content.DialogInterface dialog, int id) {
        Intent permissionIntent = new Intent();
        // Opens the system's permission screen for this package; the intent goes through
        // intentLauncher instead of startActivity.
        permissionIntent.setAction(Intent.ACTION_MANAGE_APP_PERMISSIONS);
        permissionIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
        permissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // intentLauncher is null until onConnected and after onServiceDisconnected; the catch only
            // logs the start failure.
            intentLauncher.dispatchIntent(permissionIntent);
        } catch (Exception e) {
            android.util.Log.w(TAG, "start MANAGE_APP_PERMISSIONS fail, error:" + e);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Cleared here and set in onConnected, so the settings button can send its intent only
        // while a connection is live.
        intentLauncher = null;
    }

    @Override
    public void onConnected(IMobileManager intentLauncher) {
        this.intentLauncher = intentLauncher;
    }
}

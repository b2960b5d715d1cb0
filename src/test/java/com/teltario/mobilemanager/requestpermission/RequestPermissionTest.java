package com.teltario.mobilemanager.requestpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.cleanup.CleanNowFragment;
import com.teltario.mobilemanager.entry.FunctionActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// the default test application (StartApplication) installs the stand-ins
public class RequestPermissionTest {

    private static void declare(Application app, String permission, String groupName, String label) {
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = groupName;
        group.packageName = "android";
        group.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        PermissionInfo info = new PermissionInfo();
        info.name = permission;
        info.group = group.name;
        info.packageName = "android";
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(info);
    }

    private ActivityController<RequestPermission> start() {
        return start(Manifest.permission.CAMERA);
    }

    private ActivityController<RequestPermission> start(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        declare(app, Manifest.permission.CAMERA, Manifest.permission_group.CAMERA, "Camera");
        declare(app, Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE, "Microphone");
        // As the function page's cleanup item (entry.AppInstallChecker) asks before it opens a feature.
        assertTrue(RequestPermission.requestPermissionsWithFragment(app, CleanNowFragment.class, false,
                permissions));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RequestPermission.class, intent).setup();
    }

    @Test
    public void grantedPermissionOpensTheFeature() {
        ActivityController<RequestPermission> controller = start();
        RequestPermission activity = controller.get();
        activity.findViewById(R.id.permission_allow_button).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.teltario.mobilemanager.entry.FunctionActivity", next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(CleanNowFragment.class.getName(), next.getStringExtra("extra_fragment_name"));
        assertTrue(activity.isFinishing());
        FunctionActivity feature = Robolectric.buildActivity(FunctionActivity.class, next).create().get();
        assertTrue(feature.getFragmentManager().findFragmentById(R.id.container) instanceof CleanNowFragment);
    }

    @Test
    public void neverAskAgainOpensTheAppsPermissionSettings() {
        RequestPermission activity = start().get();
        activity.findViewById(R.id.permission_allow_button).performClick();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf((Application) activity.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.MANAGE_APP_PERMISSIONS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Intent.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void settingsDialogNamesOnlyThePermissionsStillDenied() {
        RequestPermission activity = start(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        activity.findViewById(R.id.permission_allow_button).performClick();
        // The user allows the microphone and has denied the camera for good.
        shadowOf((Application) activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertTrue(message, message.contains("Camera"));
        assertFalse(message, message.contains("Microphone"));
    }
}

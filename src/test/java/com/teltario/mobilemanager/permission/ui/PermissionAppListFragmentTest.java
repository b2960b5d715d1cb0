package com.teltario.mobilemanager.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionAppListFragmentTest {
    private static final String GROUP = "android.permission-group.CAMERA";
    private Activity activity;
    private PackageManager pm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        pm = activity.getPackageManager();
        ShadowPackageManager spm = shadowOf(pm);
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = GROUP;
        group.packageName = "android";
        group.nonLocalizedLabel = "Camera";
        spm.addPermissionGroupInfo(group);
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.group = GROUP;
        camera.packageName = "android";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        camera.flags = PermissionInfo.FLAG_INSTALLED;
        spm.addPermissionInfo(camera);
        install("com.example.photos", "Photos", "android.permission.CAMERA");
        install("com.example.notes", "Notes", "android.permission.INTERNET");
    }

    private void install(String pkg, String label, String permission) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[] {permission};
        info.requestedPermissionsFlags = new int[] {0};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.targetSdkVersion = 33;
        info.applicationInfo.uid = 10000 + pkg.length();
        shadowOf(pm).installPackage(info);
    }

    private ListView show(Fragment fragment) throws InterruptedException {
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 500 && list.getAdapter() != null && list.getAdapter().getCount() <= list.getHeaderViewsCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsTheAppsThatAskForTheGroupAndGrantsOnTap() throws Exception {
        ListView list = show(PermissionAppListFragment.newInstance(GROUP, "Camera"));
        assertEquals(2, list.getAdapter().getCount()); // header + Photos
        TextView name = list.getChildAt(1).findViewById(R.id.app_name);
        assertEquals("Photos", name.getText().toString());
        assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.granted)).isChecked());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(PackageManager.PERMISSION_GRANTED,
                pm.checkPermission("android.permission.CAMERA", "com.example.photos"));
        TextView summary = list.getChildAt(0).findViewById(R.id.summary);
        assertEquals("1 of 1 apps allowed to use Camera", summary.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(PackageManager.PERMISSION_DENIED,
                pm.checkPermission("android.permission.CAMERA", "com.example.photos"));
    }

    @Test
    public void permissionListCountsTheAppsPerGroup() throws Exception {
        ListView list = show(new PermissionListFragment());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            list.layout(0, 0, 1080, 1920);
            TextView num = list.getChildAt(0).findViewById(R.id.app_num);
            if (num.getText().length() > 0) break;
        }
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("1 apps", ((TextView) list.getChildAt(0).findViewById(R.id.app_num)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PermissionAppListFragment);
    }

    @Test
    public void anAppBuiltBeforeRuntimePermissionsIsIgnoredAndAllowedThroughItsAppOp() throws Exception {
        install("com.example.oldcam", "Old camera", "android.permission.CAMERA");
        PackageInfo old = pm.getPackageInfo("com.example.oldcam", 0);
        old.applicationInfo.targetSdkVersion = 22;
        old.requestedPermissions = new String[] {"android.permission.CAMERA"};
        old.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(pm).installPackage(old);
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        ListView list = show(PermissionAppListFragment.newInstance(GROUP, "Camera"));
        assertEquals("Old camera", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.granted)).isChecked());

        list.performItemClick(list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppOpsManager.MODE_IGNORED, appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_CAMERA,
                old.applicationInfo.uid, old.packageName));
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission("android.permission.CAMERA", old.packageName));
        assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.granted)).isChecked());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_CAMERA,
                old.applicationInfo.uid, old.packageName));
    }

    @Test
    public void aTapOnTheHeaderOutsideTheSwitchChangesNoApp() throws Exception {
        ListView list = show(PermissionAppListFragment.newInstance(GROUP, "Camera"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(PackageManager.PERMISSION_DENIED,
                pm.checkPermission("android.permission.CAMERA", "com.example.photos"));

        shadowOf(pm).deletePackage("com.example.photos");
        Fragment empty = PermissionAppListFragment.newInstance(GROUP, "Camera");
        list = show(empty);
        TextView summary = empty.getView().findViewById(R.id.summary);
        for (int i = 0; i < 300 && summary.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("0 of 0 apps allowed to use Camera", summary.getText().toString());
    }

    @Test
    public void aDangerousPermissionWithExtraFlagsStillListsItsApps() throws Exception {
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.LOCATION";
        group.packageName = "android";
        group.nonLocalizedLabel = "Location";
        shadowOf(pm).addPermissionGroupInfo(group);
        PermissionInfo fine = new PermissionInfo();
        fine.name = "android.permission.ACCESS_FINE_LOCATION";
        fine.group = group.name;
        fine.packageName = "android";
        fine.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS | PermissionInfo.PROTECTION_FLAG_INSTANT;
        fine.flags = PermissionInfo.FLAG_INSTALLED;
        shadowOf(pm).addPermissionInfo(fine);
        install("com.example.maps", "Maps", "android.permission.ACCESS_FINE_LOCATION");

        ListView list = show(PermissionAppListFragment.newInstance(group.name, "Location"));
        assertEquals(2, list.getAdapter().getCount()); // header + Maps
        assertEquals("Maps", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        list = show(new PermissionListFragment());
        TextView num = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            list.layout(0, 0, 1080, 1920);
            num = null;
            for (int j = 0; j < list.getChildCount(); j++)
                if ("Location".equals(((TextView) list.getChildAt(j).findViewById(R.id.app_name)).getText().toString()))
                    num = list.getChildAt(j).findViewById(R.id.app_num);
            if (num != null && num.getText().length() > 0) break;
        }
        assertEquals("1 apps", num.getText().toString());
    }
}

package com.teltario.mobilemanager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.permission.ui.AppPermissionListFragment;
import com.teltario.mobilemanager.permission.ui.PermissionAppListFragment;
import com.teltario.mobilemanager.permission.ui.PermissionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionEntryFragmentTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static ListView waitForRows(View root, int rows) throws InterruptedException {
        ListView list = root.findViewById(android.R.id.list);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void appsTabOpensAnAppsPermissionsWhereATapGrants() throws Exception {
        Activity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        View container = activity.findViewById(R.id.container);
        PackageManager pm = activity.getPackageManager();
        ShadowPackageManager spm = shadowOf(pm);
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.LOCATION";
        group.packageName = "android";
        group.nonLocalizedLabel = "Location";
        spm.addPermissionGroupInfo(group);
        PermissionInfo fine = new PermissionInfo();
        fine.name = "android.permission.ACCESS_FINE_LOCATION";
        fine.group = group.name;
        fine.packageName = "android";
        fine.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        fine.flags = PermissionInfo.FLAG_INSTALLED;
        spm.addPermissionInfo(fine);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.requestedPermissions = new String[] {fine.name};
        maps.requestedPermissionsFlags = new int[] {0};
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        maps.applicationInfo.targetSdkVersion = 33;
        spm.installPackage(maps);

        // As the permission screen's first card (permission.Permission) opens it.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, new AppPermissionEntryFragment()).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        tabs.setCurrentTab(1);
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        idle();
        assertEquals(activity.getString(R.string.permission_app_permission_title), activity.getActionBar().getTitle().toString());

        Fragment apps = null;
        for (Fragment f : activity.getFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof com.teltario.mobilemanager.permission.ui.AppListFragment) apps = f;
        }
        ListView appList = waitForRows(apps.getView(), 1);
        assertEquals("Maps", ((TextView) appList.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("1 permissions", ((TextView) appList.getChildAt(0).findViewById(R.id.app_num)).getText().toString());

        appList.performItemClick(appList.getChildAt(0), 0, 0);
        idle();
        Fragment detail = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(detail instanceof AppPermissionListFragment);
        ListView groups = waitForRows(detail.getView(), 1);
        assertEquals("Location", ((TextView) groups.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission(fine.name, maps.packageName));
    }

    /** An app that is gone when its row is opened: a toast says so and the screen closes. */
    @Test
    public void anAppThatIsGoneClosesItsPermissionsScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, AppPermissionListFragment.newInstance("com.example.gone")).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_not_found_dlg_title), ShadowToast.getTextOfLatestToast());
    }

    /** The platform's permissions that the host knows (contacts) are the platform's: its screens count the apps that ask. */
    @Test
    public void permissionsTabCountsTheAppsThatAskForContacts() throws Exception {
        Activity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        for (String name : new String[] {"Chat", "Dialer"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = "com.example." + name.toLowerCase();
            app.requestedPermissions = new String[] {Manifest.permission.READ_CONTACTS};
            app.requestedPermissionsFlags = new int[] {name.equals("Chat") ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = name;
            app.applicationInfo.targetSdkVersion = 33;
            shadowOf(activity.getPackageManager()).installPackage(app);
        }
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, new AppPermissionEntryFragment()).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        Fragment permissions = null;
        for (Fragment f : activity.getFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments())
            if (f instanceof PermissionListFragment) permissions = f;
        ListView groups = waitForRows(permissions.getView(), 2);
        View contacts = null;
        for (int i = 0; i < groups.getChildCount(); i++)
            if ("Contacts".equals(((TextView) groups.getChildAt(i).findViewById(R.id.app_name)).getText().toString()))
                contacts = groups.getChildAt(i);
        assertEquals("2 apps", ((TextView) contacts.findViewById(R.id.app_num)).getText().toString());

        groups.performItemClick(contacts, groups.getPositionForView(contacts), 0);
        idle();
        Fragment apps = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(apps instanceof PermissionAppListFragment);
        TextView summary = apps.getView().findViewById(R.id.summary);
        // The apps load on the loader's background thread; the summary is written when they come.
        for (int i = 0; i < 300 && summary.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("1 of 2 apps allowed to use Contacts", summary.getText().toString());
    }
}

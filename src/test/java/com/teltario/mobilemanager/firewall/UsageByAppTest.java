package com.teltario.mobilemanager.firewall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.NetworkStats;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkControlActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Usage by app: the home's Today panel lists each app's traffic, foreground and background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageByAppTest {

    static PackageInfo install(String pkg, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), pkg + ".apk");
        try {
            apk.createNewFile(); // an app whose APK is not mounted shows its package name
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, pkg);
        // the app's package list is a process singleton: one built on this test's application
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.teltario.mobilemanager.applications.ApplicationsPool.class, "sInstance", null);
        return info;
    }

    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void todayPanelListsAppsByUsage() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        install("com.example.chat", "Chat", 10123);
        long minute = System.currentTimeMillis() / 60_000L * 60_000L - 120_000L;
        FirewallTestSupport.service().recordUsage(null, 10123, NetworkStats.SET_FOREGROUND, minute, 3_000_000L, 1_000_000L);
        FirewallTestSupport.service().recordUsage(null, 10123, NetworkStats.SET_DEFAULT, minute, 500_000L, 500_000L);

        Activity activity = Robolectric.buildActivity(NetworkControlActivity.class).setup().get();
        FirewallTestSupport.settle();
        activity.findViewById(R.id.todayPanel).performClick();
        FirewallTestSupport.settle();
        AppNetworkSettingsTest.waitFor(activity, "Chat");
        List<String> shown = new ArrayList<String>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Chat"));
        assertTrue(shown.toString(), shown.contains(Formatter.formatFileSize(activity, 5_000_000L)));
        assertTrue(shown.toString(), shown.contains(Formatter.formatFileSize(activity, 1_000_000L)));
    }
}

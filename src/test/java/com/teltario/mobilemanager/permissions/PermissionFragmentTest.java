package com.teltario.mobilemanager.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.teltario.mobilemanager.privacy.PrivacyScanTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.privacy.ScanResultFragment;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;
import com.teltario.powersaver.PowerSaverStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppFeatures.CtaPolicy.ctaEnabled = false;
        EngineBehindGate.stop(app);
    }

    /** The hub as another program opens it: FunctionActivity with the fragment's name. */
    private static FunctionActivity hub() {
        return Robolectric.buildActivity(FunctionActivity.class, new Intent().putExtra("extra_fragment_name",
                PermissionFragment.class.getName())).setup().get();
    }

    private static View card(FunctionActivity activity, int row) {
        ListView list = activity.findViewById(R.id.permissionList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(row);
    }

    private static String open(FunctionActivity activity, int row) {
        View card = card(activity, row);
        String label = ((TextView) card.findViewById(R.id.label)).getText().toString();
        card.findViewById(R.id.cardPanel).performClick();
        ShadowLooper.idleMainLooper();
        return label;
    }

    @Test
    public void eachCardOpensItsScreen() throws Exception {
        // A power saver without power master (older version): auto start joins the hub.
        PowerSaverStandIn.install(app, 1530200000);
        FunctionActivity activity = hub();
        assertEquals(3, ((ListView) activity.findViewById(R.id.permissionList)).getCount());

        // App permissions: the privileged service opens the platform's permission manager.
        assertEquals(app.getString(R.string.permission_app_permission_title), open(activity, 1));
        assertEquals("android.intent.action.MANAGE_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        assertEquals(app.getString(R.string.auto_start), open(activity, 2));
        AutoStartDefaults defaults = (AutoStartDefaults) await(activity, AutoStartDefaults.class);
        assertTrue(defaults.getView().isShown());
        assertEquals(app.getString(R.string.auto_start), activity.getActionBar().getTitle().toString());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // The privacy scan runs to its result on this phone's engine.
        EngineBehindGate.start(app, "version 1\n", null);
        assertEquals(app.getString(R.string.permission_app_privacy_title), open(activity, 0));
        await(activity, ScanResultFragment.class);
    }

    @Test
    public void ctaBuildsOpenTheirPermissionManagerAppAndLeaveAutoStartToPowerMaster() {
        AppFeatures.CtaPolicy.ctaEnabled = true;
        FunctionActivity activity = hub();
        assertEquals(2, ((ListView) activity.findViewById(R.id.permissionList)).getCount());
        open(activity, 1);
        assertEquals("com.teltario.cn.permissionmanager/.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().flattenToShortString());
    }
}

package com.teltario.mobilemanager.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.privacy.PrivacyScanningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    private static View card(FunctionActivity activity, int row) {
        ListView list = activity.findViewById(R.id.permissionList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(row);
    }

    private static String label(View card) {
        return ((TextView) card.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void hubOpensThePlatformsAppPermissionsAndThePrivacyScan() {
        Application app = RuntimeEnvironment.getApplication();
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        // As the function page's permission item (entry.AppInstallChecker, item 6) opens it.
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new PermissionFragment())
                .addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(app.getString(R.string.function_entry_privacy_permission), activity.getActionBar().getTitle().toString());
        // With the power saver's power master on this phone, auto start is left out: two cards.
        assertEquals(2, ((ListView) activity.findViewById(R.id.permissionList)).getCount());
        assertEquals(app.getString(R.string.permission_app_permission_title), label(card(activity, 1)));

        // App permissions: the privileged service opens the platform's permission manager.
        card(activity, 1).findViewById(R.id.cardPanel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.intent.action.MANAGE_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        card(activity, 0).findViewById(R.id.cardPanel).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PrivacyScanningFragment);
    }
}

package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.Start;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rarely used apps: the card lists apps by last use, the chosen ones are uninstalled, the summary shows the space. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RarelyUsedAppFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.installStandIns(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fixtures.installApp(app, "com.example.game", "Old Game", 300_000_000L, 50_000_000L, 0);
        Fixtures.installApp(app, "com.example.mail", "Mail", 20_000_000L, 5_000_000L, 0);
        Fixtures.lastOpened(app, "com.example.game", 40);
        Fixtures.lastOpened(app, "com.example.mail", 1);
        Fixtures.resetSingletons();
    }

    static Activity openCard() {
        Activity activity = Host.show(new CleanupFragment());
        TextView body = activity.findViewById(R.id.rarely_used_app_body);
        Host.runUntil(() -> body.getText().length() > 0);
        return activity;
    }

    @Test
    public void uninstallsTheChosenRarelyUsedAppAndShowsTheSpaceFreed() throws Exception {
        Activity activity = openCard();
        assertEquals(activity.getString(R.string.cleanup_manager_rarely_used_card_summary),
                ((TextView) activity.findViewById(R.id.rarely_used_app_body)).getText().toString());
        activity.findViewById(R.id.rarely_used_app_border).performClick();
        Host.idle();
        assertTrue(Host.current(activity) instanceof RarelyUsedAppListFragment);

        // The game was last opened 40 days ago; the mail app yesterday and it is small, so it is not listed.
        String rows = FileManagementFragmentTest.rowTexts(activity.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("Old Game"));
        assertFalse(rows, rows.contains("Mail"));
        FileManagementFragmentTest.tapRow(activity.findViewById(R.id.listView), "Old Game");
        activity.findViewById(R.id.remove_now).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> Host.current(activity) instanceof CleanupSummaryFragment);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getApplicationEnabledSetting("com.example.game"));
        WidgetLayoutUtils.SizeText freed = new WidgetLayoutUtils.SizeText(activity, 350_000_000L);
        assertEquals(freed.format3() + freed.unit, ((TextView) activity.findViewById(R.id.size)).getText().toString());
        assertEquals(activity.getString(R.string.cleanup_clean_junk_no_junk),
                ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void withNoRarelyUsedAppTheCardSaysSoAndOpensNothing() {
        app.getContentResolver().delete(FocusAppsContract.CONTENT_URI, "com.example.game", null);
        Fixtures.lastOpened(app, "com.example.game", 2);
        Fixtures.installApp(app, "com.example.game", "Old Game", 3_000_000L, 0, 0);
        Activity activity = openCard();
        assertEquals(activity.getString(R.string.cleanup_no_rarely_used_apps_card_title),
                ((TextView) activity.findViewById(R.id.rarely_used_app_body)).getText().toString());
        activity.findViewById(R.id.rarely_used_app_border).performClick();
        Host.idle();
        assertTrue(Host.current(activity) instanceof CleanupFragment);
    }
}

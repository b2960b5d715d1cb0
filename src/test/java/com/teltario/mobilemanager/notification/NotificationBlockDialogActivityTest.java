package com.teltario.mobilemanager.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class NotificationBlockDialogActivityTest {

    private NotificationBlockDialogActivity start(boolean customize) {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        chat.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(chat);
        Intent intent = new Intent().setClassName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.notification.NotificationBlockDialogActivity")
                .putExtra("pkg", "com.example.chat").putExtra("uid", 10123)
                .putExtra("customize_notification", customize);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationBlockDialogActivity activity =
                Robolectric.buildActivity(NotificationBlockDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void blockAllTurnsTheAppsNotificationsOffAndCloses() throws Exception {
        NotificationBlockDialogActivity activity = start(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notification_block_dialog_text_customize_type, "Chat"),
                ((TextView) dialog.findViewById(R.id.warning_view)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MobileManagerApplication app = (MobileManagerApplication) activity.getApplication();
        assertFalse(app.getService().getNotificationsEnabled("com.example.chat", 10123));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipKeepsThemOn() throws Exception {
        NotificationBlockDialogActivity activity = start(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notification_block_dialog_text_normal_type, "Chat"),
                ((TextView) dialog.findViewById(R.id.warning_view)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MobileManagerApplication app = (MobileManagerApplication) activity.getApplication();
        assertTrue(app.getService().getNotificationsEnabled("com.example.chat", 10123));
        assertTrue(activity.isFinishing());
    }
}

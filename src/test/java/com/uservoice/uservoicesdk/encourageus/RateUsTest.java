package com.uservoice.uservoicesdk.encourageus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateUsTest {

    @Test
    public void rateUsOpensTheStorePageAndRemembersTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EncourageUsUtils.showEncourageUsDialog(activity, activity.getFragmentManager(), "com.teltario.mobilemanager", true);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.recommand_check)).setChecked(true);
        dialog.findViewById(R.id.ok_button).performClick();

        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.teltario.mobilemanager", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertTrue(activity.getSharedPreferences("faq_setting", 0).getBoolean("check", false));
        // Over the store page, a hint shows where to rate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        TextView hint = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Scroll down to the stars to rate", hint.getText().toString());
    }
}

package com.teltario.mobilemanager.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.teltario.mobilemanager.MobileManagerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AssistantActivityTest {

    /** Hands the action to the activity the manifest names for it, as the assistant does. */
    private static Activity start(MobileManagerApplication app, String action) {
        Intent intent = new Intent(action);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info == null ? AssistantActivity.class.getName() : info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(AssistantActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void dataSaverActionRestrictsBackgroundDataAndFinishes() throws Exception {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        assertEquals(AssistantActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(AssistantConstants.UPDATE_TYPES[0]), 0).activityInfo.name);
        assertFalse(app.getService().isRestrictBackgroundEnabled());

        Activity activity = start(app, AssistantConstants.UPDATE_TYPES[0]);
        assertTrue(app.getService().isRestrictBackgroundEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenFeaturesOpenTheirLinkAndOtherActionsRunNothing() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        assertTrue(start(app, AssistantConstants.UPDATE_TYPES[2]).isFinishing());
        assertEquals("mobile_manager://feature/Cleanup", shadowOf(app).getNextStartedActivity().getDataString());

        Activity other = start(app, "com.teltario.mobilemanager.assistant.action.UNKNOWN");
        assertTrue(other.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

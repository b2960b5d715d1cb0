package com.teltario.mobilemanager.requestpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.cleanup.CleanNowFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionStoreTest {

    /** A new process: the store is built again from its preferences. */
    private static PermissionStore freshStore() throws Exception {
        Field instance = PermissionStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return PermissionStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void ctaOff() {
        AppFeatures.CtaPolicy.ctaEnabled = false;
    }

    @Test
    public void underCtaTheRequestScreenAsksForInternetAndTheStoreKeepsTheChoiceNotToBeRemindedOf() throws Exception {
        AppFeatures.CtaPolicy.ctaEnabled = true;
        freshStore();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(RequestPermission.requestPermissionsWithFragment(app, CleanNowFragment.class, true,
                Manifest.permission.INTERNET));
        RequestPermission activity = Robolectric.buildActivity(RequestPermission.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.description)).getText().toString()
                .contains(app.getString(R.string.cta_security_internet)));
        ((CheckBox) activity.findViewById(R.id.doNotRemind)).setChecked(true);
        assertFalse(activity.findViewById(R.id.permission_deny_button).isEnabled());
        activity.findViewById(R.id.permission_allow_button).performClick();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.INTERNET},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertTrue(freshStore().isPermissionAllowed(Manifest.permission.INTERNET));
    }

    @Test
    public void underCtaInternetWaitsForTheUsersChoiceAndKeepsItWhenPersisted() throws Exception {
        AppFeatures.CtaPolicy.ctaEnabled = true;
        PermissionStore store = freshStore();
        assertFalse(store.isPermissionAllowed(Manifest.permission.INTERNET));
        assertTrue(store.isPermissionAllowed(Manifest.permission.CAMERA));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cta_security_internet), store.getLabel(0));

        store.setPermissionState(0, true, false);
        assertTrue(store.isAllowedId(0));
        assertFalse(freshStore().isAllowedId(0));

        freshStore().setPermissionState(0, true, true);
        assertTrue(freshStore().isPermissionAllowed(Manifest.permission.INTERNET));
    }

    @Test
    public void withoutCtaEverythingIsAllowed() throws Exception {
        PermissionStore store = freshStore();
        assertTrue(store.isPermissionAllowed(Manifest.permission.INTERNET));
        assertEquals(0, store.indexOfPermission(Manifest.permission.INTERNET));
        assertTrue(store.indexOfPermission(Manifest.permission.CAMERA) < 0);
    }
}

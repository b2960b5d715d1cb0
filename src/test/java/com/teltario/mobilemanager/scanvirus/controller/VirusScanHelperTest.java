package com.teltario.mobilemanager.scanvirus.controller;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusScanHelperTest {

    @Test
    public void engineStaysOffWithoutItsLibrariesAndLicensedSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VirusScanHelper helper = VirusScanHelper.getInstance(app);
        helper.init();
        assertFalse(helper.isInitialized());
        // A failed start is not cached: the next call checks again, and fails again.
        helper.init();
        assertFalse(helper.isInitialized());
        // The debug force-stop keeps it off without any check.
        app.getSharedPreferences("avast.prefs", Context.MODE_PRIVATE).edit().putBoolean("avastForceStop", true).commit();
        helper.init();
        assertFalse(helper.isInitialized());
    }
}

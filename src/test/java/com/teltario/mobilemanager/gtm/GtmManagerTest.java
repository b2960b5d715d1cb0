package com.teltario.mobilemanager.gtm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.teltario.mobilemanager.pushnotification.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GtmManagerTest {

    @Test
    public void notificationConfigsComeFromTheShippedDefaultContainer() {
        final boolean[] told = new boolean[1];
        GtmManager.OnLoadContainerResultListener listener = new GtmManager.OnLoadContainerResultListener() {
            public void OnLoadContainerResult() { told[0] = true; }
        };
        GtmManager.addOnLoadContainerResultListener(listener);

        GtmManager.loadContainer(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        GtmManager.removeOnLoadContainerResultListener(listener);

        assertTrue(told[0]);
        assertTrue(GtmManager.isReady());
        assertEquals(1, GtmManager.getConfigurationLong("Container Version"));
        NotificationInfo memory = GtmManager.getNotificationInfo(22);
        assertEquals(22, memory.id);
        assertEquals(24, memory.cycle);
        assertTrue(memory.prompt);
        assertArrayEquals(new String[] {"80"}, memory.args);
        // Ids the container does not configure have no notification.
        assertNull(GtmManager.getNotificationInfo(5));
    }
}

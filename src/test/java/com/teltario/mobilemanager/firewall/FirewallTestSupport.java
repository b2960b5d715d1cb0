package com.teltario.mobilemanager.firewall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanagerservice.MobileManagerService;

import org.robolectric.RuntimeEnvironment;

/** The stand-in service the tests feed, and a wait for the firewall's policy thread. */
public final class FirewallTestSupport {
    public static MobileManagerService.Binder service() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The manager is a process singleton; a test gets one built on its own application.
        try {
            Field instance = NetworkManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            NetworkManager manager = (NetworkManager) instance.get(null);
            if (manager != null && manager.mApplication != app) {
                instance.set(null, null);
                NetworkManager.getInstance(app).setService(app.getService());
            }
            settle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return (MobileManagerService.Binder) app.getService().asBinder();
    }

    /** Runs what the main thread, the app's worker thread and the firewall's policy thread have queued. */
    public static void settle() {
        NetworkManager nm = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(((MobileManagerApplication) RuntimeEnvironment.getApplication()).getWorkerLooper()).idle();
            shadowOf(nm.mHandler.getLooper()).idle();
        }
    }
}

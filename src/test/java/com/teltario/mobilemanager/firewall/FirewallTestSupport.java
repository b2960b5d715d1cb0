package com.teltario.mobilemanager.firewall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanagerservice.MobileManagerService;

import org.robolectric.RuntimeEnvironment;

/** The stand-in service the tests feed, and a wait for the firewall's policy thread. */
public final class FirewallTestSupport {
    public static MobileManagerService.Binder service() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        return (MobileManagerService.Binder) app.getService().asBinder();
    }

    /** Runs what the main thread and the firewall's policy thread have queued. */
    public static void settle() {
        NetworkManager nm = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(nm.mHandler.getLooper()).idle();
        }
    }
}

package com.teltario.mobilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * The system's delivery of a broadcast: a receiver unregistered after a broadcast was queued for it
 * gets nothing, as a device's dispatcher drops what it holds for a forgotten receiver. The host
 * queues each delivery on the receiver's looper and would hand it over all the same.
 */
@Implements(BroadcastReceiver.class)
public class HostBroadcastReceiverShadow extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        // An ordered broadcast also goes to its result receiver, which is not registered.
        if (!realReceiver.isOrderedBroadcast() && !registered()) {
            realReceiver.getPendingResult().finish();
            return;
        }
        super.onReceive(context, intent, abort);
    }

    private boolean registered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (wrapper.broadcastReceiver == realReceiver)
                return true;
        return false;
    }
}

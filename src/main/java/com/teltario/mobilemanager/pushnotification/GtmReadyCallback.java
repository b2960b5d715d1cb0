package com.teltario.mobilemanager.pushnotification;

import com.teltario.mobilemanager.gtm.GtmManager;

/**
 * Runs the notification check once the Tag Manager container has loaded.
 */
final class GtmReadyCallback implements GtmManager.OnLoadContainerResultListener {
    final PushNotificationService service;

    GtmReadyCallback(PushNotificationService service) {
        this.service = service;
    }

    @Override
    public final void OnLoadContainerResult() {
        service.checkAndSendNotifications();
    }
}

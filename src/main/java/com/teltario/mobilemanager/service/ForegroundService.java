/*
 * Any subclass is put in the foreground as soon as it is created. onCreate calls
 * startOptimizationForeground, which registers a low-importance notification channel with no badge
 * and then calls startForeground with a fixed notification built from string resources.
 */
package com.teltario.mobilemanager.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.teltario.mobilemanager.R;

public abstract class ForegroundService extends Service {
    private void startOptimizationForeground() {
        String content = getResources().getString(
                R.string.notification_channel_system_optimization_content);
        String title = getResources().getString(
                R.string.notification_channel_system_optimization_title);

        // The channel id is both registered here and passed to the builder below, so the two must
        // stay the same for the notification to land in this channel.
        final String channelId = "System optimization service";
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, title, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setShowBadge(false);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        // startForeground needs a non-zero id, and reusing the same id replaces any notification
        // it showed earlier.
        final int notificationId = 100;
        Notification.Builder builder = new Notification.Builder(this, channelId).setContentTitle(title)
                .setContentText(content).setSmallIcon(R.drawable.notification_mobile_manager);
        Notification notification = builder.build();
        startForeground(notificationId, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Going into the foreground right after super.onCreate means that no subclass work in
        // onCreate runs before the notification is shown.
        startOptimizationForeground();
    }
}

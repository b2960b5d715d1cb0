package com.teltario.mobilemanager.boost;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltario.mobilemanager.R;

/**
 * Runs a super clean asked for from the recent apps screen in the foreground, and stops once the
 * clean has reported.
 */
public class SuperBoostService extends Service {
    private static final String CHANNEL_ID = "super_boost";
    private static final int NOTIFICATION_ID = 2357;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.super_clean_mode), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.asus_recent_app_super)
                .setContentTitle(getString(R.string.super_clean_mode_optimizing))
                .build();
        startForeground(NOTIFICATION_ID, notification);
        SuperCleanReceiver.startClean(this, false, new CleanTasks.CleanListener.CleanCallback() {
            @Override
            public void onCleaned(long releasedBytes) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.teltario.mobilemanager.pushnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Receives the periodic push-notification alarm and hands it to PushNotificationService, which
 * re-arms it; after boot it arms the first alarm.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    static final String ACTION_ALARM = "com.teltario.mobilemanager.gtm.PeriodicAlarmGoingOff";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ALARM.equals(action)) {
            Intent service = new Intent(context, PushNotificationService.class);
            service.setAction(ACTION_ALARM);
            context.startService(service);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            resetAlarm(context);
        }
    }

    /** Sets the next alarm half a day from now, replacing any pending one. */
    public static void resetAlarm(Context context) {
        Intent alarm = new Intent(context, PushNotificationReceiver.class);
        alarm.setAction(ACTION_ALARM);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_DAY, pending);
    }
}

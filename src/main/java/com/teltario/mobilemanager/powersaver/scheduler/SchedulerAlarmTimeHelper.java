/*
 * Computes the next start and due instants of a daily time window given as hour and minute pairs,
 * and formats instants for display. resetAlarmIfNeeded is the entry point: it builds today's
 * calendars, shifts them by whole days until the window is current or upcoming, and stores the
 * pair in startMillis and dueMillis. It also reports whether the window is already running. The
 * getters return the pair from the last such call, and both are 0 before the first one.
 */
package com.teltario.mobilemanager.powersaver.scheduler;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.teltario.mobilemanager.R;

import java.util.Calendar;
import java.util.Locale;

public class SchedulerAlarmTimeHelper {

    private long startMillis;
    private long dueMillis;

    /**
     * Formats with the user's system time format. In 12-hour mode with a Chinese default language,
     * hours 0 and 12 get an extra resource suffix. Any exception is logged and whatever was
     * formatted so far is returned, which is null if the format call itself threw.
     */
    public static String formatTimeMillis(Context context, long timeMillis) {
    	String userTime = null;

        try {
        	userTime = DateFormat.getTimeFormat(context).format(timeMillis);
            if (!DateFormat.is24HourFormat(context) && isChineseLocale())
        	{
                Time temp = new Time();
                temp.set(timeMillis);
                if(temp.hour == 0) {
                	userTime = userTime + context.getResources().getString(R.string.extra_time_information_dawn);
                } else if(temp.hour == 12){
                	userTime = userTime + context.getResources().getString(R.string.extra_time_information_noon);
                }
                return userTime;
                
        	}
        } catch (Exception e) {
        	PowerSaverLog.logDebug("SchedulerAlarmTimeHelper", "[covertTimeMillisToString] exception = " + e);
        }
        return userTime;
    }

    private Calendar calendarForTime(int hour, int minute) {
        return calendarForTimeWithDayOffset(hour, minute, 0);
    }

     /**
      * Starts from the current moment and moves by dayOffset days, with Calendar rolling month and
      * year as needed. It then fixes hour and minute and zeroes seconds and millis, all in the
      * default time zone. Example: offset -1 with 22:00 gives yesterday at 22:00:00.000.
      */
     private Calendar calendarForTimeWithDayOffset(int hour, int minute,
            int dayOffset) {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean isChineseLocale() {
        String currentLocale = Locale.getDefault().getLanguage();
        // getLanguage yields only the language code, so the check holds when that code equals
        // "zh".
        if (Locale.CHINA.toString().equals(currentLocale)
                || Locale.CHINESE.toString().equals(currentLocale))
            return true;

        return false;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public boolean resetAlarmIfNeeded(int startHour, int startMinute,
            int dueHour, int dueMinute) {

        boolean isNeedResetAlarm = true;
        // Calculate the start and due time.
        long tempStartMillis = calendarForTime(startHour, startMinute)
                .getTimeInMillis();
        long tempDueMillis = calendarForTime(dueHour, dueMinute)
                .getTimeInMillis();
        long currentMillis = System.currentTimeMillis();
        int dayOffset = 0;
        PowerSaverLog.logDebug("SchedulerAlarmTimeHelper", "SchedulerAlarmTimeHelper Intial startMillis = " + startMillis + " ; dueMillis = " + dueMillis + " ; currentMillis = " + currentMillis);

        // A due time at or before the start means the window crosses midnight, or spans 24 hours
        // when the two are equal, so the start moves to yesterday. Example: 22:00 to 07:00 becomes
        // yesterday 22:00 to today 07:00.
        if (tempDueMillis <= tempStartMillis) {
            dayOffset = -1;
            tempStartMillis = calendarForTimeWithDayOffset(startHour,
                    startMinute, dayOffset).getTimeInMillis();
            PowerSaverLog.logDebug("SchedulerAlarmTimeHelper", "SchedulerAlarmTimeHelper Reset startMillis = " + tempStartMillis);
        }
        // With both ends already past, the window moves one day forward, so at 12:00 the
        // 22:00–07:00 window becomes today 22:00 to tomorrow 07:00. dayOffset + 1 undoes the
        // earlier shift of a start that was moved back.
        if (tempStartMillis < currentMillis && tempDueMillis < currentMillis) {
            tempStartMillis = calendarForTimeWithDayOffset(startHour,
                    startMinute, dayOffset + 1).getTimeInMillis();
            tempDueMillis = calendarForTimeWithDayOffset(dueHour, dueMinute, 1)
                    .getTimeInMillis();
            PowerSaverLog.logDebug("SchedulerAlarmTimeHelper", "SchedulerAlarmTimeHelper Reset startMillis = " + tempStartMillis + " ; dueMillis = " + tempDueMillis);
        }

        // The rule is active now and does not need to reset the alarm.
        if (tempStartMillis < currentMillis && currentMillis < tempDueMillis) {
            // Example: at 23:00 the shifted window, today 22:00 to tomorrow 07:00, contains now,
            // so the existing alarm is kept.
            isNeedResetAlarm = false;
            PowerSaverLog.logDebug("SchedulerAlarmTimeHelper", "SchedulerAlarmTimeHelper isNeedResetAlarm =  " + isNeedResetAlarm);
        }

        // The pair is stored whether or not a reset is needed, so the getters always reflect this
        // call's window.
        startMillis = tempStartMillis;
        dueMillis = tempDueMillis;
        return isNeedResetAlarm;
    }

    public long getDueMillis() {
        return dueMillis;
    }
}

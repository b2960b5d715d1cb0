/*
 * Draws the battery line of a status widget on top of the StatusInfo base class, using its paints,
 * scroll offset and handler. The status code picks what is drawn: code 0 shows the charge percent,
 * codes 2, 4, 5, 9 and 10 show a localized status word, and every other code shows elapsed time in
 * at most two units. Each drawing method returns the width it used, and drawContent uses that
 * width to start a scrolling loop when the text is too wide. Setting a new status or time resets
 * the scroll and redraws.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BatteryStatusInfo extends StatusInfo {
	private static final String TAG = "BatteryStatusInfo";
	/**
	 * Unit words are looked up in the platform "android" resources, and the English literal is
	 * used when the lookup returns null.
	 */
	private String dayUnit;
	private String daysUnit;
	private String hourUnit;
	private String hoursUnit;
	private String minuteUnit;
	private String minutesUnit;
	private String secondUnit;
	private String secondsUnit;
	
	/**
	 * Chooses both the drawing path in drawContent and the title in getName.
	 */
	private int batteryStatus;
	private long elapsedMillis;

	public BatteryStatusInfo(Context context) {
		super(context);
		initUnits();
	}
	
	public BatteryStatusInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUnits();
	}
	
	private void initUnits() {
		Resources r = getContext().getApplicationContext().getResources();

		Context context = getContext().getApplicationContext();
		// Each lookup runs twice, once for the null check and once for the value, and the result
		// is cast to String.
		dayUnit = NotificationSettingsHelper.getResourceText(context, "android", "day") == null ?
				"day" : (String) NotificationSettingsHelper.getResourceText(context,"android", "day");
		daysUnit = NotificationSettingsHelper.getResourceText(context, "android", "days") == null ?
				"days" : (String) NotificationSettingsHelper.getResourceText(context,"android", "days");
		hourUnit = NotificationSettingsHelper.getResourceText(context, "android", "hour") == null ?
				"hour" : (String) NotificationSettingsHelper.getResourceText(context,"android", "hour");
		hoursUnit = NotificationSettingsHelper.getResourceText(context, "android", "hours") == null ? 
				"hours" : (String) NotificationSettingsHelper.getResourceText(context,"android", "hours");
		minuteUnit = NotificationSettingsHelper.getResourceText(context, "android","minute") == null ? 
				"minute" : (String) NotificationSettingsHelper.getResourceText(context,"android", "minute");
		minutesUnit = NotificationSettingsHelper.getResourceText(context, "android", "minutes") == null ? 
				"minutes": (String) NotificationSettingsHelper.getResourceText(context,"android", "minutes");
		minuteUnit = NotificationSettingsHelper.getResourceText(context, "android", "minute") == null ? 
				"minute" : (String) NotificationSettingsHelper.getResourceText(context,"android", "minute");
		secondUnit = NotificationSettingsHelper.getResourceText(context, "android", "second") == null ? 
				"second" : (String) NotificationSettingsHelper.getResourceText(context,"android", "second");	
		secondsUnit = NotificationSettingsHelper.getResourceText(context, "android", "seconds") == null ? 
				"seconds" : (String) NotificationSettingsHelper.getResourceText(context,"android", "seconds");		

		
		elapsedMillis = 0;
		// The default code 3 takes the elapsed-time path and the "charging fully" title.
		batteryStatus = 3;
	}
	
	@Override
	void drawContent(int width, int height, Canvas canvas) {
		float currentWidth;
		
		// These codes need only text. Every other code, including the default 3, shows elapsed
		// time.
		if (batteryStatus == 0 ||
				batteryStatus == 2 ||
				batteryStatus == 4 ||
				batteryStatus == 5 ||
				batteryStatus == 9 ||
				batteryStatus == 10) {
			currentWidth = drawStatusText(width, height, canvas);
		} else {
			currentWidth = drawElapsedTime(width, height, canvas);
		}

		// Only content wider than width scrolls. Each draw posts the next step and invalidate causes
		// the next draw, so the loop runs as long as the text stays too wide.
		if (currentWidth > width) {
			final float limit = currentWidth;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Advances by 1/100 of the content width every 10 ms, e.g. 300 px moves 3 px
					// per step. At the end it wraps to -width so the text re-enters from the right
					// edge.
					scrollOffset += limit / 100.0F;
					if (scrollOffset >= limit) {
						scrollOffset = -width;
					}
					
					invalidate();
				}
			}, 10);
		}
	}
	
	/**
	 * Returns the total drawn width. The x position starts at 0 and moves left by the scroll
	 * offset.
	 */
	float drawStatusText(int width, int height, Canvas canvas) {
		Resources r = getContext().getApplicationContext().getResources();
		StringBuilder status = new StringBuilder();
		
		float currentWidth = 0;
		// Value text is 40% of height, unit text 60.8% of that, and the baseline at 90% of height.
		// For height=100 that gives 40 px, 24.32 px and a baseline at 90.
		float textSize = (float) (0.4 * height);
		valuePaint.setTextSize(textSize);
		unitPaint.setTextSize((float) (textSize * 0.608));
		
		if (batteryStatus == 0) {
			String value = String.format(Locale.getDefault(), "%d", getProgress());
			// The percent sign comes from the default locale and is drawn in the smaller unit
			// paint, right after the number.
			String unit = String.format(Locale.getDefault(), "%c", DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent());
			canvas.drawText(value, currentWidth - scrollOffset, (float) (0.9 * height), valuePaint);
			currentWidth += valuePaint.measureText(value);
			canvas.drawText(unit, currentWidth - scrollOffset, (float) (0.9 * height), unitPaint);
			currentWidth += unitPaint.measureText(unit);
		} else {
			int statusRef;
	
			if (batteryStatus == 2) {
				statusRef = R.string.battery_info_status_discharging;
			} else if (batteryStatus == 4) {
				statusRef = R.string.battery_info_status_charging;
			} else if (batteryStatus == 5) {
				statusRef = R.string.battery_info_status_full;
			} else if (batteryStatus == 9 || batteryStatus == 10) {
				statusRef = R.string.battery_info_status_quick_charging;
			} else {
				// A code with no status string draws nothing and returns width 0, so no scrolling
				// starts.
				return currentWidth;
			}
			status.append(r.getString(statusRef));
			
			canvas.drawText(status.toString(), 0 - scrollOffset, (float) (height * 0.9), valuePaint);
			currentWidth += valuePaint.measureText(status.toString());
		}
		
		return currentWidth;
	}

	/**
	 * Splits elapsed time into days, hours, minutes and seconds, then draws the largest nonzero
	 * unit, rounded when it is 2 or more, and at most one smaller unit after it. For example, 1 h
	 * 20 min shows "1 hour 20 minutes", while 3 h 45 min shows "4 hours".
	 */
	float drawElapsedTime(int width, int height, Canvas canvas) {
		Resources r = getContext().getApplicationContext().getResources();
		float currentWidth = 0;
		float textSize = (float) (0.4 * height);
		valuePaint.setTextSize(textSize);
		unitPaint.setTextSize((float) (textSize * 0.608));
		
		long days = 0, hours = 0, minutes = 0, seconds = 0;
		// without days every unit down to seconds may be shown
		boolean showUpToMinutes = true, showUpToSeconds = true, abort = false;

		// Milliseconds below a whole second are dropped, so under 1000 ms nothing is drawn and 0
		// is returned.
		long remainingSeconds = elapsedMillis / 1000;
		if (remainingSeconds >= DateUtils.DAY_IN_MILLIS / 1000) {
			// DAY_IN_MILLIS / 1000 is 86400 seconds, so 200000 s gives 2 days and leaves 27200 s
			// (7 h 33 min 20 s).
			days = remainingSeconds / (DateUtils.DAY_IN_MILLIS / 1000);
			remainingSeconds -= days * DateUtils.DAY_IN_MILLIS / 1000;
		}
		if (remainingSeconds >= DateUtils.HOUR_IN_MILLIS / 1000) {
			hours = remainingSeconds / (DateUtils.HOUR_IN_MILLIS / 1000);
			remainingSeconds -= hours * DateUtils.HOUR_IN_MILLIS / 1000;
		}
		if (remainingSeconds >= DateUtils.MINUTE_IN_MILLIS / 1000) {
			minutes = remainingSeconds / (DateUtils.MINUTE_IN_MILLIS / 1000);
			remainingSeconds -= minutes * DateUtils.MINUTE_IN_MILLIS / 1000;
		}
		seconds = remainingSeconds;

		if (days > 0) {
			// Round to the nearest day
			if (days >= 2) {
				// (hours + 12) / 24 adds 1 only for 12 hours or more. For example, 2 days 13 h
				// becomes 3 days.
				days += (hours + 12) / 24;
			}
			
			canvas.drawText(Integer.toString((int) days) + " ", currentWidth - scrollOffset, (float) (height * 0.9), valuePaint);
			currentWidth += valuePaint.measureText(Integer.toString((int) days) + " ");
			
			if (days == 1) {
				canvas.drawText(dayUnit + " ", currentWidth - scrollOffset, (float) (height * 0.9), unitPaint);
				currentWidth += unitPaint.measureText(dayUnit + " ");
			} else if (days >= 2) {
				canvas.drawText(daysUnit + " ", currentWidth - scrollOffset, (float) (height * 0.9), unitPaint);
				currentWidth += unitPaint.measureText(daysUnit + " ");
			}
			
			// With days shown, at most hours may follow
			showUpToMinutes = showUpToSeconds = false;
			// Three days or more stand alone. With exactly 2 days, the hours may still follow, as
			// in "2 days 5 hours".
			if (days > 2) {
				abort = true;
			}
		}
		if (hours > 0 && !abort) {
			// With hours shown, seconds are skipped
			showUpToSeconds = false;
			// Round to the nearest hour
			if (hours >= 2) {
				// (minutes + 30) / 60 adds 1 only for 30 minutes or more. For example, 3 h 45 min
				// becomes 4.
				hours += (minutes + 30) / 60;
			}
			
			canvas.drawText(Integer.toString((int) hours) + " ", currentWidth - scrollOffset, (float) (0.9 * height), valuePaint);
			currentWidth += valuePaint.measureText(Integer.toString((int) hours) + " ");
			
			if (hours == 1) {
				canvas.drawText(hourUnit + " ", currentWidth - scrollOffset, (float) (height * 0.9), unitPaint);
				currentWidth += unitPaint.measureText(hourUnit + " ");
			} else if (hours >= 2) {
				canvas.drawText(hoursUnit + " ", currentWidth - scrollOffset, (float) (height * 0.9), unitPaint);
				currentWidth += unitPaint.measureText(hoursUnit + " ");
			}
			
			// Two hours or more stop here. A single hour lets the minutes follow.
			if (hours >= 2) {
				abort = true;
			}
		}
		if (minutes > 0 && !abort && showUpToMinutes) {
			// Round to the nearest minute
			if (minutes >= 2) {
				// For example, 5 min 40 s becomes 6 minutes, because (40 + 30) / 60 = 1.
				minutes += (seconds + 30) / 60;
			}
			
			canvas.drawText(Integer.toString((int) minutes) + " ", currentWidth - scrollOffset, (float) (0.9 * height), valuePaint);
			currentWidth += valuePaint.measureText(Integer.toString((int) minutes) + " ");
			
			if (minutes == 1) {
				canvas.drawText(minuteUnit + " ", currentWidth - scrollOffset, (float) (0.9 * height), unitPaint);
				currentWidth += unitPaint.measureText(minuteUnit + " ");
			} else if (minutes >= 2){
				canvas.drawText(minutesUnit, currentWidth - scrollOffset, (float) (0.9 * height), unitPaint);
				currentWidth += unitPaint.measureText(minutesUnit + " ");
			}

			// A single minute lets seconds follow only when no hours were drawn, so 1 min 30 s
			// shows both units.
			if (minutes >= 2 || !showUpToSeconds) {
				abort = true;
			}
		}
		if (seconds > 0 && !abort && showUpToSeconds) {
			canvas.drawText(Integer.toString((int) seconds) + " ", currentWidth - scrollOffset, (float) (0.9 * height), valuePaint);
			currentWidth += valuePaint.measureText(Integer.toString((int) seconds) + " ");
			
			if (seconds == 1) {
				canvas.drawText(secondUnit,currentWidth - scrollOffset, (float) (0.9 * height), unitPaint);
				currentWidth += unitPaint.measureText(secondUnit);
			} else if (seconds >= 2) {
				canvas.drawText(secondsUnit, currentWidth - scrollOffset, (float) (0.9 * height), unitPaint);
				currentWidth += unitPaint.measureText(secondsUnit);
			}
		}
		return currentWidth;
	}
	
	@Override
	String getName() {
		Context context = getContext().getApplicationContext();
		Resources r = context.getResources();
		// Code 1 gives the remaining-usage title, code 3 the charging-fully title, and any other
		// code the plain battery title.
		int nameRef = batteryStatus == 1
			? R.string.battery_info_status_remaining_usage : (batteryStatus == 3
					? R.string.battery_info_status_charging_fully : R.string.battery);
			
		return r.getString(nameRef);
	}

	@Override
	int getProgressColor() {
		// ARGB value with full alpha.
		return 0xff21bee0;
	}
	
	public void setBatteryStatus(int status) {
		batteryStatus = status;
		// Restarts the scroll so the new text is first drawn from its start. invalidate then
		// triggers drawContent.
		resetScroll();
		invalidate();
	}
	
	public void setElapsedTime(long ms) {
		elapsedMillis = ms;
		resetScroll();
		invalidate();
	}
}

/*
 * Builds the tick marks of a time axis between start and end, newest first, and spreads them over
 * a pixel size from the right edge leftwards. Hourly marks cover a span of at most a day. setSize
 * must be called with a nonzero size before getPosition is used, since positions is built only
 * there.
 */
package com.teltario.mobilemanager.widget;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

public final class TimeAxis {
    private static final int weekStartOffset = (Calendar.getInstance().getFirstDayOfWeek() - 1);
    private float size;
    private long[] timestamps;
    private float[] positions;
    long start;
    private long end;

    public TimeAxis(long start, long end) {
        super();
        if (this.start != start || this.end != end) {
            this.start = start;
            this.end = end;
            // Spans longer than a day get daily marks.
            if (this.end - this.start <= DateUtils.DAY_IN_MILLIS) {
                buildHourlyStamps();
            } else {
                buildDailyStamps();
            }
        }
    }

    /**
     * Stamps run from the midnight after end's day back by hours while above start, newest first,
     * starting with room for 25 and growing as needed.
     */
    private void buildHourlyStamps() {
        long[] timestamps = new long[25];
        Time iter = new Time();
        iter.set(this.end);
        iter.monthDay++;
        iter.hour = 0;
        iter.minute = 0;
        iter.second = 0;
        iter.normalize(true);
        // end is moved to that midnight, so hashCode and later use see the rounded value. For
        // example, start 09:30 and end 17:00 on the same day give 15 stamps, from 24:00 back to
        // 10:00.
        this.end = iter.toMillis(true);
        int i = 0;
        long time = this.end;
        while (time > this.start) {
            if (i == timestamps.length) {
                timestamps = Arrays.copyOf(timestamps, i * 2);
            }
            timestamps[i] = time;
            iter.hour = iter.hour - 1;
            iter.normalize(true);
            time = iter.toMillis(true);
            i++;
        }
        this.timestamps = Arrays.copyOf(timestamps, i);
    }

    /**
     * Stamps are midnights, newest first. The first is the midnight after end, unless end is
     * itself a midnight; each earlier midnight follows while it is above start. End at 15:00 on
     * day D and start at 10:00 on day D-3 give the midnights of D+1, D, D-1 and D-2. Unlike the
     * hourly build, this array does not grow, so the span must yield at most 32 stamps.
     */
    private void buildDailyStamps() {
        long[] timestamps = new long[32];
        Time iter = new Time();
        iter.set(this.end);
        iter.normalize(true);
        int i = 0;
        long time = iter.toMillis(true);
        while (time > this.start) {
            if (time <= this.end) {
                if (!(iter.hour == 0 && iter.minute == 0 && iter.second == 0)) {
                    iter.monthDay = iter.monthDay + 1;
                    iter.hour = 0;
                    iter.minute = 0;
                    iter.second = 0;
                    iter.normalize(true);
                    time = iter.toMillis(true);
                }
                timestamps[i] = time;
                i++;
            }
            iter.monthDay = iter.monthDay - 1;
            iter.normalize(true);
            time = iter.toMillis(true);
        }
        this.timestamps = Arrays.copyOf(timestamps, i);
    }

    public final float getPosition(int i) {
        return this.positions[i];
    }

    public final long getTimestamp(int i) {
        return this.timestamps[i];
    }

    public final int getCount() {
        return this.timestamps.length;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.start, this.end, this.size);
    }

    public final boolean setSize(float size) {
        boolean changed = false;
        if (this.size != size) {
            changed = true;
            this.size = size;
            this.positions = new float[this.timestamps.length];
            // Stamps are spaced evenly leftwards from size: with 4 stamps and size 100, the
            // positions are 100, 75, 50 and 25.
            float period = this.size / ((float) this.timestamps.length);
            for (int i = 0; i < this.timestamps.length; i++) {
                this.positions[i] = this.size - (((float) i) * period);
            }
        }
        return changed;
    }
}

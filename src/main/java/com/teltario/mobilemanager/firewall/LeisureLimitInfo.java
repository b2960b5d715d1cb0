/*
 * Settings for a leisure window with its own byte limit: an on flag, the limit, and start and end
 * times as hour and minute. It can be copied field by field and compared by value.
 */
package com.teltario.mobilemanager.firewall;

public final class LeisureLimitInfo {
    boolean enabled;

    /**
     * The default limit is 524288000 bytes, the same 0.5G unit DataUsageTask buckets by.
     */
    long limit = 524288000L;

    /**
     * The default window runs from 22:00 to 06:00, so the end hour is smaller than the start hour.
     */
    int startHour = 22;
    int startMinute;
    int endHour = 6;
    int endMinute;

    public LeisureLimitInfo() {
    }

    /**
     * Copy constructor; every field is a primitive, so changing the copy leaves the source alone.
     */
    public LeisureLimitInfo(LeisureLimitInfo other) {
        this.enabled = other.enabled;
        this.limit = other.limit;
        this.startHour = other.startHour;
        this.startMinute = other.startMinute;
        this.endHour = other.endHour;
        this.endMinute = other.endMinute;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal;
        // Objects of another type, null included, are never equal; otherwise all six fields must
        // match.
        if (!(other instanceof LeisureLimitInfo)) {
            equal = false;
        } else
            equal = (((LeisureLimitInfo) other).enabled == this.enabled)
                    && (((LeisureLimitInfo) other).limit == this.limit)
                    && (((LeisureLimitInfo) other).startHour == this.startHour)
                    && (((LeisureLimitInfo) other).startMinute == this.startMinute)
                    && (((LeisureLimitInfo) other).endHour == this.endHour)
                    && (((LeisureLimitInfo) other).endMinute == this.endMinute);

        return equal;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n=== LeisureLimitInfo ===");
        sb.append("\nenabled:").append(this.enabled);
        sb.append("\nlimit:").append(this.limit);
        sb.append("\nstart time:[").append(this.startHour).append(":").append(this.startMinute)
                .append("]");
        sb.append("\nend time:[").append(this.endHour).append(":").append(this.endMinute).append("]");
        sb.append("\n\n========================");
        return sb.toString();
    }
}

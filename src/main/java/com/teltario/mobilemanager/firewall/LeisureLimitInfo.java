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
    public LeisureLimitInfo(LeisureLimitInfo paramLeisureLimitInfo) {
        this.enabled = paramLeisureLimitInfo.enabled;
        this.limit = paramLeisureLimitInfo.limit;
        this.startHour = paramLeisureLimitInfo.startHour;
        this.startMinute = paramLeisureLimitInfo.startMinute;
        this.endHour = paramLeisureLimitInfo.endHour;
        this.endMinute = paramLeisureLimitInfo.endMinute;
    }

    @Override
    public final boolean equals(Object paramObject) {
        boolean bool;
        // Objects of another type, null included, are never equal; otherwise all six fields must
        // match.
        if (!(paramObject instanceof LeisureLimitInfo)) {
            bool = false;
        } else
            bool = (((LeisureLimitInfo) paramObject).enabled == this.enabled)
                    && (((LeisureLimitInfo) paramObject).limit == this.limit)
                    && (((LeisureLimitInfo) paramObject).startHour == this.startHour)
                    && (((LeisureLimitInfo) paramObject).startMinute == this.startMinute)
                    && (((LeisureLimitInfo) paramObject).endHour == this.endHour)
                    && (((LeisureLimitInfo) paramObject).endMinute == this.endMinute);

        return bool;
    }

    @Override
    public final String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("\n=== LeisureLimitInfo ===");
        localStringBuilder.append("\nenabled:").append(this.enabled);
        localStringBuilder.append("\nlimit:").append(this.limit);
        localStringBuilder.append("\nstart time:[").append(this.startHour).append(":").append(this.startMinute)
                .append("]");
        localStringBuilder.append("\nend time:[").append(this.endHour).append(":").append(this.endMinute).append("]");
        localStringBuilder.append("\n\n========================");
        return localStringBuilder.toString();
    }
}

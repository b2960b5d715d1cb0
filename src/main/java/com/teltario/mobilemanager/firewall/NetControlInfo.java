/*
 * Mutable holder for one SIM's usage figures, filled by NetControlFragment.refreshInfo and passed
 * to the dashboard and InfoListener.
 */
package com.teltario.mobilemanager.firewall;

public final class NetControlInfo {
    public long cycleEnd;
    public long cycleStart;
    /**
     * Whole days left until the next cycle boundary.
     */
    public int cycleDayLeft;
    public long todayUsage;
    public long usage;
    public long totalUsage;
    public long usageLimit;
    public long usageWarning;
    public boolean leisureEnabled;
    public long leisureUsage;
    public long leisureLimit;

    @Override
    public String toString() {
        // Leaves out the cycle bounds, todayUsage and totalUsage.
        return "NetControlInfo [usage=" + this.usage + ", usageLimit=" + this.usageLimit + ", usageWarning="
            + this.usageWarning + ", cycleDayLeft=" + this.cycleDayLeft + ", leisureEnabled=" + this.leisureEnabled
            + ", leisureUsage=" + this.leisureUsage + ", leisureLimit=" + this.leisureLimit + "]";
    }
}

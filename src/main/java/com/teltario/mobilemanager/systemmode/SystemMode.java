package com.teltario.mobilemanager.systemmode;

/**
 * One of the power saver's system modes: 0 performance, 1 ultra saving, 2 balance, 3 smart
 * saving, 4 customized.
 */
public final class SystemMode {
    public final int mode;

    SystemMode(int mode) {
        this.mode = mode;
    }
}

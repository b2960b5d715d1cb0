package com.teltario.mobilemanager.appops;

/**
 * Whether this phone has the second auto-start op, so auto-start changes set it too.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    public static boolean supportsExtraAutoStartOp() {
        return AppOpCodes.OP_AUTO_START_EXTRA >= 0;
    }
}

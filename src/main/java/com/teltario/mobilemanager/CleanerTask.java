package com.teltario.mobilemanager;

import android.os.RemoteException;

/**
 * One memory clean through the task widget's boost service; the application hands it to its
 * cleaner listeners while that service is connected.
 */
public class CleanerTask {
    private final BoostService service;

    CleanerTask(BoostService service) {
        this.service = service;
    }

    /** Boosts and returns the memory freed, in bytes. */
    public long clean() throws RemoteException {
        return service.boost(false);
    }
}

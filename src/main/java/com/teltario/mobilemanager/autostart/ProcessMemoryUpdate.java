/*
 * Runs on the fragment's handler and passes the service value, divided by 1024, to
 * updateSavedMemory as a kB delta; for example 52,428,800 becomes 51,200.
 */
package com.teltario.mobilemanager.autostart;

final class ProcessMemoryUpdate implements Runnable {
    final CallbackStub parent;
    final long calculated;

    ProcessMemoryUpdate(CallbackStub parent, long calculated) {
        this.parent = parent;
        this.calculated = calculated;
    }

    @Override
    public final void run() {
        parent.binding.fragment.updateSavedMemory(calculated / 1024);
    }
}

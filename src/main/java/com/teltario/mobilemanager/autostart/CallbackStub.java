/*
 * Posts each boost progress value from the service onto the fragment's main-thread handler instead
 * of updating views on the binder thread.
 */
package com.teltario.mobilemanager.autostart;

import com.teltario.mobilemanager.BoostCallback;

final class CallbackStub extends BoostCallback.Stub {
    final ServiceBinding binding;

    CallbackStub(ServiceBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onProgress(long calculated) {
        binding.fragment.mHandler.post(new ProcessMemoryUpdate(this, calculated));
    }
}

package com.teltario.mobilemanager.firewall;

import android.net.NetworkPolicy;
import android.os.AsyncTask;

/**
 * Runs NetworkPolicyStore.write off the calling thread; the array is held as given, so callers
 * should not change it after handing it over.
 */
final class PolicyWriteTask extends AsyncTask<Void, Void, Void> {
    final NetworkPolicyStore owner;
    final NetworkPolicy[] policies;

    PolicyWriteTask(NetworkPolicyStore owner, NetworkPolicy[] policies) {
        this.owner = owner;
        this.policies = policies;
    }

    @Override
    protected final Void doInBackground(Void[] none) {
        this.owner.write(this.policies);
        return null;
    }
}

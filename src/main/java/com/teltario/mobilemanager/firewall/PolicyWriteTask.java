package com.teltario.mobilemanager.firewall;

import android.net.NetworkPolicy;
import android.os.AsyncTask;

import com.teltario.mobilemanager.net.NetworkPolicyEditor;

/**
 * Runs NetworkPolicyEditor.savePolicies off the calling thread; the array is held as given, so callers
 * should not change it after handing it over.
 */
final class PolicyWriteTask extends AsyncTask<Void, Void, Void> {
    final NetworkPolicyEditor owner;
    final NetworkPolicy[] policies;

    PolicyWriteTask(NetworkPolicyEditor owner, NetworkPolicy[] policies) {
        this.owner = owner;
        this.policies = policies;
    }

    @Override
    protected final Void doInBackground(Void[] none) {
        this.owner.savePolicies(this.policies);
        return null;
    }
}

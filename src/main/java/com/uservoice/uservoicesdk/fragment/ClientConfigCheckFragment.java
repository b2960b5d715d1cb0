/*
 * Switches a layout between loading, failed and loaded panels as the client configuration arrives,
 * and passes a delivered config to subclasses. onActivityCreated registers a callback with
 * UserVoice, and reset unregisters it. The callback treats a null config as failure; otherwise it
 * shows the loaded panel and then calls onClientConfigLoaded.
 */
package com.uservoice.uservoicesdk.fragment;

import android.os.Bundle;
import android.view.View;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.ClientConfig;

public abstract class ClientConfigCheckFragment extends UserVoiceBaseFragment {
    enum ClientConfigLoadingStatus {
        LOADING,
        LOADED,
        FAILED
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback stays registered until reset runs, so config updates keep reaching this
        // fragment until then.
        UserVoice.registerClientConfigUpdateCallback(mClientConfigCallback);
    }

    @Override
    protected void reset() {
        UserVoice.unregisterClientConfigUpdateCallback(mClientConfigCallback);
    }

    /**
     * Called only with a non-null config, after the loaded panel has been made visible.
     */
    protected abstract void onClientConfigLoaded(ClientConfig config);

    private UserVoice.ClientConfigUpdateCallback mClientConfigCallback = new UserVoice.ClientConfigUpdateCallback() {
        @Override
        public void callback(ClientConfig config) {
            // A null config counts as a failed load, and the subclass hook is skipped.
            if (config == null) {
                updateLayoutView(ClientConfigLoadingStatus.FAILED);
            } else {
                updateLayoutView(ClientConfigLoadingStatus.LOADED);
                onClientConfigLoaded(config);
            }
        }
    };

    private void updateLayoutView(ClientConfigLoadingStatus status) {
        View loading = findViewById(R.id.uf_sdk_clientconfig_loading);
        View loadingFailed = findViewById(R.id.uf_sdk_clientconfig_failed);
        View loadingSuccess = findViewById(R.id.uf_sdk_clientconfig_loaded);

        // If the layout lacks any of the three panels, the visibility is left unchanged.
        if ((loading == null) || (loadingFailed == null) || (loadingSuccess == null)) {
            return;
        }

        // Each state makes one panel visible and sets the other two to GONE, so hidden panels take
        // no space.
        switch (status) {
            case LOADING:
                loading.setVisibility(View.VISIBLE);
                loadingFailed.setVisibility(View.GONE);
                loadingSuccess.setVisibility(View.GONE);
                break;
            case FAILED:
                loading.setVisibility(View.GONE);
                loadingFailed.setVisibility(View.VISIBLE);
                loadingSuccess.setVisibility(View.GONE);
                break;
            case LOADED:
                loading.setVisibility(View.GONE);
                loadingFailed.setVisibility(View.GONE);
                loadingSuccess.setVisibility(View.VISIBLE);
                break;
        }
    }
}

/*
 * Fetches the client configuration through two lazily built ClientConfigApi clients, one created
 * with the cache flag set and one without. Each is given the error handler that is current when it
 * is first built.
 */
package com.uservoice.uservoicesdk.service;

import android.content.Context;

import com.uservoice.uservoicesdk.api.ClientConfigApi;
import com.uservoice.uservoicesdk.api.ServiceGenerator;
import com.uservoice.uservoicesdk.bean.ClientConfig;

import retrofit.Callback;

public class ClientConfigService extends BaseService {

	private ClientConfigApi clientConfigApi;
	private ClientConfigApi cacheClientConfigApi;

	public ClientConfigService(Context context) {
		super(context);
	}

	private ClientConfigApi getCacheService() {
		if (cacheClientConfigApi == null) {
			// Set the error handler before the first fetch, because later changes don't reach a
			// client that is already built.
			cacheClientConfigApi = ServiceGenerator.createService(getContext(), true, ClientConfigApi.class, getErrorHandler());
		}

		return cacheClientConfigApi;
	}

	private ClientConfigApi getService() {
		if (clientConfigApi == null) {
			clientConfigApi = ServiceGenerator.createService(getContext(), false, ClientConfigApi.class, getErrorHandler());
		}

		return clientConfigApi;
	}

	public void getClientConfig(Callback<ClientConfig> callback) {
		getCacheService().getConfig(callback);
		// Both requests share one callback, so it can receive two results, in whichever order they
		// arrive.
		getService().getConfig(callback);
	}

	public void getClientConfig(Callback<ClientConfig> callback, boolean alsoFromCache) {
		if (alsoFromCache) {
			getCacheService().getConfig(callback);
		}
		getService().getConfig(callback);
	}
}

/*
 * Retrofit interface with two asynchronous calls that each return a ClientConfig; ServiceGenerator
 * turns on response caching for any service built from this interface.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.bean.ClientConfig;

import retrofit.Callback;
import retrofit.http.GET;

public interface ClientConfigApi {

    @GET("/api/v1/client.json")
    public void getConfig(Callback<ClientConfig> callback);

    @GET("/api/v1/clients/default.json")
    public void getDefaultConfig(Callback<ClientConfig> callback);

}

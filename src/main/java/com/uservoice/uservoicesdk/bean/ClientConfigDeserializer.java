/*
 * Gson deserializer that takes the object under the response's "client" key and parses it into a
 * ClientConfig with a plain Gson instance.
 */
package com.uservoice.uservoicesdk.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ClientConfigDeserializer implements JsonDeserializer<ClientConfig> {
	@Override
	public ClientConfig deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		final Gson gson = new Gson();

		// If the "client" key is missing, jsonElement is null and Gson's fromJson returns null
		// instead of throwing.
		final JsonElement jsonElement = json.getAsJsonObject().get("client");
		final ClientConfig clientConfig = gson.fromJson(jsonElement, ClientConfig.class);
		return clientConfig;
	}
}

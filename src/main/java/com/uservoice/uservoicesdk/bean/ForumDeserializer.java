/*
 * Gson deserializer for Forum that parses the object under a "forum" key when that key is present,
 * and otherwise parses the given object as it is.
 */
package com.uservoice.uservoicesdk.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ForumDeserializer implements JsonDeserializer<Forum> {

	@Override
	public Forum deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		Gson gson;
		JsonElement jsonElement;
		// getAsJsonObject throws if json is not a JSON object. Both branches build the same plain
		// Gson and differ only in which element they parse.
		if (json.getAsJsonObject().has("forum")) {
			gson = new Gson();
			jsonElement = json.getAsJsonObject().get("forum");
		} else {
			gson = new Gson();
			jsonElement = json;
		}

		return gson.fromJson(jsonElement, Forum.class);
	}
}

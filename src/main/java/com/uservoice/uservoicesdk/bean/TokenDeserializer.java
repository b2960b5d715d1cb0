package com.uservoice.uservoicesdk.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Accepts a bare token object and one nested under a "token" key, as the request-token and user
 * endpoints return it.
 */
public class TokenDeserializer implements JsonDeserializer<Token> {

    @Override
    public Token deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        final JsonElement element = jsonObject.has("token") ? jsonObject.get("token") : json;
        return new Gson().fromJson(element, Token.class);
    }
}

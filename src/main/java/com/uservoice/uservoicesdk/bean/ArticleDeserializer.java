/*
 * Gson deserializer for Article that accepts either a bare article object or an object that wraps
 * it in an "article" field. When the wrapper is present it parses the inner object. Both cases use
 * the server's date format.
 */
package com.uservoice.uservoicesdk.bean;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 处理返回的内容中，article可能被包在"article"字段里的情况
 */
public class ArticleDeserializer implements JsonDeserializer<Article> {

	@Override
	public Article deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		// A fresh builder is made on every call, so the date format applies only to this parse,
		// and the passed context is never used.
		final GsonBuilder gsonBuilder = new GsonBuilder();
		// Dates arrive as text like "2014/05/01 13:45:00 +0000"; the offset is matched as a
		// zone offset when parsed.
		final String uservoiceFormat = "yyyy/MM/dd HH:mm:ss Z";
		gsonBuilder.setDateFormat(uservoiceFormat);

		final JsonObject jsonObject = json.getAsJsonObject();
		final JsonElement element = jsonObject.get("article");

		Article article;
		// With no "article" key the object itself is treated as the article. getAsJsonObject
		// throws if json is not a JSON object.
		if (element == null) {
			article = gsonBuilder.create().fromJson(json, Article.class);
		} else {
			article = gsonBuilder.create().fromJson(element, Article.class);
		}

		return article;
	}
}

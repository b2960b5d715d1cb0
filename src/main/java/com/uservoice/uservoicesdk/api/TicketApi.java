/*
 * Retrofit interface posting a support ticket as a form-encoded body; email, name and message are
 * fixed fields, and each entry of customValuesMap is sent as one more form field.
 */
package com.uservoice.uservoicesdk.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface TicketApi {
    @FormUrlEncoded
    @POST("/api/v1/tickets.json")
    void createTicket(@Field("email") String email,
                      @Field("name") String name,
                      @Field("ticket[message]") String message,
                      @FieldMap Map<String, String> customValuesMap,
                      Callback<JsonObject> callback);
}

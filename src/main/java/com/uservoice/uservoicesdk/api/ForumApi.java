/*
 * Retrofit interface for one forum's data: reading the forum, paging and posting its suggestions,
 * paging and posting comments on a suggestion, and turning a watch on or off. Every call is
 * asynchronous and returns through a Callback. Write calls hand back a raw JsonObject rather than
 * a bean, and they send their values as query parameters even on POST.
 */
package com.uservoice.uservoicesdk.api;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.ListComments;
import com.uservoice.uservoicesdk.bean.ListSuggestions;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ForumApi {

    @GET("/api/v1/forums/{id}.json")
    public void getForum(@Path("id") int forumId, Callback<Forum> callback);

    /**
     * per_page is a boxed Integer, and Retrofit leaves out a query parameter whose value is null,
     * so passing null lets the server pick the page size; sort and filter work the same way.
     */
    @GET("/api/v1/forums/{id}/suggestions.json")
    public void getForumSuggestions(@Query("page") int page, @Query("per_page") Integer per_page, @Query("sort") String sort, @Query("filter") String filter, @Path("id") int forumId, Callback<ListSuggestions> callback);

    /**
     * All four overloads share one path, and Java picks one by its argument list, so only the
     * chosen overload's optional category id and votes are sent.
     */
    @POST("/api/v1/forums/{id}/suggestions.json")
    public void newSuggestion(@Path("id") int forumId, @Query("suggestion[category_id]") int categoryId, @Query("suggestion[title]") String title, @Query("suggestion[text]") String text, Callback<JsonObject> callback);

    @POST("/api/v1/forums/{id}/suggestions.json")
    public void newSuggestion(@Path("id") int forumId, @Query("suggestion[category_id]") int categoryId, @Query("suggestion[title]") String title, @Query("suggestion[text]") String text, @Query("suggestion[votes]") int votes, Callback<JsonObject> callback);

    @POST("/api/v1/forums/{id}/suggestions.json")
    public void newSuggestion(@Path("id") int forumId, @Query("suggestion[title]") String title, @Query("suggestion[text]") String text, Callback<JsonObject> callback);

    @POST("/api/v1/forums/{id}/suggestions.json")
    public void newSuggestion(@Path("id") int forumId, @Query("suggestion[title]") String title, @Query("suggestion[text]") String text, @Query("suggestion[votes]") int votes, Callback<JsonObject> callback);

    /**
     * Pages through the comments of one suggestion in one forum; a null per_page is omitted, as
     * for suggestions.
     */
    @GET("/api/v1/forums/{forumId}/suggestions/{suggestionId}/comments.json")
    public void getComment(@Query("page") int page, @Query("per_page") Integer per_page, @Query("sort") String sort, @Path("forumId") int forumId, @Path("suggestionId") int suggestionId, Callback<ListComments> callback);

    @POST("/api/v1/forums/{forumId}/suggestions/{suggestionId}/comments.json")
    public void createComment(@Path("forumId") int forumId, @Path("suggestionId") int suggestionId, @Query("comment[text]") String text, Callback<JsonObject> callback);

    /**
     * Both true and false go to the same watch endpoint; the subscribe query value decides the
     * effect.
     */
    @POST("/api/v1/forums/{forumId}/suggestions/{suggestionId}/watch.json")
    public void subscribeSuggestion(@Path("forumId") int forumId, @Path("suggestionId") int suggestionId, @Query("subscribe") boolean subscribe, Callback<JsonObject> callback);

}

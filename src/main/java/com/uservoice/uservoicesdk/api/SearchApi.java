/*
 * Retrofit interface searching suggestions by query text, either unscoped or within one forum id,
 * and returning paged ListSuggestions.
 */
package com.uservoice.uservoicesdk.api;

import com.uservoice.uservoicesdk.bean.ListSuggestions;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SearchApi {
    /**
     * page and per_page are boxed here, so null leaves them out, while the forum-scoped search
     * always sends both values.
     */
    @GET("/api/v1/suggestions/search.json")
    public void searchSuggestions(@Query("query") String query, @Query("page") Integer page, @Query("per_page") Integer per_page, Callback<ListSuggestions> callback);

    @GET("/api/v1/forums/{forum_id}/suggestions/search.json")
    public void searchForumSuggestions(@Query("query") String query, @Path("forum_id") int forumId, @Query("page") int page, @Query("per_page") int pageSize, Callback<ListSuggestions> callback);

}

/*
 * Wraps the forum and user REST clients so callers can read forums, suggestions and comments, and
 * can post comments, suggestions and subscriptions for an email/name pair. Posting first goes
 * through login, which either reuses a token cached by UserAccountUtils or runs a request-token
 * then findOrCreateUser exchange. Only after that does it invoke the API call inside the Runnable
 * it is given. A successful login swaps the shared forumApi field for a client built with the user
 * token, so later calls on this instance use that client. Clients are created lazily on first use.
 */
package com.uservoice.uservoicesdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.api.ForumApi;
import com.uservoice.uservoicesdk.api.ServiceGenerator;
import com.uservoice.uservoicesdk.api.UserApi;
import com.uservoice.uservoicesdk.bean.Comment;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.ListComments;
import com.uservoice.uservoicesdk.bean.ListSuggestions;
import com.uservoice.uservoicesdk.bean.Token;
import com.uservoice.uservoicesdk.bean.Topic;
import com.uservoice.uservoicesdk.util.UserAccountUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForumService extends BaseService {

	private ForumApi forumApi;
	private ForumApi cacheForumApi;
	private UserApi userApi;

	public ForumService(Context context) {
		super(context);
	}

	/**
	 * Logs in with the email and name stored by UserAccountUtils; when nothing is stored and no
	 * token is cached, login skips the network and runs the callback directly.
	 */
	private void LoginFromCache(final Runnable callback) {
		String emailAddress = UserAccountUtils.getEMail(getContext());
		String name = UserAccountUtils.getName(getContext());
		login(emailAddress, name, callback);
	}

	/**
	 * Makes two chained async requests: a temporary request token, then findOrCreateUser with that
	 * token's OAuth token to obtain the user token. The callback runs on success and on a failure
	 * of either step, so the caller's action proceeds even without an authenticated client.
	 */
	private void LoginFromWeb(final String emailAddress, final String name, final Runnable callback) {
		Callback<Token> requestTokenCallback = new Callback<Token>() {
			@Override
			public void failure(RetrofitError error) {
				callback.run();
			}

			@Override
			public void success(final Token temporaryToken, Response response) {
				Callback<Token> userTokenCallback = new Callback<Token>(){
					@Override
					public void failure(RetrofitError error) {
						callback.run();
					}
					@Override
					public void success(Token userToken, Response response) {
						LoginSuccess(emailAddress, name, userToken);
						callback.run();
					}
				};
				getUserApiService().findOrCreateUser(emailAddress, name, temporaryToken.getOauthToken(), userTokenCallback);
			}
		};
		getUserApiService().getRequestToken(requestTokenCallback);
	}

	/**
	 * Persists the token under the email/name pair and replaces forumApi with a client carrying
	 * the token, so getForumApiService returns the authenticated client from then on.
	 */
	private void LoginSuccess(final String emailAddress, final String name, final Token token) {
		UserAccountUtils.saveToken(getContext(), emailAddress, name, token);
		forumApi = ServiceGenerator.createService(getContext(), false, ForumApi.class, token);
	}

	/**
	 * Lazily builds a client with the base error handler; once LoginSuccess has set forumApi, that
	 * token client is returned instead.
	 */
	private ForumApi getForumApiService() {
		if (forumApi == null) {
			forumApi = ServiceGenerator.createService(getContext(), false, ForumApi.class, getErrorHandler());
		}
		return forumApi;
	}

	private UserApi getUserApiService() {
		if (userApi == null) {
			userApi = ServiceGenerator.createService(getContext(), false, UserApi.class, getErrorHandler());
		}
		return userApi;
	}

	/**
	 * The response holds the comment under the "comment" key; it is parsed with the date format
	 * "yyyy/MM/dd HH:mm:ss Z" before being handed to the caller.
	 */
	public void createComment(String emailAddress, final String name, final int forumId, final int suggestionId, final String text, final Callback<Comment> callback) {
		// The comment is posted only after login completes; if login fails, the request still goes
		// out with whatever client forumApi holds at that moment.
		login(emailAddress, name, new Runnable() {
			@Override
			public void run() {
				getForumApiService().createComment(forumId, suggestionId, text, new Callback<JsonObject>() {
					@Override
					public void failure(RetrofitError error) {
						callback.failure(error);
					}

					@Override
					public void success(JsonObject jsonObject,
							Response response) {

						callback.success(new GsonBuilder()
								.setDateFormat("yyyy/MM/dd HH:mm:ss Z")
								.create()
								.fromJson(
										jsonObject.getAsJsonObject().get("comment"),
										Comment.class), response);
					}
				});
			}
		});
	}

	/**
	 * Unsubscribes through subscribeSuggestion with subscribe set to false; both callback methods
	 * are empty, so the result and any error are discarded.
	 */
	public void CancelSubscribeSuggestion(String emailAddress, final String name, final int forumId, final int suggestionId) 
	{
		subscribeSuggestion(emailAddress, name, forumId, suggestionId, false, new Callback<JsonObject>() {
			@Override
			public void failure(RetrofitError error) {
			}
			@Override
			public void success(JsonObject jsonObject, Response response) {
			}
		});
	}

	public void createSuggestion(String emailAddress, final String name, final int forumId, final Topic.Category category, final String title, final String text, final Callback<JsonObject> callback) {
		login(emailAddress, name, new Runnable() {
			@Override
			public void run() {
				// With a category the suggestion is filed under its id; otherwise the overload
				// without a category is used.
				if (category != null) {
					getForumApiService().newSuggestion(forumId, category.getId(), title, text, callback);
				} else {
					getForumApiService().newSuggestion(forumId, title, text, callback);
				}
			}
		});
	}

	public void getForum(int id, final Callback<Forum> callback) {
		getForumApiService().getForum(id, callback);
	}

	/**
	 * Requests page 1 with one item per page and no sort or filter, then reports the page info's
	 * total record count. A forum with 42 suggestions therefore yields 42 while at most one
	 * suggestion is downloaded.
	 */
	public void getForumSuggestionCounter(int id, final Callback<Integer> callback){
		Callback<ListSuggestions> listSuggestionCallback = new Callback<ListSuggestions>() {
			@Override
			public void failure(RetrofitError retrofitError) {
				callback.failure(retrofitError);
			}
			@Override
			public void success(ListSuggestions listSuggestions, Response response) {
				callback.success(listSuggestions.getPageInfo().getTotal_records(), response);
			}
		};
		getForumApiService().getForumSuggestions(1, 1, null, null, id, listSuggestionCallback);
	}

	/**
	 * Delegates to the six-argument form with a null filter.
	 */
	public void getForumSuggestions(int page, int per_page, String sort, int id, Callback<ListSuggestions> callback) {
		getForumSuggestions(page, per_page, sort, null, id, callback);
	}

	public void getForumSuggestions(final int page, final int per_page, final String sort, final String filter, final int id, final Callback<ListSuggestions> callback) {
		// Listing runs after a login with the stored account, so the request uses the
		// token-bearing client whenever that login succeeds.
		LoginFromCache(new Runnable() {
			@Override
			public void run() {
				getForumApiService().getForumSuggestions(page, per_page, sort, filter, id, callback);
			}
		});

	}

	/**
	 * Boxes per_page and passes a null sort.
	 */
	public void getSuggestionComments(final int page, int per_page, final int forumId, final int suggestionId, final Callback<ListComments> callback) {
		getSuggestionComments(page, Integer.valueOf(per_page), null, forumId, suggestionId, callback);
	}

	/**
	 * Passes null for both per_page and sort.
	 */
	public void getSuggestionComments(final int page, final int forumId, final int suggestionId, final Callback<ListComments> callback) {
		getSuggestionComments(page, null, null, forumId, suggestionId, callback);
	}

	/**
	 * Reads comments directly, with no login step.
	 */
	public void getSuggestionComments(final int page, final Integer per_page, final String sort, final int forumId, final int suggestionId, final Callback<ListComments> callback){
		getForumApiService().getComment(page, per_page, sort, forumId, suggestionId, callback);
	}

	/**
	 * There are three outcomes. A cached token for the email/name pair logs in synchronously and
	 * runs the callback at once. With no token but a non-empty email, the pair is saved and the
	 * callback runs later, after the web exchange. With no token and a null or empty email, the
	 * callback runs at once with the current client.
	 */
	public void login(final String emailAddress, final String name, final Runnable callback) {
		String safeName = name;
		if (safeName == null) {
			safeName = ""; // must explicitly set "" as the user name for cache purposes
		}
		// The cache lookup is keyed on both email and name, so the same email with a different
		// name finds no token.
		Token token = UserAccountUtils.getCacheToken(getContext(), emailAddress, safeName);
		if(token != null)
		{
			LoginSuccess(emailAddress, safeName, token);
		} else if (!(TextUtils.isEmpty(emailAddress))) {
			UserAccountUtils.saveEmailAndName(getContext(), emailAddress, safeName);
			LoginFromWeb(emailAddress, safeName, callback);
			// Returning here keeps the callback from also running below; LoginFromWeb runs it once
			// its requests finish.
			return;
		}
		callback.run();
	}

	public void subscribeSuggestion(String emailAddress, final String name, final int forumId, final int suggestionId, final boolean subscribe, final Callback<JsonObject> callback) {
		login(emailAddress, name, new Runnable() {
			@Override
			public void run() {
				getForumApiService().subscribeSuggestion(forumId, suggestionId, subscribe, callback);
			}
		});
	}
}

/*
 * Runs an article search screen: the menu's SearchView feeds typed text to a suggestion list and
 * sends submitted queries to search(), which loads result pages from ArticleService into a
 * SearchAdapter shown in a load-more list. The suggestion list holds recent queries when the field
 * is empty and saved keywords otherwise. The current query, the highest page applied and the
 * more-pages flag are shared fields that the asynchronous callbacks check, so results from an
 * earlier query are dropped. A hot-trend keyword panel shows only while there are no results, and
 * mIsArticlesDataReady drives the progress bar through updateProgressBar. Results, the query and
 * an in-flight flag are saved with the instance state, and an interrupted search is submitted
 * again once the menu is rebuilt.
 */
package com.uservoice.uservoicesdk.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.adapter.SearchAdapter;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.ekm.QueryParameters;
import com.uservoice.uservoicesdk.ga.GAManager;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.ui.HotTrendView;
import com.uservoice.uservoicesdk.ui.UListView;
import com.uservoice.uservoicesdk.util.KeywordsHelper;
import com.uservoice.uservoicesdk.util.LogUtils;
import com.uservoice.uservoicesdk.util.RecentQueriesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends UserVoiceBaseFragment {

    private static final String TAG = "SearchFragment";

    /**
     * Columns of the suggestion cursor in row order; CursorAdapter requires the "_id" column,
     * which is filled with the 1-based row position.
     */
    private static String[] MATRIX_COLUMNS = new String[]{"text", "icon", "_id"};

    /**
     * Holds two view ids, so the adapter binds only the first two columns: text to R.id.text and
     * icon to R.id.ic_search_history.
     */
    private static int[] MATRIX_TO = new int[]{R.id.text, R.id.ic_search_history};

    private static final String QUERY = SearchManager.QUERY;

    /**
     * Bundle key for mIsSearchProcessing; it is written only when the flag is true, so a missing
     * key reads back as false.
     */
    private static final String IS_SEARCH_PROCESSING_KEY = "is_search_processing";

    /**
     * Argument key read in init to set mIsCrossSearch; cross search uses an empty catalog name in
     * every request.
     */
    public static final String  CROSS_SEARCH = "cross_search";

    private ArticleService mArticleService;

    /**
     * Caps the suggestion rows built by generateSearchMatrixCursor.
     */
    private static final int MAX_SEARCH_SUGGESTIONS_COUNT = 4;

    /**
     * Last submitted query; the load-more listener and page callbacks compare their own query
     * against it to discard results from earlier searches.
     */
    private String mNowQueryString;

    /**
     * Results read back in onRestoreInstanceState and pushed into the adapter by setupSearchView
     * once the menu exists.
     */
    private ListArticles mSavedListArticles;

    private View emptyHint;

    /**
     * Chooses the row icon only: a history icon for recent queries, a search icon for keywords.
     */
    private static enum SearchType {
        RECENT_SEARCHES, KEYWORDS;
    }
    private ListView mRecentSearchSuggestionsListView;

    private LinearLayout mHotTrendViewContainer;

    private SearchView         mSearchView;
    private SearchAdapter      mSearchAdapter;
    private UListView          searchListView;
    /**
     * Cleared once a page comes back with fewer than 20 articles, which stops further page
     * requests for the current query.
     */
    private boolean            mMorePageToLoad;
    /**
     * Highest page merged into the adapter; 0 means none yet.
     */
    private int                mNowPageLoaded = 0;
    private MatrixCursor       mMatrixCursor = null;
    private SimpleCursorAdapter mSearchSuggestionsAdapter;
    private View               progressBar;

    /**
     * True from sending a page request until its callback runs; saved so that a search cut off by
     * recreation is submitted again.
     */
    private boolean mIsSearchProcessing;

    /**
     * Tapping a hot-trend keyword submits its text, which runs onQueryTextSubmit as if the user
     * had typed it.
     */
    private View.OnClickListener mKeywordsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.v(TAG, "Keyword clicked!");
            if (view instanceof TextView && mSearchView != null) {
                mSearchView.setQuery(((TextView) view).getText(), true);
            }
        }
    };

    /**
     * While false, updateProgressBar shows the spinner and hides the empty hint and hot-trend
     * panel.
     */
    private boolean            mIsArticlesDataReady = false;
    private boolean            mIsCrossSearch = false;
    private HotTrendView mHotTrendView;
    /**
     * Set in onCreateView from the screen's physical width and handed to HotTrendView for its
     * layout.
     */
    private boolean            mIsWideWidth;

    /**
     * Builds the no-results message with the query shown in the highlight colour; queries longer
     * than 36 characters are cut to the first 36 plus "...".
     */
    private SpannableString generateEmptyHintSpannableString(String query) {
        if (query.length() > 36) {
            StringBuilder builder = new StringBuilder(query);
            query = (new StringBuilder(builder.substring(0, 36))).append("...").toString();
        }
        String template = getResources().getString(R.string.unable_to_find_artlcles);

        // The quote position is taken from the unformatted template, so the span lines up only
        // when the query placeholder directly follows the first double quote. Example: template
        // `No results for "%s"` has its quote at 15, so start is 16 and the query "wifi" colours
        // 16 to 20.
        int startIndex = template.indexOf('"');
        template = String.format(template, query);
        SpannableString spannable = new SpannableString(template);
        // A quote at index 0 or no quote at all leaves the message uncoloured.
        if (startIndex > 0) {
            startIndex += 1;
            int endIndex = startIndex + query.length();
            int color;
            color = Color.parseColor("#07b0f1");
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either
            // edge is not coloured.
            spannable.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Turns a list of strings into a cursor of at most four rows for the suggestion adapter; a
     * null or empty list gives null, which changeCursor treats as an empty list. Example: six
     * recent queries give rows for the first four, with _id values 1 to 4.
     */
    private MatrixCursor generateSearchMatrixCursor(ArrayList<String> searchSuggestions, SearchType type) {
        if (searchSuggestions == null || searchSuggestions.size() == 0) {
            return null;
        }
        int maxCount = Math.min(searchSuggestions.size(), MAX_SEARCH_SUGGESTIONS_COUNT);
        // The row count passed here is only an initial capacity; the loop below limits the actual
        // rows.
        MatrixCursor matrixCursor = new MatrixCursor(MATRIX_COLUMNS, searchSuggestions.size());

        for (int i = 0; i < searchSuggestions.size() && i < maxCount; ++i) {
            String suggestion = searchSuggestions.get(i);
            int iconResId;
            if (type == SearchType.RECENT_SEARCHES) {
                iconResId = R.drawable.ic_history_holo_light;
            } else {
                iconResId = R.drawable.uf_sdk_ic_search_light;
            }

            final MatrixCursor.RowBuilder builder = matrixCursor.newRow();

            // _id
            int order = i + 1;
            // Values must be added in MATRIX_COLUMNS order: text, icon, then _id.
            builder.add(suggestion);
            builder.add(iconResId);
            builder.add(order);
        }
        return matrixCursor;
    }


    public static SearchFragment getInstance(boolean isCrossSearch) {
        return getInstance(isCrossSearch, null);
    }

    /**
     * Stores the cross-search flag and, only when it is non-empty, a query that setupSearchView
     * submits once the menu is built.
     */
    public static SearchFragment getInstance(boolean isCrossSearch, String query) {
        final SearchFragment searchFragment = new SearchFragment();
        final Bundle args = new Bundle();

        args.putBoolean(CROSS_SEARCH, isCrossSearch);

        if(!TextUtils.isEmpty(query)) {
            args.putString(QUERY, query);
        }
        searchFragment.setArguments(args);
        return searchFragment;
    }

    /**
     * A non-empty query sets the no-results text, clears the results, shows progress, resets
     * paging, installs a load-more listener bound to this query, requests page 1, logs analytics
     * and saves the query as recent. An empty query only marks data ready and hides the spinner.
     */
    private void search(final String query) {
        LogUtils.d(TAG, "Search", query);
        if (!TextUtils.isEmpty(query)) {
            ((TextView) emptyHint).setText(generateEmptyHintSpannableString(query));
            // Search for develop mode trigger
            String match = "Example what else".replaceAll(" ", "");
            // Spaces are removed from both strings and the comparison ignores case, so spacing and
            // capitalisation of the trigger phrase do not matter.
            String test = query.replaceAll(" ", "");

            boolean betaKeyInstalled = false;
            // A missing package makes getPackageInfo throw, which leaves betaKeyInstalled false.
            try {
                getActivity().getPackageManager().getPackageInfo("com.teltario.push.betakey",
                        PackageManager.GET_ACTIVITIES);
                betaKeyInstalled = true;
            } catch (Exception e) {

            }

            // The trigger needs both the installed package and a matching query; it turns on
            // develop mode, rebuilds the menu, leaves the screen and skips the search.
            if (betaKeyInstalled && match.equalsIgnoreCase(test)) {
                UserVoice.enableDevelopMode(true);
                getActivity().supportInvalidateOptionsMenu();
                getActivity().onBackPressed();
                return;
            }

            // show progress bar
            mIsArticlesDataReady = false;
            // Refreshing with null leaves the adapter without a list, so the first onSuccess takes
            // the replace branch instead of appending to old results.
            mSearchAdapter.clear();
            updateProgressBar();
            mSearchAdapter.refreshArticles(null, mNowQueryString);
            mIsArticlesDataReady = false;
            updateProgressBar();

            // search 1st page
            mMorePageToLoad = true;
            mNowPageLoaded = 0;
            // A new listener replaces the previous one on each search; its captured query lets an
            // old listener recognise that the user has searched again.
            searchListView.setOnLoadMoreListener(new UListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtils.v(TAG, "onLoadMore");
                    if (TextUtils.isEmpty(query) || !query.equals(mNowQueryString)) {
                        searchListView.onLoadMoreComplete();
                        return;
                    }

                    // After a short page, mMorePageToLoad is false and scrolling requests nothing
                    // more.
                    if (!mMorePageToLoad) {
                        return;
                    }

                    // Asks for the page after the highest one already merged; a failed page leaves
                    // mNowPageLoaded unchanged, so the next scroll retries it.
                    searchPage(query, mNowPageLoaded + 1);
                }
            });
            searchPage(query, 1);

            if(mIsCrossSearch) {
                GAManager.SEARCH.crossSearch(getActivity(), query);
            } else {
                final String catalogName = UserVoice.getConfig().getAppCatalogName();
                GAManager.SEARCH.catalogSearch(getActivity(), catalogName, query);
            }
            // Saved queries are what the suggestion list shows when the search field is empty.
            RecentQueriesHelper.saveRecentQuery(getActivity(), query);


        } else {
            // set mIsArticlesDataReady to true and update progress bar
            // since search query is empty
            mIsArticlesDataReady = true;
            updateProgressBar();
        }
    }

    /**
     * Requests one page of 20 articles with the catalog name, or an empty name for cross search,
     * and merges the response into the adapter if it still belongs to the current query.
     */
    private void searchPage(final String query, final int pageToLoad) {
        LogUtils.v(TAG, "Search " + query + ", page " + pageToLoad);
        final String catalogName = mIsCrossSearch ? "" : UserVoice.getConfig().getAppCatalogName();
        final Map<String, Object> filters = new HashMap<String, Object>();
        filters.put("Page", pageToLoad);
        // Must match the full-page check in onSuccess, which uses the page size to decide whether
        // more pages exist.
        filters.put("Per_Page", 20);

        mIsSearchProcessing = true;
        mArticleService.searchArticles(catalogName, QueryParameters.ARTICLE_FIELDS_STANDARD,
                null, query, filters,
                new EKMApiCallback<ListArticles>() {
                    @Override
                    public void onFail(Response response) {
                        mIsSearchProcessing = false;
                        LogUtils.w(TAG, "Search articles failed", response.getResponseMessage());
                        mIsArticlesDataReady = true;
                        updateProgressBar();
                        LogUtils.v(TAG, "onLoadMoreComplete", mNowPageLoaded);
                        searchListView.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(ListArticles articles, boolean fromCache) {

                    }

                    @Override
                    public void onSuccess(ListArticles data) {
                        mIsSearchProcessing = false;
                        // Drops late callbacks: a page already applied, or any page for a query
                        // other than mNowQueryString. Example: page 2 of "wifi" arriving after
                        // "bluetooth" was submitted is ignored.
                        if (pageToLoad <= mNowPageLoaded || !query.equals(mNowQueryString)) {
                            LogUtils.d(TAG, "Old page callback", pageToLoad);
                            searchListView.onLoadMoreComplete();
                            return;
                        }

                        ListArticles oldListArticle = mSearchAdapter.getListArticles();
                        List<Article> articles = data.getArticles();
                        // A null list means this is the first page of the query, so it replaces;
                        // later pages are appended to the existing list and set back on it.
                        if (oldListArticle == null) {
                            mSearchAdapter.refreshArticles(data, mNowQueryString);
                        } else {
                            List<Article> oldArticles = oldListArticle.getArticles();
                            for (Article article : articles) {
                                oldArticles.add(article);
                            }
                            oldListArticle.setArticles(oldArticles);
                            mSearchAdapter.refreshArticles(oldListArticle, mNowQueryString);
                        }
                        LogUtils.v(TAG, "onLoadMoreComplete", mNowPageLoaded);
                        // Exactly 20 articles means more may exist. Example: 45 matches give full
                        // pages 1 and 2, then page 3 holds 5 and paging stops; with exactly 40
                        // matches, page 3 comes back empty and stops it.
                        if(articles.size() == 20) {
                            searchListView.onLoadMoreComplete();
                        } else {
                            mMorePageToLoad = false;
                        }
                        // Recorded after merging so that the stale check and the next load-more
                        // both use this page.
                        mNowPageLoaded = pageToLoad;
                        mIsArticlesDataReady = true;
                        updateProgressBar();
                    }
                });
    }

    /**
     * Binds the SearchView to the activity's searchable configuration, restores an earlier query
     * and its results, installs focus and text listeners, then submits an argument query or an
     * interrupted one.
     */
    private void setupSearchView(SearchView searchView) {
        LogUtils.v(TAG, "setupSearchView");
        mSearchView = searchView;

        final Activity activity = getActivity();

        SearchManager searchManager = (SearchManager)
                getActivity().getSystemService(Context.SEARCH_SERVICE);

        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        ViewGroup.LayoutParams lp = mSearchView.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (!TextUtils.isEmpty(mNowQueryString)) {
            // Passing false only fills in the text; the restored results are shown without a new
            // request.
            mSearchView.setQuery(mNowQueryString, false);
            if (mSavedListArticles != null && mSearchAdapter != null) {
                mSearchAdapter.refreshArticles(mSavedListArticles, mNowQueryString);
                if (!mSearchAdapter.isEmpty()) {
                    LogUtils.v(TAG, "Search list is not empty after restore, hide hot trend.");
                    mHotTrendViewContainer.setVisibility(View.GONE);
                }
            }
        }

        // Gaining focus with an empty field lists recent queries and hides the hot-trend panel;
        // losing focus clears the suggestions and brings the panel back when there are no results
        // and some keywords exist.
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.v(TAG, "onFocusChange", hasFocus);
                if (hasFocus) {
                    if (TextUtils.isEmpty(mSearchView.getQuery())) {
                        ArrayList<String> savedRecentQueries = RecentQueriesHelper.getSavedRecentQueries(activity);
                        mMatrixCursor = generateSearchMatrixCursor(savedRecentQueries, SearchType.RECENT_SEARCHES);
                        mSearchSuggestionsAdapter.changeCursor(mMatrixCursor);
                    }

                    mHotTrendViewContainer.setVisibility(View.GONE);
                } else {
                    mSearchSuggestionsAdapter.changeCursor(null);

                    if ((mSearchAdapter == null || mSearchAdapter.isEmpty()) && !mHotTrendView.isEmpty()) {
                        mHotTrendViewContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Runs after the focus listener is installed, so if the field had focus the listener's
        // focus-lost branch runs.
        mSearchView.clearFocus();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                LogUtils.v(TAG, "onQueryTextChange", newText);

                FragmentActivity fragmentActivity = getActivity();

                SearchType type;
                ArrayList<String> suggestionTexts;
                // Empty text lists recent queries; other text lists saved keywords for the catalog
                // and locale that match it.
                if (TextUtils.isEmpty(newText)) {
                    suggestionTexts = RecentQueriesHelper.getSavedRecentQueries(fragmentActivity);
                    type = SearchType.RECENT_SEARCHES;
                } else {
                    // Only the keyword lookup needs the activity, so only this branch checks for
                    // null.
                    if (fragmentActivity == null) {
                        Log.w(TAG, "Null activity!");
                        return true;
                    }
                    final String catalogName = mIsCrossSearch ? "": UserVoice.getConfig().getAppCatalogName();
                    final String locale = ArticleService.toSupportedLanguage(getContext(), null);
                    suggestionTexts = KeywordsHelper.getSavedKeywords(getActivity(), catalogName,
                            locale, newText);
                    type = SearchType.KEYWORDS;
                }

                // A null cursor, when nothing matches, empties the suggestion list.
                mMatrixCursor = generateSearchMatrixCursor(suggestionTexts, type);
                mSearchSuggestionsAdapter.changeCursor(mMatrixCursor);
                mHotTrendViewContainer.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                LogUtils.d(TAG, "onQueryTextSubmit", text);

                // The version toast does not stop the search; "sdk version" is still searched like
                // any other text.
                if (TextUtils.equals(text.toLowerCase(), "sdk version")) {
                    Toast.makeText(UserVoice.getContext(), UserVoice.getVersion(), Toast.LENGTH_LONG).show();
                }

                // Set before search() so that the load-more listener and page callbacks created
                // there compare against this query.
                mNowQueryString = text;
                mSearchAdapter.clear();
                search(text);

                hideKeyboard();
                mSearchView.clearFocus();
                mSearchSuggestionsAdapter.changeCursor(null);
                return true;
            }
        });

        // The SearchView's own drop-down is switched off; suggestions are shown in
        // mRecentSearchSuggestionsListView.
        mSearchView.setSuggestionsAdapter(null);

        // An argument query wins; otherwise a search recorded as in flight when state was saved is
        // submitted again.
        String queryString = getArguments().getString(QUERY, null);
        LogUtils.d(TAG, "Query to submit:", queryString);
        if (queryString != null) {
            LogUtils.v(TAG, "submit query");
            mSearchView.setQuery(queryString, true);
        } else {
            if (mIsSearchProcessing && mNowQueryString != null) {
                LogUtils.v(TAG, "Submit query since previous request is not finish processed.");
                mSearchView.setQuery(mNowQueryString, true);
            }
        }
    }

    public static void startSearchFragment(FragmentActivity fragmentActivity, int containerID, boolean isCrossSearch) {
        startSearchFragment(fragmentActivity, containerID, isCrossSearch, null);
    }

    /**
     * Cross search replaces the container without a back-stack entry; catalog search adds one, so
     * back returns to the previous fragment. Both are tagged with the class name.
     */
    public static void startSearchFragment(FragmentActivity fragmentActivity, int containerID, boolean isCrossSearch, String searchQuery) {
        FragmentTransaction transaction;
        if(isCrossSearch) {
            transaction = fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .replace(containerID, SearchFragment.getInstance(isCrossSearch, searchQuery), SearchFragment.class.getName());
        } else {
            transaction = fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .replace(containerID, SearchFragment.getInstance(isCrossSearch, searchQuery), SearchFragment.class.getName())
                    .addToBackStack(SearchFragment.class.getName());
        }
        transaction.commit();
    }

    /**
     * Ready only hides the spinner and leaves the empty hint and hot-trend panel as other code set
     * them; not ready shows the spinner and hides both.
     */
    private void updateProgressBar() {
        if (mIsArticlesDataReady) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            mHotTrendViewContainer.setVisibility(View.GONE);
        }
        if(mSearchView != null)
            //Do not open keyboard when search result shown
            mSearchView.clearFocus();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Reads the cross-search flag, creates the article service, starts a keyword sync and builds
     * the suggestion adapter with the initial cursor, which may be null.
     */
    @Override
    protected void init() {
        LogUtils.v(TAG, "init");

        if(getArguments().getBoolean(CROSS_SEARCH, false)) {
            mIsCrossSearch = true;
        }

        mArticleService = new ArticleService(getActivity());

        setHasOptionsMenu(true);

        final String catalogName = mIsCrossSearch ? "" : UserVoice.getConfig().getAppCatalogName();
        final String locale = ArticleService.toSupportedLanguage(getContext(), null);
        // The callback checks mHotTrendView for null because that field is set only in setupView;
        // the panel is shown only when there are no results and the search field is empty.
        KeywordsHelper.syncKeywordsFromServer(getActivity(), catalogName,
                locale, new KeywordsHelper.KeywordsUpdateCallback() {
            @Override
            public void onCallback(String[] keywords) {
                if (mHotTrendView != null) {
                    if (keywords != null && keywords.length > 0) {
                        mHotTrendView.updateHotTrend(new ArrayList<>(Arrays.asList(keywords)));

                        if (mSearchAdapter != null) {
                            if (mSearchAdapter.isEmpty() && mSearchView != null && TextUtils.isEmpty(mSearchView.getQuery())) {
                                mHotTrendViewContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // For list item layout
        mSearchSuggestionsAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.search_feed_list_item, mMatrixCursor, MATRIX_COLUMNS, MATRIX_TO, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The search item is expanded at once, so the screen opens with the search field showing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.uv_menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.uv_action_search);
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                popBackStack();
                return false;
            }
        });

        // Runs on every menu creation, so listeners and any argument query are applied again each
        // time.
        setupSearchView((SearchView) searchItem.getActionView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Wide width when the screen is at least four inches across
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas used by system decorations.
        display.getRealMetrics(metrics);
        // Example: 1600 px wide at 320 dpi needs 1280 px, so it is wide; 1080 px at 420 dpi needs
        // 1680 px, so it is not.
        if (metrics.widthPixels >= 4 * metrics.densityDpi) {
            LogUtils.d(TAG, "wide width ");
            mIsWideWidth = true;

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.v(TAG, "onNewIntent @", toString());

        // A search intent with a non-empty query goes through setQuery with submit, so it runs
        // onQueryTextSubmit like a typed query.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(QUERY);
            if (!TextUtils.isEmpty(query) && mSearchView != null) {
                mSearchView.setQuery(query, true);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onRestoreInstanceState @", toString());

        // Results are kept in mSavedListArticles so that setupSearchView can show them once the
        // menu has been rebuilt.
        ListArticles listArticles = savedInstanceState.getParcelable(ListArticles.class.getName());
        mSavedListArticles = listArticles;

        if (mSearchAdapter != null) {
            mSearchAdapter.refreshArticles(mSavedListArticles, mNowQueryString);
        }

        mNowQueryString = savedInstanceState.getString(SearchView.class.getName());

        mIsSearchProcessing =
                savedInstanceState.getBoolean(IS_SEARCH_PROCESSING_KEY, false);
    }

    /**
     * Each value is written only when present; a missing key reads back as null or false in
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onSaveInstanceState @", toString());

        if (mSearchAdapter != null) {
            ListArticles listArticles = mSearchAdapter.getListArticles();
            if (listArticles != null) {
                savedInstanceState.putParcelable(ListArticles.class.getName(), listArticles);
            }
        }

        if (mNowQueryString != null) {
            savedInstanceState.putString(SearchView.class.getName(), mNowQueryString);
        }

        if (mIsSearchProcessing) {
            savedInstanceState.putBoolean(IS_SEARCH_PROCESSING_KEY, mIsSearchProcessing);
        }
    }

    @Override
    protected void reset() {

    }

    /**
     * An existing adapter is reused, so results survive the view being rebuilt; the hot-trend
     * panel is hidden when results exist.
     */
    @Override
    protected void setupAdapter() {
        LogUtils.v(TAG, "setupAdapter", mSearchAdapter);

        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchAdapter();
        }
        searchListView.setAdapter(mSearchAdapter);
        if (!mSearchAdapter.isEmpty()) {
            LogUtils.v(TAG, "Search list is not empty, hide hot trend.");
            mHotTrendViewContainer.setVisibility(View.GONE);
        }

        emptyHint.setVisibility(View.GONE);
        // The suggestion adapter built in init is attached here; changeCursor calls later swap its
        // rows.
        mRecentSearchSuggestionsListView.setAdapter(mSearchSuggestionsAdapter);
    }

    @Override
    protected void setupEvent() {
        // Articles open ArticleFragment; suggestions open CommentFragment only when their topic
        // and forum are both present; other items are ignored.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object selection = mSearchAdapter.getItem(position);
                if (selection instanceof Article) {
                    ArticleFragment.startArticleFragment(getActivity(), R.id.container, (Article) selection);

                } else if (selection instanceof Suggestion) {
                    Suggestion suggestion = (Suggestion) selection;
                    if(suggestion.getTopic() != null && suggestion.getTopic().getForum() != null) {
                        CommentFragment.startCommentFragment(suggestion.getTopic().getForum(),
                                suggestion, getActivity(), R.id.container);
                    }
                }

            }
        });
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_search;
    }

    @Override
    protected void setupView(View view) {
        LogUtils.v(TAG, "setupView");
        mRecentSearchSuggestionsListView = (ListView) findViewById(R.id.recent_search_suggestions_list);
        // Tapping a suggestion row submits its text through the SearchView.
        mRecentSearchSuggestionsListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                TextView textView = (TextView) view.findViewById(R.id.text);
                if( mSearchView != null) {
                    mSearchView.setQuery(textView.getText(), true);
                }
            }
        });
        searchListView = (UListView) findViewById(R.id.uv_searchListView);

        emptyHint = findViewById(android.R.id.empty);

        // A restored query sets the no-results text before any search runs.
        if (mNowQueryString != null) {
            ((TextView) emptyHint).setText(generateEmptyHintSpannableString(mNowQueryString));
        }
        // The list then shows emptyHint whenever its adapter is empty.
        searchListView.setEmptyView(emptyHint);

        progressBar = findViewById(android.R.id.progress);

        mHotTrendViewContainer = (LinearLayout) findViewById(R.id.hot_trend_view_container);

        // Without an activity, setup stops here and mHotTrendView stays null, which the keyword
        // callback checks for.
        if (getActivity() == null) {
            Log.w(TAG, "Null activity!");
            return;
        }
        final String catalogName = mIsCrossSearch ? "": UserVoice.getConfig().getAppCatalogName();
        final String locale = ArticleService.toSupportedLanguage(getContext(), null);
        ArrayList<String> keywords = KeywordsHelper.getSavedKeywords(getActivity(), catalogName, locale);

        // The panel is built from keywords already saved for this catalog and locale; the sync
        // started in init updates it later.
        mHotTrendView = new HotTrendView(view.getContext(), mIsWideWidth, keywords, mKeywordsClickListener);

        mHotTrendViewContainer.addView(mHotTrendView);

        // Hidden when no keywords are saved yet, so an empty panel is never shown.
        if (mHotTrendView.isEmpty()) {
            mHotTrendViewContainer.setVisibility(View.GONE);
        }

    }
}

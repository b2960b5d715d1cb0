package com.uservoice.uservoicesdk;

import static com.uservoice.uservoicesdk.PortalTest.texts;
import static com.uservoice.uservoicesdk.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;

import com.uservoice.server.FeedbackServer;
import com.uservoice.uservoicesdk.activity.PortalActivity;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.KeywordsHelper;
import com.uservoice.uservoicesdk.util.RecentQueriesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchTest {

    Application app;
    FeedbackServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = FeedbackServer.install(app);
    }

    @Test
    public void systemSearchListsMatchingArticlesAndKeepsTheQuery() throws Exception {
        // The system's search dialog hands the query to the searchable activity.
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClassName(app, PortalActivity.class.getName())
                .putExtra(SearchManager.QUERY, "battery");
        final PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        final ListView results = (ListView) activity.findViewById(R.id.uv_searchListView);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0 && results.getChildCount() > 0);

        assertEquals(1, results.getAdapter().getCount());
        assertEquals("What does the battery saver change?", texts(results.getChildAt(0)).get(0));
        // The query goes to the recent-search provider, which the search box offers next time.
        waitFor(() -> RecentQueriesHelper.getSavedRecentQueries(activity).contains("battery"));
        // The keyword chips come from the knowledge base's keyword list.
        waitFor(() -> KeywordsHelper.getSavedKeywords(activity, "", ArticleService.toSupportedLanguage(activity, null)).contains("memory"));
    }

    @Test
    public void searchWithAnAmpersandSendsTheWholeQuery() throws Exception {
        server.article("1002").addProperty("title", "Close apps & games to free up memory");
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClassName(app, PortalActivity.class.getName())
                .putExtra(SearchManager.QUERY, "apps & games");
        final PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        final ListView results = (ListView) activity.findViewById(R.id.uv_searchListView);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0 && results.getChildCount() > 0);

        // Only the article holding the whole query matches, not every one holding "apps ".
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Close apps & games to free up memory", texts(results.getChildAt(0)).get(0));
    }
}

package com.uservoice.uservoicesdk;

import static com.uservoice.uservoicesdk.PortalTest.launchPortal;
import static com.uservoice.uservoicesdk.PortalTest.texts;
import static com.uservoice.uservoicesdk.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.uservoice.server.FeedbackServer;
import com.uservoice.uservoicesdk.activity.PortalActivity;
import com.uservoice.uservoicesdk.activity.SingleArticleActivity;
import com.uservoice.uservoicesdk.fragment.ArticleFragment;
import com.uservoice.uservoicesdk.fragment.LoadArticlesWorkFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleTest {

    Application app;
    FeedbackServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = FeedbackServer.install(app);
    }

    @Test
    public void faqArticleOpensInThePagerAndIsRatedAndMarkedRead() throws Exception {
        final PortalActivity activity = launchPortal(app);
        final ListView list = (ListView) activity.findViewById(R.id.uv_portal_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        int usesBefore = server.article("1002").has("uses") ? server.article("1002").get("uses").getAsInt() : 0;

        list.getChildAt(1).findViewById(R.id.layout).performClick();
        waitFor(() -> current(activity) != null && current(activity).getView() != null);
        ArticleFragment article = current(activity);
        assertEquals("How do I free up memory?", texts(article.getView().findViewById(R.id.uv_title)).get(0));
        // Selecting the page reports the read to the knowledge base.
        waitFor(() -> server.article("1002").has("uses") && server.article("1002").get("uses").getAsInt() == usesBefore + 1);

        article.getView().findViewById(R.id.uv_helpful_button).performClick();
        waitFor(() -> !server.ratings().isEmpty());
        JsonObject rating = server.ratings().get(0);
        assertEquals("1002", rating.get("kb_no").getAsString());
        assertEquals(1, rating.get("score").getAsInt());
        assertEquals(View.GONE, article.getView().findViewById(R.id.uv_usefulArea).getVisibility());
        // The pager keeps the answer, so the article doesn't ask again.
        LoadArticlesWorkFragment work = LoadArticlesWorkFragment.getFragment(activity, "ZenUI-AutoStartManager");
        assertTrue(work.isRead(work.getArticleList().get(1)));
        assertTrue(work.isViewed(work.getArticleList().get(1)));
    }

    static ArticleFragment current(PortalActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.uservoice.uservoicesdk.fragment.MoreArticlePagerFragment) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) f.getView().findViewById(R.id.pager);
                for (android.support.v4.app.Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ArticleFragment && page.getUserVisibleHint() && page.getView() != null) {
                        return (ArticleFragment) page;
                    }
                }
                if (pager.getAdapter() != null && pager.getAdapter().getCount() == 0) {
                    return null;
                }
            }
        }
        return null;
    }

    @Test
    public void singleArticleFromAnotherAppLoadsFromTheKnowledgeBase() throws Exception {
        Intent intent = new Intent().setClassName(app, SingleArticleActivity.class.getName())
                .putExtra("article_id", "1003").putExtra("backend_id", "2").putExtra("article_type", "faq");
        final SingleArticleActivity activity = Robolectric.buildActivity(SingleArticleActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.uv_title) != null);
        assertEquals("What does the battery saver change?", texts(activity.findViewById(R.id.uv_title)).get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uv_usefulArea).getVisibility());
    }

    @Test
    public void singleArticleFromTheFeedbackApiWithItsTopicName() throws Exception {
        Intent intent = new Intent().setClassName(app, SingleArticleActivity.class.getName())
                .putExtra("article_id", "2001").putExtra("backend_id", "0").putExtra("article_type", "news");
        final SingleArticleActivity activity = Robolectric.buildActivity(SingleArticleActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.uv_title) != null);
        List<String> shown = texts(activity.findViewById(R.id.uv_article_root));
        assertEquals("New: scan for risky apps", shown.get(0));
        // News is not rated.
        assertEquals(View.GONE, activity.findViewById(R.id.uv_usefulArea).getVisibility());
    }

    @Test
    public void singleArticleWithOnlyItsIdOpensAsNewsFromTheFeedbackApi() throws Exception {
        Intent intent = new Intent().setClassName(app, SingleArticleActivity.class.getName())
                .putExtra("article_id", "2001");
        final SingleArticleActivity activity = Robolectric.buildActivity(SingleArticleActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.uv_title) != null);
        assertEquals("New: scan for risky apps", texts(activity.findViewById(R.id.uv_article_root)).get(0));
        assertEquals(app.getString(R.string.uf_sdk_news), activity.getActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.uv_usefulArea).getVisibility());
    }
}

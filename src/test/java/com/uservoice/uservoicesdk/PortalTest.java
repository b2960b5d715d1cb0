package com.uservoice.uservoicesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.StartApplication;
import com.teltario.mobilemanager.autostart.AutoStartActivity;
import com.uservoice.server.FeedbackServer;
import com.uservoice.uservoicesdk.activity.PortalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortalTest {

    static final int FORUM_ID = 290163;

    Application app;
    FeedbackServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = FeedbackServer.install(app);
    }

    /** Inits the SDK the way the host's settings screen does and opens the portal it starts. */
    static PortalActivity launchPortal(Application app) {
        UserVoice.init(new ConfigInterface() {
            @Override
            public int getTopicID() {
                return 1;
            }

            @Override
            public int getForumID() {
                return FORUM_ID;
            }

            @Override
            public int getPrimaryColor() {
                return 0xFF1565C0;
            }
        }, app);
        UserVoice.launchUserVoice(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PortalActivity.class, started).setup().get();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The auto-start manager's "Feedback" menu item inits the SDK and opens the portal. */
    @Test
    @Config(application = StartApplication.class)
    public void portalOpensWithTheFaqOfTheKnowledgeBase() throws Exception {
        Activity autoStart = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        MenuItem item = shadowOf(autoStart).getOptionsMenu().findItem(com.teltario.mobilemanager.R.id.item_user_voice);
        autoStart.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), started.getComponent().getClassName());
        final PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, started).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.uv_portal_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.uf_sdk_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("FAQ", pager.getAdapter().getPageTitle(0));
        assertEquals("Why does an app still start after I denied auto-start?", texts(list.getChildAt(0)).get(0));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.uv_action_search).isVisible());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.uv_action_contact).isVisible());
    }
}

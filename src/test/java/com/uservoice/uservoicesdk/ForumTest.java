package com.uservoice.uservoicesdk;

import static com.uservoice.uservoicesdk.PortalTest.FORUM_ID;
import static com.uservoice.uservoicesdk.PortalTest.texts;
import static com.uservoice.uservoicesdk.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.uservoice.server.FeedbackServer;
import com.uservoice.uservoicesdk.activity.PortalActivity;
import com.uservoice.uservoicesdk.bean.ListSuggestions;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.dialog.SubscribeDialogFragment;
import com.uservoice.uservoicesdk.fragment.CommentFragment;
import com.uservoice.uservoicesdk.service.ForumService;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumTest {

    @Test
    public void suggestionCommentsArePostedAndSubscribedToAsASignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final FeedbackServer server = FeedbackServer.install(app);
        final PortalActivity activity = PortalTest.launchPortal(app);

        final ListView comments = openComments(app, activity);
        assertTrue(texts(comments).contains("Whitelist for auto-start"));
        assertTrue(texts(comments).contains("Yes please, for my alarm app."));

        // Post a comment through the dialog: the first write signs the user in.
        activity.findViewById(R.id.comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.uv_comment_edit_text)).setText("Mine too.");
        ((EditText) dialog.findViewById(R.id.uv_email)).setText("bo@example.com");
        ((EditText) dialog.findViewById(R.id.uv_name)).setText("Bo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.comments(5001).size() == 2);
        JsonObject posted = server.comments(5001).get(1);
        assertEquals("Mine too.", posted.get("text").getAsString());
        assertEquals("Bo", posted.getAsJsonObject("creator").get("name").getAsString());
        waitFor(() -> texts(comments).contains("Mine too."));

        // Subscribe: the user's e-mail is kept among the suggestion's subscribers.
        activity.findViewById(R.id.uv_subscriber).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog subscribe = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("bo@example.com", ((EditText) subscribe.findViewById(R.id.uv_email)).getText().toString());
        subscribe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.suggestion(5001).has("subscribers")
                && server.suggestion(5001).getAsJsonArray("subscribers").toString().contains("bo@example.com"));
        assertEquals("Cancel Subscribe", texts(activity.findViewById(R.id.uv_subscriber)).get(0));
    }

    static Suggestion firstSuggestion(Application app) throws Exception {
        final List<Suggestion> suggestions = new ArrayList<Suggestion>();
        new ForumService(app).getForumSuggestions(1, 10, null, FORUM_ID, new Callback<ListSuggestions>() {
            @Override
            public void success(ListSuggestions list, Response response) {
                suggestions.addAll(list.getSuggestions());
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> !suggestions.isEmpty());
        return suggestions.get(0);
    }

    /** Opens the first suggestion's comment list, as a search result does. */
    static ListView openComments(Application app, PortalActivity activity) throws Exception {
        Suggestion suggestion = firstSuggestion(app);
        CommentFragment.startCommentFragment(suggestion.getTopic().getForum(), suggestion, activity, R.id.container);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView comments = (ListView) activity.findViewById(R.id.commentListview);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() >= 2 && comments.getChildCount() >= 2);
        return comments;
    }

    @Test
    public void suggestionDatesAreReadAsUtcOnADeviceInAnotherTimeZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackServer.install(app);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        try {
            assertEquals(Instant.parse("2026-11-02T10:00:00Z").toEpochMilli(), firstSuggestion(app).getCreatedAt().getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void suggestionWhoseStatusHasNoColorStillShowsItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackServer.install(app).suggestion(5001).getAsJsonObject("status").remove("hex_color");
        final PortalActivity activity = PortalTest.launchPortal(app);

        final ListView comments = openComments(app, activity);
        assertTrue(texts(comments).contains("Whitelist for auto-start"));
        assertTrue(texts(comments).contains("Yes please, for my alarm app."));
    }

    @Test
    public void subscribeWithoutAnEmailKeepsTheDialogOpenWithItsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackServer.install(app);
        PortalActivity activity = PortalTest.launchPortal(app);
        Suggestion suggestion = firstSuggestion(app);
        SubscribeDialogFragment.getInstance(suggestion.getTopic().getForum(), suggestion)
                .show(activity.getSupportFragmentManager(), "subscribe");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText email = (EditText) dialog.findViewById(R.id.uv_email);
        email.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.uv_msg_user_identity_validation), email.getError().toString());
    }
}

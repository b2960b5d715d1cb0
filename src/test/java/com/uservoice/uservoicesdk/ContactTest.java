package com.uservoice.uservoicesdk;

import static com.uservoice.uservoicesdk.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uservoice.server.FeedbackServer;
import com.uservoice.uservoicesdk.activity.PortalActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactTest {

    Application app;
    FeedbackServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = FeedbackServer.install(app);
    }

    PortalActivity openContactForm() throws Exception {
        PortalTest.launchPortal(app);
        Intent intent = new Intent(app, PortalActivity.class).setType(PortalActivity.CONTACTS_US);
        final PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        // The form's custom fields come with the client config from the server.
        waitFor(() -> activity.findViewById(R.id.uv_select_field) != null);
        ((EditText) activity.findViewById(R.id.name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.contact_text)).setText("Boost does not free any memory.");
        return activity;
    }

    /** Attaches a picture: the storage permission is granted, the picker returns a file. */
    void attachPicture(PortalActivity activity) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File picture = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(activity).clickMenuItem(R.id.uv_action_attact);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void ticketWithCustomFieldAndPictureReachesTheServer() throws Exception {
        final PortalActivity activity = openContactForm();
        ((EditText) activity.findViewById(R.id.email_address)).setText("ann@example.com");
        Spinner type = (Spinner) activity.findViewById(R.id.uv_select_field);
        assertEquals("Feedback type", ((TextView) ((android.view.View) type.getParent()).findViewById(R.id.uv_header_text)).getText().toString());
        type.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A text field keeps its value when it loses focus.
        EditText model = (EditText) activity.findViewById(R.id.uv_text_field);
        model.requestFocus();
        model.setText("Zen 9");
        model.clearFocus();

        attachPicture(activity);

        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.tickets().size() == 1);
        JsonObject ticket = server.tickets().get(0);
        assertEquals("ann@example.com", ticket.get("email").getAsString());
        assertEquals("Ann", ticket.get("name").getAsString());
        assertEquals("Boost does not free any memory.", ticket.get("message").getAsString());
        assertEquals("Suggestion", ticket.getAsJsonObject("custom_fields").get("Feedback type").getAsString());
        assertEquals("Zen 9", ticket.getAsJsonObject("custom_fields").get("Phone model").getAsString());
        JsonObject attachment = ticket.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("screen.png", attachment.get("name").getAsString());
        assertEquals("AQIDBA==", attachment.get("data").getAsString().trim());
        waitFor(() -> "Thank you! Your message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void textFieldValueIsSentWhileTheFieldStillHasFocus() throws Exception {
        final PortalActivity activity = openContactForm();
        ((EditText) activity.findViewById(R.id.email_address)).setText("ann@example.com");
        EditText model = (EditText) activity.findViewById(R.id.uv_text_field);
        model.requestFocus();
        model.setText("Zen 9");

        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.tickets().size() == 1);
        assertEquals("Zen 9", server.tickets().get(0).getAsJsonObject("custom_fields").get("Phone model").getAsString());
    }

    @Test
    public void pictureAttachedBeforeTheProcessWasKilledIsSent() throws Exception {
        PortalTest.launchPortal(app);
        Intent intent = new Intent(app, PortalActivity.class).setType(PortalActivity.CONTACTS_US);
        ActivityController<PortalActivity> first = Robolectric.buildActivity(PortalActivity.class, intent).setup();
        waitFor(() -> first.get().findViewById(R.id.uv_select_field) != null);
        attachPicture(first.get());
        // The process dies in the background; the form comes back from its saved state.
        Bundle state = new Bundle();
        first.pause().saveInstanceState(state).stop();
        final PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup(state).get();
        waitFor(() -> activity.findViewById(R.id.uv_text_field) != null);
        ((EditText) activity.findViewById(R.id.email_address)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.contact_text)).setText("Boost does not free any memory.");
        ((EditText) activity.findViewById(R.id.uv_text_field)).setText("Zen 9");

        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.tickets().size() == 1);
        assertEquals("screen.png", server.tickets().get(0).getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void eachCustomFieldShowsItsHeaderAndAnEmptyRequiredOneIsRefused() throws Exception {
        final PortalActivity activity = openContactForm();
        ((EditText) activity.findViewById(R.id.email_address)).setText("ann@example.com");
        android.view.View type = (android.view.View) activity.findViewById(R.id.uv_select_field).getParent();
        android.view.View model = (android.view.View) activity.findViewById(R.id.uv_text_field).getParent();
        assertEquals("Feedback type", ((TextView) type.findViewById(R.id.uv_header_text)).getText().toString());
        assertEquals("Phone model", ((TextView) model.findViewById(R.id.uv_header_text)).getText().toString());

        activity.findViewById(R.id.submit_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.tickets().isEmpty());
    }

    @Test
    public void badEmailIsRefusedBeforeSending() throws Exception {
        final PortalActivity activity = openContactForm();
        ((EditText) activity.findViewById(R.id.email_address)).setText("ann@example");
        activity.findViewById(R.id.submit_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The e-mail address is not valid.", shadowOf(alert).getMessage().toString());
        assertTrue(server.tickets().isEmpty());
    }
}

package com.uservoice.uservoicesdk.babayaga;

import com.uservoice.uservoicesdk.analytics.GoogleAnalytics;

import java.util.HashMap;

/**
 * Tracks the user's steps in the SDK, such as a ticket sent, through the SDK's analytics sender.
 */
public final class Babayaga {

    public enum Event {
        SUBMIT_TICKET
    }

    private Babayaga() {
    }

    public static void track(Event event) {
        HashMap<String, String> hit = new HashMap<String, String>();
        hit.put("event", event.name().toLowerCase());
        GoogleAnalytics.getInstance().send(hit);
    }
}

/*
 * Runs URL checks one at a time on a single background thread. enqueue adds work from any thread,
 * and run takes entries in arrival order. For each one it first asks the listener for a decision
 * and calls the engine only when the answer is neither ALLOW nor BLOCK. shutdown sets the stop
 * flag before interrupting, so an interrupted take() ends the loop only during shutdown and any
 * other interrupt is ignored.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.shield.webshield.AccessibilitySupportedBrowser;
import com.avast.android.sdk.shield.webshield.UrlAction;
import com.avast.android.urlinfo.UrlCheckResultStructure;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Worker thread that checks queued urls one by one
 */
public class UrlCheckThread extends Thread {
    /**
     * Created without a capacity, so offer in enqueue does not block the calling thread.
     */
    private final LinkedBlockingQueue<PendingUrlCheck> urlQueue = new LinkedBlockingQueue<>();
    private final Context appContext;
    private final UrlCheckListener listener;
    // set to true once the thread is asked to finish
    private AtomicBoolean running = new AtomicBoolean(false);

    public UrlCheckThread(Context context, UrlCheckListener listener) {
        super();

        if (context == null || listener == null) {
            throw new IllegalArgumentException("Parameters must not be null");
        }

        // Keeps the application context, so the thread does not hold a shorter-lived context such
        // as an activity.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void shutdown() {
        // The flag must be set before interrupt; otherwise the interrupted take() would still read
        // false and go back to waiting.
        running.set(true);
        this.interrupt();
    }

    public void enqueue(String url, AccessibilitySupportedBrowser browser) {
        urlQueue.offer(new PendingUrlCheck(url, browser));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void run() {
        // Entries still in the queue when shutdown is called are never processed.
        while (!running.get()) {
            PendingUrlCheck pendingCheck;
            try {
                pendingCheck = urlQueue.take();
            } catch (InterruptedException e) {
                if (running.get()) {
                    return;
                } else {
                    continue;
                }
            }

            // ALLOW drops the URL silently and BLOCK reports it without an engine check; any other
            // action, including null, goes on to the engine.
            UrlAction action = listener.getUrlAction(pendingCheck.url, pendingCheck.browser);
            if (UrlAction.ALLOW.equals(action)) {
                continue;
            } else if (UrlAction.BLOCK.equals(action)) {
                listener.onBlocked(pendingCheck.url, pendingCheck.browser);
                continue;
            }

            // The check runs on this worker thread, so a slow check delays every URL queued behind
            // it.
            final List<UrlCheckResultStructure> result = EngineInterface.checkUrl(appContext, null, pendingCheck.url, pendingCheck.browser.getUrlSource());

            // Listener callbacks run on this worker thread, not on the thread that called enqueue.
            listener.onCheckResult(pendingCheck.url, pendingCheck.browser, result);
        }
    }

    private static class PendingUrlCheck {
        public final String url;
        public final AccessibilitySupportedBrowser browser;

        public PendingUrlCheck(String url, AccessibilitySupportedBrowser browser) {
            this.url = url;
            this.browser = browser;
        }
    }

    public interface UrlCheckListener {
        UrlAction getUrlAction(String url, AccessibilitySupportedBrowser browser);

        void onBlocked(String url, AccessibilitySupportedBrowser browser);

        void onCheckResult(String url, AccessibilitySupportedBrowser browser, List<UrlCheckResultStructure> result);
    }
}

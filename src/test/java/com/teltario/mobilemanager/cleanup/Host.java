package com.teltario.mobilemanager.cleanup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.teltario.mobilemanager.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The screen host the cleanup fragments expect: an activity with the action bar and R.id.container. */
final class Host {
    private Host() {
    }

    static Activity show(Fragment fragment) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main loop and the worker threads run until the condition holds (at most 60 s of clock). */
    static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    static Fragment current(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }
}

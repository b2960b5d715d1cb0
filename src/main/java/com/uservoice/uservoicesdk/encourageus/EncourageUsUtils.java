/*
 * Sends the user to the store listing for a package and can record that action as an analytics
 * event. encourageus optionally logs a "rate" event, then tries the store app's own activity
 * first. If that activity is missing, it falls back to whichever handler resolves the web listing
 * or the market URI. A delayed toast animation follows only the direct store launch.
 * showEncourageUsDialog opens the rating prompt that calls encourageus when the user agrees.
 */
package com.uservoice.uservoicesdk.encourageus;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.uservoice.uservoicesdk.ga.GAManager;
import com.uservoice.uservoicesdk.util.HudToastAnimation;

public class EncourageUsUtils {
    public static final String TAG = "EncourageUsUtils";
    /**
     * Compile-time switch choosing which constant set below labels analytics events; being false,
     * the RateUsNow values are the ones sent.
     */
    public static final boolean RATING = false;

    /**
     * Category, action and label strings for one event scheme; the label tells the original dialog
     * layout from the new one.
     */
    static class Rating {
        public static final String KEY = "new_style";
        public static final String EVENT_CATEGORY = "encourage_us";
        public static final String EVENT_ACTION_VIEW = "action_view";
        public static final String EVENT_ACTION_RATE = "action_rate";
        public static final String EVENT_LABEL_ORIGING = "style_original";
        public static final String EVENT_LABEL_NEW = "style_new";
    }

    static class RateUsNow {
        public static final String KEY = "rate_us_new_style";
        public static final String EVENT_CATEGORY = "rate_us_dialog";
        public static final String EVENT_ACTION_VIEW = "action_view_dialog";
        public static final String EVENT_ACTION_RATE = "action_rate_us_now";
        public static final String EVENT_LABEL_ORIGING = "label_style_original";
        public static final String EVENT_LABEL_NEW = "label_style_new";
    }

    /**
     * Steps run in order: the event is sent before the launch, so it is recorded even if no store
     * can be opened. The event is sent only when useGA is true and GAManager reports analytics
     * enabled.
     */
    public static void encourageus(Context context, String packagename, boolean useGA, boolean isNewStyle) {
        if (useGA) {
            if (GAManager.isGAEnable()) {
                String style;
                if (isNewStyle) {
                    style = RATING ? Rating.EVENT_LABEL_NEW : RateUsNow.EVENT_LABEL_NEW;
                } else {
                    style = RATING ? Rating.EVENT_LABEL_ORIGING : RateUsNow.EVENT_LABEL_ORIGING;
                }
                String category = RATING ? Rating.EVENT_CATEGORY : RateUsNow.EVENT_CATEGORY;
                String action = RATING ? Rating.EVENT_ACTION_RATE : RateUsNow.EVENT_ACTION_RATE;
                Log.d(TAG, "send ga {" + category + ", " + action + ", " + style + "}");
                GAManager.sendGeneralGA(context, RATING ? "YOUR_RATING_GA_TRACKING_ID" : "YOUR_GA_TRACKING_ID",
                    category, action, style);
            }
        }
        // rate us now
        boolean showRateUsHud = true;
        // Naming an explicit component makes startActivity throw ActivityNotFoundException when
        // that store activity is absent, which selects the fallback path.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
            // Each fallback intent is resolved first, so startActivity is only called when some
            // activity can handle it; if neither resolves, nothing opens and only a log line is
            // written.
            if (0 == context.getPackageManager().queryIntentActivities(intent, 0)
                .size()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (0 == context.getPackageManager().queryIntentActivities(intent, 0)
                    .size()) {
                    Log.d(TAG, "No activity can handle this intent:" + intent.toString());
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
            // Any fallback, including the one that opens nothing, suppresses the toast animation.
            showRateUsHud = false;
        }
        if (showRateUsHud) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one (normally the UI thread); the animation starts 1700 ms later.
            new Handler().postDelayed(new HudToastAnimation(context), 1700);
        }
    }

    /**
     * Always shows the new-style layout with analytics off; the fragment is tagged with the
     * FragmentManager's class name.
     */
    public static void showEncourageUsDialog(Context context, FragmentManager fm, String packagename, boolean checkBox) {
        RecommandDialogFragment newFragment = RecommandDialogFragment.newInstance(packagename, false, true, checkBox);
        newFragment.show(fm, fm.getClass().getName());
    }
}

/*
 * Full-screen activity that plays the boost dashboard animation, or, when asked to report a
 * finished boost, shows a custom toast with the memory freed and closes at once. Intent extras
 * supply the available-memory readings before and after, and flags select the system-optimize and
 * done modes. onCreate builds the view, window flags and optional toast. onResume starts the
 * animation a single time and finishes the activity 500 ms after the animation reports it is done.
 */
package com.teltario.mobilemanager.boost;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

import java.util.Locale;

public class FreeMemoryAnimation extends Activity {

    /**
     * Bytes per megabyte for the displayed figure: 1,000,000 on Android O and later, 1,048,576
     * before.
     */
    private static final long MEGABYTE_DIVISOR =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000000L : (1024L * 1024L));

    private BoostWhiteList boostHelper;
    private BoostDashboardView animationView;

    private long endAvailable, startAvailable;
    private boolean stopAnimation, systemOptimize;
    private TextView savedText;
    private View savedTextContainer;

    private Handler handler = new Handler();

    /**
     * Static and given the application context, so the delayed kill task keeps no reference to the
     * activity.
     */
    private static class DelayedStartRunnable implements Runnable {

        private Context context;

        public DelayedStartRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            new BaseBoostFragment.KillProcessTask(context, null).execute(new String[]{null});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.free_memory_animation);
        Resources res = getResources();
        LinearLayout dashboard = (LinearLayout) findViewById(R.id.boostAnimation);
        boostHelper = new BoostWhiteList(this);
        animationView = new BoostDashboardView(this);
        int iconRes = R.drawable.asus_recent_app;
        if (boostHelper.isSuperBoostEnabled()) {
            // With super boost on, a process-kill task is queued to run 30 seconds later and the
            // toast uses the super-boost icon.
            handler.postDelayed(new DelayedStartRunnable(getApplicationContext()), 30000);
            iconRes = R.drawable.asus_recent_app_super;
        }
        animationView.setBackgroundColor(res.getColor(R.color.boost_animation_background));
        dashboard.addView(animationView);
        savedTextContainer = findViewById(R.id.savedTextContainer);
        savedText = (TextView) findViewById(R.id.savedText);

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean showWhenLocked = km.isKeyguardLocked();
        // While the keyguard is locked, the window is allowed over the lock screen and asks to
        // dismiss it.
        if (showWhenLocked) {
            int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                      | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            getWindow().addFlags(flags);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        Intent intent = getIntent();
        stopAnimation = intent.getBooleanExtra("GET_STOP_ANIMATION", false);
        endAvailable = intent.getLongExtra("END_AVAIL_MEMO", 0);
        startAvailable = intent.getLongExtra("START_AVAIL_MEMO", 0);
        systemOptimize = intent.getBooleanExtra("SHOW_SYSTEM_OPTIMIZE", false);

        // The done toast is shown only when SHOW_BOOST_DONE is set and the system-optimize mode is
        // off.
        if (intent.getBooleanExtra("SHOW_BOOST_DONE", false) && !systemOptimize) {
            long startInput = intent.getLongExtra("START_INPUT_AVAIL_MEMORY", 0);
            long endFreed, startFreed;
            // A non-zero input reading below the start reading becomes the baseline instead. For
            // example, input 500,000,000, start 600,000,000 and end 900,000,000 on Android O give
            // (900,000,000 - 500,000,000) / 1,000,000 = 400 MB.
            if (startInput != 0 && startAvailable > startInput) {
                endFreed = endAvailable;
                startFreed = startInput;
            } else {
                endFreed = endAvailable;
                startFreed = startAvailable;
            }
            // A saved value of zero or less, such as end equal to start, shows the
            // system-optimized text instead of a megabyte figure.
            float savedMB = (float) (endFreed - startFreed) / MEGABYTE_DIVISOR;
            String description;
            if (savedMB > 0) {
                description = res.getString(R.string.memory_cleaner_released,
                        String.format(Locale.getDefault(), "%.0f%s", savedMB,
                        res.getString(R.string.megabyteShort)));
            } else {
                description = res.getString(R.string.system_optimized);
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.toast_recent_app,
                    (ViewGroup) getWindow().getDecorView(), false);
            Drawable background = content.getBackground();
            // The layout's own background drawable is made partly transparent before the view is
            // set as the toast's custom view.
            background.setAlpha(200);
            content.setBackground(background);
            ImageView imageView = (ImageView) content.findViewById(R.id.image);
            imageView.setImageResource(iconRes);
            TextView textView = (TextView) content.findViewById(R.id.description);
            textView.setText(description);

            Toast toast = Toast.makeText(this, description, Toast.LENGTH_SHORT);
            toast.setView(content);
            toast.show();

            // The activity closes right after the toast, so in this path the dashboard animation
            // is never seen.
            finish();
        }
    }
		
    /**
     * Makes onResume start the animation only once per instance; later resumes, such as after the
     * screen turns back on, return early.
     */
    private boolean resumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (resumed)
            return;
        resumed = true;
        if (systemOptimize) {
            animationView.setSavedMemory(0);
            animationView.startBoost(0, 1, true);
        } else {
            // The raw byte difference is passed here, without the megabyte divisor used for the
            // toast.
            animationView.setSavedMemory(endAvailable - startAvailable);
            // In the normal path the animation starts 373 ms after resume; in system-optimize mode
            // it starts at once with zero saved memory.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    animationView.startBoost(0, 1, true);
                }
            }, 373);
        }

        animationView.setListener(new BoostDashboardView.OnBoostFinishedListener() {

            @Override
            public void onFinished() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
    }
}

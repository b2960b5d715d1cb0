/*
 * Shows total and used memory, an animated usage gauge, a boost button and a running total of
 * memory saved. onCreate binds to an external boost service through ServiceBinding, which fills
 * boostService and memoryCallback. onCreateView wires the views and takes a first reading. Boost
 * results, from the service callback or from MemoryClearTask, arrive in updateSavedMemory as kB
 * deltas, and it adjusts the figures and animates the gauge. onDestroy unregisters the callback
 * and unbinds, and all memory figures are kept in kB.
 */
package com.teltario.mobilemanager.autostart;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.IBoostService;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

public final class MemoryUsageFragment extends Fragment {
    MobileManagerAnalytics analytics;
    IBoostService boostService;
    BoostCallback memoryCallback;
    private long totalMemory;
    private long availableMemory;
    /**
     * Sum of the non-negative deltas received while resumed, kept for the fragment's lifetime.
     */
    private long totalSaved;
    MemoryUsageView memoryUsageView;
    /**
     * Null when no animation runs; AnimationEndListener clears it.
     */
    ValueAnimator usageAnimator;
    private TextView usedText;
    private TextView totalText;
    private TextView savedText;
    private View boostButton;

    private ServiceConnection serviceConnection = new ServiceBinding(this);
    Handler mHandler;

    /**
     * Replaces availableMemory with a fresh system reading, dropping any deltas added since. It
     * needs the views from onCreateView.
     */
    void refreshMemoryInfo() {
        long[] stats = new long[13];
        StrictMode.ThreadPolicy origPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(stats);
        } finally {
            StrictMode.setThreadPolicy(origPolicy);
        }
        // stats[0] holds the total memory in kB
        totalMemory = stats[0];
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);

        availableMemory = memoryInfo.availMem / 1024;
        long used = totalMemory - availableMemory;
        String total = android.text.format.Formatter.formatShortFileSize(getActivity(),
                    totalMemory * 1024);
        String usedString = android.text.format.Formatter.formatShortFileSize(getActivity(),
                    used * 1024);

        usedText.setText(usedString);
        totalText.setText(total);
    }

    /**
     * Deltas arriving while the fragment is not resumed are dropped, and the saved total does not
     * get them either. A negative delta skips the saved text but still lowers available memory.
     * Example: total 2,000,000 kB, available 1,000,000 kB and delta 50,000 kB give available
     * 1,050,000 kB, used 950,000 kB and a gauge target of 47.
     */
    void updateSavedMemory(long delta) {
        if (!isResumed()) {
            return;
        }

        if (delta >= 0) {
            totalSaved += delta;
            String saved = android.text.format.Formatter.formatShortFileSize(getActivity(),
                    totalSaved * 1024);
            String text = getActivity().getResources().getString(R.string.memory_usage_saved,
                    saved);
            // Positive deltas always update the text. A zero delta only rewrites text already
            // shown, so the saved line stays empty until something has been saved.
            if (delta > 0) {
                savedText.setText(text);
            } else if (delta == 0 && savedText.getText().length() > 0) {
                savedText.setText(text);
            }
        }

        availableMemory += delta;
        long used = totalMemory - availableMemory;
        String total = android.text.format.Formatter.formatShortFileSize(getActivity(),
                totalMemory * 1024);
        String usedString = android.text.format.Formatter.formatShortFileSize(getActivity(),
                used * 1024);

        usedText.setText(usedString);
        totalText.setText(total);
        animateUsage((int) ((1.0f * used / totalMemory) * 100), 1000);
    }

    /**
     * Any running animation is cancelled first. A non-zero target goes through 0 before rising,
     * e.g. from 60 down to 0 and then up to 47, while a target of 0 just falls to 0.
     */
    public void animateUsage(int targetUsage, int duration) {
        if (usageAnimator != null) {
            usageAnimator.cancel();
        }

        Integer currentUsage = memoryUsageView.getUsage();
        if (targetUsage == 0) {
            usageAnimator = ValueAnimator.ofInt(currentUsage, 0);
        } else {
            usageAnimator = ValueAnimator.ofInt(currentUsage, 0, targetUsage);
        }
        usageAnimator.setDuration(duration);
        usageAnimator.addListener(new AnimationEndListener(this));
        usageAnimator.addUpdateListener(new UsageUpdateListener(this));
        usageAnimator.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.memory_usage_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.taskwidget",
                "com.teltario.quickclean.BoostServer"));
        // If the service cannot be bound, onServiceConnected never runs and boostService stays
        // null, so boosts use MemoryClearTask.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Created on the main thread; CallbackStub posts service progress through it.
        mHandler = new Handler();
        analytics = MobileManagerAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.memory_usage, container, false);
        memoryUsageView = (MemoryUsageView) root.findViewById(R.id.progressView);
        usedText = (TextView) root.findViewById(R.id.memoryUsed);
        totalText = (TextView) root.findViewById(R.id.memoryTotal);
        savedText = (TextView) root.findViewById(R.id.savedInfo);
        boostButton = root.findViewById(R.id.memoryBoost);
        boostButton.setOnClickListener(new BoostClickListener(this));

        // Takes a first reading before the view is returned, so the texts are filled at once.
        refreshMemoryInfo();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate. Without it the connection leaks when the activity
        // is destroyed. An unbind calls no disconnect handler, so the callback is unregistered first.
        serviceConnection.onServiceDisconnected(null);
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero delta redraws the texts and gauge from the current figures without changing the
        // totals.
        updateSavedMemory(0);
    }
}

/*
 * Hosts the main entry screen: a grid of function buttons from FunctionAdapter, a memory dashboard
 * and a boost button. While resumed, it binds the boost service and a battery receiver, and
 * onPause releases both, so those two lifecycle methods must stay paired. computeMemoryUsage reads
 * memory usage, and refreshDashboard pushes it into the dashboard, either directly or through an
 * AnimatorSet. The package-private fields (boostService, serviceCallback, animator, animating,
 * previousUsage, lastBoostTime and the views) are shared state that the listener and connection
 * classes in this package read and change directly.
 */
package com.teltario.mobilemanager.entry;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.teltario.mobilemanager.IBoostService;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.R;
import com.teltario.updatesdk.ZenUiFamily;

public final class FunctionEntryFragment extends Fragment {
    /**
     * Wall-clock time in ms of the last accepted boost tap; BoostClickListener compares against it
     * to reject taps less than 10000 ms apart.
     */
    long lastBoostTime;
    FunctionAdapter adapter;
    /**
     * The running boost progress animator, or null when none runs; onStop cancels it and
     * BoostAnimationCallback sets it back to null.
     */
    ValueAnimator animator;
    View boostButton;
    BoostAnimation boostAnimation;
    View boostPanel;
    com.teltario.mobilemanager.BoostCallback serviceCallback;
    IBoostService boostService;
    DashboardView dashboard;
    /**
     * True while the dashboard AnimatorSet runs, as set and cleared by DashboardAnimatorListener.
     */
    boolean animating;
    /**
     * -1 means no usage value is known yet; onResume only animates the dashboard when this is
     * above zero.
     */
    int previousUsage;
    /**
     * Last computed percent, returned unchanged by computeMemoryUsage while the fragment is not
     * resumed.
     */
    private int usagePercent;
    private ServiceConnection connection;
    private BroadcastReceiver batteryReceiver;

    public FunctionEntryFragment() {
        lastBoostTime = 0;
        animating = false;
        // The connection and receiver are created once, so the same instances reach
        // bindService/unbindService and registerReceiver/unregisterReceiver.
        connection = new BoostServiceConnection(this);
        previousUsage = -1;
        usagePercent = 0;
        batteryReceiver = new BatteryReceiver(this);
    }

    /**
     * Returns used RAM as a whole percent and writes the used/total text to the dashboard, but
     * only while resumed. Otherwise the cached value comes back and no view is touched. Example:
     * total 3,000,000 kB and availMem 1,024,000,000 bytes give 1,000,000 kB free and 2,000,000 kB
     * used, so the result is 66, because the cast truncates 66.67.
     */
    private int computeMemoryUsage() {
        if (!isResumed()) {
            return usagePercent;
        }

        Context context = getActivity();

        long[] mi = new long[13];
        long total, used;

        // Debug.getMemInfo is wrapped so that StrictMode allows disk reads for this call only; the
        // finally restores the saved policy even if the read throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();

        try {
            Debug.getMemInfo(mi);
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }

        // First entry is the total memory in kB
        total = mi[0];

        ActivityManager.MemoryInfo amInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(amInfo);

        // availMem is in bytes while total is in kB, so it is divided by 1024 before the
        // subtraction.
        used = total - amInfo.availMem / 1024;

        usagePercent = (int) ((float) used / total * 100);

        // The formatter takes bytes, so the kB values are multiplied back by 1024.
        String totalRamPretty = Formatter.formatShortFileSize(context, total * 1024);
        String usedRamPretty = Formatter.formatShortFileSize(context, used * 1024);

        dashboard.setMemoryInfo(usedRamPretty + "/" + totalRamPretty);

        return usagePercent;
    }

    /**
     * Puts the current usage on the dashboard. With animation, each gauge runs from 0 up to its
     * value, dips by up to ten points (clamped at zero) and settles, all within 1400 ms. Example:
     * newUsage 45 gives keyframes 0, 45, 35, 45; newUsage 6 gives 0, 6, 0, 6.
     */
    final void refreshDashboard(boolean withAnimation) {
        int newUsage = computeMemoryUsage();

        if (withAnimation) {
            /* dip each gauge by up to ten points before it settles */
            int prevMin = previousUsage - 10;
            int newMin = newUsage - 10;

            prevMin = prevMin < 0 ? 0 : prevMin;
            newMin = newMin < 0 ? 0 : newMin;

            // Usage dashboard
            ValueAnimator animator1 = ValueAnimator.ofInt(0, previousUsage, prevMin, previousUsage);
            // animator1 follows previousUsage and animator2 the fresh value;
            // DashboardUpdateListener passes them to setUsage in that order, as first and second
            // argument.
            ValueAnimator animator2 = ValueAnimator.ofInt(0, newUsage, newMin, newUsage);

            ValueAnimator.AnimatorUpdateListener updateListener = new DashboardUpdateListener(
                    this, animator1, animator2);

            animator1.addUpdateListener(updateListener);
            animator2.addUpdateListener(updateListener);

            AnimatorSet animatorSet = new AnimatorSet();
            // The listener marks animating while the set runs and writes the final pair of values
            // when it ends.
            animatorSet.addListener(new DashboardAnimatorListener(this, animator2));
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setDuration(1400);

            animatorSet.start();
        } else {
            dashboard.setUsage(previousUsage, newUsage);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Required so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.function, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.function_entry, container, false);

        GridView grid = (GridView) v.findViewById(R.id.funGrid);

        // The adapter outlives view recreation, so its filtered function list is built once per
        // fragment instance.
        if (adapter == null) {
            adapter = new FunctionAdapter(getActivity());
        }

        if (adapter.getCount() <= 4) {
            // Few function buttons: use two columns
            grid.setNumColumns(2);
        }

        grid.setAdapter(adapter);

        boostButton = v.findViewById(R.id.boostBtn);
        boostButton.setOnClickListener(new BoostClickListener(this));
        boostPanel = v.findViewById(R.id.boostPanel);

        dashboard = (DashboardView) v.findViewById(R.id.dashboard);
        boostAnimation = (BoostAnimation) v.findViewById(R.id.boostAnimation2);

        return v;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_settings:
                getActivity().getFragmentManager().beginTransaction().replace(
                        R.id.container, new FunctionSettingsFragment()).addToBackStack(null).
                        commit();
                break;
            case R.id.zenui_family:
                // isUserAMonkey is true under automated UI stress runs, so the launch and the flag
                // update are skipped then.
                if (!ActivityManager.isUserAMonkey()) {
                    ZenUiFamily.launchZenUiFamily(getActivity());

                    SharedPreferences prefs = getActivity().getSharedPreferences(
                            "function_entry", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Clearing the flag drops the new-feature badge the next time
                    // onPrepareOptionsMenu runs.
                    editor.putBoolean("new_feature_zenui_family", false);
                    editor.commit();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void onPause() {
        super.onPause();

        Context context = getActivity();

        // Pairs with the bindService and registerReceiver calls in onResume. An unbind calls no
        // disconnect handler, so the callback is unregistered first; onResume registers it anew.
        connection.onServiceDisconnected(null);
        context.unbindService(connection);
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "function_entry", Context.MODE_PRIVATE);
        // Help is the power master screen's item of this shared menu; home has none.
        menu.findItem(R.id.item_help).setVisible(false);

        // The entry is made visible only outside the CN SKU; otherwise it keeps the visibility
        // from the menu resource.
        if (!Initializer.isChinaSku()) {
            MenuItem entry = menu.findItem(R.id.zenui_family);
            boolean isNewFeature = prefs.getBoolean(
                    "new_feature_zenui_family", true);

            if (isNewFeature) {
                int checkIconId = R.drawable.asus_new_feature_icon;
                ImageSpan checkIcon = new ImageSpan(getActivity(), checkIconId, ImageSpan.ALIGN_BASELINE);
                // Two spaces are appended, and the ImageSpan draws the icon over the last one.
                // Example: a 10-character title becomes 12 long, and the span covers index 11 to
                // 12, leaving one space before the icon.
                String spacing = "  ";
                String mytitle = getString(ZenUiFamily.getZenUiFamilyTitle()) + spacing;
                SpannableString spannableTitle = new SpannableString(mytitle);
                spannableTitle.setSpan(checkIcon, mytitle.length() - 1, mytitle.length(), 0);
                entry.setTitle(spannableTitle);
            } else {
                entry.setTitle(ZenUiFamily.getZenUiFamilyTitle());
            }
            entry.setVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding the rows re-runs the install checks in getView, so buttons reflect packages
        // installed or removed while paused.
        adapter.notifyDataSetChanged();

        Intent i = new Intent();
        // The boost service lives in another package; BoostServiceConnection fills boostService
        // once the bind completes.
        i.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
        getActivity().bindService(i, connection, Context.BIND_AUTO_CREATE);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryReceiver, filter);

        if (previousUsage > 0) {
            /* a value is already known, refresh the dashboard with animation. */
            refreshDashboard(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling sets BoostAnimatorListener.canceled, so the end callback skips the dashboard
        // refresh.
        if (animator != null) {
            animator.cancel();
        }
        boostAnimation.stop();
    }
}

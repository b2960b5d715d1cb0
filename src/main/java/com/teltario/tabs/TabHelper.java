/*
 * Builds styled tab indicator views for a TabHost, then adjusts the tab bar inside a
 * HorizontalScrollView so the tabs either fit or scroll. createTabIndicator inflates the indicator
 * and colours its title and bar by selection state, adding a ripple on API 21 and later.
 * updateTabIndicatorWidth must run after those indicators are in the TabHost's TabWidget. It
 * measures against the display width, switches from equal widths to per-title widths on overflow,
 * and turns very short taps into tab clicks. Exceptions are caught and printed rather than thrown.
 */
package com.teltario.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.Arrays;

/** The helper for customized indicator- and scrollable tabs */
public class TabHelper {
    private static final String TAG = "a";

    /** Create a tab indicator with theme (colorAccent) color for the tab host */
    public static View createTabIndicator(Context context, String title) {
        // themeColor keeps 0 and hasThemeColor stays false unless the lookup below runs without
        // throwing. Below API 21 colorAccent is never queried.
        int themeColor = 0;
        boolean hasThemeColor = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Get default theme color
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
                themeColor = typedValue.data;
                // The fixed fallback below applies only when an exception was thrown or the API
                // level is below 21.
                hasThemeColor = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!hasThemeColor) {
            // If failed, using fixed
            themeColor = Color.parseColor("#0dafed");
        }
        return createTabIndicator(context, title, themeColor);
    }

    /**
     * The title shows color when its tab is selected and the theme's textColorPrimary otherwise.
     * The bar shows a solid color only when selected. On an exception the view is still returned,
     * styled only up to the failing step.
     */
    public static View createTabIndicator(Context context, String title, int color) {
        // states[0] matches selected views, and states[1] is the empty set, which matches any
        // state. The empty set must stay last, because ColorStateList and StateListDrawable use
        // the first entry that matches.
        int[][] states = new int[][] {
                new int[]{ android.R.attr.state_selected },
                new int[]{ }
        };
        int selectedColor = color;
        View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.asusres_tab_indicator, null);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Keeps the RGB bits and forces alpha to 0x40. For example, 0xFF2196F3 becomes
                // 0x402196F3.
                int[] colors = new int[] {
                        (0x40 << 24) | (selectedColor & 0xffffff) // 25% alpha
                };
                RelativeLayout indicatorLayout =
                        (RelativeLayout) view.findViewById(ResourceIds.Id.asusres_tab_indicator_layout);
                // copyOfRange(states, 1, 2) keeps only the empty state set, so the ripple uses
                // this single translucent colour in every state.
                ColorStateList sl = new ColorStateList(Arrays.copyOfRange(states, 1, 2), colors);
                ColorDrawable maskDrawable = new ColorDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        context.getColor(android.R.color.white) : context.getResources().getColor(android.R.color.white));
                // No content layer is given, and the opaque white mask only bounds where the
                // ripple draws. The white itself is not shown, and the ripple covers the whole
                // indicator layout.
                RippleDrawable rippleDrawable = new RippleDrawable(sl, null, maskDrawable);
                indicatorLayout.setBackground(rippleDrawable);
            }

            // Get textColorPrimary
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
            // typedValue.data is passed as a style resource id, and textColorPrimary is read from
            // that style. Color.WHITE is returned when the style does not define it.
            TypedArray arr = context.obtainStyledAttributes(
                    typedValue.data, new int[] { android.R.attr.textColorPrimary });
            int textColorPrimary = arr.getColor(0, Color.WHITE);
            arr.recycle();

            int[] colors = new int[]{
                    color,
                    textColorPrimary
            };
            TextView titleView = (TextView) view.findViewById(ResourceIds.Id.asusres_tab_indicator_title);
            titleView.setTextColor(new ColorStateList(states, colors));
            titleView.setText(title);
            View indicatorBar = view.findViewById(ResourceIds.Id.asusres_tab_indicator_bar);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Unselected tabs get a null drawable, so the bar draws nothing until its tab is
            // selected.
            stateListDrawable.addState(states[0], new ColorDrawable(selectedColor));
            stateListDrawable.addState(states[1], null);
            indicatorBar.setBackground(stateListDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /** Update each tab width. */
    public static void updateTabIndicatorWidth(final Activity activity, HorizontalScrollView scrollView, TabHost tabHost) {
        // Every TabWidget child must be a RelativeLayout with LinearLayout.LayoutParams that holds
        // asusres_tab_indicator_title, as createTabIndicator builds it. Any other child makes a
        // cast throw, and the catch prints it, leaving the settings already made in place.
        try {
            final TabWidget tabWidget = tabHost.getTabWidget();
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.setHorizontalFadingEdgeEnabled(true);
            scrollView.setFadingEdgeLength(
                    activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.asusres_tab_fading_edge_length));
            // Equal widths sized to the widest tab are kept only while all tabs fit on screen.
            tabWidget.setMeasureWithLargestChildEnabled(true);
            tabWidget.setClipChildren(false);
            tabWidget.setDividerDrawable(null);
            // This measure also sets each title's measured width, which the loop below reads, so
            // it must happen before that loop.
            if (isContentWiderThanScreen(activity, scrollView)) {
                Log.d(TAG, "[updateTabIndicatorWidth] Update tabs to different width based on each tab's string width");
                tabWidget.setMeasureWithLargestChildEnabled(false);

                int MIN_WIDTH = activity.getResources().getDimensionPixelSize(
                        ResourceIds.Dimen.asusres_tab_indicator_min_width);
                for (int i = 0; i < tabWidget.getChildCount(); i++) {
                    RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(i);
                    TextView tabTitle = (TextView) tabLayout.findViewById(ResourceIds.Id.asusres_tab_indicator_title);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
                    layoutParams.width = Math.max(tabTitle.getMeasuredWidth(), MIN_WIDTH);
                    tabLayout.setLayoutParams(layoutParams);
                }
                int scrollableWidth = getScrollableWidth(activity, scrollView);
                int horizontalPadding = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.asusres_tab_indicator_horizontal_padding);
                //The smallest scroll range is 1/4 of tabs' paddings.
                //If the scroll range is under that limit, disable scrolling.
                if (scrollableWidth > 0 && scrollableWidth < tabWidget.getChildCount() * horizontalPadding / 4) {
                    // Example: 4 tabs with 48px padding give a limit of 4*48/4 = 48px. A
                    // scrollable width of 30px falls under it, so each tab shrinks by 30/4 + 1 =
                    // 8px using integer division, never below MIN_WIDTH.
                    Log.d(TAG, "[updateTabIndicatorWidth] Scroll area is too small, disable scroll");
                    for (int i = 0; i < tabWidget.getChildCount(); i++) {
                        RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(i);
                        TextView tabTitle = (TextView) tabLayout.findViewById(ResourceIds.Id.asusres_tab_indicator_title);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
                        //Shrink each tab by its share of the scrollable width plus 1px
                        layoutParams.width = Math.max(
                                tabTitle.getMeasuredWidth() - (scrollableWidth / tabWidget.getChildCount()) - 1, MIN_WIDTH);
                        tabLayout.setLayoutParams(layoutParams);
                        //Scrolling is disabled, so drop the title padding
                        tabTitle.setPaddingRelative(0, 0, 0, 0);
                    }
                }
            }
            // Installed on every call, even when widths were left unchanged, and it replaces any
            // listener set earlier on the scroll view.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                // Tracks the first event of each gesture, and is reset after ACTION_UP or
                // ACTION_CANCEL, so the next gesture starts from its own down position.
                boolean isFirstDown = true;
                float downX;
                long downTime;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the first event after a reset records the start position and time.
                    // Every event clears the flag, so later MOVE events keep the recorded start.
                    if (isFirstDown) {
                        downX = event.getX();
                        downTime = event.getEventTime();
                    }
                    isFirstDown = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        float dx = event.getX() - downX;
                        // Counts as a click only when the gesture lasts under 10ms and moves under
                        // 10px. downX is in scroll-view coordinates, so the scroll offset is added
                        // before comparing it with the tab bounds in TabWidget coordinates.
                        if (event.getEventTime() - downTime < 10 && Math.abs(dx) < 10) {
                            // Touch was considered as a Click, so manually select the tab at this location
                            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                                View tab = tabWidget.getChildAt(i);
                                // Every tab whose left-to-right range contains the adjusted point
                                // is clicked.
                                if (downX + v.getScrollX() >= tab.getLeft() && downX + v.getScrollX() <= tab.getRight()) {
                                    // Trigger a click on this tab
                                    Log.d(TAG, "Selecting the tab " + i + " due to small scroll");
                                    tab.performClick();
                                }
                            }
                        }
                        isFirstDown = true;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        isFirstDown = true;
                    }
                    // Leaves the event unconsumed, so the scroll view's own onTouchEvent still
                    // runs and scrolling works as usual.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw display width and height as measure specs. Their mode bits are zero, which
     * MeasureSpec reads as UNSPECIFIED, so the measured width follows the content. Returns true
     * when that width exceeds the display width in pixels.
     */
    private static boolean isContentWiderThanScreen(Activity activity, HorizontalScrollView view) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        view.measure(metrics.widthPixels, metrics.heightPixels);
        return (view.getMeasuredWidth() > metrics.widthPixels);
    }

    /**
     * Measures the same way as isContentWiderThanScreen and returns how many pixels the content
     * exceeds the display width, or 0 when it fits. Call it after changing tab widths so the
     * result reflects them.
     */
    private static int getScrollableWidth(Activity activity, HorizontalScrollView view) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        view.measure(metrics.widthPixels, metrics.heightPixels);
        return Math.max(view.getMeasuredWidth() - metrics.widthPixels, 0);
    }
}

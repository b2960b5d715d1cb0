/*
 * Runs a four-page swipeable tutorial in a ViewPager, with page indicators, a skip button and a
 * next/done button. onCreate builds the TutorialPage list, wires the two buttons to their click
 * listeners and the pager to TutorialPagerAdapter, and registers the activity for page changes. It
 * then calls onPageSelected(0) itself. onPageSelected keeps the indicators and the next button in
 * step with the current page and tells that page's fragment it was selected. The page list is
 * exposed through getTutorialPages.
 */
package com.teltario.mobilemanager.notification;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.ArrayList;

public class TutorialActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Pages in display order. Each page's index must equal its list position, because
     * onPageSelected compares index with loop positions.
     */
    ArrayList<TutorialPage> tutorialPages;

    ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    private TextView skipButton;
    private TextView nextButton;

    public final ArrayList<TutorialPage> getTutorialPages() {
        return this.tutorialPages;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Enables only the selected page's indicator. For example, position 2 enables the third
     * indicator and disables the other three.
     */
    public void onPageSelected(int position) {
        TutorialPage page = this.tutorialPages.get(position);
        int size = this.tutorialPages.size();
        for (int i = 0; i < size; i++) {
            boolean active = (i == page.index);
            TutorialPage tp = this.tutorialPages.get(i);
            tp.indicator.setEnabled(active);
        }

        // Only on the last page (index 3 of 4) does the next button read done with the done icon;
        // every other page shows next with the skip icon.
        if (page.index == size - 1) {
            nextButton.setText(R.string.superboost_done);
            nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.asus_tutorial_done_n, 0);
        } else {
            nextButton.setText(R.string.superboost_next);
            nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.asus_tutorial_skip_n, 0);
        }

        // The adapter may return null for a fragment it has not created yet, and then the
        // notification is skipped. The flag passed is true only for a page whose imageResId is -1.
        TutorialFragment fragment = pagerAdapter.getFragment(position);
        if (fragment != null) {
            fragment.onSelected(page.imageResId == -1);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades the activity in instead of using the default window transition.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        setContentView(R.layout.notification_tutorial_activity);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }

        this.tutorialPages = new ArrayList<TutorialPage>();
        // Pages 0, 1 and 3 pass a picture followed by -1; page 2 instead passes -1 followed by an
        // animation drawable.
        TutorialPage page = new TutorialPage(TutorialActivity.this, 0, R.string.notification_tutorial_title1,
                R.string.notification_tutorial_summary1,
                R.drawable.pic_notifications_guide1, -1, R.id.indicator_page1);
        this.tutorialPages.add(page);

        page = new TutorialPage(TutorialActivity.this, 1, R.string.notification_tutorial_title2,
                R.string.notification_tutorial_summary2,
                R.drawable.pic_notifications_guide2, -1, R.id.indicator_page2);
        this.tutorialPages.add(page);

        page = new TutorialPage(TutorialActivity.this, 2, R.string.notification_tutorial_title3,
                R.string.notification_tutorial_summary3, -1,
                R.drawable.notification_guide_animation, R.id.indicator_page3);
        this.tutorialPages.add(page);

        page = new TutorialPage(TutorialActivity.this, 3, R.string.notification_tutorial_title4,
                R.string.notification_tutorial_summary4,
                R.drawable.pic_notifications_guide4, -1, R.id.indicator_page4);
        this.tutorialPages.add(page);

        // Both buttons must be looked up before the closing onPageSelected(0), which sets
        // nextButton's text and icon.
        this.skipButton = ((TextView) findViewById(R.id.text_skip));
        this.nextButton = ((TextView) findViewById(R.id.text_next));
        this.skipButton.setOnClickListener(new SkipClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.pagerAdapter = new TutorialPagerAdapter(this, super.getSupportFragmentManager());
        this.viewPager = ((ViewPager) findViewById(R.id.pager));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // The page-change listener attached above is not called for the starting page, so this
        // call sets page 0's indicator and button state directly.
        onPageSelected(0);
    }
}

/*
 * Three-page tutorial in a ViewPager with a dot indicator per page, a skip button and a next/done
 * button. onCreate must run setContentView before initPages, because each TutorialPage looks up
 * its indicator view in its constructor, and before initButtons. onPageSelected keeps the
 * indicators, the button text and icon and the fragment's text-only mode in step with the shown
 * page; onCreate calls it once for page 0. Skip and finishing the last page both end the activity
 * with result code 1.
 */
package com.teltario.mobilemanager.boost;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import java.util.ArrayList;

public class TutorialActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Inner class because its constructor calls the activity's findViewById; it is only valid
     * after the layout is set. Every indicator starts as a dot.
     */
    public class TutorialPage {

        private int titleRes, summaryRes, imageRes, badgeRes, indicatorId;
        
        private ImageView indicator;

        TutorialPage(int titleRes, int summaryRes, int imageRes, int badgeRes,
                int indicatorId) {
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.imageRes = imageRes;
            this.badgeRes = badgeRes;
            this.indicatorId = indicatorId;

            indicator = (ImageView)findViewById(indicatorId);
            indicator.setImageResource(R.drawable.asus_tutorial_indicator_dot);
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getSummaryRes() {
            return summaryRes;
        }

        public int getImageRes() {
            return imageRes;
        }
        
        public int getBadgeRes() {
            return badgeRes;
        }
        
        public ImageView getIndicator() {
            return indicator;
        }
    }
    
    private class TutorialPagerAdapter extends FragmentPagerAdapter {
        
        private ArrayList<TutorialFragment> fragments =
                new ArrayList<TutorialFragment>();

        private TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are stored in the order getItem creates them, so a position is only found once
         * that page has been created; before that this returns null.
         */
        public TutorialFragment getFragment(int position) {
            if (position < fragments.size()) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            // The count comes from the activity's pages list, so initPages must run before the
            // adapter is attached to the pager.
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment learns its page only through the "tutorial_page" argument, which is
            // its position in pages.
            TutorialFragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            args.putInt("tutorial_page", position);
            fragment.setArguments(args);
            fragments.add(fragment);
            return fragment;
        }
    }
    private TutorialPagerAdapter mPagerAdapter;

    private ArrayList<TutorialPage> pages;
    private int currentPage = 0;

    private void initPages() {
        pages = new ArrayList<TutorialPage>();

        pages.add(new TutorialPage(R.string.super_clean_mode,
                R.string.superboost_tutorial_summary1,
                R.drawable.super_boost_guide01, -1, R.id.indicator_page1));
        pages.add(new TutorialPage(R.string.super_clean_mode_tutorial_title_v2,
                R.string.super_clean_mode_tutorial_description_v2,
                R.drawable.super_boost_guide02, -1, R.id.indicator_page2));
        pages.add(new TutorialPage(R.string.superboost_tutorial_title3,
                R.string.superboost_tutorial_summary3,
                R.drawable.super_boost_guide03, -1, R.id.indicator_page3));
    }

    private TextView skipButton;
    private TextView nextButton;

    private void initButtons() {
        skipButton = (TextView) findViewById(R.id.text_skip);
        nextButton = (TextView) findViewById(R.id.text_next);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next advances one page; on the last page, index 2 of 3, nextPage equals the size
                // and the activity finishes instead.
                int nextPage = mPager.getCurrentItem() + 1;
                if (nextPage == pages.size()) {
                    // done
                    setResult(1);
                    finish();
                } else {
                    mPager.setCurrentItem(nextPage);
                }
            }
        });
    }

    public ArrayList<TutorialPage> getPages() {
        return pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets follow the user's rotation setting; phones stay portrait.
        setRequestedOrientation(MobileManagerApplication.isTablet() ?
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.tutorial_activity);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        initPages();
        initButtons();

        mPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        // Called by hand because the pager does not report the first page; currentPage is already
        // 0, so only page 0's indicator changes.
        onPageSelected(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // don't care
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // don't care
    }

    ViewPager mPager;

    @Override
    public void onPageSelected(int position) {
        final TutorialPage page = pages.get(position);
        // The selected page's indicator is highlighted first, and the old one is reset only when
        // the page really changed. This keeps the first call from resetting the page it just
        // highlighted.
        page.getIndicator().setImageResource(R.drawable.asus_tutorial_indicator_page);
        if (currentPage != position) {
            pages.get(currentPage).getIndicator().setImageResource(
                    R.drawable.asus_tutorial_indicator_dot);
            currentPage = position;
        }
        Configuration config = getResources().getConfiguration();
        // On the last page the button switches to the done text and icon.
        boolean isDone = position == (pages.size() - 1);
        boolean isRtl = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        nextButton.setText(isDone ? R.string.superboost_done : R.string.superboost_next);
        // The icon goes on the left in right-to-left layouts and on the right otherwise, so it
        // sits at the end of the text either way.
        if (isRtl) {
            int drawableId = R.drawable.asus_tutorial_next_n;
            if (isDone) {
                drawableId = R.drawable.asus_tutorial_done_n;
            }
            nextButton.setCompoundDrawablesWithIntrinsicBounds(drawableId,
                    0, 0, 0);
        } else {
            int drawableId = R.drawable.asus_tutorial_next_n;
            if (isDone) {
                drawableId = R.drawable.asus_tutorial_done_n;
            }
            nextButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, drawableId, 0);
        }
        // The fragment may not exist yet, in which case its text-only mode is not set here.
        TutorialFragment fragment = mPagerAdapter.getFragment(position);
        if (fragment != null) {
            fragment.setTextOnly(page.getImageRes() == -1);
        }
    }
}

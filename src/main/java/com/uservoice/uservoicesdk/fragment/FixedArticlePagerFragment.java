/*
 * Shows a fixed list of articles, passed in the arguments, as swipeable pages starting at a given
 * position. Two boolean arrays indexed by page position track state. Read is set by each page's
 * ArticleFragment through a ReadListener, and viewed is set the first time a page is selected,
 * which also calls UserVoice.markArticleRead. Every page selection reports the read to
 * ArticleService and tells the host activity if it implements OnArticleSelectedListener. Only the
 * read flags go into saved state.
 */
package com.uservoice.uservoicesdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FixedArticlePagerFragment extends UserVoiceBaseFragment {
    private static final String POSITION = "position";

    private ViewPager viewPager;
    private PagerAdapter articlePagerAdapter;
    private List<Article> mListArticles;
    /**
     * Both arrays have one entry per article, indexed by pager position.
     */
    private boolean[] mReadList;
    private boolean[] mViewedList;

    private int position;

    /**
     * The list is copied into an ArrayList because the Bundle stores parcelable lists as
     * ArrayList.
     */
    public static FixedArticlePagerFragment getInstance(List<Article> articles, int position) {
        FixedArticlePagerFragment fragment = new FixedArticlePagerFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putParcelableArrayList(Article.class.getName(), new ArrayList<Article>(articles));
        fragment.setArguments(args);
        return fragment;
    }

    public static void startArticlePagerFragment(FragmentActivity context, int resId, List<Article> articles,
            int position) {
        context.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter, com.teltario.mobilemanager.R.anim.activity_open_exit,
                        com.teltario.mobilemanager.R.anim.activity_close_enter, com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(resId, getInstance(articles, position), FixedArticlePagerFragment.class.getName())
                .addToBackStack(FixedArticlePagerFragment.class.getName()).commit();
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_article_pager;
    }

    @Override
    protected void setupView(View view) {
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void init() {
        this.position = getArguments().getInt(POSITION);
        this.mListArticles = getArguments().getParcelableArrayList(Article.class.getName());
        // Allocated only when null, so an array already set, such as a restored mReadList, is
        // kept.
        if (mReadList == null)
            mReadList = new boolean[mListArticles.size()];
        if (mViewedList == null)
            mViewedList = new boolean[mListArticles.size()];
    }

    /**
     * No bounds check: pos must be between 0 and the article count minus 1.
     */
    public boolean isRead(int pos) {
        return mReadList[pos];
    }

    public boolean isViewed(int pos) {
        return mViewedList[pos];
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the read flags come back. Viewed flags start all false again.
        mReadList = savedInstanceState.getBooleanArray("readList");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBooleanArray("readList", mReadList);
    }

    public void setRead(int pos, boolean isRead) {
        mReadList[pos] = isRead;
    }

    public void setViewed(int pos, boolean isViewed) {
        mViewedList[pos] = isViewed;
    }

    @Override
    protected void setupAdapter() {
        articlePagerAdapter = new ArticlePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(articlePagerAdapter);
    }

    @Override
    protected void setupEvent() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The read report goes to the service on every selection, whatever the flags, and
                // its callbacks only log.
                final Article article = mListArticles.get(position);
                ArticleService service = new ArticleService(getActivity());
                service.reportArticleRead(article.getId(), article.getLanguageCode(),
                        new EKMApiCallback<Article>() {

                            @Override
                            public void onSuccess(Article result) {
                                LogUtils.d(TAG, "Success report article read", result.getId());

                            }

                            @Override
                            public void onFail(EKMApiCallback<Article>.Response response) {
                                LogUtils.w(TAG, "Failed to report article read!");

                            }
                        });
                // markArticleRead runs once per position for this fragment instance. For example,
                // swiping 0, 1, 0 marks pages 0 and 1 once each.
                if (!isViewed(position)) {
                    setViewed(position, true);
                    UserVoice.markArticleRead(getApplicationContext(), article.getTopic().getName(), article.getId(),
                            true);
                }
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof OnArticleSelectedListener) {
                    ((OnArticleSelectedListener) activity).onArticleSelected(article.getTitle(), article.getId());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.setOnPageChangeListener(listener);
        // the first page gets no selection callback from the pager, so report it here
        if (this.position == 0)
            listener.onPageSelected(position);
        // For a start position other than 0, moving the pager away from item 0 fires
        // onPageSelected. For example, position 3 produces one callback for page 3.
        viewPager.setCurrentItem(position);
    }

    /**
     * Builds one ArticleFragment per position. The position captured in getItem ties each page's
     * ReadListener to its own slot in mReadList.
     */
    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mListArticles.size();
        }

        @Override
        public Fragment getItem(final int position) {
            ArticleFragment fragment = ArticleFragment.getInstance(mListArticles.get(position));
            fragment.setReadListener(new ArticleFragment.ReadListener() {

                @Override
                public boolean isRead() {
                    return FixedArticlePagerFragment.this.isRead(position);
                }

                @Override
                public void setRead() {
                    FixedArticlePagerFragment.this.setRead(position, true);
                }
            });
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListArticles.get(position).getTitle();
        }

    }

    /**
     * Implemented by a host activity that wants the title and id of each selected article.
     */
    public interface OnArticleSelectedListener {
        void onArticleSelected(String articleName, String articleId);
    }
}

/*
 * Shows help articles one per page in a ViewPager and extends the list as the user nears its end.
 * The articles come from the shared LoadArticlesWorkFragment obtained in onCreate. onResume copies
 * its current list, registers mLoadMoreCallback, and either requests the first page or moves to
 * the starting position; onPause unregisters again. Each page selection reports the read to
 * ArticleService, marks the article viewed once, tells a listening activity the title and id, and
 * requests another page when close to the end. The starting position comes from the arguments or
 * saved state and is applied once, after articles first arrive.
 */
package com.uservoice.uservoicesdk.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.CommonUtils;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreArticlePagerFragment extends UserVoiceBaseFragment {

    public interface OnArticleSelectedListener {

        void onArticleSelected(String articleTitle, String articleId);
    }

    /**
     * Builds one ArticleFragment per entry of mArticleList and wires its read state to the work
     * fragment.
     */
    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mArticleList.size();
        }

        @Override
        public Fragment getItem(int position) {
            final Article article = mArticleList.get(position);
            ArticleFragment articleFragment = ArticleFragment.getInstance(article, UserVoice.ArticleType.FAQ);
            // Forwarding to the work fragment lets read state outlive this pager and its page
            // fragments.
            articleFragment.setReadListener(new ArticleFragment.ReadListener() {
                @Override
                public void setRead() {
                    if (mWorkFragment != null) {
                        mWorkFragment.setRead(article);
                    }
                }

                @Override
                public boolean isRead() {
                    if (mWorkFragment != null) {
                        return mWorkFragment.isRead(article);
                    }
                    return false;
                }
            });

            return articleFragment;
        }

        /**
         * Returns the article's new index so existing pages keep their place after the list is
         * refreshed. POSITION_NONE asks the pager to drop a page whose article is no longer
         * present.
         */
        @Override
        public int getItemPosition(Object object) {
            Article article = ((ArticleFragment) object).getArticle();
            int position = mArticleList.indexOf(article);
            if (position >= 0) {
                return position;
            }
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Article article = mArticleList.get(position);
            return article.getTitle();
        }

        @Override
        public void restoreState(Parcelable savedState, ClassLoader classLoader) {
            super.restoreState(savedState, classLoader);
        }

        /**
         * Returning null keeps no page-fragment state for the pager; pages are rebuilt from
         * mArticleList.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private static final String TAG = MoreArticlePagerFragment.class.getSimpleName();

    private static final String POSITION = "position";

    /**
     * Number of trailing pages within which selecting a page asks for more articles.
     */
    private static final int LOAD_MORE_PAGE = 5;

    private LoadArticlesWorkFragment mWorkFragment;

    /**
     * Local snapshot of the work fragment's list; the adapter reads only this copy, which
     * setArticles refreshes.
     */
    private List<Article> mArticleList = new ArrayList<Article>();

    private ArticlePagerAdapter mArticlePagerAdapter;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Index of the selected page; it is saved in onSaveInstanceState and applied by
     * loadMoreComplete.
     */
    private int mPosition;

    /**
     * Set once the starting position has been applied, so pages loaded later do not move the pager
     * back.
     */
    private boolean mIsPoistionInit;

    public static MoreArticlePagerFragment getInstance(int currentPosition) {
        MoreArticlePagerFragment f = new MoreArticlePagerFragment();

        Bundle args = new Bundle();
        args.putInt(POSITION, currentPosition);
        f.setArguments(args);

        return f;
    }

    /**
     * With no articles yet, it asks for the first page and waits for mLoadMoreCallback; otherwise
     * the cached list is shown at once. Registration comes before the request so the result
     * reaches this fragment.
     */
    private void loadContent() {
        setArticles(mWorkFragment.getArticleList());
        mWorkFragment.registerCallback(mLoadMoreCallback);
        if (mArticleList.size() <= 0) {
            mWorkFragment.requestLoadMore();
        } else {
            loadMoreComplete();
        }
    }

    /**
     * Applies the starting position only once. An out-of-range position falls back to 0; for
     * example, position 30 with 25 articles shows page 0. If the list is still empty, the flag is
     * set anyway and no position is applied later.
     */
    private void loadMoreComplete() {
        if (mIsPoistionInit == false) {
            if (!CommonUtils.isCollectionEmpty(mArticleList)) {
                if (mPosition >= mArticleList.size()) {
                    mPosition = 0;
                }

                // Selecting item 0 on a pager already at 0 reports no page change, so the listener
                // is called directly to handle the first article.
                if (mPosition == 0) {
                    mOnPageChangeListener.onPageSelected(mPosition);
                }
                mViewPager.setCurrentItem(mPosition);
            }

            mIsPoistionInit = true;
        }
    }

    /**
     * Failures are ignored here; the work fragment has already rolled back its page, so a later
     * selection can request it again.
     */
    EKMApiCallback<ListArticles> mLoadMoreCallback = new EKMApiCallback<ListArticles>() {

        @Override
        public void onSuccess(ListArticles aListArticles) {
            setArticles(mWorkFragment.getArticleList());
            loadMoreComplete();
        }

        @Override
        public void onFail(Response aResponse) {

        }
    };

    /**
     * Needs the adapter from setupAdapter; notifyDataSetChanged makes the pager call
     * getItemPosition to keep or drop existing pages.
     */
    private void setArticles(List<Article> articleList) {
        mArticleList.clear();
        mArticleList.addAll(articleList);
        mArticlePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the container's content with a new pager at currentPosition and adds it to the back
     * stack under the class name, so Back returns to the previous screen.
     */
    public static void startArticlePagerFragment(FragmentActivity activity, int containerId,
            int currentPosition) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter,
                        com.teltario.mobilemanager.R.anim.activity_open_exit, com.teltario.mobilemanager.R.anim.activity_close_enter,
                        com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(containerId, getInstance(currentPosition),
                        MoreArticlePagerFragment.class.getName())
                .addToBackStack(MoreArticlePagerFragment.class.getName())
                .commit();

    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is the default; onRestoreInstanceState overwrites it when there is saved
        // state.
        mPosition = getArguments().getInt(POSITION);

        // The work fragment lives in the activity's platform FragmentManager, while this fragment
        // uses the support library one.
        mWorkFragment = LoadArticlesWorkFragment.getFragment(getActivity(), UserVoice.getConfig()
                .getAppCatalogName());
    }

    @Override
    public void onPause() {
        // Paired with registering in onResume, so results do not reach a paused fragment.
        mWorkFragment.unregisterCallback(mLoadMoreCallback);

        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mPosition = savedInstanceState.getInt(POSITION);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(POSITION, mPosition);
    }

    /**
     * Detaches the page listener added in setupEvent, if one was created.
     */
    @Override
    protected void reset() {
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    @Override
    protected void setupAdapter() {
        mArticlePagerAdapter = new ArticlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mArticlePagerAdapter);
    }

    @Override
    protected void setupEvent() {
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The read report uses a new ArticleService each time, and its outcome is only
                // logged.
                Article article = mArticleList.get(position);
                // report read to ekm.
                new ArticleService(getActivity()).reportArticleRead(article.getId(),
                        article.getLanguageCode(), new EKMApiCallback<Article>() {

                            @Override
                            public void onSuccess(Article aArticle) {
                                LogUtils.d(TAG, "Success report article read",
                                        aArticle.getId());
                            }

                            @Override
                            public void onFail(Response aResponse) {
                                LogUtils.w(TAG, "Failed to report article read!");
                            }
                        });

                // The viewed id list makes the mark-read call happen at most once per article
                // until the work fragment is reset; the call needs the article to have a topic.
                if (mWorkFragment.isViewed(article) == false) {
                    mWorkFragment.setViewed(article);
                    UserVoice.markArticleRead(getApplicationContext(), article.getTopic().getName(),
                            article.getId(), true);
                }

                FragmentActivity activity = MoreArticlePagerFragment.this.getActivity();
                if (activity != null && activity instanceof OnArticleSelectedListener) {
                    ((OnArticleSelectedListener) activity).onArticleSelected(article.getTitle(),
                            article.getId());
                }

                mPosition = position;

                // For example, with 20 articles, selecting positions 16 to 19 asks for the next
                // page unless the end was reached. requestLoadMore ignores the call while a
                // request is pending.
                if (position > mArticleList.size() - LOAD_MORE_PAGE) {
                    boolean isEnd = mWorkFragment.isEnd();
                    if (isEnd == false) {
                        mWorkFragment.requestLoadMore();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_article_pager;
    }

    @Override
    protected void setupView(View view) {
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }
}

/*
 * Lists FAQ articles taken from a LoadArticlesWorkFragment, obtained in onCreate for the
 * configured catalog name. On each resume, loadContent copies the loader's current list into the
 * adapter and registers mLoadMoreCallback. onPause unregisters the callback, so load results are
 * handled only while the fragment is resumed. An empty adapter triggers a first load with the
 * progress bar shown, and scrolling asks for more until the loader reports its end. Tapping an
 * article opens the article pager at that position, and the saved-state hooks are empty because
 * the list is re-read from the loader.
 */
package com.uservoice.uservoicesdk.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.adapter.FAQAdapter;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.ui.UListView;
import com.uservoice.uservoicesdk.util.LogUtils;

public class FAQFragment extends UserVoiceBaseFragment {

    private FAQAdapter mFAQAdapter;
    private UListView mListView;
    private TextView mEmptyView;
    private View mLoadingBar;
    private LoadArticlesWorkFragment mWorkFragment;

    /**
     * Both outcomes end the list's loading state, update the empty view and hide the progress bar.
     * On success, the whole list is re-read from the loader rather than taken from result.
     */
    EKMApiCallback<ListArticles> mLoadMoreCallback = new EKMApiCallback<ListArticles>() {

        @Override
        public void onFail(EKMApiCallback<ListArticles>.Response response) {
            mListView.onLoadMoreComplete();
            checkAndShowEmptyView();
            showProgressBar(false);
        }

        @Override
        public void onSuccess(ListArticles result) {
            mFAQAdapter.setArticles(mWorkFragment.getArticleList());
            mListView.onLoadMoreComplete();
            checkAndShowEmptyView();
            showProgressBar(false);
        }
    };

    /**
     * The empty view shows when the adapter is null or has no items. Otherwise the list shows.
     */
    private void checkAndShowEmptyView() {
        if (!(mFAQAdapter != null && mFAQAdapter.getCount() > 0)) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the given subclass through its no-argument constructor. On any exception, it logs
     * and falls back to a plain FAQFragment.
     */
    public static FAQFragment getInstance(Class<? extends FAQFragment> cls) {
        FAQFragment fragment = null;
        try {
            fragment = cls.newInstance();
        } catch (Exception e) {
            fragment = new FAQFragment();
            LogUtils.e(TAG, "getInstance() - failed", e);
        }
        return fragment;
    }

    private void loadContent() {
        mFAQAdapter.setArticles(mWorkFragment.getArticleList());
        mWorkFragment.registerCallback(mLoadMoreCallback);

        // Only an empty adapter starts a request. With articles already present, the loading state
        // is ended at once.
        if (!(mFAQAdapter.getCount() > 0)) {
            showProgressBar(true);
            mWorkFragment.requestLoadMore();
        } else {
            mListView.onLoadMoreComplete();
            showProgressBar(false);
        }
    }

    private void showProgressBar(boolean show) {
        // Guarded because the layout may have no loading_bar view.
        if (mLoadingBar != null) {
            mLoadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int setupLayout() {
        return R.layout.uf_sdk_fragment_faq;
    }

    @Override
    protected void setupView(View view) {
        mListView = (UListView) findViewById(R.id.uv_portal_list);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mLoadingBar = findViewById(R.id.loading_bar);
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
        setHasOptionsMenu(true);
    }

    /**
     * Returns a new adapter on every call. setupAdapter calls it only while mFAQAdapter is null,
     * so one adapter is kept for the fragment's life.
     */
    public FAQAdapter getFAQAdapter() {
        return new FAQAdapter(getActivity());
    }

    @Override
    protected void setupAdapter() {
        if (mFAQAdapter == null) {
            mFAQAdapter = getFAQAdapter();
        }
        mListView.setAdapter(mFAQAdapter);
    }

    @Override
    protected void setupEvent() {
        mListView.setOnLoadMoreListener(new UListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Skips the request when there is no loader or it has no more articles.
                if (mWorkFragment != null && !mWorkFragment.isEnd()) {
                    mWorkFragment.requestLoadMore();
                }
            }
        });

        mFAQAdapter.setListener(new FAQAdapter.OnPortalItemClick() {

            @Override
            public void OnArticleItemClick(Article article, int position) {
                toArticleFragment(position, article);
            }
        });
    }

    /**
     * Unlike the other start methods, this one adds no back-stack entry and no animations.
     */
    public static void startFAQFragment(FragmentActivity activity, Class<? extends FAQFragment> cls, int containerId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, getInstance(cls), FAQFragment.class.getName()).commit();
    }

    private void toArticleFragment(int position, Article article) {
        // Only the position is passed, and the pager always goes into R.id.container, not the
        // container this fragment was started in.
        if (mFAQAdapter.getCount() > 0)
            MoreArticlePagerFragment.startArticlePagerFragment(getActivity(), R.id.container, position);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkFragment = LoadArticlesWorkFragment.getFragment(getActivity(), UserVoice.getConfig().getAppCatalogName());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadContent();
    }

    @Override
    public void onPause() {
        // Matches the registration in loadContent on resume.
        mWorkFragment.unregisterCallback(mLoadMoreCallback);
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}

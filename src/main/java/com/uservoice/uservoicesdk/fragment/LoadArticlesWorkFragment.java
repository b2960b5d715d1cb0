/*
 * Keeps a paged, de-duplicated list of help articles for one catalog and language in a retained
 * fragment, so the list survives activity recreation. getFragment finds or creates the single
 * instance under TAG. It re-initialises the instance or resets it when the catalog or language
 * changes. requestLoadMore fetches the next page of 20 through ArticleService. Each response
 * callback drops itself if the catalog or language has since changed; otherwise it stores the
 * page, rebuilds the combined list and end flag, and forwards the result to every registered
 * callback. Read and viewed article ids are also kept here for the UI to query.
 */
package com.uservoice.uservoicesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.ekm.QueryParameters;
import com.uservoice.uservoicesdk.service.ArticleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadArticlesWorkFragment extends Fragment {

    private static final String TAG = LoadArticlesWorkFragment.class.getSimpleName();

    /**
     * Sent as Per_Page; a page returning fewer articles than this is taken as the last one.
     */
    private static final int PER_PAGE_SIZE = 20;

    private ArticleService mArticleService;

    private String mAppCatalogName;
    private String mLanguage;

    /**
     * Highest page requested so far; 0 means nothing is loaded, and pages are numbered from 1.
     */
    private int mPageId;

    /**
     * Raw responses keyed by page number, from which updateArticleList rebuilds mArticleList.
     */
    private SparseArray<ListArticles> mPageIdArticlesMap = new SparseArray<ListArticles>();

    private List<Article> mArticleList = new ArrayList<Article>();
    private List<String> mReadArticleIdList = new ArrayList<String>();
    private List<String> mViewedArticleIdList = new ArrayList<String>();

    /**
     * True while a page request is outstanding; requestLoadMore does nothing until the matching
     * callback clears it.
     */
    private boolean mIsLoading;
    private boolean mIsEnd;

    private List<EKMApiCallback<ListArticles>> mEKMCallbackList = new ArrayList<EKMApiCallback<ListArticles>>();

    /**
     * Leaves mArticleService null, so getFragment calls init before the fragment is used.
     */
    public LoadArticlesWorkFragment() {
        mPageId = 0;
    }

    public LoadArticlesWorkFragment(Activity activity, String aAppCatalogName, String aLanguage) {
        mPageId = 0;
        init(activity, aAppCatalogName, aLanguage);
    }

    /**
     * Appends each article of aArticleList whose id is not already in aList, so the first copy of
     * an id wins; the nested scan costs about size of aList times size of aArticleList
     * comparisons.
     */
    private void addUniqueArticles(List<Article> aList, List<Article> aArticleList) {
        for (Article bean : aArticleList) {
            String id = bean.getId();
            boolean isAdd = true;
            for (Article a : aList) {
                if (a.getId().equals(id)) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd == true) {
                aList.add(bean);
            }
        }
    }

    /**
     * When no fragment is found under TAG it creates and adds one. When one is found but has no
     * service it calls init; otherwise it resets it if the catalog or language differs. The
     * returned instance is usable at once, since its fields are set in the constructor before the
     * transaction is committed.
     */
    public static LoadArticlesWorkFragment getFragment(Activity activity, String aAppCatalogName) {
        final FragmentManager fm = activity.getFragmentManager();
        LoadArticlesWorkFragment fragment = (LoadArticlesWorkFragment) fm.findFragmentByTag(TAG);

        String language = ArticleService.toSupportedLanguage(activity, null);
        if (fragment == null) {
            fragment = new LoadArticlesWorkFragment(activity, aAppCatalogName, language);
            fm.beginTransaction().add(fragment, TAG).commit();
        } else {
            if (fragment.isFragmentAvailable() == false) {
                fragment.init(activity, aAppCatalogName, language);
            } else {
                boolean needToReload = fragment.needToReset(aAppCatalogName, language);
                if (needToReload == true) {
                    fragment.reset(aAppCatalogName, language);
                }
            }
        }

        return fragment;
    }

    private void init(Activity aActivity, String aAppCatalogName, String aLanguage) {
        mArticleService = new ArticleService(aActivity);
        mAppCatalogName = aAppCatalogName;
        mLanguage = aLanguage;
    }

    /**
     * False for an instance built with the no-argument constructor before init has run.
     */
    private boolean isFragmentAvailable() {
        return mArticleService != null;
    }

    /**
     * Increments the page number before asking, so the first call fetches page 1; the number is
     * captured in the callback to match the response later.
     */
    private void loadMore() {
        mIsLoading = true;
        mPageId++;
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("Page", mPageId);
        options.put("Per_Page", PER_PAGE_SIZE);

        mArticleService.getArticlesList(mAppCatalogName, QueryParameters.ARTICLE_FIELDS_STANDARD, mLanguage, options,
                newLoadMoreCallback(mAppCatalogName, mLanguage, mPageId));
    }

    /**
     * True only when a non-null argument differs from the stored value; a null catalog or language
     * never forces a reset.
     */
    private boolean needToReset(String aAppCatalogName, String aLanguage) {
        return (aAppCatalogName != null && aAppCatalogName.equals(mAppCatalogName) == false) ||
                (aLanguage != null && aLanguage.equals(mLanguage) == false);
    }

    private EKMApiCallback<ListArticles> newLoadMoreCallback(
            final String aRequestAppCatalog,
            final String aRequestLanguage,
            final int aRequestPageId) {
        return new EKMApiCallback<ListArticles>() {
            @Override
            public void onSuccess(ListArticles aListArticles) {
                // A response requested under a catalog or language that reset has since replaced
                // is discarded.
                boolean needStop = needToReset(aRequestAppCatalog, aRequestLanguage);
                if (needStop == true)
                    return;

                mPageIdArticlesMap.put(aRequestPageId, aListArticles);
                // Pages other than the latest requested one are stored but trigger no rebuild or
                // notification.
                if (mPageId == aRequestPageId) {
                    updateArticleList();
                    mIsLoading = false;
                    for (EKMApiCallback<ListArticles> callback : mEKMCallbackList) {
                        callback.onSuccess(aListArticles);
                    }
                }
            }

            @Override
            public void onFail(Response aResponse) {
                boolean needStop = needToReset(aRequestAppCatalog, aRequestLanguage);
                if (needStop == true)
                    return;

                // Rolling mPageId back lets the next requestLoadMore ask for the same page again;
                // a failed page 3 leaves mPageId at 2.
                if (mPageId == aRequestPageId) {
                    mIsLoading = false;
                    mPageId--;
                    for (EKMApiCallback<ListArticles> callback : mEKMCallbackList) {
                        callback.onFail(aResponse);
                    }
                }
            }
        };
    }

    /**
     * Clears registered callbacks along with the data, so listeners must register again after a
     * reset.
     */
    private void reset(String aAppCatalogName, String aLanguage) {
        mAppCatalogName = aAppCatalogName;
        mLanguage = aLanguage;

        mPageIdArticlesMap.clear();
        mEKMCallbackList.clear();
        mArticleList.clear();
        mReadArticleIdList.clear();
        mViewedArticleIdList.clear();

        mPageId = 0;
        mIsLoading = false;
        mIsEnd = false;
    }

    /**
     * Walks pages from 1 upward, merging each into the list. The first page that is missing, has
     * no articles or has fewer than PER_PAGE_SIZE ends the walk, sets mPageId to it and marks the
     * end. For example, pages of 20, 20 and 7 give up to 47 articles, mPageId 3 and mIsEnd true.
     * If every page is full, mIsEnd stays false and more can be loaded.
     */
    private void updateArticleList() {
        mArticleList.clear();
        mIsEnd = false;
        for (int i = 1; i <= mPageId; i++) {
            ListArticles articles = mPageIdArticlesMap.get(i);
            if (articles != null && articles.getArticles() != null) {
                List<Article> list = articles.getArticles();
                addUniqueArticles(mArticleList, list);
                if (list.size() >= PER_PAGE_SIZE) {
                    continue;
                }
            }

            mPageId = i;
            mIsEnd = true;
            break;
        }
    }

    /**
     * Returns the live internal list, which updateArticleList clears and refills.
     */
    public List<Article> getArticleList() {
        return mArticleList;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public boolean isRead(Article article) {
        return mReadArticleIdList.contains(article.getId());
    }

    public boolean isViewed(Article article) {
        return mViewedArticleIdList.contains(article.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps loaded pages and pending callbacks across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Registering the same callback twice has no effect, so it is notified once per result.
     */
    public void registerCallback(EKMApiCallback<ListArticles> callback) {
        if (mEKMCallbackList.contains(callback) == false) {
            mEKMCallbackList.add(callback);
        }
    }

    public void requestLoadMore() {
        if (mIsLoading == false) {
            loadMore();
        }
    }

    /**
     * Ids may be added more than once; isRead only checks membership.
     */
    public void setRead(Article article) {
        mReadArticleIdList.add(article.getId());
    }

    public void setViewed(Article article) {
        mViewedArticleIdList.add(article.getId());
    }

    public void unregisterCallback(EKMApiCallback<ListArticles> callback) {
        mEKMCallbackList.remove(callback);
    }
}

/*
 * Shows one article chosen by intent extras: it resolves the backend and article type, whose
 * extras may be enums or strings, fetches the article asynchronously through ArticleService, and
 * commits an ArticleFragment. Because callbacks can arrive after onStop, mActive (set in
 * onStart/onStop) gates the fragment commit and mPendingFragment defers it until the next onStart.
 * The loaded article is saved in instance state, so a recreated activity shows it without fetching
 * again. Back can relaunch the host application when requested.
 */
package com.uservoice.uservoicesdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.UserVoice.ArticleType;
import com.uservoice.uservoicesdk.UserVoice.BackendId;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.Topic;
import com.uservoice.uservoicesdk.credentials.Credentials;
import com.uservoice.uservoicesdk.ekm.AppCatalog;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.ekm.QueryParameters;
import com.uservoice.uservoicesdk.fragment.ArticleFragment;
import com.uservoice.uservoicesdk.ga.GAManager;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.LogUtils;
import com.uservoice.uservoicesdk.util.Utils;

import retrofit.RetrofitError;

/**
 * <b>To start Single article activity.</b><br>
 * <br>
 *
 * Intent extras:<br>
 * <pre>
 * "article_id"    id of the article
 * "backend_id"    {@link UserVoice.BackendId}, or "0", "1", "2" as string
 * "article_type"  {@link UserVoice.ArticleType}, or "faq" / "news" as string
 * "back_to_ap"    "true" to launch the application when going back
 * </pre>
 *
 * @see UserVoice.BackendId
 * @see ArticleService
 */
public class SingleArticleActivity extends FragmentActivity {
    /**
     * Null until a fetch succeeds or saved state supplies it; startFragment requires it non-null.
     */
    private Article mArticle;
    private String mArticleId;
    private UserVoice.BackendId mBackendId;
    /**
     * onCreate always overwrites this default, setting NEWS first.
     */
    private UserVoice.ArticleType mArticleType = UserVoice.ArticleType.FAQ;
    private ArticleService mArticleService;
    /**
     * True only between onStart and onStop; fragment commits happen only while it is true.
     */
    private boolean mActive;
    private boolean mBackToAP;
    /**
     * Set when an article arrives while stopped; onStart clears it and commits the fragment.
     */
    private boolean mPendingFragment;

    /**
     * For go back to AP.<br>
     * <div>Should be {@link Boolean#parseBoolean(String)} to receive boolean.</div>
     *
     * @see #onBackPressed()
     */
    public final static String KEY_BACK_TO_AP = "back_to_ap";
    private final static String TAG = SingleArticleActivity.class.getSimpleName();

    /**
     * A restored article is shown at once; otherwise it is fetched from the backend given by
     * mBackendId.
     */
    private void loadArticle() {
        // onCreate guarantees mBackendId is non-null, so one of the three branches always runs.
        if (mArticle == null) {
            switch (mBackendId) {
            case ZENUI:
                loadUVArticle(true);
                break;

            case ZENCARE:
                loadUVArticle(false);
                break;

            case EKM:
                loadEKMArticle();
                break;
            }
        } else {
            startFragment();
        }
    }

    private void loadEKMArticle() {
        EKMApiCallback<Article> articleCallback = new EKMApiCallback<Article>() {

            @Override
            public void onFail(EKMApiCallback<Article>.Response response) {
                // Ignore here.
            }

            @Override
            public void onSuccess(Article article) {
                if (article != null) {
                    Topic topic = article.getTopic();

                    // A News-catalog topic gets the news title even when the article type extra
                    // said otherwise.
                    if (topic != null && AppCatalog.getAppCatalogName(AppCatalog.ZenUI.News).equals(topic.getName())) {
                        SingleArticleActivity.this.getActionBar().setTitle(R.string.uf_sdk_news);
                    }
                }

                mArticle = article;

                // The fragment is committed only while started; after onStop a commit could fail
                // on state loss. The loaded article is kept and committed when started again.
                if (article != null && mActive && !isFinishing()) {
                    startFragment();
                } else if (article != null) {
                    mPendingFragment = true;
                }
            }
        };

        mArticleService.getArticleAndReportRead(
                mArticleId,
                QueryParameters.ARTICLE_FIELDS_STANDARD,
                null,
                articleCallback);
    }

    private void loadUVArticle(final boolean backendIdIsZenUI) {
        retrofit.Callback<Article> articleListener = new retrofit.Callback<Article>() {

            @Override
            public void failure(RetrofitError error) {
                // Ignore here.
            }

            @Override
            public void success(Article article, retrofit.client.Response response) {
                mArticle = article;

                // Prefixing happens before startFragment, so analytics and the read mark receive
                // the prefixed topic name.
                updateTopicName(article, backendIdIsZenUI);

                if (article != null && mActive && !isFinishing()) {
                    startFragment();
                } else if (article != null) {
                    mPendingFragment = true;
                }
            }
        };

        if (backendIdIsZenUI) {
            mArticleService.getUVZenUIArticle(mArticleId, articleListener);
        } else {
            mArticleService.getUVZenCareArticle(mArticleId, articleListener);
        }
    }

    private void setupActionBar() {
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);

            if (mArticleType == UserVoice.ArticleType.NEWS) {
                this.getActionBar().setTitle(R.string.uf_sdk_news);
            } else {
                this.getActionBar().setTitle(R.string.uf_sdk_faq);
            }
        }
    }

    /**
     * Callers must ensure mArticle is non-null. The read is recorded only when the article has a
     * topic.
     */
    private void startFragment() {
        if (mArticle.getTopic() != null) {
            GAManager.FAQ.Read(this, mArticle.getTopic().getName(), mArticleId);
            UserVoice.markArticleRead(this, mArticle.getTopic().getName(), mArticleId, true);
        }

        // Replacing under the class-name tag means a second call swaps the fragment instead of
        // stacking another.
        this.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter, com.teltario.mobilemanager.R.anim.activity_open_exit,
                        com.teltario.mobilemanager.R.anim.activity_close_enter, com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(R.id.container,
                        ArticleFragment.getInstance(mArticle, mArticleType),
                        ArticleFragment.class.getName()).commit();
    }

    private void updateTopicName(final Article article, final boolean isZenUI) {
        if (article == null) { // Avoid NPE
            return;
        }
        Topic t = article.getTopic();
        // A missing topic is created so every fetched article carries a prefixed name; for
        // example, a null topic ends up named "ZenUI-", and "Battery" from the other backend
        // becomes "CSC-Battery".
        if (t == null) {
            t = new Topic();
            article.setTopic(t);
        }

        String oldName = t.getName();
        if (TextUtils.isEmpty(oldName)) {
            oldName = "";
        }

        if (isZenUI) {
            t.setName("ZenUI-" + oldName);
        } else {
            t.setName("CSC-" + oldName);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this activity; the host application is then started as a
        // new task. getLaunchIntentForPackage returns null when the package has no launcher entry,
        // and in that case nothing is started.
        super.onBackPressed();

        if (mBackToAP) {
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (i != null) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Credentials.isInitialized()) {
            Credentials.init(getApplicationContext());
        }

        UserVoice.onRestoreInstanceState(this, savedInstanceState);

        int tempColor;

        // Without a config the color comes from this activity's manifest meta-data "primary_color"
        // as a color resource id. Any failure, such as absent meta-data or an unknown resource,
        // falls back to a fixed color.
        if (UserVoice.getConfig() != null) {
            tempColor = UserVoice.getConfig().getActionBarColor();
        } else {
            try {
                PackageManager pm = this.getPackageManager();
                ActivityInfo ai = pm.getActivityInfo(
                        this.getComponentName(), PackageManager.GET_META_DATA);
                int colorResId = ai.metaData.getInt("primary_color");
                tempColor = this.getResources().getColor(colorResId);
            } catch (Exception e) {
                e.printStackTrace();
                tempColor = Color.parseColor("#ff8400");
            }
        }

        // Same rule as the portal screen: the dark theme only before Lollipop with a bar color not
        // near white.
        setTheme(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                !Utils.isSimilarToWhite(tempColor) ?
                R.style.uf_UserVoiceSDKTheme : R.style.uf_UserVoiceSDKTheme_Light);

        // Requested before super.onCreate so the window flag is in place when the window is set
        // up.
        Utils.setupWindowTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.uv_activity_uservoice);

        setupActionbarBackground(tempColor);

        Intent tempIntent = getIntent();
        try {
            // The extra may be an enum or a string. Reading a string as BackendId throws
            // ClassCastException, and then "1" maps to ZENCARE, "2" to EKM, and anything else,
            // including null, to ZENUI. An absent extra also falls back to ZENUI.
            mBackendId = (BackendId) tempIntent.getSerializableExtra("backend_id");
        } catch (ClassCastException e) {
            BackendId backendId = BackendId.ZENUI;
            String temp = tempIntent.getStringExtra("backend_id");
            LogUtils.d(TAG, "Backend id", temp);
            switch (temp == null ? "" : temp) {
                default:
                case "0":
                    backendId = BackendId.ZENUI;
                    break;

                case "1":
                    backendId = BackendId.ZENCARE;
                    break;

                case "2":
                    backendId = BackendId.EKM;
                    break;
            }

            mBackendId = backendId;
        }
        // getSerializableExtra returns null for an absent extra without throwing, so this check
        // covers that case.
        if (mBackendId == null) {
            mBackendId = BackendId.ZENUI;
        }
        mArticleId = tempIntent.getStringExtra("article_id");

        // Defaults to NEWS; a missing extra or an unknown string leaves NEWS.
        mArticleType = ArticleType.NEWS;
        try {
            ArticleType tempType = (ArticleType)getIntent().getSerializableExtra("article_type");
            if (tempType != null) {
                mArticleType = tempType;
            }
        } catch (ClassCastException e) {
            String tempStr = getIntent().getStringExtra("article_type");

            if ("faq".equalsIgnoreCase(tempStr)) {
                mArticleType = ArticleType.FAQ;
            } else if ("news".equalsIgnoreCase(tempStr)) {
                mArticleType = ArticleType.NEWS;
            }
        }

        String backToAp = getIntent().getStringExtra(KEY_BACK_TO_AP);
        // Only a string extra whose value is "true" in any case enables the relaunch; any other
        // value, or no extra, leaves it off.
        mBackToAP = backToAp != null ? Boolean.parseBoolean(backToAp) : false;

        if (savedInstanceState != null) {
            // A restored article lets loadArticle commit the fragment directly, skipping the
            // network fetch.
            mArticle = savedInstanceState.getParcelable(Article.class.getName());
        }
        mArticleService = new ArticleService(this);

        setupActionBar();
        loadArticle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The Up button goes through onBackPressed so it also relaunches the application when
            // mBackToAP is set.
            this.onBackPressed();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mArticle may still be null if the fetch has not finished; then the next start fetches
        // again.
        outState.putParcelable(Article.class.getName(), mArticle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
        if (mPendingFragment) {
            mPendingFragment = false;
            startFragment();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActive = false;
    }

    /**
     *
     * @param realActionBarColor: Must input real action bar color for application.
     */
    public void setupActionbarBackground(int realActionBarColor) {
        // getIdentifier returns 0 when the platform has no windowTranslucentStatus attribute, and
        // then the background view is left unpainted.
        View statusBar = findViewById(R.id.background);
        int translucentStatusAttrId = getResources().getIdentifier(
                "windowTranslucentStatus", "attr", "android");

        if ((translucentStatusAttrId != 0)) {
            // A near-white color is shown as black behind the status bar; the action bar below
            // still uses the real color before Lollipop.
            if (Utils.isSimilarToWhite(realActionBarColor)) {
                statusBar.setBackgroundColor(Color.BLACK);
            } else {
                statusBar.setBackgroundColor(realActionBarColor);
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.getActionBar().setBackgroundDrawable(new ColorDrawable(realActionBarColor));
        } else {
            this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}

package com.uservoice.uservoicesdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.LogUtils;

/**
 * Shows one article: its title and text, and, until the user has answered, the "was this
 * helpful?" buttons. An answer rates the article on the knowledge base and marks it read through
 * the read listener; whoever shows the article marks it viewed.
 */
public class ArticleFragment extends UserVoiceBaseFragment {

    private static final String ARG_ARTICLE = "article";
    private static final String ARG_TYPE = "article_type";

    private static final int SCORE_HELPFUL = 1;
    private static final int SCORE_UNHELPFUL = 0;

    /**
     * Where the read mark of the article is kept, e.g. by the pager that shows it.
     */
    public interface ReadListener {
        void setRead();

        boolean isRead();
    }

    private Article mArticle;
    private UserVoice.ArticleType mArticleType = UserVoice.ArticleType.FAQ;
    private ReadListener mReadListener;
    private View mUsefulArea;
    private boolean mRated;

    public static ArticleFragment getInstance(Article article) {
        return getInstance(article, UserVoice.ArticleType.FAQ);
    }

    public static ArticleFragment getInstance(Article article, UserVoice.ArticleType type) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE, article);
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static void startArticleFragment(FragmentActivity activity, int containerId, Article article) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter, com.teltario.mobilemanager.R.anim.activity_open_exit,
                        com.teltario.mobilemanager.R.anim.activity_close_enter, com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(containerId, getInstance(article), ArticleFragment.class.getName())
                .addToBackStack(ArticleFragment.class.getName()).commit();
    }

    public Article getArticle() {
        return mArticle;
    }

    public void setReadListener(ReadListener readListener) {
        mReadListener = readListener;
    }

    /**
     * Whether the user has answered for this article; without a listener only this screen knows.
     */
    private boolean isRead() {
        if (mReadListener != null) {
            return mReadListener.isRead();
        }
        return mRated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticle = getArguments().getParcelable(ARG_ARTICLE);
        UserVoice.ArticleType type = (UserVoice.ArticleType) getArguments().getSerializable(ARG_TYPE);
        if (type != null) {
            mArticleType = type;
        }
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_article;
    }

    @Override
    protected void setupView(View view) {
        TextView title = (TextView) findViewById(R.id.uv_title);
        TextView content = (TextView) findViewById(R.id.uv_article_content);
        mUsefulArea = findViewById(R.id.uv_usefulArea);
        title.setText(mArticle.getTitle());
        String html = mArticle.getAnswerHTML() != null ? mArticle.getAnswerHTML() : mArticle.getAnswer();
        content.setText(html == null ? "" : Html.fromHtml(html));
        // News items are announcements: there is nothing to rate.
        boolean askHelpful = mArticleType == UserVoice.ArticleType.FAQ && !isRead();
        mUsefulArea.setVisibility(askHelpful ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setupAdapter() {
    }

    @Override
    protected void setupEvent() {
        findViewById(R.id.uv_helpful_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(SCORE_HELPFUL);
                showToast(R.string.uv_thanks);
            }
        });
        findViewById(R.id.uv_unhelpful_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(SCORE_UNHELPFUL);
                askContactUs();
            }
        });
    }

    private void rate(int score) {
        new ArticleService(getActivity()).rateArticle(mArticle.getId(), mArticle.getLanguageCode(), score,
                new EKMApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        LogUtils.d(TAG, "Article rated", mArticle.getId(), result);
                    }

                    @Override
                    public void onFail(Response response) {
                        LogUtils.w(TAG, "Failed to rate article", mArticle.getId());
                    }
                });
        mRated = true;
        if (mReadListener != null) {
            mReadListener.setRead();
        }
        mUsefulArea.setVisibility(View.GONE);
    }

    private void askContactUs() {
        final FragmentActivity activity = getActivity();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.uv_unhelpful_article_message_question)
                .setPositiveButton(R.string.uv_contact_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactFragment.startContactFragment(activity, R.id.container);
                    }
                })
                .setNegativeButton(R.string.uv_no, null)
                .show();
    }

    @Override
    protected void reset() {
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }
}

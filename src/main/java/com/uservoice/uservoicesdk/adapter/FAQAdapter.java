/*
 * Lists knowledge-base articles. Each row shows the title and a plain-text preview of the answer
 * HTML, cut to fit the text view's line limit. setArticles copies the given articles into the
 * adapter's own list. A click on a row goes to the OnPortalItemClick listener with the article and
 * its position. Once a measured preview reaches the line limit, the cut length is cached and
 * reused for every later row.
 */
package com.uservoice.uservoicesdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Article;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_ARTICLE = 0;
    private List<Article> mArticleList;
    private Context mContext = null;
    private OnPortalItemClick mListener;
    /**
     * -1 means no cut length has been computed yet. It stays -1 as long as each measured text fits
     * within maxLines.
     */
    private int mTextMaxLength = -1;


    public interface OnPortalItemClick {
        public void OnArticleItemClick(Article article, int position);
    }

    public void setListener(OnPortalItemClick listener) {
        this.mListener = listener;
    }

    public FAQAdapter(Context context) {
        mArticleList = new ArrayList<Article>();
        mContext = context;
    }


    /**
     * Shortens the text to roughly the number of characters that fit into
     * maxLines lines of the screen width; the computed length is cached.
     */
    private String checkMaxLength(String txt, float textSize, int maxLines) {
        if (mTextMaxLength == -1) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(txt, 0, txt.length(), bounds);

            // Integer division rounds down the number of screen widths the text spans. E.g. 4400
            // px of text on a 1080 px screen gives 4. With maxLines 3 and a 200-character text,
            // the cut length becomes 200 * 3 / 4 = 150.
            int estimatedLine = (int) Math.ceil(bounds.width()) / metrics.widthPixels;
            if(estimatedLine>=maxLines){
                mTextMaxLength = txt.length()*maxLines/estimatedLine;
            }
        }
        // The cached length applies to every later text, even one measured at another text size.
        if (mTextMaxLength != -1 && mTextMaxLength < txt.length()) {
            return txt.substring(0, mTextMaxLength);
        }
        return txt;
    }

    /**
     * viewType is ignored, and a recycled view is returned as is.
     */
    public View createView(View view, ViewGroup parent, int viewType) {
        if (view == null) {
            View articleView;
            articleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uf_sdk_adapter_article, parent, false);
            return articleView;
        }
        return view;
    }

    public List<Article> getArticles() {
        return mArticleList;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int idx, View view, ViewGroup parent) {
        view = createView(view, parent, VIEW_TYPE_ARTICLE);

        TextView title = ViewHolder.get(view, R.id.articleTitle);
        TextView meta = ViewHolder.get(view, R.id.read_count);
        TextView content = ViewHolder.get(view, R.id.content);
        View layout = ViewHolder.get(view, R.id.layout);
        title.setText(mArticleList.get(idx).getTitle());
        meta.setText(mContext.getString(R.string.uf_sdk_article_read_count, mArticleList.get(idx).getUses()));
        //! the read count is hidden in the list
        meta.setVisibility(View.GONE);
        String returnText = "";

        String answerHTML = mArticleList.get(idx).getAnswerHTML();
        if (answerHTML != null) {
            // Html.fromHtml turns the answer into plain text. Newlines and whitespace runs then
            // collapse to single spaces, so the preview reads as one run of words.
            Spanned spanned = Html.fromHtml(answerHTML);
            String s = spanned.toString().replace("\n", " ");
            s = s.replaceAll("\\s+", " ");
            returnText += s;
        }

        //! Drop a leading space before measuring the text.
        if (returnText.startsWith(" ")) {
            returnText = returnText.substring(1, returnText.length());
        }
        content.setText(checkMaxLength(returnText, content.getTextSize(), content.getMaxLines()));
        // The listener is read at click time, so setListener also reaches rows already shown. idx
        // is the row's position at bind time.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnArticleItemClick(mArticleList.get(idx), idx);
                }
            }

        });
        return view;
    }

    public void setArticles(List<Article> articleList) {
        // The articles are copied into the adapter's own list, so later changes to articleList do
        // not reach the rows.
        mArticleList.clear();
        mArticleList.addAll(articleList);
        notifyDataSetChanged();
    }

}

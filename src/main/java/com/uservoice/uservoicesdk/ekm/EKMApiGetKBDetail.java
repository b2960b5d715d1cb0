/*
 * Parses a single article from the response's DATA object through KBFields. A missing or
 * non-object DATA is logged and yields null, which BaseEKMApi reports as invalid JSON data.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;

import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EKMApiGetKBDetail extends BaseEKMApi<Article> {

    private static final String TAG = "EKMApiGetKBDetail";

    public EKMApiGetKBDetail(Context context, String apiURL, QueryParameters parameters,
            EKMApiCallback<Article> callback) {
        super(context, apiURL, parameters, callback);
    }

    @Override
    Article handleResponseJSONData(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        try {

            JSONObject theArticleJSONObject = jsonObject.getJSONObject("DATA");
            Article article = KBFields.extractArticleFields(theArticleJSONObject, null);

            return article;

        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException", e);
        }

        return null;
    }

}

/*
 * Turns the response's DATA array into a ListArticles, with one Article per element, in the order
 * the server sent them.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;

import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EKMApiGetKBList extends BaseEKMApi<ListArticles> {

    private static final String TAG = "EKMApiGetKBList";

    public EKMApiGetKBList(Context context, String apiURL, QueryParameters parameters,
                           EKMApiCallback<ListArticles> callback) {
        super(context, apiURL, parameters, callback);
    }

    @Override
    ListArticles handleResponseJSONData(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        try {

            JSONArray items = jsonObject.getJSONArray("DATA");

            List<Article> articles = new ArrayList<Article>();
            // A single element that is not an object throws and discards the whole list, so the
            // method returns null.
            for (int j = 0; j < items.length(); j++) {
                JSONObject theItemJSONObject = items.getJSONObject(j);
                Article item = KBFields.extractArticleFields(theItemJSONObject, null);
                articles.add(item);
            }
            // An empty DATA array still yields a non-null, empty ListArticles, which counts as
            // success.
            ListArticles listArticles = new ListArticles();
            listArticles.setArticles(articles);

            return listArticles;

        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException", e);
        }

        return null;
    }

}

/*
 * Copies the response's DATA array of keywords into a String array for the callback.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;

import com.uservoice.uservoicesdk.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EKMApiGetKeywords extends BaseEKMApi<String[]> {

    private static final String TAG = EKMApiGetKeywords.class.getSimpleName();

    public EKMApiGetKeywords(Context context, String apiURL, QueryParameters parameters,
            EKMApiCallback<String[]> callback) {
        super(context, apiURL, parameters, callback);
    }

    @Override
    String[] handleResponseJSONData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            JSONArray theItems = jsonObject.getJSONArray("DATA");
            // An empty array returns an empty, non-null array, so having no keywords is reported
            // as success; only a missing or malformed DATA returns null and fails.
            if (theItems.length() > 0) {
                String[] arr = new String[theItems.length()];

                for (int j = 0; j < theItems.length(); j++) {
                    String keyword = theItems.getString(j);
                    arr[j] = keyword;
                }
                return arr;
            } else {
                return new String[] {};
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException", e);
        }

        return null;
    }

}

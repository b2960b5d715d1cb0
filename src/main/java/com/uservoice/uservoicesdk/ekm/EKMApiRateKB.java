/*
 * Reads the rating outcome from the DATA string: "Success" in any letter case gives true, and any
 * other string gives false.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;

import com.uservoice.uservoicesdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EKMApiRateKB extends BaseEKMApi<Boolean> {

    private static final String TAG = "EKMApiRateKB";

    private static final String RATE_RESULT_SUCCESS = "Success";

    public EKMApiRateKB(Context context, String apiURL, QueryParameters parameters,
            EKMApiCallback<Boolean> callback) {
        super(context, apiURL, parameters, callback);
    }

    @Override
    Boolean handleResponseJSONData(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        try {
            String result = jsonObject.getString("DATA");
            if (RATE_RESULT_SUCCESS.equalsIgnoreCase(result)) {
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException", e);
        }

        // Reached only when reading DATA raises a JSON error; null makes BaseEKMApi report invalid
        // data, while false still counts as a successful request.
        return null;
    }

}

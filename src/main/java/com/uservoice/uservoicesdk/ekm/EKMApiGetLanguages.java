/*
 * Extracts the supported language codes from the DATA object through KBFields and joins them with
 * commas, so the codes en and fr become "en,fr".
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.util.LogUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EKMApiGetLanguages extends BaseEKMApi<String> {

    private static final String TAG = EKMApiGetLanguages.class.getSimpleName();

    public EKMApiGetLanguages(Context context, String apiURL, QueryParameters parameters,
            EKMApiCallback<String> callback) {
        super(context, apiURL, parameters, callback);
    }

    @Override
    String handleResponseJSONData(JSONObject jsonObject) {
        // Every path returns a non-null string, so BaseEKMApi never reports this request as
        // invalid data; a missing or unreadable list reaches onSuccess as an empty string.
        if (jsonObject == null) {
            return "";
        }

        try {

            JSONObject theLangugJSONObject = jsonObject.getJSONObject("DATA");
            String[] languageCodes = KBFields.extractSupportedLanguages(theLangugJSONObject);
            if (languageCodes == null) {
                LogUtils.w(TAG, "Invalide languages data!");
                return "";
            }

            LogUtils.d(TAG, "Language codes:", Arrays.toString(languageCodes));
            String langugesString = TextUtils.join(",", languageCodes);

            return langugesString;

        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException", e);
        }

        return "";
    }

}

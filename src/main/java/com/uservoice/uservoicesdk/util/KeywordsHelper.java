/*
 * Keeps a history of search keywords in SharedPreferences, one string per catalog and language,
 * with items joined by a separator and the newest first. saveKeywords reads the stored list, puts
 * the new keyword in front, drops duplicates and writes the joined string back. The lookup methods
 * split that string and can filter it by a substring, ignoring case. syncKeywordsFromServer
 * fetches keywords through ArticleService and saves them one at a time, so the server's order ends
 * up at the front of the history.
 */
package com.uservoice.uservoicesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.service.ArticleService;

import java.util.ArrayList;
import java.util.Arrays;

public class KeywordsHelper {

    private static final String TAG = "KeywordsHelper";
    private static final String PREF_FILE_KEYWORDS = "keywords";
    private static final String PREF_KEY_CATALOG_KEYWORDS_PREFIX = "keywords";
    /**
     * Items are joined with this token, so a keyword that contains it would come back as several
     * items on the next read.
     */
    private static final String PREF_KEYWORDS_SEPARATE = "_,_";
    private static final int MAX_KEYWORDS_COUNT = 50;

    /**
     * The interface to callback keywords get from server
     */
    public interface KeywordsUpdateCallback {
        void onCallback(String[] keywords);
    }

    /**
     * Builds a lowercase key for each catalog and language and puts fixed words in place of empty
     * values. Example: name "Help" and language "EN" give "keywords_help_en", and null for both
     * gives "keywords_global_nolanguage".
     */
    private static String getCatalogKeywordsPrefKey(String catalogName, String catalogLanguage) {
        StringBuilder sb = new StringBuilder(PREF_KEY_CATALOG_KEYWORDS_PREFIX);

        if (TextUtils.isEmpty(catalogName)) {
            catalogName = "global";
        }
        sb.append("_").append(catalogName.toLowerCase());

        if (TextUtils.isEmpty(catalogLanguage)) {
            catalogLanguage = "nolanguage";
        }
        sb.append("_").append(catalogLanguage.toLowerCase());
        return sb.toString();
    }

    /**
     * Get all saved keywords of the catalog
     */
    public static ArrayList<String> getSavedKeywords(Context context, String catalogName, String catalogLanguage) {

        String prefKey = getCatalogKeywordsPrefKey(catalogName, catalogLanguage);
        SharedPreferences setting = context.getSharedPreferences(PREF_FILE_KEYWORDS, Context.MODE_PRIVATE);
        String keywords = setting.getString(prefKey, null);

        if (keywords == null) {
            return new ArrayList<>();
        }

        // A stored empty string splits into one empty item. This overload returns it, while the
        // filtered overload skips it.
        String[] keywordArray = keywords.split(PREF_KEYWORDS_SEPARATE);

        ArrayList<String> result = new ArrayList<>(Arrays.asList(keywordArray));
        return result;
    }

    /**
     * Get the saved keywords of the catalog containing the specified keyword
     */
    public static ArrayList<String> getSavedKeywords(Context context, String catalogName, String catalogLanguage, String keyword) {
        if (TextUtils.isEmpty(keyword))
            return getSavedKeywords(context, catalogName, catalogLanguage);

        String lowerSearchKey = keyword.toLowerCase();
        String prefKey = getCatalogKeywordsPrefKey(catalogName, catalogLanguage);
        SharedPreferences setting = context.getSharedPreferences(PREF_FILE_KEYWORDS, Context.MODE_PRIVATE);
        String keywords = setting.getString(prefKey, null);

        if (keywords == null) {
            return new ArrayList<>();
        }

        String[] keywordArray = keywords.split(PREF_KEYWORDS_SEPARATE);

        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < keywordArray.length; i++) {
            if (TextUtils.isEmpty(keywordArray[i]))
                continue;

            String lowerKeyword = keywordArray[i].toLowerCase();
            // The substring test ignores case, so "wifi" matches "WiFi Setup". The result keeps
            // the stored casing.
            if (lowerKeyword.contains(lowerSearchKey)) {
                result.add(keywordArray[i]);
            }
        }
        return result;
    }

    /**
     * Save keywords to shared preference
     *
     * @param keyword the new keyword
     */
    public static void saveKeywords(Context context, String catalogName, String catalogLanguage, String keyword) {
        ArrayList<String> keywords = getSavedKeywords(context, catalogName, catalogLanguage);
        // Putting the new keyword first keeps the list ordered newest to oldest. A repeated
        // keyword moves to the front, because its older copy is dropped as a duplicate below.
        keywords.add(0, keyword);

        // Remove the duplicate keywords
        String keywordsValue = "";
        ArrayList<String> finalKeywords = new ArrayList<>();
        for (String item : keywords) {
            // The duplicate check is case-sensitive, so "Wifi" and "wifi" are both kept.
            if (finalKeywords.contains(item)) {
                continue;
            }
            finalKeywords.add(item);
            // Puts the separator before every item except the first that adds text. An empty
            // leading item leaves keywordsValue empty, so the next item gets no separator in front
            // of it.
            keywordsValue += TextUtils.isEmpty(keywordsValue) ? item : (PREF_KEYWORDS_SEPARATE + item);
        }
        SharedPreferences setting = context.getSharedPreferences(PREF_FILE_KEYWORDS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        String prefKey = getCatalogKeywordsPrefKey(catalogName, catalogLanguage);
        editor.putString(prefKey, keywordsValue);
        // apply writes to disk in the background but updates the in-memory preferences at once.
        // Each save in the sync loop therefore sees the previous one.
        editor.apply();
    }

    public static void syncKeywordsFromServer(Context context, String catalogName, String catalogLanguage) {
        syncKeywordsFromServer(context, catalogName, catalogLanguage, null);
    }

    /**
     * Get the searched keywords from server, and save to shared preference
     */
    public static void syncKeywordsFromServer(Context context, String catalogName, String catalogLanguage, final KeywordsUpdateCallback keywordsUpdateCallback) {
        // Only catalogName is passed on to getKeywords. catalogLanguage only selects the key under
        // which the results are stored.
        new ArticleService(context).getKeywords(catalogName, null, null, new EKMApiCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                LogUtils.d(TAG, "Get keywords", Arrays.toString(result));

                // An empty reply leaves the stored history unchanged and skips the callback.
                if (result.length == 0) {
                    return;
                }

                // Saving from last to first pushes each item to the front in turn, so result[0]
                // ends first and the server's order is kept. Example: [a, b] saves b, then a,
                // giving a, b and then the older entries.
                for (int i = result.length - 1; i >= 0; i--) {
                    KeywordsHelper.saveKeywords(context, catalogName, catalogLanguage, result[i]);
                }

                if (keywordsUpdateCallback != null) {
                    keywordsUpdateCallback.onCallback(result);
                }
            }

            @Override
            public void onFail(Response failure) {

            }
        });
    }
}

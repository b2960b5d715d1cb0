/*
 * Keeps the list of supported language codes in a static array, seeded from a SharedPreferences
 * entry or a built-in comma-separated default and replaced when the server answers. The first
 * getInstance call starts a request through ArticleService, reads the stored list and records the
 * callback. The request's success handler stores the comma-separated result in preferences,
 * replaces the array and notifies the callback. Because the array and callback are static, all
 * callers share them, and later getInstance calls return the same object and ignore their callback
 * argument.
 */
package com.uservoice.uservoicesdk.ekm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.service.ArticleService;
import com.uservoice.uservoicesdk.util.LogUtils;

public class SupportedLanguages {
    /**
     * Static and replaced as a whole on each update; getSupportedLanguages hands out copies so
     * callers cannot change it.
     */
    private static String[] mSupportedLanguages = new String[]{};

    private static final String PREF_FILE_SUPPORTED_LANGUAGES = "supported_languages";
    private static final String PREF_KEY_SUPPORTED_LANGUAGES = "languages";

    private static final String TAG = SupportedLanguages.class.getSimpleName();

    private static SupportedLanguages mInstance = null;
    private static LanguagesUpdateCallback mCallback; // Callback when server get languages set.

    private SupportedLanguages() {

    }

    public static SupportedLanguages getInstance(Context context) {
        return getInstance(context, null);
    }

    public static SupportedLanguages getInstance(Context context, LanguagesUpdateCallback callback) {
        if (mInstance == null) {
            mInstance = new SupportedLanguages();

            // Used only when the preference entry has never been written; split on commas it gives
            // seven codes.
            String defaultValue = "en-us,fr-fr,ja-jp,ro-ro,ru-ru,zh-cn,zh-tw";
            // A success that arrives before the callback is assigned below finds mCallback null on
            // this first call, though it still updates the array and preferences.
            syncServerData(context);
            SharedPreferences sp = context.getSharedPreferences(PREF_FILE_SUPPORTED_LANGUAGES, Context.MODE_PRIVATE);
            String langs = sp.getString(PREF_KEY_SUPPORTED_LANGUAGES, defaultValue);
            // An empty stored string keeps the previous array instead of splitting into a single
            // empty code.
            if (!TextUtils.isEmpty(langs)) {
                mSupportedLanguages = langs.split(",");
            }

            SupportedLanguages.mCallback = callback;
        }
        return mInstance;
    }

    // If server data already synced previously, it will not be synced again.
    public static void synServerDataIfNeverDid(Context context) {
        SharedPreferences sp
                = context.getSharedPreferences(PREF_FILE_SUPPORTED_LANGUAGES, Context.MODE_PRIVATE);
        // A null default means never synced, and an empty stored value counts the same; only a
        // non-empty list written by onSuccess stops a new request.
        String languages = sp.getString(PREF_KEY_SUPPORTED_LANGUAGES, null);
        if (TextUtils.isEmpty(languages)) {
            syncServerData(context);
        }
    }

    private static void syncServerData(final Context context) {
        ArticleService articleService = new ArticleService(context);
        articleService.getSupportedLanguages(new EKMApiCallback<String>() {
            @Override
            public void onSuccess(String languages) {
                LogUtils.d(TAG, "Success loading supported languages." + languages);
                // Empty or null responses leave preferences and the array unchanged, but the
                // callback below still runs with the current list.
                if (!TextUtils.isEmpty(languages)) {
                    SharedPreferences sp = context.getSharedPreferences(
                            PREF_FILE_SUPPORTED_LANGUAGES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(PREF_KEY_SUPPORTED_LANGUAGES, languages);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a following read sees the new value.
                    editor.apply();
                    mSupportedLanguages = languages.split(",");
                }
                if (mCallback != null) {
                    mCallback.onCallback(mSupportedLanguages);
                }
            }
            @Override
            public void onFail(Response response) {
                // Failure only logs; the array, preferences and callback are untouched, so callers
                // keep the stored or default list.
                LogUtils.w(TAG, "Failed to load the supported languages!",
                        response.getResponseMessage());
            }
        });
    }

    public String[] getSupportedLanguages() {
        return mSupportedLanguages.clone();
    }

    public int getSupportedLanguagesCount() {
        return mSupportedLanguages.length;
    }

    /**
     * Copies the array so later changes to the caller's array do not reach the shared list; it
     * neither writes preferences nor calls the callback.
     */
    void setSupportedLanguages(String[] langs) {
        mSupportedLanguages = langs.clone();
    }

    /**
     * Receives the shared array itself, not a copy, after each successful server response.
     */
    public interface LanguagesUpdateCallback {
        void onCallback(String[] supportedLangs);
    }
}

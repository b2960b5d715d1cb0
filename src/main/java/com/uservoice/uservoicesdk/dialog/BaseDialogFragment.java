/*
 * Base for the SDK's dialog fragments. It captures the application context on attach, keeps the
 * fragment retained across configuration changes, and stores a token and secret pair plus the
 * user's email and name in the default SharedPreferences. Subclasses prefill their fields from the
 * saved email and name and check input against the two Patterns. Writes use apply(), so they are
 * committed asynchronously.
 */
package com.uservoice.uservoicesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.uservoice.uservoicesdk.bean.Token;

import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public abstract class BaseDialogFragment extends DialogFragment {
        /**
         * Stays null until onAttach runs, so every preference helper below fails if it is called
         * before the fragment is attached.
         */
        private Context appContext;
        protected static final String TOKEN = "token";
        protected static final String SECRET = "secret";
        protected static final String EMAIL = "email";
        protected static final String NAME = "name";
        protected static final String EMPTY = "";
        protected Pattern emailFormat =
                Pattern.compile("\\A(\\w[-+.\\w!\\#\\$%&'\\*\\+\\-/=\\?\\^_`\\{\\|\\}~]*@([-\\w]*\\.)+[a-zA-Z]{2,9})\\z");
        /**
         * Used with matches() on lowercased text. It matches the two literal words joined by
         * exactly one character that is not a lowercase letter or digit, such as '_' or '.'. The
         * words written together without a separator do not match.
         */
        protected Pattern illegalFormat = Pattern.compile("asus[^a-z0-9]zenui");

        protected Context getApplicationContext() {
            return appContext;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            // Keeps the application context rather than the activity, so the retained fragment
            // does not hold on to an activity that has been destroyed.
            appContext = getActivity().getApplicationContext();
        }

        @Override
        public void onDestroyView() {
            // With the instance retained, clearing the listener stops the dialog's teardown during
            // a configuration change from dismissing the retained fragment.
            if (getDialog() != null && getRetainInstance())
                getDialog().setOnDismissListener(null);
            super.onDestroyView();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setRetainInstance(true);
        }

        protected SharedPreferences getSharedPreferences() {
            return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        protected void saveToken(Token token) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(TOKEN, token.getOauthToken());
            editor.putString(SECRET, token.getOauthTokenSecret());
            editor.apply();
        }

        protected void clearToken() {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.remove(TOKEN);
            editor.remove(SECRET);
            editor.apply();
        }

        /**
         * Missing keys read as EMPTY, so this returns null unless both the token and the secret
         * are stored and non-empty.
         */
        protected Token getCacheToken(){
            String oauthToken = getSharedPreferences().getString(TOKEN, EMPTY);
            String oauthTokenSecret = getSharedPreferences().getString(SECRET, EMPTY);
            if (!TextUtils.isEmpty(oauthToken) && !TextUtils.isEmpty(oauthTokenSecret)) {
                return new Token(oauthToken, oauthTokenSecret);
            }
            return null;
        }

        protected String getEMail () {
            return getSharedPreferences().getString(EMAIL, EMPTY);
        }

        protected String getName () {
            return  getSharedPreferences().getString(NAME, EMPTY);
        }

        protected void saveEmailAndName(String email, String name) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(EMAIL, email);
            editor.putString(NAME, name);
            editor.apply();
        }
}

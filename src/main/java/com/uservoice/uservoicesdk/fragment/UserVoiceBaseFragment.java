/*
 * Base for the portal fragments: it keeps the application context from attachment, stores and
 * reads the user's email, name and OAuth token pair in the default shared preferences, and sets
 * the host activity's title when one is attached. Each subclass picks through enableEventBus
 * whether it is registered on the default EventBus in onCreate. A registered fragment gets posted
 * Intents in onEvent, which hands them to the overridable onNewIntent, and is unregistered in
 * onDestroy. Building a view also clears the host action bar's tabs and restores standard
 * navigation.
 */
package com.uservoice.uservoicesdk.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uservoice.uservoicesdk.activity.PortalActivity;
import com.uservoice.uservoicesdk.bean.Token;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public abstract class UserVoiceBaseFragment extends BaseFragment {

    /**
     * Preference keys shared by the save, read and clear helpers below; renaming one leaves values
     * stored under the old key unread.
     */
    protected static final String TOKEN            = "token";
    protected static final String SECRET           = "secret";
    protected static final String EMAIL            = "email";
    protected static final String NAME             = "name";

    protected Pattern emailFormat = Pattern
                                           .compile("\\A(\\w[-+.\\w!\\#\\$%&'\\*\\+\\-/=\\?\\^_`\\{\\|\\}~]*@([-\\w]*\\.)+[a-zA-Z]{2,9})\\z");
    /**
     * Case-sensitive, and the separator must be exactly one character outside a-z and 0-9.
     */
    protected Pattern illegalFormat = Pattern.compile("asus[^a-z0-9]zenui");
    /**
     * Set in onAttach and null before it, so the preference helpers need an attached fragment.
     */
    private Context   appContext;

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    protected Context getApplicationContext() {
        return appContext;
    }

    public PortalActivity getUserVoiceActivity() {
        // Null when detached; a host of another activity type throws ClassCastException.
        return ((PortalActivity) getActivity());
    }

    public void setTitle(CharSequence title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(int res) {
        if (getActivity() != null) {
            getActivity().setTitle(res);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken from the application rather than the activity, so it stays usable after the
        // activity goes away.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The && short-circuits, so enableEventBus is asked only when not yet registered, and a
        // second onCreate on the same instance cannot register it twice.
        if (!EventBus.getDefault().isRegistered(this) && enableEventBus()) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Tabs left by another screen are removed and standard navigation restored before this
            // fragment's view is built.
            getActivity().getActionBar().removeAllTabs();
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Checked directly rather than through enableEventBus, so only a fragment actually
        // registered is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus picks this handler by its parameter type, so any posted Intent lands here.
     */
    public void onEvent(Intent intent) {
        onNewIntent(intent);
    }

    protected abstract boolean enableEventBus();

    /**
     * Does nothing by default; subclasses override it to react to forwarded intents.
     */
    protected void onNewIntent(Intent intent) {};

    protected void saveEmailAndName(String emailVal, String nameVal) {
        final SharedPreferences prefs = getSharedPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(EMAIL, emailVal);
        editor.putString(NAME, nameVal);
        // apply updates memory at once and writes to disk in the background, giving no success
        // result.
        editor.apply();
    }

    protected String getEMail() {
        final SharedPreferences prefs = getSharedPreferences();
        // A missing value reads as an empty string, never null.
        return prefs.getString(EMAIL, "");
    }

    protected String getName() {
        final SharedPreferences prefs = getSharedPreferences();
        return prefs.getString(NAME, "");
    }

    protected void clearEMailAndName() {
        final SharedPreferences prefs = getSharedPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(EMAIL);
        editor.remove(NAME);
        editor.apply();
    }

    protected void saveToken(Token token) {
        final SharedPreferences prefs = getSharedPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        // Token and secret are stored as a pair under separate keys and cleared together in
        // clearToken.
        editor.putString(TOKEN, token.getOauthToken());
        editor.putString(SECRET, token.getOauthTokenSecret());
        editor.apply();
    }

    protected void clearToken() {
        final SharedPreferences prefs = getSharedPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(TOKEN);
        editor.remove(SECRET);
        editor.apply();
    }

    protected Token getCacheToken() {
        final SharedPreferences prefs = getSharedPreferences();
        final String tokenVal = prefs.getString(TOKEN, "");
        final String secretVal = prefs.getString(SECRET, "");
        // Both parts must be non-empty; a half-stored pair, e.g. a token with no secret, returns
        // null just as if nothing were cached.
        if (TextUtils.isEmpty(tokenVal) || TextUtils.isEmpty(secretVal)) {
            return null;
        } else {
            return new Token(tokenVal, secretVal);
        }
    }

}

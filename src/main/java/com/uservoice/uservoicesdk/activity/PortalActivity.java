/*
 * Launches the SDK's help screens inside one activity: the intent's MIME type (one of the public
 * constants below) picks a contact, portal, FAQ or search fragment, and a search action overrides
 * the type. onCreate restores SDK state, sets a theme before the window is built, checks that the
 * manifest declares searchable metadata, colors the action bar and then fills the single
 * container. Later search intents are rebroadcast on the EventBus instead of rebuilding the
 * screen. Back presses go to the visible fragment first.
 */
package com.uservoice.uservoicesdk.activity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.credentials.Credentials;
import com.uservoice.uservoicesdk.encourageus.RecommandDialogFragment;
import com.uservoice.uservoicesdk.fragment.BaseFragment;
import com.uservoice.uservoicesdk.fragment.ContactFragment;
import com.uservoice.uservoicesdk.fragment.FAQFragment;
import com.uservoice.uservoicesdk.fragment.SearchFragment;
import com.uservoice.uservoicesdk.fragment.TabPortalCardFragment;
import com.uservoice.uservoicesdk.ga.GAManager;
import com.uservoice.uservoicesdk.util.LogUtils;
import com.uservoice.uservoicesdk.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * <b>This is main class of User Voice.</b><br>
 * <br>
 * <div>To call User Voice, MUST use intent.</div><br>
 *
 * You can select the content you want User to see.<br>
 * Form the itme.<br>
 *
 * For Contact us:<pre>
 * <code>Intent i = new Intent(this, PortalActivity.class);
 * i.setType(PortalActivity.CONTACTS_US);
 * startActivity(i);
 * </code></pre>
 *
 * For Portal:<pre>
 * <code>Intent i = new Intent(this, PortalActivity.class);
 * i.setType(PortalActivity.PORTAL);
 * startActivity(i);
 * </code></pre>
 *
 * For FAQ:<pre>
 * <code>Intent i = new Intent(this, PortalActivity.class);
 * i.setType(PortalActivity.ARTICLE_LIST);
 * startActivity(i);
 * </code></pre>
 *
 * For Search:<pre>
 * <code>Intent i = new Intent(this, PortalActivity.class);
 * i.setType(PortalActivity.CROSS_SEARCH);
 * startActivity(i);
 * </code></pre>
 *
 * @see PortalActivity#CONTACTS_US
 * @see PortalActivity#PORTAL
 * @see PortalActivity#ARTICLE_LIST
 * @see PortalActivity#CROSS_SEARCH
 */
public class PortalActivity extends FragmentActivity
        implements RecommandDialogFragment.OnRatedListener {
    /**
     * Log tag; also used as the tag for search logging.
     */
    private static final String TAG = PortalActivity.class.getSimpleName();
    /**
     * Intent type after null is normalized to ""; setupActionbarBackground reads it, so it must be
     * assigned before that call.
     */
    private String mType;

    /**
     * Preference key names; clearToken removes the same keys written as literals.
     */
    protected final static String SECRET = "secret";
    protected final static String TOKEN = "token";

    /**
     * <div>For Go to contact us.</div>
     *
     */
    public final static String CONTACTS_US = "contacts_us";

    /**
     * <div>For go to portal view.</div>
     *
     */
    public final static String PORTAL = "portal";

    /**
     * For go to Faq list view.<br>
     *
     */
    public final static String ARTICLE_LIST = "article_list";

    /**
     * For go to search view.<br>
     *
     * You could add query string to Intent for Search as search keywords.
     * <pre><code>Intent i = new Intent(this, PortalActivity.class);
     * i.putExtra(SearchManager.QUERY, "Search keywords");
     * i.setType(PortalActivity.CROSS_SEARCH);
     * startActivity(i);
     * </code></pre>
     *
     */
    public final static String CROSS_SEARCH = "cross_search";

    /**
     * Throws IllegalArgumentException when this activity has no searchable configuration in the
     * manifest, so a missing declaration fails at startup rather than when a search is first
     * launched.
     */
    private void checkSearchSetting() {
        SearchManager sm = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = sm.getSearchableInfo(this.getComponentName());

        if (info == null) {
            LogUtils.d(TAG, "throw exception");
            throw new IllegalArgumentException("Please check more info at " +
                    "Confluence and add meta-data into your AndroidManifest.xml");
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupActionBar() {
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The extra uses -1 as "absent", mapped to null so the fragment gets no preselected category;
     * for example, an extra of 2 becomes Integer 2 and 0 stays 0.
     */
    private void toContactFragment() {
        int index = getIntent().getIntExtra(ContactFragment.DEFAULT_SELECT_CATAGORY_INDEX, -1);

        Integer selectIndex = (index == -1 ? null : Integer.valueOf(index));

        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ContactFragment.getInstance(selectIndex),
                        ContactFragment.class.getName())
                        .commit();
    }

    private void toPortalFragment() {
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, TabPortalCardFragment.getInstance(), TabPortalCardFragment.class.getName()).commit();
    }

    /**
     * apply() writes asynchronously, so a read right after this call from the same preferences
     * object already sees the keys gone, but the disk write may still be pending.
     */
    protected void clearToken() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("token");
        editor.remove("secret");
        editor.apply();
    }

    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // The fragment currently in the container may consume the press, for example to step back
        // inside its own view; only if it returns false does the activity handle it.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);

        if (f != null && f instanceof BaseFragment && ((BaseFragment)f).onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDK state must be restored before getConfig() is read below, because the theme and
        // action bar color depend on it.
        UserVoice.onRestoreInstanceState(this, savedInstanceState);

        if (!Credentials.isInitialized()) {
            Credentials.init(getApplicationContext());
        }

        // The dark theme is chosen only before Lollipop and when there is no config or its bar
        // color is not near white; every other case uses the light theme. For example, a
        // near-white bar on an older device gets the light theme.
        setTheme(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                 (UserVoice.getConfig() == null || !Utils.isSimilarToWhite(UserVoice.getConfig().getActionBarColor())) ?
                R.style.uf_UserVoiceSDKTheme : R.style.uf_UserVoiceSDKTheme_Light);

        // setTheme must run before super.onCreate so the theme applies to the window being
        // created.
        super.onCreate(savedInstanceState);

        // Runs before any layout so a manifest without search metadata stops the activity
        // immediately.
        checkSearchSetting();
        setContentView(R.layout.uv_activity_uservoice);

        String type = getIntent().getType();
        // A null type becomes "" so the equals checks here and in startUserVoice cannot throw and
        // simply match nothing.
        if (type == null) {
            type = "";
        }
        mType = type;

        setupActionBar();

        // Without a config a fixed fallback color is used.
        setupActionbarBackground(UserVoice.getConfig() != null ?
                UserVoice.getConfig().getActionBarColor() : Color.parseColor("#ff8400"));

        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchText = intent.getStringExtra(SearchManager.QUERY);
            LogUtils.d(TAG, "Start search fragment with query as ", searchText);
            SearchFragment.startSearchFragment(this,
                    R.id.container, true, searchText);
        } else {
            // Fragments are added only on a first start; after recreation the fragment manager
            // restores the existing fragment, and adding again would stack a second one.
            startUserVoice(type, savedInstanceState == null);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        LogUtils.v(TAG, "onNewIntent", newIntent);
        if (newIntent != null && Intent.ACTION_SEARCH.equals(newIntent.getAction())) {
            String q = newIntent.getStringExtra(SearchManager.QUERY);
            LogUtils.d(TAG, "Try to search", q);
        }
        // The search itself is handled by subscribers of the posted intent.
        EventBus.getDefault().post(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onRated() {
        // The analytics event is sent only when the host package is com.teltario.userfeedback.
        if (this.getPackageName().equals("com.teltario.userfeedback")) {
            GAManager.sendSupportFAQGA(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after super so the SDK state sits next to the fragment state and is read back
        // first thing in onCreate.
        UserVoice.onSaveInstanceState(outState);
    }

    /**
     *
     * @param realActionBarColor: Must input real action bar color for application.
     */
    public void setupActionbarBackground(int realActionBarColor) {
        // set color of status bar
        boolean isWhiteSimilar = Utils.isSimilarToWhite(realActionBarColor);
        // A near-white bar color is swapped for black on the status bar and its backing view; the
        // action bar itself still gets the real color before Lollipop.
        final int actionBarColor = isWhiteSimilar ? Color.BLACK : realActionBarColor;

        // If the status bar color cannot be set directly, translucent status is tried, and then
        // the layout's background view behind it is painted instead.
        if (!Utils.setStatusBarColor(this, actionBarColor)) {
            if (Utils.setupWindowTranslucentStatus(this)) {
                View background = this.findViewById(R.id.background);
                background.setBackgroundColor(!isWhiteSimilar ? actionBarColor : Color.BLACK);
            }
        }

        // set color of action bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the action bar is white with its shadow removed, whatever
            // color was passed in.
            this.getActionBar().setBackgroundDrawable(new ColorDrawable(realActionBarColor));
        } else {
            Utils.removeActionBarShadow(this.getActionBar());
            this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

        // set title of action bar
        String tempTitle = null;

        if (UserVoice.getConfig() != null) {
            tempTitle = UserVoice.getConfig().getAppTitle();
        }

        // A config title wins; otherwise the default feedback-and-help string is used.
        if (tempTitle != null) {
            this.getActionBar().setTitle(tempTitle);
        } else {
            this.getActionBar().setTitle(R.string.uf_sdk_feedback_and_help);
        }

        // The cross-search type always shows the default title, even over a configured app title.
        if (mType.equals(CROSS_SEARCH)) {
            this.getActionBar().setTitle(R.string.uf_sdk_feedback_and_help);
        }
    }

    /**
     * Shows the content selected by the given type.
     *
     * @param type tell UserVoice what to do. Input type first
     * @param saveInstanceStateIsNull you can put savedInstanceState == null
     *
     * @see PortalActivity#CROSS_SEARCH
     * @see PortalActivity#CONTACTS_US
     * @see PortalActivity#PORTAL
     * @see PortalActivity#ARTICLE_LIST
     */
    protected void startUserVoice(String type, boolean saveInstanceStateIsNull) {
        LogUtils.d(TAG, "startUserVoice", type, saveInstanceStateIsNull);
        // When false, nothing is done because the fragment manager has already restored the
        // previous fragment. An unrecognized type also adds nothing, leaving the container empty.
        if (saveInstanceStateIsNull) {
            if (type.equals(CONTACTS_US)) {
                toContactFragment();
            } else if (type.equals(PORTAL)) {
                toPortalFragment();
            } else if (type.equals(ARTICLE_LIST)) {
                FAQFragment.startFAQFragment(this, FAQFragment.class, R.id.container);
            } else if (type.equals(CROSS_SEARCH)) {
                Intent searchIntent = getIntent();
                if (searchIntent != null) {
                    String query = searchIntent.getStringExtra(SearchManager.QUERY);
                    // An empty or missing query opens the search screen without preset keywords.
                    if (!TextUtils.isEmpty(query)) {
                        LogUtils.v(TAG, "Launch search with query", query);
                        SearchFragment.startSearchFragment(this, R.id.container,
                                true, query);
                    } else {
                        SearchFragment.startSearchFragment(this, R.id.container,
                                true);
                    }
                } else {
                    SearchFragment.startSearchFragment(this, R.id.container, true);
                }
            }
        }
    }
}

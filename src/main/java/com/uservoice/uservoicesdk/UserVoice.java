package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.uservoice.uservoicesdk.activity.PortalActivity;
import com.uservoice.uservoicesdk.bean.ClientConfig;
import com.uservoice.uservoicesdk.credentials.Credentials;
import com.uservoice.uservoicesdk.ga.GAManager;
import com.uservoice.uservoicesdk.service.ClientConfigService;
import com.uservoice.uservoicesdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Entry point of the feedback SDK: a host app calls init with its config, then launchUserVoice
 * to open the portal. It also keeps the SDK-wide state the screens share: the config, the client
 * config loaded from the server, develop mode and the articles read.
 */
public class UserVoice {

    private static final String VERSION = "2.0.0";

    /**
     * When set before the knowledge-base endpoints are first used, they go to the test server.
     */
    public static boolean IS_DEBUG_SERVER_USED = false;

    private static final String PREFS = "uservoice_sdk";
    private static final String KEY_DEVELOP_MODE = "develop_mode";
    private static final String KEY_READ_PREFIX = "read_";
    private static final String STATE_TOPIC_ID = "uservoice.topic_id";
    private static final String STATE_FORUM_ID = "uservoice.forum_id";
    private static final String STATE_PRIMARY_COLOR = "uservoice.primary_color";

    private static Config sConfig;
    private static Context sContext;
    private static ClientConfig sClientConfig;
    private static boolean sClientConfigLoading;
    private static final List<ClientConfigUpdateCallback> sClientConfigCallbacks = new ArrayList<ClientConfigUpdateCallback>();

    /**
     * Receives the client config once loaded, or null when loading failed.
     */
    public interface ClientConfigUpdateCallback {
        void callback(ClientConfig config);
    }

    public enum ArticleType {
        FAQ, NEWS
    }

    /**
     * The server an article lives on.
     */
    public enum BackendId {
        ZENUI, ZENCARE, EKM
    }

    private UserVoice() {
    }

    public static void init(ConfigInterface configInterface, Context context) {
        sContext = context.getApplicationContext();
        sConfig = new Config(configInterface, sContext);
        Credentials.init(sContext);
    }

    /**
     * Opens the portal with its FAQ tab; init has to run first.
     */
    public static void launchUserVoice(Context context) {
        Intent intent = new Intent(context, PortalActivity.class);
        intent.setType(PortalActivity.PORTAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setGAEnable(boolean enable) {
        GAManager.setGAEnable(enable);
    }

    public static boolean isDevelopModeEnabled() {
        return sContext != null && prefs(sContext).getBoolean(KEY_DEVELOP_MODE, false);
    }

    public static void enableDevelopMode(boolean enable) {
        if (sContext != null) {
            prefs(sContext).edit().putBoolean(KEY_DEVELOP_MODE, enable).apply();
        }
    }

    /**
     * Draft articles are listed only in develop mode.
     */
    public static boolean areDraftKbShowed() {
        return isDevelopModeEnabled();
    }

    /**
     * The device's language tag, e.g. "en-US"; ArticleService maps it onto a language the
     * knowledge base has.
     */
    public static String getPreferredArticleLanguage(Context context) {
        return Utils.getCurrentLanguageTag(context);
    }

    public static void markArticleRead(Context context, String topicName, String articleId, boolean read) {
        prefs(context).edit().putBoolean(KEY_READ_PREFIX + topicName + "_" + articleId, read).apply();
    }

    /**
     * Keeps the config across a process restart: the screens read it before anything else.
     */
    public static void onSaveInstanceState(Bundle outState) {
        if (sConfig != null) {
            outState.putInt(STATE_TOPIC_ID, sConfig.getTopicId());
            outState.putInt(STATE_FORUM_ID, sConfig.getForumId());
            outState.putInt(STATE_PRIMARY_COLOR, sConfig.getActionBarColor());
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (sContext == null) {
            sContext = activity.getApplicationContext();
        }
        if (sConfig == null && savedInstanceState != null && savedInstanceState.containsKey(STATE_TOPIC_ID)) {
            final int topicId = savedInstanceState.getInt(STATE_TOPIC_ID);
            final int forumId = savedInstanceState.getInt(STATE_FORUM_ID);
            final int color = savedInstanceState.getInt(STATE_PRIMARY_COLOR);
            init(new ConfigInterface() {
                @Override
                public int getTopicID() {
                    return topicId;
                }

                @Override
                public int getForumID() {
                    return forumId;
                }

                @Override
                public int getPrimaryColor() {
                    return color;
                }
            }, activity);
        }
    }

    /**
     * Calls back at once when the client config is already loaded; otherwise loads it from the
     * server and calls back every registered callback with the result.
     */
    public static void registerClientConfigUpdateCallback(ClientConfigUpdateCallback callback) {
        if (!sClientConfigCallbacks.contains(callback)) {
            sClientConfigCallbacks.add(callback);
        }
        if (sClientConfig != null) {
            callback.callback(sClientConfig);
        } else if (!sClientConfigLoading && sContext != null) {
            sClientConfigLoading = true;
            new ClientConfigService(sContext).getClientConfig(new Callback<ClientConfig>() {
                @Override
                public void success(ClientConfig clientConfig, Response response) {
                    sClientConfigLoading = false;
                    if (clientConfig != null) {
                        sClientConfig = clientConfig;
                    }
                    notifyClientConfig(sClientConfig);
                }

                @Override
                public void failure(RetrofitError error) {
                    sClientConfigLoading = false;
                    // A cached copy that arrived first stays in use.
                    notifyClientConfig(sClientConfig);
                }
            }, false);
        }
    }

    public static void unregisterClientConfigUpdateCallback(ClientConfigUpdateCallback callback) {
        sClientConfigCallbacks.remove(callback);
    }

    private static void notifyClientConfig(ClientConfig config) {
        for (ClientConfigUpdateCallback callback : new ArrayList<ClientConfigUpdateCallback>(sClientConfigCallbacks)) {
            callback.callback(config);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package com.uservoice.uservoicesdk;

import android.content.Context;

import com.uservoice.uservoicesdk.ekm.AppCatalog;

import java.util.HashMap;
import java.util.Map;

/**
 * The portal's settings for one host app, built by UserVoice.init from the host's
 * ConfigInterface and the host's package.
 */
public class Config {

    private final int mTopicId;
    private final int mForumId;
    private final int mActionBarColor;
    private final String mAppId;
    private final String mAppCatalogName;
    private String mAppTitle;
    private String mAttachmentPath;
    private boolean mShowContactUs = true;
    private boolean mShowKnowledgeBase = true;
    private final Map<String, String> mCustomFields = new HashMap<String, String>();

    public Config(ConfigInterface configInterface, Context context) {
        mTopicId = configInterface.getTopicID();
        mForumId = configInterface.getForumID();
        mActionBarColor = configInterface.getPrimaryColor();
        mAppId = context.getPackageName();
        // The knowledge base files articles under the catalog of the app's package; an app the
        // catalog doesn't list gets the "Unknown" catalog.
        AppCatalog.ZenUI zenUI = AppCatalog.getPackageNameZenUIMap().get(mAppId);
        mAppCatalogName = AppCatalog.getAppCatalogName(zenUI != null ? zenUI : AppCatalog.ZenUI.Unknown);
    }

    public int getTopicId() {
        return mTopicId;
    }

    public int getForumId() {
        return mForumId;
    }

    public int getActionBarColor() {
        return mActionBarColor;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppCatalogName() {
        return mAppCatalogName;
    }

    /**
     * Null unless set; the portal then shows its own title and the contact form the app's label.
     */
    public String getAppTitle() {
        return mAppTitle;
    }

    public void setAppTitle(String appTitle) {
        mAppTitle = appTitle;
    }

    /**
     * The log file attached to bug reports, or null for none.
     */
    public String getAttachmentPath() {
        return mAttachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        mAttachmentPath = attachmentPath;
    }

    public Map<String, String> getCustomFields() {
        return mCustomFields;
    }

    public void putCustomField(String name, String value) {
        mCustomFields.put(name, value);
    }

    public boolean shouldShowContactUs() {
        return mShowContactUs;
    }

    public void setShowContactUs(boolean showContactUs) {
        mShowContactUs = showContactUs;
    }

    public boolean shouldShowKnowledgeBase() {
        return mShowKnowledgeBase;
    }

    public void setShowKnowledgeBase(boolean showKnowledgeBase) {
        mShowKnowledgeBase = showKnowledgeBase;
    }
}

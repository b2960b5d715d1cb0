package com.uservoice.uservoicesdk;

/**
 * What a host app hands to {@link UserVoice#init(ConfigInterface, android.content.Context)}: the
 * knowledge-base topic, the forum and the colour the portal is drawn in.
 */
public abstract class ConfigInterface {

    public abstract int getTopicID();

    public abstract int getForumID();

    public abstract int getPrimaryColor();
}

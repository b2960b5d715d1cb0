package com.uservoice.uservoicesdk;

/**
 * What a host app hands to {@link UserVoice#init(ConfigInterface, android.content.Context)}: the
 * knowledge-base topic, the forum and the colour the portal is drawn in.
 */
public interface ConfigInterface {

    int getTopicID();

    int getForumID();

    int getPrimaryColor();
}

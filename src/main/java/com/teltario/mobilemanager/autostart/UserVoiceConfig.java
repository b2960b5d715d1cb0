package com.teltario.mobilemanager.autostart;

import com.uservoice.uservoicesdk.ConfigInterface;

/**
 * Supplies the host's feedback topic id, forum id and primary colour to the feedback portal. The
 * values are fixed at construction.
 */
final class UserVoiceConfig implements ConfigInterface {
    final AutoStartFragment host;
    final int topicId;
    final int forumId;
    final int primaryColor;

    UserVoiceConfig(AutoStartFragment host, int topicId, int forumId, int primaryColor) {
        this.host = host;
        this.topicId = topicId;
        this.forumId = forumId;
        this.primaryColor = primaryColor;
    }

    @Override
    public final int getTopicID() {
        return topicId;
    }

    @Override
    public final int getForumID() {
        return forumId;
    }

    @Override
    public final int getPrimaryColor() {
        return primaryColor;
    }
}

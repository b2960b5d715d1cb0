package com.teltario.mobilemanager.autostart;

import com.uservoice.uservoicesdk.ConfigInterface;

/**
 * Supplies the host's feedback topic id, forum id and primary colour to the feedback portal. The
 * values are fixed at construction.
 */
final class TabThemeColors implements ConfigInterface {
    final AutoStartFragment host;
    final int accentColor;
    final int titleColor;
    final int primaryColor;

    TabThemeColors(AutoStartFragment host, int accentColor, int titleColor, int primaryColor) {
        this.host = host;
        this.accentColor = accentColor;
        this.titleColor = titleColor;
        this.primaryColor = primaryColor;
    }

    @Override
    public final int getTopicID() {
        return accentColor;
    }

    @Override
    public final int getForumID() {
        return titleColor;
    }

    @Override
    public final int getPrimaryColor() {
        return primaryColor;
    }
}

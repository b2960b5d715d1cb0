package com.teltario.mobilemanager.autostart;

import com.uservoice.uservoicesdk.b_2;

/**
 * Supplies the host's accent, title and primary colours to the b_2 base class. The values are
 * fixed at construction.
 */
final class TabThemeColors extends b_2 {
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
    public final int bA() {
        return accentColor;
    }

    @Override
    public final int bB() {
        return titleColor;
    }

    @Override
    public final int getPrimaryColor() {
        return primaryColor;
    }
}

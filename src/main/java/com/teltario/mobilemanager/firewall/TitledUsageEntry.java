/*
 * Usage entry that carries a fixed title string, built on AppUsage with a null second argument.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;

public final class TitledUsageEntry extends AppUsage {
    private String title;

    public TitledUsageEntry(Context context, String title) {
        super(context, null);
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}

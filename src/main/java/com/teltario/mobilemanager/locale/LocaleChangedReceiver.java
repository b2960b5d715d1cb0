/*
 * Refreshes the labels of pinned app shortcuts when the device locale changes, then notifies
 * AnalyticsManager of the change. For each mutable pinned shortcut with one of three known ids, it
 * builds a replacement ShortcutInfo whose label is resolved in the new locale. All replacements go
 * to ShortcutManager in a single updateShortcuts call. The analytics call runs even when
 * ShortcutManager is unavailable.
 */
package com.teltario.mobilemanager.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.firebase.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
            Context applicationContext = context.getApplicationContext();
            // These resources are read after the locale change, so getString returns text in the
            // new language.
            Resources resources = context.getResources();
            ShortcutManager shortcutManager =
                            applicationContext.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                List<ShortcutInfo> shortcuts = shortcutManager.getPinnedShortcuts();
                List<ShortcutInfo> updatedShortcuts = new ArrayList<>();
                for (ShortcutInfo siToRemove : shortcuts) {
                    // Immutable shortcuts cannot be updated by the app, so they are skipped.
                    if (!siToRemove.isImmutable()) {
                        String id = siToRemove.getId();
                        String newLabel = null;
                        switch (id) {
                            case "mobile_manager":
                                newLabel = resources.getString(R.string.asus_mobile_manager);
                                break;
                            case "boost":
                                newLabel = resources.getString(R.string.memory_cleaner);
                                break;
                            case "cleanup":
                                newLabel = resources.getString(R.string.function_entry_cleanup);
                                break;
                            default:
                                break;
                        }
                        // Ids outside the switch leave newLabel null, and that shortcut keeps its
                        // old label.
                        if (newLabel != null) {
                            // Only the id and the labels are set; updateShortcuts matches the
                            // existing shortcut by id and changes just these fields.
                            ShortcutInfo newShortcut = new ShortcutInfo.Builder(applicationContext, id)
                                            .setShortLabel(newLabel)
                                            .setLongLabel(newLabel)
                                            .build();
                            updatedShortcuts.add(newShortcut);
                        }
                    }
                }
                // Called even when the list is empty, for example when nothing is pinned.
                shortcutManager.updateShortcuts(updatedShortcuts);
            }
            AnalyticsManager.getInstance(applicationContext).onLocaleChanged();
        }
    }
}

/*
 * Builds the switch items this provider exposes through its SwitchesProvider base: createItems
 * returns a new list on each call, in a fixed order, with five items built from the provider's
 * Context and three built without arguments.
 */
package com.teltario.mobilemanager.provider;

import android.content.Context;

import com.teltario.mobilemanager.settingslib.SwitchesProvider;
import com.teltario.mobilemanager.settingslib.SwitchItem;

import java.util.ArrayList;
import java.util.List;

import common.ModeItem;

import switches.AutoStartItem;
import switches.CleanTasks;
import switches.CleanupItem;
import switches.DataSaverItem;
import switches.MemoryCleanerItem;
import switches.PrivacyItem;
import switches.SystemModesItem;

public class SettingsPreferenceProvider extends SwitchesProvider {

    @Override
    protected List<SwitchItem> createItems() {
        Context context = getContext();
        // The order of these adds is the order of the returned list.
        List<SwitchItem> items = new ArrayList<>();
        items.add(new DataSaverItem(context));
        items.add(new MemoryCleanerItem(context));
        items.add(new CleanupItem(context));
        items.add(new PrivacyItem());
        items.add(new SystemModesItem(context));
        items.add(new CleanTasks());
        items.add(new AutoStartItem(context));
        items.add(new ModeItem());
        return items;
    }
}

package com.teltario.mobilemanager.autostart;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-only: Robolectric's legacy TabHost shadows look the tab widget up through the activity and
 * drop tab indicators, so a fragment cannot build its tabs. These empty shadows take their place,
 * and the framework's own TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

package com.teltario.mobilemanager.permission;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own TabHost shadow keeps tabs apart from the TabWidget (getTabWidget stays
 * null); this empty shadow lets the platform's TabHost run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {

    /** Robolectric's TabSpec shadow drops the indicator; this lets the platform's keep it. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

/*
 * Callback that a list row uses to report its tapped AppUsage.
 */
package com.teltario.mobilemanager.firewall;

interface OnAppClickListener {
    void onAppClicked(AppUsage appUsage);
}

/*
 * Notified by the check listeners each time an app's blocked state changes.
 */
package com.teltario.mobilemanager.firewall;

interface PolicyChangeListener {

    public abstract void onPolicyChanged();
}

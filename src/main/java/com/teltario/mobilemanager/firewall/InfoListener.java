/*
 * Callback that receives NetControlInfo after each refresh of a fragment's usage figures.
 */
package com.teltario.mobilemanager.firewall;

public abstract interface InfoListener {
    public abstract void onInfoChanged(NetControlInfo info);
}

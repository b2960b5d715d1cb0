/*
 * Stand-in for Google Tag Manager's ContainerHolder (see TagManager): the loaded container and
 * its load status.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result, Releasable {
    Container getContainer();

    void refresh();
}

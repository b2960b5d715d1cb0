package com.teltario.mobilemanager;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/**
 * A network's name lookup under the host: through this machine's resolver, where the platform's
 * Network calls libcore's per-network lookup, which the JDK lacks.
 */
@Implements(Network.class)
public class HostNetworkShadow extends ShadowNetwork {
    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}

/*
 * Dagger factory for ServerList: one shared factory instance whose get() builds a new ServerList
 * each time.
 */
package com.avast.android.sdk.engine.obfuscated;

import dagger.internal.Factory;

public final class ServerListFactory implements Factory<ServerList> {
    private static final ServerListFactory INSTANCE = new ServerListFactory();

    public static Factory<ServerList> create() {
        return INSTANCE;
    }

	public ServerList newInstance() {
		return new ServerList();
	}

	@Override
	public ServerList get() {
		return newInstance();
	}
}

/*
 * Dagger factory for ScanClient: one shared factory instance whose get() builds a new ScanClient
 * each time.
 */
package com.avast.android.sdk.engine.obfuscated;

import dagger.internal.Factory;

public final class ScanClientFactory implements Factory<ScanClient> {
    private static final ScanClientFactory INSTANCE = new ScanClientFactory();

    public static Factory<ScanClient> create() {
        return INSTANCE;
    }

	public ScanClient newInstance() {
		return new ScanClient();
	}

	@Override
	public ScanClient get() {
		return newInstance();
	}
}

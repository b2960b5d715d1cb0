/*
 * Dagger-style factory that builds a VpsUpdateTask from three providers, asking each provider for
 * a fresh value every time a task is made. create wraps the providers in a factory, and get and
 * newInstance both return a new task.
 */
package com.avast.android.sdk.engine.obfuscated;

import dagger.internal.Factory;

public final class VpsUpdateTaskFactory implements Factory {
	private final javax.inject.Provider<ServerList> vpsProvider;
	private final javax.inject.Provider<VpsUpdater> checkerProvider;
	private final javax.inject.Provider<UpdateResultSource> downloaderProvider;

	public VpsUpdateTaskFactory(javax.inject.Provider<ServerList> vps, javax.inject.Provider<VpsUpdater> checker, javax.inject.Provider<UpdateResultSource> downloader) {
		// These null checks run only when assertions are enabled at runtime.
		assert vps != null;
		this.vpsProvider = vps;
		assert checker != null;
		this.checkerProvider = checker;
		assert downloader != null;
		this.downloaderProvider = downloader;
	}

	public static Factory<VpsUpdateTask> create(javax.inject.Provider<ServerList> vpsProvider, javax.inject.Provider<VpsUpdater> checkerProvider, javax.inject.Provider<UpdateResultSource> downloaderProvider) {
		return new VpsUpdateTaskFactory(vpsProvider, checkerProvider, downloaderProvider);
	}

	public VpsUpdateTask newInstance() {
		return new VpsUpdateTask(vpsProvider.get(), checkerProvider.get(), downloaderProvider.get());
	}

	@Override
	public Object get() {
		return newInstance();
	}
}

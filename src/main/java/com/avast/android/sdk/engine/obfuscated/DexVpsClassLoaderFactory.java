/*
 * Builds the class loader for a VPS package as a plain DexClassLoader with no native library path,
 * delegating to the given parent.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.avast.android.sdk.engine.VpsClassLoaderFactory;

import dalvik.system.DexClassLoader;

/**
 * Class loader factory creating default DexClassLoader
 */
public class DexVpsClassLoaderFactory implements VpsClassLoaderFactory {

	@Override
	public ClassLoader createVpsClassLoader(String apkPath, String optimizedDir, ClassLoader parent) {
		return new DexClassLoader(apkPath, optimizedDir, null, parent);
	}
}

/*
 * Exposes one static Logger, built with the name "avast-utils", for shared use across the package.
 */
package com.avast.android.sdk.engine.obfuscated;

public final class AvastUtils {

    public static final Logger logger = new Logger("avast-utils");
}

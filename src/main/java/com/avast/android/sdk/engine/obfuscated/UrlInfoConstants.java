/*
 * Holds one shared logger tagged "urlinfo" for use across the code.
 */
package com.avast.android.sdk.engine.obfuscated;

public class UrlInfoConstants {

    public static final Logger logger = new Logger("urlinfo");
}

package com.avast.android.sdk.engine.obfuscated;

/**
 * Authentication service environments identifiers
 */
public enum AuthEnvironment {
    PRODUCTION,
    STAGE,
    SANDBOX,
    TEST
}

package com.avast.android.sdk.engine;

public final class BuildConfig {
    public static final boolean IDE_BUILD = false;
    public static final boolean SNAPSHOT_BUILD = false;
    public static final boolean VALIDATE_GUID = true;
    public static final String VERSION = "0.15.4";
    public static final String APPLICATION_ID = "com.avast.android.sdk.engine";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "oem";
    public static final String COMMIT_HASH_SHORT = "329d047";
    public static final String COMMIT_HASH = "329d04781cce3f23afa3a2dcf151263a0df111ef";
    public static final long BUILD_TIMESTAMP = 1518076086311L;
    public static final String VERSION_NAME = "0.15.4";
    public static final int VERSION_CODE = 433;
}

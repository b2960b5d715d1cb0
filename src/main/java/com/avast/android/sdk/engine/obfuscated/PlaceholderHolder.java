/*
 * Declares an empty package-private class that has no declared members.
 */
package com.avast.android.sdk.engine.obfuscated;

class PlaceholderHolder {

}

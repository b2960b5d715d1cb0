/*
 * Declares a package-private class with no fields or methods.
 */
package com.avast.android.sdk.engine.obfuscated;

class EmptyHolder {

}

/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.avast.android.urlinfo;

class UrlInfoHolder {
}

/*
 * Declares an empty package-private class with no members.
 */
package com.avast.android.shepherd;

class Marker {
}

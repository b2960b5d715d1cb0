/*
 * Test on a byte count, used by findCrossingTime's halving search.
 */
package com.teltario.mobilemanager.firewall;

interface BytesPredicate {
    boolean isLimitReached(long bytes);
}

/*
 * Checked exception that wraps a lower-level exception as its cause, thrown by key derivation.
 */
package com.avast.android.sdk.engine.obfuscated;

public class DerivationException extends Exception {
    public DerivationException(Exception e) {
        super(e);
    }
}

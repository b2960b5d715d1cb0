/*
 * Checked exception carrying only a message, declared by the engine's init and reinit.
 */
package com.avast.android.urlinfo;

public class UrlInfoException extends Exception {
    public UrlInfoException(String message) {
        super(message);
    }
}

/*
 * IOException subtype that carries only a detail message and no cause.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.IOException;

public class EngineIOException extends IOException {

    public EngineIOException(String message) {
        super(message);
    }
}

package com.avast.android.sdk.engine.obfuscated;

/**
 * Checked failure of the engine. It is built either from a cause or from a message.
 */
public class EngineException extends Exception {

    /**
     * Constructs a new {@code Exception} with the given cause.
     *
     * @param e the cause of this exception.
     */
    public EngineException(Exception e) {
        super(e);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public EngineException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Single-method logging sink; DEFAULT supplies a shared debug-log implementation for callers
 * without their own.
 */
package com.uservoice.uservoicesdk.util;

public interface Logger {
    void log(String s);

    static Logger DEFAULT = new DefaultLogger();
}

// Stand-in for the anti-malware SDK's logger callback (the app hands one to EngineConfig).
package com.avast.android.sdk.engine;

public interface EngineLoggerInterface {
    void a(String message);
    void a(String message, Throwable throwable);
    void d(String message);
    void d(String message, Throwable throwable);
    void e(String message);
    void e(String message, Throwable throwable);
    void i(String message);
    void i(String message, Throwable throwable);
    void v(String message);
    void v(String message, Throwable throwable);
    void w(String message);
    void w(String message, Throwable throwable);
}

// Stand-in for the anti-malware SDK's download progress callback.
package com.avast.android.sdk.engine;

public interface ProgressObserver {
    void onProgressChanged(long progress, long totalCount);
}

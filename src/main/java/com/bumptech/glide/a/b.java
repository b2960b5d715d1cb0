/*
 * As a Callable, runs a maintenance pass on Bo while holding its lock: only when Bo.zf is set, it
 * trims to size, then rebuilds the journal if required.
 */
package com.bumptech.glide.a;

import java.io.IOException;
import java.util.concurrent.Callable;

final class b implements Callable<Void> {

    final a Bo;

    b(a cache) {
        Bo = cache;
    }

    @Override
    public final Void call() throws IOException {
        synchronized (Bo) {
            if (Bo.zf != null) {
                Bo.trimToSize();
                if (Bo.journalRebuildRequired()) {
                    Bo.rebuildJournal();
                    a.access$3400(Bo);
                }
            }
        }
        return null;
    }
}

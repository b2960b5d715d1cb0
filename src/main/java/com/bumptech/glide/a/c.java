/*
 * Editor for one entry Bp of Bo: commit and abort both hand this editor to the same static helper
 * on a, with true or false. The written array is null for a readable entry, else one flag per
 * valueCount slot.
 */
package com.bumptech.glide.a;

import java.io.File;
import java.io.IOException;

public final class c {
    private boolean committed;
    final a Bo;
    final d Bp;
    final boolean[] written;

    c(a cache, d entry, byte marker) {
        this(cache, entry);
    }

    private c(a cache, d entry) {
        Bo = cache;
        Bp = entry;
        written = entry.readable ? null : new boolean[cache.valueCount];
    }

    public final void abort() throws IOException {
        a.access$3000(Bo, this, false);
    }

    /**
     * A commit that throws leaves committed false, so it is still aborted here; an IOException
     * from abort is dropped.
     */
    public final void abortUnlessCommitted() {
        if (!committed) {
            try {
                abort();
            } catch (IOException e) {
            }
        }
    }

    public final void commit() throws IOException {
        a.access$3000(Bo, this, true);
        committed = true;
    }

    // Returns the first dirty file of the entry, creating the cache directory if needed
    public final File dl() {
        File file;
        synchronized (Bo) {
            if (Bp.Bq != this) {
                throw new IllegalStateException();
            }
            // This guard is needed because written is null for a readable entry.
            if (!Bp.readable) {
                written[0] = true;
            }
            file = Bp.dirtyFiles[0];
            if (!Bo.directory.exists()) {
                Bo.directory.mkdirs();
            }
        }
        return file;
    }
}

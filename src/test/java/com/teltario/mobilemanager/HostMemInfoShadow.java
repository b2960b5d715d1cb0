package com.teltario.mobilemanager;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The kernel's part of Debug.getMemInfo under the host: the figures come from the machine's own
 * /proc/meminfo, in kB, at the platform's MEMINFO_* indexes.
 */
@Implements(Debug.class)
public class HostMemInfoShadow {
    private static final String[] FIELDS = {"MemTotal:", "MemFree:", "Buffers:", "Cached:", "Shmem:", "Slab:",
            "SReclaimable:", "SUnreclaim:", "SwapTotal:", "SwapFree:"};

    @Implementation
    protected static void getMemInfo(long[] outSizes) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                for (int i = 0; i < FIELDS.length && i < outSizes.length; i++)
                    if (FIELDS[i].equals(parts[0]))
                        outSizes[i] = Long.parseLong(parts[1]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("no /proc/meminfo on this host", e);
        }
    }

    /** MemAvailable in bytes, what the activity manager reports as available memory. */
    static long availableBytes() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; )
                if (line.startsWith("MemAvailable:"))
                    return Long.parseLong(line.trim().split("\\s+")[1]) * 1024;
        } catch (IOException e) {
            throw new IllegalStateException("no /proc/meminfo on this host", e);
        }
        return 0;
    }
}

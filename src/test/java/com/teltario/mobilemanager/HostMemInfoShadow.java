package com.teltario.mobilemanager;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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
        Map<String, Long> kb = read();
        for (int i = 0; i < FIELDS.length && i < outSizes.length; i++)
            outSizes[i] = kb.getOrDefault(FIELDS[i], 0L);
    }

    /** MemAvailable in bytes, what the activity manager reports as available memory. */
    static long availableBytes() {
        return read().getOrDefault("MemAvailable:", 0L) * 1024;
    }

    /** /proc/meminfo's fields, in kB, by their name with its colon. */
    private static Map<String, Long> read() {
        Map<String, Long> kb = new HashMap<String, Long>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                kb.put(parts[0], Long.parseLong(parts[1]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("no /proc/meminfo on this host", e);
        }
        return kb;
    }
}

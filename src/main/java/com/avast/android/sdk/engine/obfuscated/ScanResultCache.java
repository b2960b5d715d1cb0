/*
 * Caches scan results per process by package name, by path and by file key, and caches detection
 * prefixes by group. All four stores are static and every method locks the class. Each put stores
 * a copy of the given list, and each get that finds a list returns a fresh LinkedList, so callers
 * may edit what they receive without touching the cache. File results live in an LruCache, while
 * the other maps keep growing until clearAll empties all four.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.SuppressLint;
import android.util.LruCache;

import com.avast.android.sdk.engine.ScanResultStructure;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ScanResultCache {

    private static final HashMap<String, List<ScanResultStructure>> packageResults;
    private static final HashMap<String, List<ScanResultStructure>> pathResults;
    @SuppressLint("NewApi")
	private static final LruCache<String, List<ScanResultStructure>> fileResultsLru;
    private static final HashMap<DetectionPrefix.DetectionPrefixGroup, List<DetectionPrefix>> detectionPrefixes;
    
    static {
        packageResults = new HashMap<String, List<ScanResultStructure>>();
        pathResults = new HashMap<String, List<ScanResultStructure>>();
		// Because sizeOf is not overridden, the LruCache counts entries, so at most 1024 file keys
		// are kept and the least recently used one is dropped first.
		fileResultsLru = new LruCache<String, List<ScanResultStructure>>(1024);
		detectionPrefixes = new HashMap<DetectionPrefix.DetectionPrefixGroup, List<DetectionPrefix>>();
    }

    public static synchronized List<DetectionPrefix> getDetectionPrefixes(DetectionPrefix.DetectionPrefixGroup group) {
        List<DetectionPrefix> prefixes = detectionPrefixes.get(group);
        // A group stored with a null value and a group never stored both come back as null.
        if (prefixes == null) {
            return null;
        } else {
            return new LinkedList<DetectionPrefix>(prefixes);
        }
    }

    public static synchronized List<ScanResultStructure> getPackageResults(String key) {

        List<ScanResultStructure> raw = packageResults.get(key);
        if (raw == null) {
            return null;
        } else {
            return new LinkedList<ScanResultStructure>(raw);
        }
    }

    @SuppressLint("NewApi")
	public static synchronized void clearAll() {
        packageResults.clear();
        pathResults.clear();
		fileResultsLru.evictAll();
		detectionPrefixes.clear();
    }

    public static synchronized void putDetectionPrefixes(DetectionPrefix.DetectionPrefixGroup group, List<DetectionPrefix> value) {
        // Storing null keeps the key with no list, and later lookups answer null just as for an
        // unknown key.
        if (value == null) {
            detectionPrefixes.put(group, null);
        } else {
            detectionPrefixes.put(group, new LinkedList<DetectionPrefix>(value));
        }
    }

    public static synchronized void putPackageResults(String key, List<ScanResultStructure> value) {
        if (value == null) {
            packageResults.put(key, null);
        } else {
            packageResults.put(key, new LinkedList<ScanResultStructure>(value));
        }
    }

    @SuppressLint("NewApi")
	public static synchronized List<ScanResultStructure> getFileResults(String key) {
        // LruCache.get also marks this key as the most recently used, which delays its eviction.
        List<ScanResultStructure> raw = fileResultsLru.get(key);
        if (raw == null) {
            return null;
        } else {
            return new LinkedList<ScanResultStructure>(raw);
        }
    }

    public static synchronized void putPathResults(String key, List<ScanResultStructure> value) {
        if (value == null) {
            pathResults.put(key, null);
        } else {
            pathResults.put(key, new LinkedList<ScanResultStructure>(value));
        }
    }

    @SuppressLint("NewApi")
	public static synchronized void putFileResults(String key, List<ScanResultStructure> value) {
        if (value == null) {
        	fileResultsLru.put(key, null);
        } else {
        	fileResultsLru.put(key, new LinkedList<ScanResultStructure>(value));
        }
    }

}

/*
 * Narrows engine scan results to the entries a caller should act on. Cached results are looked up
 * in ScanResultCache by package name or file path and passed to filterResults. For the host app's
 * own package, filterResults keeps add-on detections. For anything else, it drops PUP entries,
 * null results, lower-ranked entries and duplicates. Detection prefixes come from the cache, or on
 * a miss from an EngineBridge call, using a session borrowed from EngineSessionPool when no valid
 * context id is given. filterResults and filterByPrefixes return at least one entry for any
 * non-null list, adding a default entry when nothing remains.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;
import com.avast.android.sdk.engine.internal.vps.VpsKeys;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ScanResultFilter {

    public static List<ScanResultStructure> filterByPackage(Context app, Integer contextId, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        // The cache returns a copy, so filterResults may remove entries from it in place.
        List<ScanResultStructure> raw = ScanResultCache.getPackageResults(packageInfo.packageName);

        if (raw != null) {
            return filterResults(app, contextId, raw, null, packageInfo);
        } else {
            return null;
        }
    }

	/**
	 * A cache hit returns a new copy. A miss returns the freshly parsed engine list itself. An
	 * empty engine answer is not cached, so the next call asks the engine again.
	 */
	public static List<DetectionPrefix> getDetectionPrefixes(Context context, Integer contextId, DetectionPrefix.DetectionPrefixGroup group) {
		List<DetectionPrefix> prefixes = ScanResultCache.getDetectionPrefixes(group);

		// already cached prefixes
		if (prefixes != null && !prefixes.isEmpty()) {
			return new LinkedList<DetectionPrefix>(prefixes);
		}

		boolean aquired_context = false;

		// A null or negative id means the caller holds no session. One is borrowed here, and the
		// finally block releases it even if the engine call throws.
		if (contextId == null || contextId < 0) {
			// temporary context, must be released
			contextId = EngineSessionPool.acquire(context);
			aquired_context = true;
		}

		// If the pool could not supply a valid id, the engine is not called and an empty list is
		// returned.
		if (contextId == null || contextId < 0) {
			return new LinkedList<DetectionPrefix>();
		}

		try {

			// request the prefixes of the group from the engine
			HashMap<Short, Object> args = new HashMap<Short, Object>();
			args.put(VpsKeys.ContextKeys.CONTEXT_CONTEXT_ID.getId(), context);
			args.put(VpsKeys.ContextKeys.CONTEXT_ID_INTEGER_ID.getId(), contextId);
			args.put(VpsKeys.ContextKeys.NETWORK_CONNECTIONS_ENABLED_BOOLEAN_ID.getId(), EngineInterface.getEngineConfig()
					.isNetworkConnectionEnabled());
			args.put(VpsKeys.ContextKeys.SDK_API_KEY_STRING_ID.getId(), EngineInterface.getEngineConfig().getApiKey());
			args.put(VpsKeys.ContextKeys.STRUCTURE_VERSION_INT_ID.getId(), DetectionPrefix.getVersionCode());
			args.put(VpsKeys.DetectionKeys.DETECTION_PREFIX_GROUP_ENUM_STRING_ID.getId(), group.name());

			byte[] addons = (byte[]) EngineBridge.call(context, EngineBridge.EngineCallType.GET_DETECTION_PREFIXES, args);
			prefixes = DetectionPrefix.parseList(addons);
		} finally {
			if (aquired_context) {
				EngineSessionPool.release(context, contextId);
			}
		}

		if (prefixes != null && !prefixes.isEmpty()) {
			ScanResultCache.putDetectionPrefixes(group, new LinkedList<DetectionPrefix>(prefixes));
		}

		// A null parse result becomes an empty list, so callers can iterate without a null check.
		return prefixes == null ? new LinkedList<DetectionPrefix>() : prefixes;
	}

    public static List<ScanResultStructure> filterByFile(Context app, Integer contextId, File file) {
        if (file == null) {
            return null;
        }
        List<ScanResultStructure> raw = ScanResultCache.getFileResults(file.getAbsolutePath());

        if (raw != null) {
            return filterResults(app, contextId, raw, null, null);
        } else {
            return null;
        }
    }
    
    /**
     * Filter the scan results to those matching the malware detection prefixes
     */
    public static List<ScanResultStructure> filterForMalware(Context app, Integer contextId, List<ScanResultStructure> list) {
    	// Keeps entries whose infection type starts with any MALWARE-group prefix, ignoring case.
    	// If none match, the result is a single RESULT_OK entry.
    	List<ScanResultStructure> prefixes = filterByPrefixes(list, getDetectionPrefixes(app, contextId, DetectionPrefix.DetectionPrefixGroup.MALWARE));
    	return prefixes;
    }
    
    /**
     * Filter the scan results from potentially unwanted applications and other non-infection elements.
     * @param definitions	list of scan results to be filtered
     * @return	filtered list
     */
    @SuppressLint("DefaultLocale")
	public static List<ScanResultStructure> filterResults(Context app, Integer contextId, List<ScanResultStructure> definitions, File file, PackageInfo pi) {
        // This branch runs only when pi names the host application's own package. It edits the
        // given list in place, as does the other branch.
        if (pi != null && app != null && app.getApplicationContext().getPackageName().equals(pi.packageName)) {
            if (definitions == null) {
                return definitions;
            }
			List<DetectionPrefix> prefixes = getDetectionPrefixes(app, contextId, DetectionPrefix.DetectionPrefixGroup.ADDONS);
			// Each prefix pass removes results whose infection type does not start with that
			// prefix, compared case-insensitively. Results with a null infection type are never
			// removed here.
			for (DetectionPrefix infection_description : prefixes) {
				Iterator<ScanResultStructure> it = definitions.iterator();
				while (it.hasNext()) {
					ScanResultStructure item = it.next();
					if (item.infectionType != null) {
						if (item.infectionType.toLowerCase().startsWith(infection_description.prefix.toLowerCase()) == false) {
							it.remove();
						}
					}
				}
            }

            // An emptied list gets one default ScanResultStructure, so callers see at least one
            // entry.
            if (definitions.isEmpty()) {
                definitions.add(new ScanResultStructure());
            }

            return definitions;
        } else {
            if (definitions == null) {
                return definitions;
            }
            
            // When PUP scanning is off, entries whose upper-cased type contains " [PUP]" are
            // dropped, so "Foo [Pup]" matches as well.
            if(!EngineInterface.getEngineConfig().getScanPupsEnabled()) {
	            ListIterator<ScanResultStructure> it = definitions.listIterator();
	            while(it.hasNext()) {
	            	ScanResultStructure item = it.next();
	            	if(item.infectionType != null 
	            	&& item.infectionType.toUpperCase().contains(" [PUP]")) {
	            		it.remove();
	            	}
	            }
            }

            // With one entry no ranking is done, and that entry is kept as it is, even if its
            // result is null.
            if (definitions.size() < 2) {
                if (definitions.size() == 0) {
                    definitions.add(new ScanResultStructure());
                }

            } else {
                ListIterator<ScanResultStructure> it = definitions.listIterator();
                while (it.hasNext()) {
                    ScanResultStructure item = it.next();
                    // Entries without a result go first, because the ranking below calls
                    // result.getResult() on every entry.
                    if (item == null || item.result == null) {
                        it.remove();
                    }
                }

                // Ranking starts from a default structure. An entry replaces it only with a
                // strictly higher getResult(), so among equal highest values the first one wins.
                ScanResultStructure most = new ScanResultStructure();

                it = definitions.listIterator();
                while (it.hasNext()) {
                    ScanResultStructure item = it.next();
                    if (item.result.getResult() > most.result.getResult()) {
                        most = item;
                    }
                }

                // Keeps only entries tied with the highest value: results valued 0, 2, 2 leave the
                // two entries valued 2.
                it = definitions.listIterator();
                while (it.hasNext()) {
                    ScanResultStructure item = it.next();
                    if (item.result.getResult() < most.result.getResult()) {
                        it.remove();
                    }
                }

                // If the top entry names an infection, entries without a type and later repeats of
                // a type that differ only in case are dropped. Otherwise entries are deduplicated
                // by result status, keeping the first of each.
                if (most.infectionType != null) {
                    Set<String> infectors = new HashSet<String>();
                    it = definitions.listIterator();
                    while (it.hasNext()) {
                        ScanResultStructure item = it.next();
                        if (item.infectionType == null || infectors.contains(item.infectionType.toLowerCase())) {
                            it.remove();
                        } else {
                            infectors.add(item.infectionType.toLowerCase());
                        }
                    }

                } else {
                    Set<ScanResultStructure.ScanResult> infectorStatuses = new HashSet<ScanResultStructure.ScanResult>();
                    it = definitions.listIterator();
                    while (it.hasNext()) {
                        ScanResultStructure item = it.next();
                        if (infectorStatuses.contains(item.result)) {
                            it.remove();
                        } else {
                            infectorStatuses.add(item.result);
                        }
                    }
                }

            }

            // Removing null results can leave nothing, in which case a default entry is added.
            if (definitions.size() < 1) {
                definitions.add(new ScanResultStructure());
            }

            return definitions;
        }
    }

	/**
	 * Builds a new list instead of editing the input. Each result is added at most once, at the
	 * first prefix its type starts with (ignoring case), and input order is kept. Null input,
	 * empty input or no match yields one RESULT_OK entry with a null infection type.
	 */
	private static List<ScanResultStructure> filterByPrefixes(List<ScanResultStructure> results, List<DetectionPrefix> detection_prefixes) {
		List<ScanResultStructure> ret = new LinkedList<ScanResultStructure>();
		
		if (results != null && !results.isEmpty()) {
			for (ScanResultStructure i : results) {
				for (DetectionPrefix ip : detection_prefixes) {
					if (i.infectionType != null && i.infectionType.toLowerCase().startsWith(ip.prefix.toLowerCase())) {
						ret.add(i);
						break;
					}
				}
			}
		}

		if (ret.isEmpty()) {
			ret.add(new ScanResultStructure(ScanResultStructure.ScanResult.RESULT_OK, null));
		}
		return ret;
	}
	
	/**
	 * Runs the single result through the add-on prefix filter with a null context id, so a session
	 * may be borrowed. It returns true only when the first entry left equals the input. When
	 * nothing matches, the compared entry is the inserted RESULT_OK placeholder.
	 */
	public static boolean isClean(Context app, ScanResultStructure result) {
		List<ScanResultStructure> list = new LinkedList<ScanResultStructure>();
		list.add(result);
		list = filterForAddons(app, null, list);
		return !list.isEmpty() && list.get(0).equals(result);
	}
    
    public static List<ScanResultStructure> filterForAddons(Context app, Integer contextId, List<ScanResultStructure> results) {
    	return filterByPrefixes(results, getDetectionPrefixes(app, contextId, DetectionPrefix.DetectionPrefixGroup.ADDONS));
    } 

}

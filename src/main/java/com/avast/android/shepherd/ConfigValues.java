/*
 * Flattens the attribute entries of a parsed config into a read-only map from UTF-8 key to a boxed
 * value. Each entry yields a String, Boolean, Long, Double or Byte, depending on which typed value
 * it carries, checked in that order.
 */
package com.avast.android.shepherd;

import com.avast.android.shepherd.obfuscated.ShepherdMessages2.Config2;
import com.avast.android.shepherd.obfuscated.ShepherdMessages2.ConfigEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigValues {

    /**
     * Assigned once in the constructor; on every path it is an unmodifiable view over a freshly
     * built map.
     */
    private Map<String, Object> values;

    public ConfigValues(Config2 config) {
        loadValues(config);
    }

    private void loadValues(Config2 config) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Without an attributes block the map stays empty but is still wrapped, so values is never
        // left null.
        if (!config.getSection2().hasAttributes()) {
            this.values = Collections.unmodifiableMap(map);
            return;
        }

        for (ConfigEntry entry : config.getSection2().getAttributes().getEntriesList()) {
            String key;
            Object value;

            // An entry that carries several typed values takes the first match in this chain.
            if (entry.hasStringValue()) {
                key = entry.getKey().toStringUtf8();
                value = entry.getStringValue().toStringUtf8();
            } else if (entry.hasBooleanValue()) {
                key = entry.getKey().toStringUtf8();
                value = entry.getBooleanValue();
            } else if (entry.hasLongValue()) {
                key = entry.getKey().toStringUtf8();
                value = entry.getLongValue();
            } else if (entry.hasDoubleValue()) {
                key = entry.getKey().toStringUtf8();
                value = entry.getDoubleValue();
            } else if (entry.hasByteValue()) {
                key = entry.getKey().toStringUtf8();
                // Stored as an int, narrowed back to a byte
                value = (byte)entry.getByteValue();
            } else {
                // Entries without any typed value are dropped rather than stored as null.
                continue;
            }

            // A repeated key overwrites the earlier entry, so the last one in the list wins.
            map.put(key, value);
        }

        // Make it read only
        this.values = Collections.unmodifiableMap(map);
    }
}

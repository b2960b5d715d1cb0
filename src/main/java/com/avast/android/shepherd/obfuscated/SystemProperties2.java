/*
 * Reads Android system properties by running the getprop command and parsing each output line into
 * a key/value map, and offers helpers that fall back to that map when a caller's own value is 0,
 * empty or "unknown". readSystemProperties collects the process output through readLines and
 * cleans each half of a line with stripBrackets. On any failure it logs and returns whatever pairs
 * were parsed before the error.
 */
package com.avast.android.shepherd.obfuscated;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class SystemProperties2 {
    /**
     * A nonzero value is returned as is; otherwise the map entry is parsed only when it is all
     * digits, so a missing key, "-5" or "12a" all give 0.
     */
    public static int getIntOrDefault(int value, HashMap<String, String> properties, String key) {
        if (value != 0) {
            return value;
        }

        String hwVersionStr = properties.get(key);
        if (!TextUtils.isEmpty(hwVersionStr) && TextUtils.isDigitsOnly(hwVersionStr)) {
            return Integer.parseInt(hwVersionStr);
        }

        return 0;
    }

    // Trims the text and removes the surrounding '[' and ']' of a getprop entry.
    private static String stripBrackets(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        String str = s.trim();
        int start = str.indexOf(91);
        int end = str.lastIndexOf(93);
        // The text is cut only when both brackets are found, e.g. " [ro.x] " becomes "ro.x", while
        // "abc" comes back just trimmed.
        if ((start != -1) && (end != -1)) {
            str = str.substring(start + 1, end);
        }

        return str;
    }

    /**
     * A real value wins; "unknown" or an empty value falls back to the map entry, and a missing or
     * empty entry yields "unknown".
     */
    public static String getPropertyOrUnknown(String value, HashMap<String, String> properties, String str) {
        if (!("unknown".equals(value)) && !TextUtils.isEmpty(value)) {
            return value;
        }

        String valueFromProperties = properties.get(str);
        return TextUtils.isEmpty(valueFromProperties) ? "unknown" : valueFromProperties;
    }

    public static HashMap<String, String> readSystemProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            String[] result = SystemProperties2.readLines(process.getInputStream());
            if (result.length > 0) {
                for (String line : result) {
                    // Lines look like "[key]: [value]"
                    String[] pair = line.split(":", 2);
                    // The split limit of 2 keeps later colons in the value, e.g. "[a]: [b:c]"
                    // gives key "a" and value "b:c"; lines with no colon are skipped.
                    if (pair.length == 2) {
                        properties.put(stripBrackets(pair[0]), stripBrackets(pair[1]));
                    }
                }
            }
            return properties;
        } catch (Throwable e) {
            Log2.error("Failed to run getprop", e);
        } finally {
            // The process is destroyed on both the success and the failure path.
            if (process != null) {
                process.destroy();
            }
        }

        return properties;
    }

    public static String[] readLines(InputStream stream) throws IOException {
        ArrayList list = new ArrayList();
        try {
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        stream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    list.add(line);
                }
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ioException) {
                Log2.warn("IO.close() - Failed close stream", ioException);
            }
        }
        // A null stream gives an empty array, and the stream is closed here even when reading
        // throws.
        return ((String[]) list.toArray(new String[list.size()]));
    }
}

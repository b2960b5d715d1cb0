// Stand-in for the anti-malware SDK's virus definitions (VPS): a plain list the engine stand-in
// judges files, packages and messages against. One entry a line, '#' starts a comment:
//   version <id>
//   <verdict> <kind> <value> [detection name]
// verdict: infected | suspicious | blacklist | malware | phishing | typo
// kind: package (package name), sha256 (file digest, hex), contains (text held in the file),
//       sender (message sender), text (text in a message body), url (host in a message)
// For "typo url" the detection name is the address the user most likely meant.
package com.avast.android.sdk.engine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class VpsDefinitions {

    static final class Entry {
        final String verdict;
        final String kind;
        final String value;
        final String name;

        Entry(String verdict, String kind, String value, String name) {
            this.verdict = verdict;
            this.kind = kind;
            this.value = value;
            this.name = name;
        }
    }

    final String version;
    final List<Entry> entries;

    private VpsDefinitions(String version, List<Entry> entries) {
        this.version = version;
        this.entries = entries;
    }

    static final VpsDefinitions EMPTY = new VpsDefinitions(null, new ArrayList<Entry>());

    static VpsDefinitions load(File file) throws IOException {
        if (!file.exists()) {
            return EMPTY;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return parse(reader);
        }
    }

    static VpsDefinitions parse(String text) throws IOException {
        return parse(new StringReader(text));
    }

    /** A list without a version line, or with a line it cannot read, is invalid. */
    private static VpsDefinitions parse(Reader in) throws IOException {
        BufferedReader reader = new BufferedReader(in);
        String version = null;
        List<Entry> entries = new ArrayList<Entry>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 4);
            if (parts[0].equals("version") && parts.length == 2) {
                version = parts[1];
            } else if (parts.length >= 3) {
                entries.add(new Entry(parts[0], parts[1], parts[2], parts.length == 4 ? parts[3] : parts[2]));
            } else {
                throw new IOException("bad definitions line: " + line);
            }
        }
        if (version == null) {
            throw new IOException("definitions without version");
        }
        return new VpsDefinitions(version, entries);
    }

    Entry find(String kind, String value) {
        if (value == null) {
            return null;
        }
        for (Entry entry : entries) {
            if (entry.kind.equals(kind) && entry.value.equalsIgnoreCase(value)) {
                return entry;
            }
        }
        return null;
    }

    /** The first entry of this kind whose value the text contains. */
    Entry findIn(String kind, String text) {
        if (text == null) {
            return null;
        }
        String lower = text.toLowerCase();
        for (Entry entry : entries) {
            if (entry.kind.equals(kind) && lower.contains(entry.value.toLowerCase())) {
                return entry;
            }
        }
        return null;
    }

    /** The first "contains" entry whose text the bytes hold. */
    Entry findInBytes(byte[] data) {
        for (Entry entry : entries) {
            if (entry.kind.equals("contains") && indexOf(data, entry.value.getBytes(StandardCharsets.UTF_8)) >= 0) {
                return entry;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

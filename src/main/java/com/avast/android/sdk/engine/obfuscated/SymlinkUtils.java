/*
 * Reports whether the last path element is a symlink. The parent is canonicalised first, so links
 * higher up the path leave the canonical and absolute forms equal.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.File;
import java.io.IOException;

public class SymlinkUtils {

    public static boolean isSymlink(File file) throws IOException {
        File fileInParentDir = file;
        if (file.getParent() != null) {
            File canonicalParentDir = file.getParentFile().getCanonicalFile();
            fileInParentDir = new File(canonicalParentDir, file.getName());
        }
        return !fileInParentDir.getCanonicalFile().equals(fileInParentDir.getAbsoluteFile());
    }
}

/*
 * Decides whether a package is exempt from being flagged as a virus. A package is exempt if
 * Initializer.isSystemPackage accepts it, or if its name is in the fixed list, which holds this
 * app's own package.
 */
package com.teltario.mobilemanager.scanvirus.data;

import com.teltario.mobilemanager.Initializer;

import java.util.ArrayList;
import java.util.List;

public class ScanWhitelist {

    private static final List<String> WHITELIST = new ArrayList<>();
    static {
        WHITELIST.add("com.teltario.mobilemanager");
    }

    public static boolean isWhitelisted(String pkgName) {
        if (Initializer.isSystemPackage(pkgName)) {
            return true;
        }
        for (String packageName : WHITELIST) {
            if (packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }
}

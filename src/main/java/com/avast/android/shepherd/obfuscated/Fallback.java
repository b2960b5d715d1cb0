/*
 * Returns an empty string as the text of any config holder and never reads its contents.
 */
package com.avast.android.shepherd.obfuscated;

public class Fallback {
    public static String asText(ConfigMessages.ConfigHolder configHolder) {
        return "";
    }
}

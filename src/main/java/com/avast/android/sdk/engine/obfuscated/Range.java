package com.avast.android.sdk.engine.obfuscated;

public class Range {
    private int start;
    private int end;

    /**
     * Get start offset
     */
    public int getStart() {
        return start;
    }

    /**
     * Get end offset
     */
    public int getEnd() {
        return end;
    }
}

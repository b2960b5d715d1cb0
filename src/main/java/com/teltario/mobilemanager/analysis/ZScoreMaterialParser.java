package com.teltario.mobilemanager.analysis;

/**
 * The z-score material of per-app network usage: one entry per package with the mean and the
 * standard deviation that an app's usage is scored against.
 */
public class ZScoreMaterialParser {
    public static class ZScoreEntry {
        public String pkg;
        public float avg;
        public float sd;
    }
}

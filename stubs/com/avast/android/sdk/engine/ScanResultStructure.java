// Stand-in for the anti-malware SDK's scan verdict for one file or package.
package com.avast.android.sdk.engine;

public class ScanResultStructure {

    public enum ScanResult {
        RESULT_OK(0),
        RESULT_INFECTED(1),
        RESULT_SUSPICIOUS(2),
        RESULT_ERROR_UNNAMED_VIRUS(3),
        RESULT_ERROR_SCAN_INTERNAL_ERROR(4),
        RESULT_ERROR_INSUFFICIENT_SPACE(5),
        RESULT_ERROR_SCAN_INVALID_CONTEXT(6);

        private final int result;

        ScanResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }

    public ScanResult result;
    /** The detection's name from the definitions list, null when clean. */
    public String infectionType;

    public ScanResultStructure() {
        this(ScanResult.RESULT_OK, null);
    }

    public ScanResultStructure(ScanResult result, String infectionType) {
        this.result = result;
        this.infectionType = infectionType;
    }
}

// Stand-in for the anti-malware SDK's URL reputation verdict.
package com.avast.android.urlinfo;

public class UrlCheckResultStructure {

    public enum UrlCheckResult {
        RESULT_OK,
        RESULT_MALWARE,
        RESULT_PHISHING,
        RESULT_SUSPICIOUS,
        RESULT_TYPO_SQUATTING,
        RESULT_UNKNOWN_ERROR
    }

    public UrlCheckResult checkResult;
    /** For RESULT_TYPO_SQUATTING: the address the user most likely meant. */
    public String suggestedUrl;

    public UrlCheckResultStructure(UrlCheckResult checkResult, String suggestedUrl) {
        this.checkResult = checkResult;
        this.suggestedUrl = suggestedUrl;
    }
}

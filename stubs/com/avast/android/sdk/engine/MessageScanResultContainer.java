// Stand-in for the anti-malware SDK's verdicts on one message: sender, text and the URLs it holds.
package com.avast.android.sdk.engine;

import com.avast.android.urlinfo.UrlCheckResultStructure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageScanResultContainer {

    public static class MessageScanResultStructure {
        public enum MessageScanResult {
            RESULT_OK,
            RESULT_GENERIC_DETECTION,
            RESULT_SENDER_BLACKLIST,
            RESULT_SUSPICIOUS
        }

        public MessageScanResult result;
        public String detectionName;

        public MessageScanResultStructure(MessageScanResult result, String detectionName) {
            this.result = result;
            this.detectionName = detectionName;
        }
    }

    public final List<MessageScanResultStructure> messageScanResults = new ArrayList<MessageScanResultStructure>();
    private final Map<String, List<UrlCheckResultStructure>> urlDetections = new LinkedHashMap<String, List<UrlCheckResultStructure>>();

    public Map<String, List<UrlCheckResultStructure>> getUrlDetections() {
        return urlDetections;
    }
}

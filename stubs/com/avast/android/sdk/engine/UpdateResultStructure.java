// Stand-in for the anti-malware SDK's outcome of a definitions (VPS) update.
package com.avast.android.sdk.engine;

public class UpdateResultStructure {

    public enum UpdateResult {
        RESULT_UPDATED,
        RESULT_UP_TO_DATE,
        RESULT_CONNECTION_PROBLEMS,
        RESULT_INVALID_VPS,
        RESULT_NOT_ENOUGH_INTERNAL_SPACE_TO_UPDATE,
        RESULT_OLD_APPLICATION_VERSION,
        RESULT_UNKNOWN_ERROR
    }

    public UpdateResult result;
    /** The new definitions, set only for RESULT_UPDATED. */
    public VpsInformation vpsUpdateInfo;

    public UpdateResultStructure() {
    }

    public UpdateResultStructure(UpdateResult result, VpsInformation vpsUpdateInfo) {
        this.result = result;
        this.vpsUpdateInfo = vpsUpdateInfo;
    }
}

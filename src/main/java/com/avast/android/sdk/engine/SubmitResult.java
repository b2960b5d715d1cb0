package com.avast.android.sdk.engine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of File Submit function
 */
public enum SubmitResult {
    RESULT_DONE((short) 0),                             //!Requested operation successfully finished
    RESULT_ERROR_INVALID_CONTEXT_ID((short) 1),         //!User/group Id is not valid
    RESULT_ERROR_INTERNET_CONNECTION((short) 2),        //!Internet connextion error
    RESULT_ERROR_FILE_NOT_FOUND((short) 3),             //!Submitted file can't be found
    RESULT_ERROR_FILE_NOT_ACCESSIBLE((short) 4),        //!Submitted file can't be opened
    RESULT_ERROR_FILE_TOO_LARGE((short) 5),             //!Submitted file is too large
    RESULT_ERROR_INVALID_SUBMIT_REASON((short) 6),      //!Invalid submit reason
    RESULT_ERROR_INVALID_METADATA((short) 7),           //!Invalid metadata
    RESULT_ERROR_NETWORK_TYPE((short) 8),               //!Unable to submit on current network type
    RESULT_ERROR_TOO_MANY_SUBMITS((short) 9),           //!Too many file submits
    RESULT_ERROR_TIMEOUT((short) 10),                   //!Submit timeout
    /**
     * Id 90 stands apart from the 0 to 10 run; any new value must keep ids unique or the map keeps
     * only the last one.
     */
    RESULT_ERROR_INSUFFICIENT_SPACE((short) 90),        //!Insufficient space on device
    RESULT_ERROR_UNKNOWN_ERROR((short) 100);            //!Any other error

    private final short id;

    SubmitResult(short _id) {
        id = _id;
    }

    public final short getId() {
        return id;
    }

    /**
     * Ids are not contiguous (10 jumps to 90, then 100), so lookup goes through a map rather than
     * an array index.
     */
    private static final Map<Short, SubmitResult> resultsById = new HashMap<>();

    static {
        for (SubmitResult p : EnumSet.allOf(SubmitResult.class)) {
            resultsById.put(p.getId(), p);
        }
    }

    /**
     * Returns null for an id with no constant, for example 11 or 50.
     */
    public static SubmitResult get(short id) {
        return resultsById.get(id);
    }
}

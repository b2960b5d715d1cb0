package com.avast.android.sdk.engine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Submit information structure for file submit.
 */
public class SubmitInformation {
    public String description = null;   //!Decription of object
    public String email = null;         //!Email address to send the false positive response

    public SubmitInformation() {
    }

    /**
     * Leaves reason null, the same as the no-argument constructor.
     */
    public SubmitInformation(String description, String email) {
        this.description = description;
        this.email = email;
        this.reason = null;
    }

    //! Submit reason
    public enum Reason {
        //! File is not suspicious
        SUBMIT_REASON_FALSE_POSITIVE((short) 0),
        //! Suspicious file. May be detected
        SUBMIT_REASON_SUSPICIOUS((short) 1),
        //! Not detected file is infected
        SUBMIT_REASON_FALSE_NEGATIVE((short) 2),
        ;

        private final short id;

        Reason(short _id) {
            id = _id;
        }

        public final short getId() {
            return id;
        }

        private static final Map<Short, Reason> reasonsById = new HashMap<Short, Reason>();

        static {
            // Fills the lookup map once at class load, keyed by each constant's id.
            Iterator<Reason> it = EnumSet.allOf(Reason.class).iterator();
            while (it.hasNext()) {
                Reason p = it.next();
                reasonsById.put(p.getId(), p);
            }
        }

        /**
         * Returns null when no reason has that id; every id is unique, so the map holds one entry
         * per constant.
         */
        public static Reason get(short id) {
            return reasonsById.get(id);
        }
    }

    public Reason reason = null;        //!Submitting reason

    /**
     * A null reason is stored as given; nothing here checks it.
     */
    public SubmitInformation(String description, String email, Reason reason) {
        this.description = description;
        this.email = email;
        this.reason = reason;
    }

}

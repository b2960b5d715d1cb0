/*
 * Decodes a length-prefixed byte buffer into a SubmitResultStructure holding one SubmitResult.
 * parse reads a 4-byte total length, then walks payload records, each a 4-byte length, a 2-byte
 * PayloadType id and a body ending in a 0xff byte. Only PAYLOAD_SUBMIT_RESULT sets the result, and
 * other ids are skipped by their length. Any parsing failure becomes RESULT_ERROR_UNKNOWN_ERROR
 * instead of an exception.
 */
package com.avast.android.sdk.engine;

import com.avast.android.sdk.engine.obfuscated.StructureReader;
import com.avast.android.sdk.engine.obfuscated.EngineLog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SubmitResultStructure {
    /**
     * Stays null if the buffer holds no submit-result payload or the id matches no SubmitResult.
     */
    public SubmitResult result = null;        //!Result of submission rquest

    public SubmitResultStructure() {
    }

    public SubmitResultStructure(SubmitResult result) {
        this.result = result;
    }

    enum PayloadType {
        PAYLOAD_SUBMIT_RESULT((short) 0),
        ;

        private final short id;

        PayloadType(short _id) {
            id = _id;
        }

        public final short getId() {
            return id;
        }

        private static final Map<Short, PayloadType> payloadsById = new HashMap<Short, PayloadType>();

        static {
            Iterator<PayloadType> it = EnumSet.allOf(PayloadType.class).iterator();
            while (it.hasNext()) {
                PayloadType p = it.next();
                payloadsById.put(p.getId(), p);
            }
        }

        public static PayloadType fromId(short id) {
            return payloadsById.get(id);
        }
    }

    ;


    public static SubmitResultStructure parse(byte[] buffer) {
        SubmitResultStructure result = new SubmitResultStructure();

        EngineLog.debug("Got new default result = " + result.result);

        try {
            int pos = 0;
            int len = (Integer) StructureReader.readValue(buffer, null, int.class, pos);
            pos += 4;
            // The prefix counts only the bytes after itself, so a 13-byte buffer must declare 9.
            if (len + 4 != buffer.length)
                throw new IllegalArgumentException("Invalid structure length");

            while (pos < buffer.length) {
                int paylen = (Integer) StructureReader.readValue(buffer, null, int.class, pos);
                pos += 4;
                // paylen covers type id, body and terminator: paylen 5 is a 2-byte type, a 2-byte
                // result and 0xff, so with pos 8 the terminator sits at index 12.
                if (buffer[pos + paylen - 1] != -1)   //last byte of payload must be 0xff (payload terminator)
                    throw new IllegalArgumentException("Invalid payload length");

                PayloadType type = PayloadType.fromId((Short) StructureReader.readValue(buffer, null, short.class, pos));
                pos += 2;

                if (type != null)
                    switch (type) {
                        case PAYLOAD_SUBMIT_RESULT:
                            result.result = SubmitResult.get((Short) StructureReader.readValue(buffer, null, short.class, pos));
                            break;
                    }

                // The type id is already consumed, so this lands on the next payload's length; in
                // the example pos goes from 10 to 13, ending the loop.
                pos += paylen - 2;  //skip to the end of payload
            }
        } catch (Exception ex) {
            // Also reached when a too-large paylen indexes past the buffer end.
            EngineLog.error("Exception parsing file submit result", ex);
            result.result = SubmitResult.RESULT_ERROR_UNKNOWN_ERROR;
        }
        return result;
    }
}

/*
 * Defines a protobuf-lite message, CookieResponse, that carries a status enum in field 1 and a
 * cookie string in field 2, plus a standalone Cookie_Type enum. Presence of each field is tracked
 * in a bit mask (0x1 for status, 0x2 for cookie). The parser, the size calculation, writeTo,
 * merging and buildPartial all consult this mask, so a field counts as present only when its bit
 * is set. Messages come either from the static PARSER, whose stream-reading constructor fills
 * fields tag by tag, or from the nested Builder, whose buildPartial copies its values and bits
 * into a new message.
 */
package com.avast.cloud.webrep.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class Cookie {

    /**
     * Wire numbers run from 0 to 2; the constructor's index argument is not stored.
     */
    public enum Cookie_Type
            implements Internal.EnumLite {
        COMPLETE(0, 0),
        FILTER1(1, 1),
        FILTER2(2, 2),
        ;

        public static final int COMPLETE_VALUE = 0;
        public static final int FILTER1_VALUE = 1;
        public static final int FILTER2_VALUE = 2;
        /**
         * Lookup that protobuf code uses to map wire numbers to constants; both methods defer to
         * valueOf, so an unknown number yields null.
         */
        private static Internal.EnumLiteMap<Cookie_Type> internalValueMap = new Internal.EnumLiteMap() {
            public Cookie_Type toEnum(int number) {
                return Cookie_Type.valueOf(number);
            }

            @Override
            public Internal.EnumLite findValueByNumber(int number) {
                return toEnum(number);
            }
        };

        private final int value;

        private Cookie_Type(int index, int value) {
            this.value = value;
        }

        public static Internal.EnumLiteMap<Cookie_Type> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Case 2 has no return inside the switch and falls out to the final return, so valueOf(2)
         * gives FILTER2. Any number outside 0 to 2, such as 3 or -1, hits default and gives null.
         */
        public static Cookie_Type valueOf(int number) {
            switch (number) {
                default:
                    return null;
                case 0:
                    return COMPLETE;
                case 1:
                    return FILTER1;
                case 2:
            }
            return FILTER2;
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    public interface CookieOrBuilder
            extends MessageLiteOrBuilder {

    }

    public static final class CookieResponse
            extends GeneratedMessageLite
            implements Cookie.CookieOrBuilder {

        /**
         * Each parse builds a new message through the stream-reading constructor, which receives
         * the extension registry.
         */
        public static Parser<CookieResponse> PARSER = new AbstractParser() {
            public Cookie.CookieResponse newMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Cookie.CookieResponse(input, extensionRegistry);
            }

            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return newMessage(input, extensionRegistry);
            }
        };
        /**
         * Shared empty message. The static block below sets its status to OK and its cookie to the
         * empty string, and mergeFromResponse treats it as a source that changes nothing.
         */
        private static final CookieResponse DEFAULT_INSTANCE = new CookieResponse(true);
        /**
         * Presence bits: 0x1 means status was set, 0x2 means cookie was set.
         */
        private int bitField0;
        /**
         * Holds either a String or a ByteString; getCookieBytes swaps a String for its UTF-8
         * ByteString on first use.
         */
        private java.lang.Object cookie;
        /**
         * -1 means not yet checked, 1 means initialized, 0 means not initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means the size has not been computed yet; any other value is the cached byte count.
         */
        private int memoizedSerializedSize = -1;
        private ResponseStatusCode status;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private CookieResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults are set first, so a field absent from the input still reads OK or the empty
            // string.
            initFields();
            boolean done = false;
            try {
                for (; !done; ) {
                    int tag = input.a();
                    // Tags follow the protobuf rule field number << 3 | wire type: 8 is field 1 as
                    // a varint, 18 is field 2 length-delimited, and 0 stops the loop.
                    switch (tag) {
                        default:

                            // Any other tag goes to parseUnknownField, and parsing ends when that
                            // returns false.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 0:
                            done = true;
                            break;
                        case 8:
                            int rawValue = input.n();
                            ResponseStatusCode statusCode = ResponseStatusCode.valueOf(rawValue);
                            // A status number that ResponseStatusCode.valueOf does not know, for
                            // example 7, is dropped: the bit stays clear and status keeps its
                            // default OK.
                            if (statusCode != null) {
                                bitField0 |= 0x1;
                                status = statusCode;
                            }
                            break;
                        case 18:
                            bitField0 |= 0x2;
                            // This is the last case in the switch, so control leaves it and
                            // continues the loop without a break.
                            cookie = input.l();
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The error carries the partly filled message, so a caller such as
                // Builder.mergeFrom can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        private CookieResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only for DEFAULT_INSTANCE, whose fields the static initializer fills.
         */
        private CookieResponse(boolean defaultInstance) {

        }

        /**
         * Starts an empty Builder and merges in only the fields whose presence bits are set in
         * prototype.
         */
        public static Builder newBuilder(CookieResponse prototype) {
            return newBuilder().mergeFromResponse(prototype);
        }

        public static CookieResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public CookieResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        private void initFields() {
            status = ResponseStatusCode.OK;
            cookie = "";
        }

        public boolean hasStatus() {
            // Masking with 0x1 yields 1 or 0, so comparing to 1 tests only the status bit;
            // hasCookie compares against 2 to test bit 0x2.
            return (bitField0 & 0x1) == 1;
        }

        /**
         * Returns the default OK when the field was never set; use hasStatus to tell the two cases
         * apart.
         */
        public ResponseStatusCode getStatus() {
            return status;
        }

        public boolean hasCookie() {
            return (bitField0 & 0x2) == 2;
        }

        public com.google.protobuf.ByteString getCookieBytes() {
            java.lang.Object value = cookie;
            // The converted bytes replace the String, so later calls reuse them instead of
            // encoding again.
            if ((value instanceof String)) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) value);
                cookie = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) value;
        }

        public Builder createBuilder() {
            return newBuilder();
        }

        @Override
        public Parser<CookieResponse> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            // Later calls return the cached size, so the fields must not change after the first
            // call or this value goes stale.
            int size = memoizedSerializedSize;
            int result;
            if (size != -1) {
                result = size;
            } else {
                size = 0;
                // Only fields whose presence bit is set add to the size; with no bits set the
                // result is 0.
                if ((bitField0 & 0x1) == 1) {
                    size = 0 + CodedOutputStream.g(1, status.getNumber());
                }
                if ((bitField0 & 0x2) == 2) {
                    size += CodedOutputStream.b(2, getCookieBytes());
                }
                memoizedSerializedSize = size;
                result = size;
            }
            return result;
        }

        public Builder toCookieBuilder() {
            return newBuilder(this);
        }

        /**
         * There are no required fields, so the first call records 1 and returns true; a stored 0
         * would return false.
         */
        public final boolean isInitialized() {
            int state = memoizedIsInitialized;
            boolean result = false;
            if (state == -1) {
                memoizedIsInitialized = 1;
                result = true;
            } else if (state == 1) {
                result = true;
            }
            return result;
        }

        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        public MessageLite.Builder toBuilder() {
            return toCookieBuilder();
        }

        protected java.lang.Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before any field is written, so later size queries reuse it.
            getSerializedSize();
            // Fields are written in field-number order and only when their presence bit is set,
            // which matches what getSerializedSize counted.
            if ((bitField0 & 0x1) == 1) {
                output.c(1, status.getNumber());
            }
            if ((bitField0 & 0x2) == 2) {
                output.a(2, getCookieBytes());
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements Cookie.CookieOrBuilder {

            /**
             * The Builder's defaults match the message's defaults: empty cookie, status OK and no
             * presence bits.
             */
            private java.lang.Object cookie = "";
            private int bitField0;
            private ResponseStatusCode status = ResponseStatusCode.OK;

            private Builder() {
                super();
                initFields();
            }

            private void initFields() {

            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                status = ResponseStatusCode.OK;
                // 0xFFFFFFFE clears only bit 0x1 (status) and 0xFFFFFFFD clears only bit 0x2
                // (cookie), leaving any other bits alone.
                bitField0 &= 0xFFFFFFFE;
                cookie = "";
                bitField0 &= 0xFFFFFFFD;
                return this;
            }

            public Builder setStatus(ResponseStatusCode status) {
                // Null is rejected here, so a set status bit always comes with a non-null value.
                if (status == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x1;
                this.status = status;
                return this;
            }

            public Builder mergeFromResponse(CookieResponse other) {
                // Identity check: merging the shared default instance changes nothing.
                if (other == CookieResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                // The cookie object is taken as it is, String or ByteString, and is shared with
                // the source message.
                if (other.hasCookie()) {
                    bitField0 |= 0x2;
                    cookie = other.cookie;
                }
                return this;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
                return mergeFromResponse((CookieResponse) message);
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CookieResponse unfinished = null;
                CookieResponse parsed;
                try {
                    // On failure, the finally block merges in the partly parsed message before the
                    // exception propagates, so this Builder keeps every field read up to the
                    // error.
                    parsed = Cookie.CookieResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (CookieResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (unfinished != null) {
                        mergeFromResponse(unfinished);
                    }
                }
                if (parsed != null) {
                    mergeFromResponse(parsed);
                }
                return this;
            }

            public Builder clone() {
                // Builds a message from the current state and merges it into a fresh Builder, so
                // only fields with presence bits carry over to the clone.
                return create().mergeFromResponse(buildPartial());
            }

            public CookieResponse getDefaultInstanceForType() {
                return CookieResponse.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public CookieResponse buildChecked() {
                CookieResponse result = buildPartial();
                // A freshly built message has no cached check result, so isInitialized returns
                // true and this check does not throw for this message type.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public CookieResponse buildPartial() {
                // Values are always copied, but presence bits only when set. A Builder that never
                // called setStatus therefore yields a message whose status is OK while hasStatus
                // is false.
                CookieResponse result = new CookieResponse(this);
                int fromBits = bitField0;
                int toBits = 0;
                if ((fromBits & 0x1) == 1) {
                    toBits = 0x0 | 0x1;
                }
                result.status = status;
                if ((fromBits & 0x2) == 2) {
                    toBits |= 0x2;
                }
                result.cookie = cookie;
                result.bitField0 = toBits;
                return result;
            }

            public final boolean isInitialized() {
                return true;
            }
        }

        /**
         * Status codes for the response; the constructor keeps only its second argument, as the
         * wire number.
         */
        public static enum ResponseStatusCode
                implements Internal.EnumLite {
            OK(0, 0),
            REQUEST_ERROR(1, 1),
            SERVER_ERROR(2, 2),
            ;

            public static final int OK_VALUE = 0;
            public static final int REQUEST_ERROR_VALUE = 1;
            public static final int SERVER_ERROR_VALUE = 2;
            private static Internal.EnumLiteMap<ResponseStatusCode> internalValueMap = new Internal.EnumLiteMap() {
                public CookieResponse.ResponseStatusCode toEnum(int number) {
                    return CookieResponse.ResponseStatusCode.valueOf(number);
                }

                @Override
                public Internal.EnumLite findValueByNumber(int number) {
                    return toEnum(number);
                }
            };

            private final int value;

            private ResponseStatusCode(int index, int value) {
                this.value = value;
            }

            public static Internal.EnumLiteMap<ResponseStatusCode> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * As in Cookie_Type.valueOf, 2 falls out of the switch to SERVER_ERROR and numbers
             * outside 0 to 2 give null, which the parser treats as an unknown status.
             */
            public static ResponseStatusCode valueOf(int number) {
                switch (number) {
                    default:
                        return null;
                    case 0:
                        return OK;
                    case 1:
                        return REQUEST_ERROR;
                    case 2:
                }
                return SERVER_ERROR;
            }

            @Override
            public final int getNumber() {
                return value;
            }
        }
    }
}

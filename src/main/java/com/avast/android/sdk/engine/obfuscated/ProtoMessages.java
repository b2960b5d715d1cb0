/*
 * Defines two protocol-buffer lite messages: Envelope, holding an int value as field 1 and a
 * nested Payload as field 2, and Payload, holding three strings name, address and note as fields 1
 * to 3. Each message has a constructor that parses tagged input, a static PARSER that parseFrom
 * and the builders' mergeFrom go through, a builder whose buildUnchecked copies fields and
 * presence bits into a new message, and memoized isInitialized and getSerializedSize results.
 * Field presence is tracked in a private bitField0 in both builder and message. An Envelope is
 * initialized only when value is set and any present Payload has all three strings set.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ProtoMessages {
    /**
     * Message with an int value and a nested Payload; it exposes only getters, and new values are
     * assembled through EnvelopeBuilder.
     */
    public static final class Envelope extends com.google.protobuf.GeneratedMessageLite implements EnvelopeOrBuilder {
        public static com.google.protobuf.Parser<Envelope> PARSER = new EnvelopeParser();
        /**
         * Created with the no-init constructor, so its fields are set only by the static
         * initFields call below: value 0, payload the default Payload, no presence bits.
         */
        private static final Envelope DEFAULT_INSTANCE = new Envelope(true);

        static {
            // Must run before the instance is used, because mergeFromEnvelope and setPayload
            // compare arguments by identity against these default instances.
            DEFAULT_INSTANCE.initFields();
        }

        public static Envelope getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Message with three string fields, each stored as either a String or a ByteString and
         * converted lazily by its getters.
         */
        public static final class Payload extends com.google.protobuf.GeneratedMessageLite implements PayloadOrBuilder {
            public static com.google.protobuf.Parser<Payload> PARSER = new PayloadParser();
            private static final Payload DEFAULT_INSTANCE = new Payload(true);

            static {
                DEFAULT_INSTANCE.initFields();
            }

            public static Payload getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Mutable holder for Payload fields; presence bits 1, 2 and 4 mark name, address and
             * note as set, and the "" initializers make unset fields read as empty.
             */
            public static final class PayloadBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements PayloadOrBuilder {
                private int bitField0;
                private Object name = "";
                private Object address = "";
                private Object note = "";
                private PayloadBuilder() {
                    initFields();
                }

                private void initFields() {
                }

                private static PayloadBuilder create() {
                    return new PayloadBuilder();
                }

                /**
                 * Resets each field to "" and clears its bit, so isInitialized stays false until
                 * all three fields are merged in again.
                 */
                @Override
                public PayloadBuilder clear() {
                    super.clear();
                    name = "";
                    bitField0 = (bitField0 & ~1);
                    address = "";
                    bitField0 = (bitField0 & ~2);
                    note = "";
                    bitField0 = (bitField0 & ~4);
                    return this;
                }

                /**
                 * Copies only the fields that other reports present, overwriting this builder's
                 * value and setting its bit; absent fields keep their current contents. Values are
                 * copied in the stored form, String or ByteString, and the shared default instance
                 * is skipped at once.
                 */
                public PayloadBuilder mergeFromPayload(Payload other) {
                    if (other == Payload.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasName()) {
                        bitField0 |= 1;
                        name = other.name;
                    }
                    if (other.hasAddress()) {
                        bitField0 |= 2;
                        address = other.address;
                    }
                    if (other.hasNote()) {
                        bitField0 |= 4;
                        note = other.note;
                    }
                    return this;
                }

                /**
                 * Parses a whole Payload from input and merges it in. On a parse error the partly
                 * read message is pulled from the exception and still merged in the finally block
                 * before the exception propagates, so fields read before the error stay in this
                 * builder.
                 */
                @Override
                public PayloadBuilder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
                    Payload parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        parsedMessage = (Payload) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFromPayload(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Builds an unchecked snapshot and merges it into a fresh builder, so only fields
                 * with set bits carry over.
                 */
                @Override
                public PayloadBuilder clone() {
                    return create().mergeFromPayload(buildUnchecked());
                }

                /**
                 * Goes through buildChecked, which throws when any of the three fields is missing;
                 * buildPartial skips that check.
                 */
                @Override
                public com.google.protobuf.MessageLite build() {
                    return buildChecked();
                }

                public com.google.protobuf.MessageLite buildPartial() {
                    return buildUnchecked();
                }

                @Override
                public Payload getDefaultInstanceForType() {
                    return Payload.getDefaultInstance();
                }

                /**
                 * Example: a builder merged only from a Payload with name set has bitField0 1, so
                 * isInitialized fails on address and newUninitializedMessageException is thrown.
                 */
                public Payload buildChecked() {
                    Payload result = buildUnchecked();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    } else {
                        return result;
                    }
                }

                /**
                 * Copies every field value unconditionally but carries over only the set presence
                 * bits, so a field whose bit is clear is still stored yet reported absent by its
                 * has method and skipped by writeTo. Example: bitField0 5 gives toBitField0 5,
                 * with name and note present and address absent.
                 */
                public Payload buildUnchecked() {
                    // The builder constructor skips initFields, so every message field is assigned
                    // explicitly below.
                    Payload result = new Payload(this);
                    int fromBitField0 = bitField0;
                    int toBitField0 = 0;
                    if ((fromBitField0 & 1) == 1) {
                        toBitField0 |= 1;
                    }
                    result.name = name;
                    if ((fromBitField0 & 2) == 2) {
                        toBitField0 |= 2;
                    }
                    result.address = address;
                    if ((fromBitField0 & 4) == 4) {
                        toBitField0 |= 4;
                    }
                    result.note = note;
                    result.bitField0 = toBitField0;
                    return result;
                }

                public boolean hasName() {
                    return ((bitField0 & 1) == 1);
                }

                public boolean hasAddress() {
                    return ((bitField0 & 2) == 2);
                }

                public boolean hasNote() {
                    return ((bitField0 & 4) == 4);
                }

                /**
                 * Requires all three bits; unlike the message version the result is not memoized,
                 * since the builder's bits can still change.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasName()) {
                        return false;
                    }
                    if (!hasAddress()) {
                        return false;
                    }
                    if (!hasNote()) {
                        return false;
                    }
                    return true;
                }

                /**
                 * Casts without a check, so passing any other message type throws
                 * ClassCastException.
                 */
                @Override
                public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                    return mergeFromPayload((Payload) other);
                }
            }

            /**
             * Loops over the int returned by input.a() until it is 0 or parseUnknownField returns
             * false. Protocol-buffer tags are field number times 8 plus wire type, so 10, 18 and
             * 26 are fields 1, 2 and 3 with length-delimited wire type 2 (1*8+2, 2*8+2, 3*8+2).
             */
            private Payload(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                // Sets all three fields to "" first, so fields missing from the input read as
                // empty strings with clear bits.
                initFields();
                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.a();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;

                            // Any tag not listed is handed to parseUnknownField; a false return
                            // ends the loop as if the input had ended.
                            default:
                                {
                                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            // A repeated tag overwrites the earlier value, so the last occurrence
                            // wins.
                            case 10:
                                {
                                    bitField0 |= 1;
                                    name = input.l();
                                    break;
                                }
                            case 18:
                                {
                                    bitField0 |= 2;
                                    address = input.l();
                                    break;
                                }
                            case 26:
                                {
                                    bitField0 |= 4;
                                    note = input.l();
                                    break;
                                }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Attaches this partly filled message so a builder's mergeFrom can recover the
                    // fields read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Other I/O failures are rewrapped with the same message text, so callers only
                    // ever see InvalidProtocolBufferException.
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // Runs on every exit path, including after an error.
                    makeExtensionsImmutable();
                }
            }

            private Payload(com.google.protobuf.GeneratedMessageLite.Builder builder) {
                super(builder);
            }

            /**
             * Used only for DEFAULT_INSTANCE; it leaves fields unset so the static block can
             * initialize them afterwards.
             */
            private Payload(boolean noInit) {
            }

            /**
             * Bit 1 marks name, bit 2 address and bit 4 note; set by the parsing constructor or by
             * buildUnchecked.
             */
            private int bitField0;
            /**
             * Each string field holds either a String or a ByteString; the getters switch between
             * the two forms and cache the converted value.
             */
            private Object name;
            private Object address;
            private Object note;
            /**
             * -1 means not yet checked, 0 false, 1 true; filled on the first isInitialized call.
             */
            private byte memoizedIsInitialized = -1;
            /**
             * -1 means not yet computed; getSerializedSize fills it on first use.
             */
            private int memoizedSerializedSize = -1;
            /**
             * Starts a fresh builder and merges in only the prototype's present fields.
             */
            public static PayloadBuilder newBuilder(Payload prototype) {
                return newBuilder().mergeFromPayload(prototype);
            }

            public static PayloadBuilder newBuilder() {
                return PayloadBuilder.create();
            }

            private void initFields() {
                name = "";
                address = "";
                note = "";
            }

            public Payload getDefaultInstanceForMessage() {
                return DEFAULT_INSTANCE;
            }

            public com.google.protobuf.MessageLite getDefaultInstanceForType() {
                return getDefaultInstanceForMessage();
            }

            @Override
            public com.google.protobuf.Parser<Payload> getParserForType() {
                return PARSER;
            }

            public boolean hasName() {
                return ((bitField0 & 1) == 1);
            }

            /**
             * When name holds a ByteString it is decoded with toStringUtf8; the String is cached
             * back into name only when bs.f() is true, otherwise every call decodes again.
             */
            public String getName() {
                Object ref = name;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.f()) {
                        name = s;
                    }
                    return s;
                }
            }

            /**
             * Encodes a String to UTF-8 once and stores the ByteString in name, so writeTo and
             * getSerializedSize reuse it and a later getName goes through the decode path.
             */
            public com.google.protobuf.ByteString getNameBytes() {
                Object ref = name;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    name = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public boolean hasAddress() {
                return ((bitField0 & 2) == 2);
            }

            /**
             * Same lazy decode and conditional caching as getName, applied to address.
             */
            public String getAddress() {
                Object ref = address;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.f()) {
                        address = s;
                    }
                    return s;
                }
            }

            /**
             * Same one-time encode and cache as getNameBytes, applied to address.
             */
            public com.google.protobuf.ByteString getAddressBytes() {
                Object ref = address;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    address = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            public boolean hasNote() {
                return ((bitField0 & 4) == 4);
            }

            /**
             * Same lazy decode and conditional caching as getName, applied to note.
             */
            public String getNote() {
                Object ref = note;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.f()) {
                        note = s;
                    }
                    return s;
                }
            }

            /**
             * Same one-time encode and cache as getNameBytes, applied to note.
             */
            public com.google.protobuf.ByteString getNoteBytes() {
                Object ref = note;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    note = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * Example: a Payload parsed from input holding only tag 10 has bitField0 1, so the
             * check fails at address, stores 0, and later calls return false without checking
             * again.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }
                if (!hasName()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasAddress()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasNote()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * getSerializedSize runs first so the size memo is filled; fields are written in the
             * order 1, 2, 3 and only when their presence bit is set.
             */
            @Override
            public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((bitField0 & 1) == 1) {
                    output.a(1, getNameBytes());
                }
                if ((bitField0 & 2) == 2) {
                    output.a(2, getAddressBytes());
                }
                if ((bitField0 & 4) == 4) {
                    output.a(3, getNoteBytes());
                }
            }

            /**
             * Adds CodedOutputStream.b for each present field with its field number and bytes,
             * then caches the total; a Payload with no bits set has size 0.
             */
            @Override
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((bitField0 & 1) == 1) {
                    size += com.google.protobuf.CodedOutputStream.b(1, getNameBytes());
                }
                if ((bitField0 & 2) == 2) {
                    size += com.google.protobuf.CodedOutputStream.b(2, getAddressBytes());
                }
                if ((bitField0 & 4) == 4) {
                    size += com.google.protobuf.CodedOutputStream.b(3, getNoteBytes());
                }
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Returns an empty builder; newBuilderForType delegates here.
             */
            public PayloadBuilder createBuilder() {
                return newBuilder();
            }

            /**
             * Returns a builder holding this message's present fields; toBuilder delegates here.
             */
            public PayloadBuilder toBuilderCopy() {
                return newBuilder(this);
            }

            @Override
            public com.google.protobuf.MessageLite.Builder newBuilderForType() {
                return createBuilder();
            }

            @Override
            public com.google.protobuf.MessageLite.Builder toBuilder() {
                return toBuilderCopy();
            }

            @Override
            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }
        }

        /**
         * Common type for Payload and PayloadBuilder; it declares no methods.
         */
        public interface PayloadOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        }

        /**
         * Tag 8 is field 1 with varint wire type 0 (1*8+0), and 18 is field 2 with
         * length-delimited wire type 2 (2*8+2).
         */
        private Envelope(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            // Starts value at 0 and payload at the default Payload, so missing fields need no null
            // checks.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;

                        default:
                            {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                        case 8:
                            {
                                bitField0 |= 1;
                                value = input.m();
                                break;
                            }
                        // A second occurrence is merged over the first: the earlier Payload
                        // becomes a builder, the new one's present fields overwrite it, and the
                        // merged result replaces payload. Example: the first occurrence sets name
                        // and the second sets note, so the result has both.
                        case 18:
                            {
                                Payload.PayloadBuilder subBuilder = null;
                                if ((bitField0 & 2) == 2) {
                                    subBuilder = payload.toBuilderCopy();
                                }
                                payload = input.readMessage(Payload.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFromPayload(payload);
                                    payload = subBuilder.buildUnchecked();
                                }
                                bitField0 |= 2;
                                break;
                            }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        private Envelope(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only for DEFAULT_INSTANCE; it leaves fields unset until the static block runs
         * initFields.
         */
        private Envelope(boolean noInit) {
        }

        /**
         * Bit 1 marks value and bit 2 marks payload.
         */
        private int bitField0;
        private int value;
        /**
         * Starts as the shared default Payload rather than null, so getPayload returns an empty
         * Payload when hasPayload is false.
         */
        private Payload payload;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Starts a fresh builder and merges in only the prototype's present fields.
         */
        public static EnvelopeBuilder newBuilder(Envelope prototype) {
            return newBuilder().mergeFromEnvelope(prototype);
        }

        /**
         * Returns whatever PARSER.parseFrom produces for the given bytes.
         */
        public static Envelope parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EnvelopeBuilder newBuilder() {
            return EnvelopeBuilder.create();
        }

        private void initFields() {
            value = 0;
            payload = Payload.getDefaultInstance();
        }

        public Envelope getDefaultInstanceForMessage() {
            return DEFAULT_INSTANCE;
        }

        public com.google.protobuf.MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceForMessage();
        }

        @Override
        public com.google.protobuf.Parser<Envelope> getParserForType() {
            return PARSER;
        }

        /**
         * Tells an explicit 0 apart from an unset value, since getValue returns 0 in both cases.
         */
        public boolean hasValue() {
            return ((bitField0 & 1) == 1);
        }

        public int getValue() {
            return value;
        }

        public boolean hasPayload() {
            return ((bitField0 & 2) == 2);
        }

        public Payload getPayload() {
            return payload;
        }

        /**
         * value is required and payload is optional, but a present payload must itself be
         * initialized. Example: value set with a payload holding only name gives false, while
         * value set with no payload gives true; the answer is memoized like Payload's.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasPayload()) {
                if (!getPayload().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes value as field 1 and the nested payload as field 2, each only when its presence
         * bit is set.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0 & 1) == 1) {
                output.b(1, value);
            }
            if ((bitField0 & 2) == 2) {
                output.a(2, payload);
            }
        }

        /**
         * Uses CodedOutputStream.f for the int field and CodedOutputStream.b for the nested
         * payload, summing only present fields and caching the total.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 1) == 1) {
                size += com.google.protobuf.CodedOutputStream.f(1, value);
            }
            if ((bitField0 & 2) == 2) {
                size += com.google.protobuf.CodedOutputStream.b(2, payload);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public EnvelopeBuilder createBuilder() {
            return newBuilder();
        }

        public EnvelopeBuilder toBuilderCopy() {
            return newBuilder(this);
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Builder that holds a Payload directly rather than a nested builder; setPayload merges
         * into the held value.
         */
        public static final class EnvelopeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements EnvelopeOrBuilder {
            private int bitField0;
            private int value;
            /**
             * Starts at the shared default so setPayload's identity check can tell that no real
             * payload is held yet.
             */
            private Payload payloadBuilderValue = Payload.getDefaultInstance();
            private EnvelopeBuilder() {
                initFields();
            }

            private void initFields() {
            }

            private static EnvelopeBuilder create() {
                return new EnvelopeBuilder();
            }

            /**
             * Resets value to 0 and payload to the default, clearing both bits so buildChecked
             * throws until value is set again.
             */
            @Override
            public EnvelopeBuilder clear() {
                super.clear();
                value = 0;
                bitField0 = (bitField0 & ~1);
                payloadBuilderValue = Payload.getDefaultInstance();
                bitField0 = (bitField0 & ~2);
                return this;
            }

            /**
             * Any int, including 0, counts as present once this is called.
             */
            public EnvelopeBuilder setValue(int value) {
                bitField0 |= 1;
                this.value = value;
                return this;
            }

            /**
             * When a non-default payload is already present, the new value is merged over it field
             * by field, so fields the new Payload lacks are kept; otherwise the new value replaces
             * it. Example: an existing payload with name "a" and a new one with only note "b"
             * gives name "a" and note "b". With a payload already present, a null value throws
             * NullPointerException inside mergeFromPayload.
             */
            public EnvelopeBuilder setPayload(Payload value) {
                if (((bitField0 & 2) == 2) && payloadBuilderValue != Payload.getDefaultInstance()) {
                    payloadBuilderValue = Payload.newBuilder(payloadBuilderValue).mergeFromPayload(value).buildUnchecked();
                } else {
                    payloadBuilderValue = value;
                }
                bitField0 |= 2;
                return this;
            }

            /**
             * Routes through setValue and setPayload, so a present payload in other is merged into
             * the builder's payload rather than replacing it.
             */
            public EnvelopeBuilder mergeFromEnvelope(Envelope other) {
                if (other == Envelope.getDefaultInstance()) {
                    return this;
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                return this;
            }

            /**
             * On a parse error the partly read Envelope from the exception is still merged in the
             * finally block before the exception propagates.
             */
            @Override
            public EnvelopeBuilder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
                Envelope parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Envelope) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromEnvelope(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builds an unchecked snapshot and merges it into a fresh builder, so only fields with
             * set bits carry over.
             */
            @Override
            public EnvelopeBuilder clone() {
                return create().mergeFromEnvelope(buildUnchecked());
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return buildChecked();
            }

            public com.google.protobuf.MessageLite buildPartial() {
                return buildUnchecked();
            }

            @Override
            public Envelope getDefaultInstanceForType() {
                return Envelope.getDefaultInstance();
            }

            /**
             * Throws newUninitializedMessageException when value is unset or a present payload is
             * missing a string field.
             */
            public Envelope buildChecked() {
                Envelope result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both fields unconditionally and only the set presence bits; the builder's
             * Payload object is handed to the message as is.
             */
            public Envelope buildUnchecked() {
                // The builder constructor skips initFields, so both fields are assigned explicitly
                // below.
                Envelope result = new Envelope(this);
                int fromBitField0 = bitField0;
                int toBitField0 = 0;
                if ((fromBitField0 & 1) == 1) {
                    toBitField0 |= 1;
                }
                result.value = value;
                if ((fromBitField0 & 2) == 2) {
                    toBitField0 |= 2;
                }
                result.payload = payloadBuilderValue;
                result.bitField0 = toBitField0;
                return result;
            }

            public boolean hasValue() {
                return ((bitField0 & 1) == 1);
            }

            public boolean hasPayload() {
                return ((bitField0 & 2) == 2);
            }

            /**
             * Returns the shared default Payload when no payload has been set.
             */
            public Payload getPayload() {
                return payloadBuilderValue;
            }

            /**
             * Same rules as Envelope.isInitialized, but not memoized, since the builder's bits can
             * still change.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasValue()) {
                    return false;
                }
                if (hasPayload()) {
                    if (!getPayload().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                // Casts without a check, so passing any other message type throws
                // ClassCastException.
                return mergeFromEnvelope((Envelope) other);
            }
        }
    }

    /**
     * Common type for Envelope and EnvelopeBuilder; it declares no methods.
     */
    public interface EnvelopeOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }
}

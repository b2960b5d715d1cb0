package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ShepherdMessages2 {

    public interface AnnotationOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ChunkOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface HeaderOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface FieldOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public enum LogLevel implements com.google.protobuf.Internal.EnumLite {
        VERBOSE(0, 1),
        DEBUG(1, 2),
        INFO(2, 3),
        WARNING(3, 4),
        ERROR(4, 5),
        ASSERT(5, 6);

        private static com.google.protobuf.Internal.EnumLiteMap<LogLevel> internalValueMap = new LogLevelValueMap();
        private final int value;

        /**
         * The index argument is unused. Only the wire number, which is the index plus one, is
         * stored. For example, INFO has index 2 and number 3.
         */
        private LogLevel(final int index, final int value) {
            this.value = value;
        }

        /**
         * This maps wire numbers 1 through 6 to constants. Any other value, including 0 or a
         * negative number, gives null, which callers must treat as unknown.
         */
        public static LogLevel forNumber(int number) {
            switch (number) {
                case 1:                    return VERBOSE;
                case 2:                    return DEBUG;
                case 3:                    return INFO;
                case 4:                    return WARNING;
                case 5:                    return ERROR;
                case 6:                    return ASSERT;
                default:                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return this.value;
        }
    }

    public static final class FloatMessage extends com.google.protobuf.GeneratedMessageLite implements FloatMessageOrBuilder {
        public static com.google.protobuf.Parser<FloatMessage> PARSER = new FloatMessageParser();
        private static final FloatMessage DEFAULT_INSTANCE = new FloatMessage(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private float floatField_;
        private com.google.protobuf.ByteString bytesField_;

        static {
            // The default instance skips initFields in its constructor. This block fills its
            // fields so the getters return EMPTY and 0.0 rather than null.
            DEFAULT_INSTANCE.initFields();
        }

        private FloatMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            int done = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.readTag();
                        // A tag of 0 means the input is exhausted, which ends parsing normally. An
                        // empty input therefore yields a message with no has-bits set and the
                        // defaults from initFields.
                        if (tag != 0) {
                            // Field 1 is length-delimited bytes, field 2 a 32-bit float.
                            if (tag == 10) {
                                bitField0_ |= 1;
                                bytesField_ = input.readBytes();
                                continue;
                            }
                            if (tag == 21) {
                                bitField0_ |= 2;
                                floatField_ = input.readFloat();
                                continue;
                            }
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        // This is reached on end of input or when parseUnknownField declines a
                        // tag. The loop only exits here or by throwing.
                        done = 1;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Attaching this partly filled message lets the builder's mergeFrom
                        // recover the fields read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Plain I/O failures are rewrapped so callers only see
                        // InvalidProtocolBufferException, still carrying the partial message.
                        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        private FloatMessage(final com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private FloatMessage(final boolean noInit) {
        }

        public static FloatMessage.FloatMessageBuilder newBuilder(final FloatMessage prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static FloatMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static FloatMessage.FloatMessageBuilder newBuilder() {
            return FloatMessage.FloatMessageBuilder.create();
        }

        /**
         * These defaults apply when a field is absent. getBytesField never returns null, and
         * getFloatField returns 0.0 unless the field was set.
         */
        private void initFields() {
            bytesField_ = com.google.protobuf.ByteString.EMPTY;
            floatField_ = 0.0F;
        }

        public boolean hasBytesField() {
            return (bitField0_ & 1) == 1;
        }

        public com.google.protobuf.ByteString getBytesField() {
            return bytesField_;
        }

        public boolean hasFloatField() {
            return (bitField0_ & 2) == 2;
        }

        public float getFloatField() {
            return floatField_;
        }

        public FloatMessage.FloatMessageBuilder newBuilderInstance() {
            return newBuilder();
        }

        @Override
        public com.google.protobuf.Parser<FloatMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            // The size is memoized because messages are not changed after building. -1 means not
            // yet computed. An empty message caches 0, which is distinct from -1.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Each present field adds its tag plus its payload. A set float adds 1 tag byte plus 4
            // data bytes, which is 5. A 3-byte bytesField adds 1 tag byte, 1 length byte and 3
            // data bytes, which is 5.
            int result = 0;
            if ((bitField0_ & 1) == 1) {
                result = 0 + com.google.protobuf.CodedOutputStream.computeBytesSize(1, bytesField_);
            }
            if ((bitField0_ & 2) == 2) {
                result += com.google.protobuf.CodedOutputStream.computeFloatSize(2, floatField_);
            }
            memoizedSerializedSize = result;
            return result;
        }

        public FloatMessage.FloatMessageBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public final boolean isInitialized() {
            // There are no required fields, so this always ends up true. The memo byte only avoids
            // recomputation: -1 means unknown and 1 means initialized.
            final byte initialized = memoizedIsInitialized;
            boolean result = true;
            if (initialized != -1) {
                return initialized != 1 ? false : result;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            // The size is computed before writing so the memoized value is filled. Length-prefixed
            // nesting in a parent may rely on it.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, bytesField_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeFloat(2, floatField_);
            }
        }

        public static final class FloatMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements FloatMessageOrBuilder {
            private int bitField0_;
            private float floatField_;
            private com.google.protobuf.ByteString bytesField_ = com.google.protobuf.ByteString.EMPTY;

            private FloatMessageBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static FloatMessage.FloatMessageBuilder create() {
                return new FloatMessage.FloatMessageBuilder();
            }

            /**
             * Each field is reset to its default and its has-bit is cleared, so the builder
             * matches a fresh one.
             */
            @Override
            public FloatMessage.FloatMessageBuilder clear() {
                super.clear();
                bytesField_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ &= ~1;
                floatField_ = 0.0F;
                bitField0_ &= ~2;
                return this;
            }

            public FloatMessage.FloatMessageBuilder setFloatField(final float floatField) {
                bitField0_ |= 2;
                this.floatField_ = floatField;
                return this;
            }

            /**
             * This is a no-op when given the shared default instance. Otherwise only fields whose
             * has-bit is set in the other message overwrite this builder, so unset fields never
             * clear existing values.
             */
            public FloatMessage.FloatMessageBuilder mergeFromMessage(final FloatMessage other) {
                if (other == FloatMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasBytesField()) {
                    setBytesField(other.getBytesField());
                }
                if (other.hasFloatField()) {
                    setFloatField(other.getFloatField());
                }
                return this;
            }

            /**
             * Null is rejected so a present field can never hold null, which writeTo and
             * computeBytesSize would not handle.
             */
            public FloatMessage.FloatMessageBuilder setBytesField(final com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                bytesField_ = value;
                return this;
            }

            @Override
            public FloatMessage.FloatMessageBuilder mergeFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                // On a parse error, fields already read are still merged into this builder before
                // the exception is rethrown. A failed merge can therefore leave the builder partly
                // updated.
                FloatMessage unfinished = null;
                FloatMessage parsed;
                try {
                    try {
                        parsed = FloatMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        unfinished = (FloatMessage) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable e) {
                    if (unfinished != null) {
                        mergeFromMessage(unfinished);
                    }
                    throw e;
                }
                // A successful parse merges only the fields present on the wire into the builder's
                // existing state.
                if (parsed != null) {
                    mergeFromMessage(parsed);
                }
                return this;
            }

            @Override
            public FloatMessage.FloatMessageBuilder clone() {
                // The builder is copied through a built snapshot, so the clone shares the
                // ByteString values but not the has-bit state object.
                return create().mergeFromMessage(buildPartial());
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return buildChecked();
            }

            @Override
            public FloatMessage getDefaultInstanceForType() {
                return FloatMessage.getDefaultInstance();
            }

            /**
             * This always succeeds, since neither the message nor the builder has required fields.
             */
            public FloatMessage buildChecked() {
                final FloatMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * This builds without any required-field check. Later builder changes do not affect
             * the result because the values are copied at build time.
             */
            public FloatMessage buildPartial() {
                final FloatMessage result = new FloatMessage(this);
                // The has-bits are copied bit by bit rather than wholesale. Only bits 1 and 2
                // carry over. For example, fromBits = 3 gives toBits = 1 and then bits = 3, while
                // fromBits = 2 gives bits = 2.
                final int fromBits = bitField0_;
                int toBits = 1;
                if ((fromBits & 1) != 1) {
                    toBits = 0;
                }
                // Field values are copied even when their has-bit is clear. In that case the
                // result holds the builder's default or cleared value, not data from the wire.
                result.bytesField_ = bytesField_;
                final int bits = (fromBits & 2) == 2 ? toBits | 2 : toBits;
                result.floatField_ = floatField_;
                result.bitField0_ = bits;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(final com.google.protobuf.GeneratedMessageLite other) {
                return mergeFromMessage((FloatMessage) other);
            }
        }
    }

    public interface FloatMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public static final class LogLevelMessage extends com.google.protobuf.GeneratedMessageLite implements LogLevelMessageOrBuilder {
        public static com.google.protobuf.Parser<LogLevelMessage> PARSER = new LogLevelMessageParser();
        private static final LogLevelMessage DEFAULT_INSTANCE = new LogLevelMessage(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private LogLevel logLevel_;
        private com.google.protobuf.ByteString bytesField_;

        static {
            // This fills in the default instance's fields, since the no-init constructor leaves
            // them null.
            DEFAULT_INSTANCE.initFields();
        }

        private LogLevelMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            int done = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.readTag();
                        // A tag of 0 marks the end of input. Empty input leaves both has-bits
                        // clear, with EMPTY bytes and VERBOSE as the level.
                        if (tag != 0) {
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                            // bytes value. A repeated occurrence overwrites the earlier one, so
                            // the last value on the wire wins.
                            if (tag == 10) {
                                bitField0_ |= 1;
                                bytesField_ = input.readBytes();
                                continue;
                            }
                            // Unknown enum numbers are skipped.
                            if (tag == 16) {
                                // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), so the enum
                                // number arrives as a varint. When forNumber returns null, bit 2
                                // stays clear and logLevel_ keeps its prior value, which is
                                // VERBOSE unless an earlier tag 16 set it.
                                LogLevel level = LogLevel.forNumber(input.n());
                                if (level != null) {
                                    bitField0_ |= 2;
                                    logLevel_ = level;
                                }
                                continue;
                            }
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        done = 1;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partial message is attached so mergeFrom can merge whatever fields
                        // were read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        private LogLevelMessage(final com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LogLevelMessage(final boolean noInit) {
        }

        public static LogLevelMessage.LogLevelMessageBuilder newBuilder(final LogLevelMessage prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static LogLevelMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LogLevelMessage.LogLevelMessageBuilder newBuilder() {
            return LogLevelMessage.LogLevelMessageBuilder.create();
        }

        /**
         * The default level is VERBOSE, the first constant, so a message without field 2 still
         * returns a non-null level.
         */
        private void initFields() {
            bytesField_ = com.google.protobuf.ByteString.EMPTY;
            logLevel_ = LogLevel.VERBOSE;
        }

        public boolean hasBytesField() {
            return (bitField0_ & 1) == 1;
        }

        public com.google.protobuf.ByteString getBytesField() {
            return bytesField_;
        }

        public boolean hasLogLevel() {
            return (bitField0_ & 2) == 2;
        }

        public LogLevel getLogLevel() {
            return logLevel_;
        }

        public LogLevelMessage.LogLevelMessageBuilder newBuilderInstance() {
            return newBuilder();
        }

        @Override
        public com.google.protobuf.Parser<LogLevelMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            // The size is cached after the first call. -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int result = 0;
            if ((bitField0_ & 1) == 1) {
                result = 0 + com.google.protobuf.CodedOutputStream.computeBytesSize(1, bytesField_);
            }
            if ((bitField0_ & 2) == 2) {
                result += com.google.protobuf.CodedOutputStream.g(2, logLevel_.getNumber());
            }
            memoizedSerializedSize = result;
            return result;
        }

        public LogLevelMessage.LogLevelMessageBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public final boolean isInitialized() {
            // There are no required fields, so once memoized the answer is always true.
            final byte initialized = memoizedIsInitialized;
            boolean result = true;
            if (initialized != -1) {
                return initialized != 1 ? false : result;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            // The size is computed first so the memo is populated before any bytes are written.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, bytesField_);
            }
            if ((bitField0_ & 2) == 2) {
                output.c(2, logLevel_.getNumber());
            }
        }

        public static final class LogLevelMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements LogLevelMessageOrBuilder {
            private int bitField0_;
            private com.google.protobuf.ByteString bytesField_ = com.google.protobuf.ByteString.EMPTY;
            private LogLevel logLevel_ = LogLevel.VERBOSE;

            private LogLevelMessageBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static LogLevelMessage.LogLevelMessageBuilder create() {
                return new LogLevelMessage.LogLevelMessageBuilder();
            }

            /**
             * This restores EMPTY bytes and the VERBOSE level and clears both has-bits.
             */
            @Override
            public LogLevelMessage.LogLevelMessageBuilder clear() {
                super.clear();
                bytesField_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ &= ~1;
                logLevel_ = LogLevel.VERBOSE;
                bitField0_ &= ~2;
                return this;
            }

            /**
             * Null is rejected because bit 2 implies a non-null level whose getNumber is
             * serialized.
             */
            public LogLevelMessage.LogLevelMessageBuilder setLogLevel(final LogLevel logLevel) {
                if (logLevel == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                this.logLevel_ = logLevel;
                return this;
            }

            /**
             * Fields absent in the other message leave this builder untouched. The default
             * instance is skipped by identity.
             */
            public LogLevelMessage.LogLevelMessageBuilder mergeFromMessage(final LogLevelMessage other) {
                if (other == LogLevelMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasBytesField()) {
                    setBytesField(other.getBytesField());
                }
                if (other.hasLogLevel()) {
                    setLogLevel(other.getLogLevel());
                }
                return this;
            }

            public LogLevelMessage.LogLevelMessageBuilder setBytesField(final com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                bytesField_ = value;
                return this;
            }

            @Override
            public LogLevelMessage.LogLevelMessageBuilder mergeFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                // On a failure, the partial message from the exception is merged before
                // rethrowing, so earlier fields survive.
                LogLevelMessage unfinished = null;
                LogLevelMessage parsed;
                try {
                    try {
                        parsed = LogLevelMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        unfinished = (LogLevelMessage) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable e) {
                    if (unfinished != null) {
                        mergeFromMessage(unfinished);
                    }
                    throw e;
                }
                if (parsed != null) {
                    mergeFromMessage(parsed);
                }
                return this;
            }

            @Override
            public LogLevelMessage.LogLevelMessageBuilder clone() {
                return create().mergeFromMessage(buildPartial());
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return buildChecked();
            }

            @Override
            public LogLevelMessage getDefaultInstanceForType() {
                return LogLevelMessage.getDefaultInstance();
            }

            public LogLevelMessage buildChecked() {
                final LogLevelMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public LogLevelMessage buildPartial() {
                final LogLevelMessage result = new LogLevelMessage(this);
                // Only bits 1 (bytes) and 2 (level) are transferred. For example, fromBits = 2
                // gives toBits = 0 and then bits = 2.
                final int fromBits = bitField0_;
                int toBits = 1;
                if ((fromBits & 1) != 1) {
                    toBits = 0;
                }
                result.bytesField_ = bytesField_;
                final int bits = (fromBits & 2) == 2 ? toBits | 2 : toBits;
                result.logLevel_ = logLevel_;
                result.bitField0_ = bits;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(final com.google.protobuf.GeneratedMessageLite other) {
                return mergeFromMessage((LogLevelMessage) other);
            }
        }
    }

    public interface LogLevelMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public static final class BytesMessage extends com.google.protobuf.GeneratedMessageLite implements BytesMessageOrBuilder {
        public static com.google.protobuf.Parser<BytesMessage> PARSER = new BytesMessageParser();
        private static final BytesMessage DEFAULT_INSTANCE = new BytesMessage(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private com.google.protobuf.ByteString bytesField_;

        static {
            // This populates the shared default instance, since its constructor performs no field
            // setup.
            DEFAULT_INSTANCE.initFields();
        }

        private BytesMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            int done = 0;
            while (done == 0) {
                try {
                    try {
                        int tag = input.readTag();
                        // A zero tag ends the loop, so empty input gives a message whose
                        // hasBytesField is false.
                        if (tag != 0) {
                            // Tag 10 is field 1 as length-delimited bytes (1 << 3 | 2). If it
                            // appears more than once, the last value is kept.
                            if (tag == 10) {
                                bitField0_ |= 1;
                                bytesField_ = input.readBytes();
                                continue;
                            }
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        done = 1;
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partial message is attached so mergeFrom can keep the bytes field if
                        // it was read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            makeExtensionsImmutable();
        }

        private BytesMessage(final com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private BytesMessage(final boolean noInit) {
        }

        public static BytesMessage.BytesMessageBuilder newBuilder(final BytesMessage prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static BytesMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BytesMessage.BytesMessageBuilder newBuilder() {
            return BytesMessage.BytesMessageBuilder.create();
        }

        private void initFields() {
            bytesField_ = com.google.protobuf.ByteString.EMPTY;
        }

        public boolean hasBytesField() {
            return (bitField0_ & 1) == 1;
        }

        public com.google.protobuf.ByteString getBytesField() {
            return bytesField_;
        }

        public BytesMessage.BytesMessageBuilder newBuilderInstance() {
            return newBuilder();
        }

        public BytesMessage.BytesMessageBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public com.google.protobuf.Parser<BytesMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            // The size is cached after the first call. An absent field leaves it at 0.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int result = 0;
            if ((bitField0_ & 1) == 1) {
                // For example, a 3-byte value costs 1 tag byte, 1 length byte and 3 data bytes,
                // which is 5.
                result = 0 + com.google.protobuf.CodedOutputStream.computeBytesSize(1, bytesField_);
            }
            memoizedSerializedSize = result;
            return result;
        }

        @Override
        public final boolean isInitialized() {
            // There are no required fields, so the result is always true after the first call.
            final byte initialized = this.memoizedIsInitialized;
            boolean result = true;
            if (initialized != -1) {
                return initialized != 1 ? false : result;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, bytesField_);
            }
        }

        public static final class BytesMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements BytesMessageOrBuilder {
            private int bitField0_;
            private com.google.protobuf.ByteString bytesField_ = com.google.protobuf.ByteString.EMPTY;

            private BytesMessageBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static BytesMessage.BytesMessageBuilder create() {
                return new BytesMessage.BytesMessageBuilder();
            }

            @Override
            public BytesMessage.BytesMessageBuilder clear() {
                super.clear();
                bytesField_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ &= ~1;
                return this;
            }

            /**
             * An absent bytes field in the other message leaves this builder's value as it is.
             */
            public BytesMessage.BytesMessageBuilder mergeFromMessage(final BytesMessage other) {
                if (other == BytesMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasBytesField()) {
                    setBytesField(other.getBytesField());
                }
                return this;
            }

            /**
             * Null is rejected, so the set bit always pairs with a non-null value.
             */
            public BytesMessage.BytesMessageBuilder setBytesField(final com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                bytesField_ = value;
                return this;
            }

            @Override
            public BytesMessage.BytesMessageBuilder mergeFrom(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                // On a parse failure, the unfinished message's bytes field is merged before the
                // exception propagates.
                BytesMessage unfinished = null;
                BytesMessage parsed;
                try {
                    try {
                        parsed = BytesMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        unfinished = (BytesMessage) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable e) {
                    if (unfinished != null) {
                        mergeFromMessage(unfinished);
                    }
                    throw e;
                }
                if (parsed != null) {
                    mergeFromMessage(parsed);
                }
                return this;
            }

            @Override
            public BytesMessage.BytesMessageBuilder clone() {
                return create().mergeFromMessage(buildPartial());
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return buildChecked();
            }

            @Override
            public BytesMessage getDefaultInstanceForType() {
                return BytesMessage.getDefaultInstance();
            }

            public BytesMessage buildChecked() {
                final BytesMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BytesMessage buildPartial() {
                final BytesMessage result = new BytesMessage(this);
                // Only bit 1 is kept. Any other bits in the builder's field are dropped.
                final int bits = (bitField0_ & 1) != 1 ? 0 : 1;
                result.bytesField_ = bytesField_;
                result.bitField0_ = bits;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(final com.google.protobuf.GeneratedMessageLite other) {
                return mergeFromMessage((BytesMessage) other);
            }
        }
    }

    public interface BytesMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }
}

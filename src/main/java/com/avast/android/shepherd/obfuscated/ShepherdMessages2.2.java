package com.avast.android.shepherd.obfuscated;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ShepherdMessages2 {


    public interface StatusRecordOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ConfigOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FieldOrBuilder extends MessageLiteOrBuilder {
    }

    public interface HeaderOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * An immutable message holding an optional int (field 1) and optional bytes (field 2). It is
     * built through its Builder or parsed from the wire.
     */
    public static final class IntBytesPair extends GeneratedMessageLite
            implements IntBytesPairOrBuilder {

        public static Parser<IntBytesPair> PARSER =
                new IntBytesPairParser();

        /**
         * The shared default is built through the no-init constructor, and its fields are filled
         * in the static block. Code elsewhere compares against it by identity.
         */
        private static final IntBytesPair defaultInstance = new IntBytesPair(true);

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit 1 marks intValue as present and bit 2 marks bytesValue.
         */
        private int bitField0;

        private int intValue;
        private ByteString bytesValue;

        /**
         * Cache for isInitialized: -1 means unknown, 1 means true, 0 means false.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private IntBytesPair(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private IntBytesPair(boolean noInit) {
        }

        public static IntBytesPair.Builder newBuilderFrom(IntBytesPair prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static IntBytesPair getDefaultInstance() {
            return defaultInstance;
        }

        public static IntBytesPair.Builder newBuilder() {
            return Builder.create();
        }

        public boolean hasIntValue() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        public int getIntValue() {
            return intValue;
        }

        public boolean hasBytesValue() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        public ByteString getBytesValue() {
            return bytesValue;
        }

        private void initFields() {
            // These are the values reported by getters for fields that were never set. Their
            // presence bits stay clear.
            intValue = 0;
            bytesValue = ByteString.EMPTY;

        }

        private IntBytesPair(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // Tags are the field number shifted left by three, ORed with the wire type. So
                    // 8 is field 1 as a varint and 18 is field 2 as a length-delimited value, and
                    // any other tag goes to the default branch.
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag of 0 means the input has ended, so the loop stops here.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown fields are skipped rather than rejected. A false result ends
                            // the loop just as a tag of 0 does.
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Each case sets its presence bit before it reads the value. If the read
                        // then throws, the unfinished message still reports the field as present.
                        case 8: {
                            bitField0 |= 0x00000001;
                            intValue = input.g();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            // If field 2 appears more than once, the last value wins; the earlier
                            // bytes are not merged in.
                            bytesValue = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message travels with the exception so that Builder.mergeFrom can
                // still merge whatever was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rewrapped so that callers only ever see
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on every exit path, including the failed ones.
                makeExtensionsImmutable();
            }
        }

        public IntBytesPair.Builder createBuilder() {
            return newBuilder();
        }

        @Override
        public Parser<IntBytesPair> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The size is cached after the first call. A value of -1 means it has not been
            // computed yet.
            if (size != -1) return size;

            size = 0;
            // Only fields whose presence bit is set count towards the size, so a field set to 0 or
            // to empty bytes is still written if it was set explicitly.
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .e(1, intValue);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, bytesValue);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public IntBytesPair.Builder toBuilderFromThis() {
            return newBuilderFrom(this);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // This message has no required fields, so the cached answer is always true. The byte
            // stays at -1 only until the first call.
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderFromThis();
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The return value is ignored, but the call fills memoizedSerializedSize, which nested
            // writers read when they emit the length prefix.
            getSerializedSize();
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                output.a(1, intValue);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, bytesValue);
            }
        }

        /**
         * A mutable builder for IntBytesPair. Each setter also marks its field as present.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder
                implements IntBytesPairOrBuilder {

            private int bitField0;

            private int intValue;
            private ByteString bytesValue = ByteString.EMPTY;

            // Construct using ShepherdMessages2.IntBytesPair.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public IntBytesPair.Builder clear() {
                super.clear();
                intValue = 0;
                // Each field's value is reset and its presence bit is cleared, so has* returns
                // false again afterwards.
                bitField0 = (bitField0 & ~0x00000001);
                bytesValue = ByteString.EMPTY;
                bitField0 = (bitField0 & ~0x00000002);
                return this;
            }

            public IntBytesPair.Builder setIntValue(int value) {
                bitField0 |= 0x00000001;
                intValue = value;
                return this;
            }

            public IntBytesPair.Builder mergeFromMessage(IntBytesPair other) {
                // Merging the shared default instance changes nothing, so it returns early.
                if (other == IntBytesPair.getDefaultInstance()) return this;
                if (other.hasIntValue()) {
                    setIntValue(other.getIntValue());
                }
                if (other.hasBytesValue()) {
                    setBytesValue(other.getBytesValue());
                }
                return this;
            }

            public IntBytesPair.Builder setBytesValue(ByteString value) {
                // A null is rejected here, before the presence bit is set, so the builder never
                // holds a null bytesValue.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                bytesValue = value;
                return this;
            }

            @Override
            public IntBytesPair.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                IntBytesPair parsedMessage = null;
                try {
                    // parsePartialFrom is used so that missing required fields do not fail here;
                    // this type has none anyway.
                    parsedMessage = IntBytesPair.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse failure, whatever was read before it is still merged by the
                    // finally block, and then the exception propagates.
                    parsedMessage = (IntBytesPair) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public IntBytesPair.Builder clone() {
                // The copy goes through an intermediate message, so only fields with presence bits
                // set are carried over to the clone.
                return create().mergeFromMessage(buildUnchecked());
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public IntBytesPair getDefaultInstanceForType() {
                return IntBytesPair.getDefaultInstance();
            }

            public IntBytesPair buildChecked() {
                IntBytesPair result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IntBytesPair buildUnchecked() {
                // The values are copied unconditionally, but the presence bits are copied only
                // where set. A value with a clear bit reads as absent even though it is assigned.
                IntBytesPair result = new IntBytesPair(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                // The builder and the message use the same bit layout: bit 1 is intValue and bit 2
                // is bytesValue.
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                    to_bitField0 |= 0x00000001;
                }
                result.intValue = intValue;
                if (((from_bitField0 & 0x00000002) == 0x00000002)) {
                    to_bitField0 |= 0x00000002;
                }
                result.bytesValue = bytesValue;
                result.bitField0 = to_bitField0;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromMessage((IntBytesPair) other);
            }
        }
    }

    public interface IntBytesPairOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * An immutable message with two booleans (fields 1 and 3), a long (field 2) and a nested
     * IntBytesPair (field 4).
     */
    public static final class Process extends GeneratedMessageLite
            implements ProcessOrBuilder {

        public static Parser<Process> PARSER =
                new StatusRecordParser();

        private static final Process defaultInstance = new Process(true);

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit 1 is flagOne, bit 2 is timestamp, bit 4 is flagTwo and bit 8 is intPair.
         */
        private int bitField0;

        private boolean flagOne;
        private long timestamp;
        private boolean flagTwo;
        private IntBytesPair intPair;

        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private Process(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1, 16 is field 2 and 24 is field 3, all varints. Tag 34
                        // is field 4, a length-delimited nested message.
                        case 8: {
                            bitField0 |= 0x00000001;
                            flagOne = input.readBool();
                            break;
                        }
                        case 16: {
                            bitField0 |= 0x00000002;
                            timestamp = input.f();
                            break;
                        }
                        case 24: {
                            bitField0 |= 0x00000004;
                            flagTwo = input.readBool();
                            break;
                        }
                        case 34: {
                            // A repeated occurrence is merged into the pair read before.
                            IntBytesPair.Builder subBuilder = null;
                            // The previous pair is copied into a builder before the new one is
                            // read, because the read replaces intPair.
                            if (((bitField0 & 0x00000008) == 0x00000008)) {
                                subBuilder = intPair.toBuilderFromThis();
                            }
                            intPair = input.readMessage(IntBytesPair.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromMessage(intPair);
                                // The merge lets later occurrences override only the fields they
                                // carry. For example, {int=1} followed by {bytes=x} yields {int=1,
                                // bytes=x}.
                                intPair = subBuilder.buildUnchecked();
                            }
                            // The bit is set only after a successful read, so a failure inside the
                            // nested message leaves field 4 marked as it was before.
                            bitField0 |= 0x00000008;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        private Process(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Process(boolean noInit) {
        }

        public static Process.Builder newBuilderFrom(Process prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static Process getDefaultInstance() {
            return defaultInstance;
        }

        public static Process.Builder newBuilder() {
            return Builder.create();
        }

        private void initFields() {
            flagOne = false;
            timestamp = 0L;
            flagTwo = false;
            // intPair is never null. When it is absent, it holds the shared default instance.
            intPair = IntBytesPair.getDefaultInstance();
        }

        public boolean hasFlagOne() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        public boolean getFlagOne() {
            return flagOne;
        }

        public boolean hasTimestamp() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean hasFlagTwo() {
            return ((bitField0 & 0x00000004) == 0x00000004);
        }

        public boolean getFlagTwo() {
            return flagTwo;
        }

        @Override
        public Parser<Process> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBoolSize(1, flagOne);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .c(2, timestamp);
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBoolSize(3, flagTwo);
            }
            // computeMessageSize includes the nested message's own size plus its length prefix, so
            // it depends on the nested message's cache.
            if (((bitField0 & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeMessageSize(4, intPair);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public boolean hasIntPair() {
            return ((bitField0 & 0x00000008) == 0x00000008);
        }

        public IntBytesPair getIntPair() {
            return intPair;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        public Process.Builder createBuilder() {
            return newBuilder();
        }

        public Process.Builder toBuilderFromThis() {
            return newBuilderFrom(this);
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderFromThis();
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                output.writeBool(1, flagOne);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                output.a(2, timestamp);
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
                output.writeBool(3, flagTwo);
            }
            if (((bitField0 & 0x00000008) == 0x00000008)) {
                // writeMessage writes the length prefix taken from intPair's serialized size
                // before writing its fields.
                output.writeMessage(4, intPair);
            }
        }

        /**
         * A mutable builder for Process. The scalar setters overwrite their value, while intPair
         * is merged.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder
                implements ProcessOrBuilder {

            private int bitField0;

            private boolean flagOne;
            private long timestamp;
            private boolean flagTwo;
            private IntBytesPair intPair = IntBytesPair.getDefaultInstance();

            // Construct using ShepherdMessages2.Process.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Process.Builder clear() {
                super.clear();
                flagOne = false;
                bitField0 = (bitField0 & ~0x00000001);
                timestamp = 0L;
                bitField0 = (bitField0 & ~0x00000002);
                flagTwo = false;
                bitField0 = (bitField0 & ~0x00000004);
                // The nested pair is reset to the shared default rather than to null, to preserve
                // the non-null rule.
                intPair = IntBytesPair.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000008);
                return this;
            }

            public Process.Builder setTimestamp(long value) {
                bitField0 |= 0x00000002;
                timestamp = value;
                return this;
            }

            // Merges into an already set pair, otherwise replaces it.
            public Process.Builder mergeIntPair(IntBytesPair value) {
                // The default instance is treated like an unset pair, so the incoming value
                // replaces it instead of being merged into it. The incoming value is stored as
                // given, not copied.
                intPair = ((bitField0 & 0x00000008) == 0x00000008) && intPair != IntBytesPair.getDefaultInstance()
                        ? IntBytesPair.newBuilderFrom(intPair).mergeFromMessage(value).buildUnchecked()
                        : value;
                bitField0 |= 0x00000008;
                return this;
            }

            public Process.Builder mergeFromMessage(Process other) {
                // Only fields that other has marked present are applied. Unset fields in other
                // never clear fields already set here.
                if (other == Process.getDefaultInstance()) return this;
                if (other.hasFlagOne()) {
                    setFlagOne(other.getFlagOne());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasFlagTwo()) {
                    setFlagTwo(other.getFlagTwo());
                }
                // The nested pair is merged field by field instead of being overwritten.
                if (other.hasIntPair()) {
                    mergeIntPair(other.getIntPair());
                }
                return this;
            }

            @Override
            public Process.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Process parsedMessage = null;
                try {
                    parsedMessage = Process.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message from a failed parse is still merged, as in
                    // IntBytesPair.Builder.mergeFrom.
                    parsedMessage = (Process) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            public Process.Builder setFlagOne(boolean value) {
                bitField0 |= 0x00000001;
                flagOne = value;
                return this;
            }

            @Override
            public Process.Builder clone() {
                // The clone shares the same IntBytesPair instance, which is safe to share because
                // messages are immutable.
                return create().mergeFromMessage(buildUnchecked());
            }

            public Process.Builder setFlagTwo(boolean value) {
                bitField0 |= 0x00000004;
                flagTwo = value;
                return this;
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public Process getDefaultInstanceForType() {
                return Process.getDefaultInstance();
            }

            public Process buildChecked() {
                Process result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Process buildUnchecked() {
                // As in IntBytesPair, the values are copied unconditionally and only the presence
                // bits decide what counts as set.
                Process result = new Process(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                    to_bitField0 |= 0x00000001;
                }
                result.flagOne = flagOne;
                if (((from_bitField0 & 0x00000002) == 0x00000002)) {
                    to_bitField0 |= 0x00000002;
                }
                result.timestamp = timestamp;
                if (((from_bitField0 & 0x00000004) == 0x00000004)) {
                    to_bitField0 |= 0x00000004;
                }
                result.flagTwo = flagTwo;
                if (((from_bitField0 & 0x00000008) == 0x00000008)) {
                    to_bitField0 |= 0x00000008;
                }
                result.intPair = intPair;
                result.bitField0 = to_bitField0;
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return mergeFromMessage((Process) other);
            }
        }
    }

    public interface ProcessOrBuilder extends MessageLiteOrBuilder {
    }
}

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShepherdMessages2 {

    public interface HeaderOrBuilder2 extends MessageLiteOrBuilder {
    }

    public interface AttributesOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ChunkOrBuilder2 extends MessageLiteOrBuilder {
    }

    public interface BlockOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FieldOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Context2 extends GeneratedMessageLite implements ShepherdMessages2.RequestOrBuilder {

        private static final ShepherdMessages2.Context2 defaultInstance = new ShepherdMessages2.Context2(true);
        /**
         * Parsing through PARSER ends up in the stream constructor below; the builder's mergeFrom
         * also uses this parser.
         */
        public static Parser<Context2> PARSER = new Context2Parser();

        private int bitField0;
        private int code_;
        private long timestamp_;
        private boolean flagOne_;
        private boolean flagTwo_;

        // Used to avoid a lot of calls to isInitialized()
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        /**
         * Used only for the default instance. It skips initFields, and the static block calls it
         * instead.
         */
        private Context2(boolean ignored) {
        }

        private Context2(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Parses until tag 0 (end of input), or until parseUnknownField reports an end-group tag.
         * Tags this class does not recognise are passed to parseUnknownField instead of failing. A
         * field that appears more than once keeps its last value.
         */
        private Context2(CodedInputStream input, ExtensionRegistryLite extensionRe) throws InvalidProtocolBufferException {
            initFields();
            try {
                boolean done;
                done = false;
                while (!done) {
                    int tmp = input.readTag();
                    switch (tmp) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRe, tmp)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint). Each case sets its presence
                        // bit so hasX() can tell a value sent on the wire from the default.
                        case 8: {
                            bitField0 |= 0x00000001;
                            code_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0 |= 0x00000002;
                            timestamp_ = input.readInt64();
                            break;
                        }
                        case 24: {
                            bitField0 |= 0x00000004;
                            flagOne_ = input.readBool();
                            break;
                        }
                        case 32: {
                            bitField0 |= 0x00000008;
                            flagTwo_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Low-level read failures are rethrown as InvalidProtocolBufferException, so
                // callers handle a single exception type that carries the unfinished message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on both success and failure, so the message is sealed before anyone
                // can see it.
                makeExtensionsImmutable();
            }
        }

        public ShepherdMessages2.Context2 getDefaultInstanceForType() {
            return defaultInstance;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasCode() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        public long getTimestamp() {
            return timestamp_;
        }

        public boolean hasTimestamp() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        public boolean getFlagOne() {
            return flagOne_;
        }

        public boolean hasFlagOne() {
            return ((bitField0 & 0x00000004) == 0x00000004);
        }

        public boolean getFlagTwo() {
            return flagTwo_;
        }

        public boolean hasFlagTwo() {
            return ((bitField0 & 0x00000008) == 0x00000008);
        }

        private void initFields() {
            code_ = 0;
            timestamp_ = 0L;
            flagOne_ = false;
            flagTwo_ = false;
        }

        /**
         * The message has no required fields, so the answer is always true. It is cached anyway
         * with -1 unknown, 1 true and 0 false.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Calling getSerializedSize first fills the memoized size before any bytes are
            // written. The field order below must match the size computation and ascend by field
            // number.
            getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeInt32(1, code_);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeInt64(2, timestamp_);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeBool(3, flagOne_);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                output.writeBool(4, flagTwo_);
            }
        }

        /**
         * The size is cached in memoizedSerializedSize, with -1 meaning not yet computed. This is
         * only sound because a built message's fields never change after construction.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeInt32Size(1, code_);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeInt64Size(2, timestamp_);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeBoolSize(3, flagOne_);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBoolSize(4, flagTwo_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Parser<ShepherdMessages2.Context2> getParserForType() {
            return PARSER;
        }

        public static ShepherdMessages2.Context2 getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Each call returns a new, empty builder; builders are never shared.
         */
        public static Context2Builder newBuilder() {
            return Context2Builder.create();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Context2Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Starts from a copy of the prototype's present fields. Later setters change only the
         * builder, never the prototype.
         */
        public static Context2Builder newBuilderFrom(
                ShepherdMessages2.Context2 prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderFromThis();
        }

        public Context2Builder toBuilderFromThis() {
            return newBuilderFrom(this);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Context2Builder extends GeneratedMessageLite.Builder implements ShepherdMessages2.RequestOrBuilder {

            private int bitField0;
            private int code_;
            private long timestamp_;
            private boolean flagOne_;
            private boolean flagTwo_;

            private Context2Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Context2Builder create() {
                return new Context2Builder();
            }

            /**
             * Each value goes back to its default and its presence bit is cleared, so a cleared
             * builder builds a message equal to the default instance.
             */
            public Context2Builder clear() {
                super.clear();
                code_ = 0;
                bitField0 = (bitField0 & ~0x00000001);
                timestamp_ = 0L;
                bitField0 = (bitField0 & ~0x00000002);
                flagOne_ = false;
                bitField0 = (bitField0 & ~0x00000004);
                flagTwo_ = false;
                bitField0 = (bitField0 & ~0x00000008);
                return this;
            }

            public Context2Builder setCode(int value) {
                bitField0 |= 0x00000001;
                code_ = value;
                return this;
            }

            public Context2Builder setTimestamp(long value) {
                bitField0 |= 0x00000002;
                timestamp_ = value;
                return this;
            }

            public Context2Builder setFlagOne(boolean value) {
                bitField0 |= 0x00000004;
                flagOne_ = value;
                return this;
            }

            public Context2Builder setFlagTwo(boolean value) {
                bitField0 |= 0x00000008;
                flagTwo_ = value;
                return this;
            }

            /**
             * The clone goes through buildPartial, so the copy keeps exactly the fields marked
             * present here, not just their values.
             */
            public Context2Builder clone() {
                return create().mergeFromMessage(buildPartial());
            }

            public ShepherdMessages2.Context2 getDefaultInstanceForType() {
                return ShepherdMessages2.Context2.getDefaultInstance();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
                return mergeFromMessage((ShepherdMessages2.Context2) message);
            }

            public Context2Builder mergeFromMessage(ShepherdMessages2.Context2 other) {
                // Merging the shared default instance is a no-op, since none of its presence bits
                // are set.
                if (other == ShepherdMessages2.Context2.getDefaultInstance()) {
                    return this;
                }
                // Only fields the other message marks as present overwrite this builder. An
                // explicitly sent 0 or false still replaces the current value, while an absent
                // field leaves it alone.
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasFlagOne()) {
                    setFlagOne(other.getFlagOne());
                }
                if (other.hasFlagTwo()) {
                    setFlagTwo(other.getFlagTwo());
                }
                return this;
            }

            public boolean isInitialized() {
                return true;
            }

            /**
             * If parsing throws, the fields read before the error are still merged from the
             * unfinished message, and the exception is then rethrown. So after a failure the
             * builder holds the partial data.
             */
            public Context2Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRe)
                    throws InvalidProtocolBufferException {
                ShepherdMessages2.Context2 parsedMessage = null;
                try {
                    parsedMessage = ShepherdMessages2.Context2.PARSER.parsePartialFrom(input, extensionRe);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShepherdMessages2.Context2) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The message bits are copied one for one, because Context2 uses the same layout (0x01
             * code to 0x08 flagTwo) in builder and message. The values are copied even when their
             * bit is clear; they are then just the defaults.
             */
            public ShepherdMessages2.Context2 buildPartial() {
                ShepherdMessages2.Context2 result = new ShepherdMessages2.Context2(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                result.code_ = code_;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                result.timestamp_ = timestamp_;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                result.flagOne_ = flagOne_;
                if ((from_bitField0 & 0x00000008) == 0x00000008) {
                    to_bitField0 |= 0x00000008;
                }
                result.flagTwo_ = flagTwo_;
                result.bitField0 = to_bitField0;
                return result;
            }

            /**
             * Throws when the result reports it is not initialized. With no required fields that
             * never happens here, so build() behaves like buildPartial().
             */
            public ShepherdMessages2.Context2 buildChecked() {
                ShepherdMessages2.Context2 result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }
        }
    }

    public interface RequestOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Device extends GeneratedMessageLite implements ShepherdMessages2.ErrorInfoOrBuilder {

        private static final ShepherdMessages2.Device defaultInstance = new ShepherdMessages2.Device(true);
        public static Parser<Device> PARSER = new DeviceParser();

        private int major_;
        private int minor_;
        private long serial_;
        private List<ByteString> items;

        private int bitField0;
        private long createdAt;

        private long updatedAt;
        private boolean active;

        // Used to avoid a lot of calls to isInitialized()
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private Device(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Device(boolean ignored) {
        }

        /**
         * Builder bits: 0x01 major, 0x02 minor, 0x04 serial, 0x08 "items list is privately owned
         * and mutable", 0x10 createdAt, 0x20 updatedAt, 0x40 active. The message bits run 0x01 to
         * 0x20 with no items bit, so buildPartial shifts createdAt, updatedAt and active down by
         * one bit each.
         */
        private Device(CodedInputStream input, ExtensionRegistryLite extensionRe) throws InvalidProtocolBufferException {
            initFields();
            // This tracks only whether items was replaced by a fresh ArrayList. It is kept apart
            // from bitField0 because the items field has no presence bit in the message.
            int mutable_bitField0_ = 0;
            try {
                boolean done;
                done = false;
                while (!done) {
                    int tmp = input.readTag();
                    switch (tmp) {
                        case 0: {
                            done = true;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRe, tmp)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0 |= 0x00000001;
                            major_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0 |= 0x00000002;
                            minor_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0 |= 0x00000004;
                            serial_ = input.readInt64();
                            break;
                        }
                        // Tag 34 is field 4 with wire type 2 (length-delimited). Each occurrence
                        // appends one element, so repeated items keep their wire order and
                        // duplicates are kept. The list is created lazily so a message without
                        // items keeps the shared empty list.
                        case 34: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                items = new ArrayList<ByteString>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            items.add(input.readBytes());
                            break;
                        }
                        case 40: {
                            bitField0 |= 0x00000008;
                            createdAt = input.readInt64();
                            break;
                        }
                        case 48: {
                            bitField0 |= 0x00000010;
                            updatedAt = input.readInt64();
                            break;
                        }
                        case 56: {
                            bitField0 |= 0x00000020;
                            active = input.readBool();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The list is frozen even when parsing fails, so the partial message attached to
                // the exception cannot be changed through getItems().
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    items = Collections.unmodifiableList(items);
                }
                makeExtensionsImmutable();
            }
        }

        public static ShepherdMessages2.Device getDefaultInstance() {
            return defaultInstance;
        }

        public static DeviceBuilder newBuilder() {
            return DeviceBuilder.create();
        }

        public static DeviceBuilder newBuilderFrom(
                ShepherdMessages2.Device prototype) {
            return newBuilder().mergeFromDevice(prototype);
        }

        public ShepherdMessages2.Device getDefaultInstanceForType() {
            return defaultInstance;
        }

        public int getMajor() {
            return major_;
        }

        public boolean hasMajor() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        public int getMinor() {
            return minor_;
        }

        public boolean hasMinor() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        public long getSerial() {
            return serial_;
        }

        public boolean hasSerial() {
            return ((bitField0 & 0x00000004) == 0x00000004);
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public boolean hasCreatedAt() {
            return ((bitField0 & 0x00000008) == 0x00000008);
        }

        /**
         * Returns the list held by the message. It is either the shared empty list or a read-only
         * wrapper, so callers cannot change it.
         */
        public List<ByteString> getItems() {
            return items;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public boolean hasUpdatedAt() {
            return ((bitField0 & 0x00000010) == 0x00000010);
        }

        public boolean getActive() {
            return active;
        }

        public boolean hasActive() {
            return ((bitField0 & 0x00000020) == 0x00000020);
        }

        private void initFields() {
            major_ = 0;
            minor_ = 0;
            serial_ = 0L;
            // Repeated fields default to an empty list, never null, so size and iteration need no
            // null check.
            items = Collections.emptyList();
            createdAt = 0L;
            updatedAt = 0L;
            active = false;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeInt32(1, major_);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeInt32(2, minor_);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeInt64(3, serial_);
            }
            // Every element is written in list order under field number 4; an empty list writes
            // nothing. The other fields are written only when their presence bit is set, so fields
            // left at default still round-trip as absent.
            for (int i = 0; i < items.size(); i++) {
                output.writeBytes(4, items.get(i));
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                output.writeInt64(5, createdAt);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                output.writeInt64(6, updatedAt);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                output.writeBool(7, active);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeInt32Size(1, major_);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeInt32Size(2, minor_);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeInt64Size(3, serial_);
            }
            // Repeated bytes are sized without tags first. One tag byte each is then added,
            // because field 4 with wire type 2 encodes to tag 34, which fits in a single varint
            // byte. Example: two items of 3 and 200 bytes give (1+3) + (2+200) + 2 = 208.
            int dataSize = 0;
            for (int i = 0; i < items.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(items.get(i));
            }
            // one tag byte per item
            size += dataSize + getItems().size() * 1;
            if ((bitField0 & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeInt64Size(5, createdAt);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeInt64Size(6, updatedAt);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeBoolSize(7, active);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Parser<ShepherdMessages2.Device> getParserForType() {
            return PARSER;
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public DeviceBuilder newBuilderInstance() {
            return newBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderFromThis();
        }

        public DeviceBuilder toBuilderFromThis() {
            return newBuilderFrom(this);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class DeviceBuilder extends GeneratedMessageLite.Builder implements
                ShepherdMessages2.ErrorInfoOrBuilder {

            private int bitField0;
            private int major_;
            private int minor_;
            private long serial_;
            private List<ByteString> items;
            private long createdAt;
            private long updatedAt;
            private boolean active;

            /**
             * This starts from the shared immutable empty list, with the ownership bit clear, so a
             * builder that never adds items allocates no list.
             */
            private DeviceBuilder() {
                items = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static DeviceBuilder create() {
                return new DeviceBuilder();
            }

            /**
             * Resetting items to the shared empty list also drops ownership bit 0x08. The next add
             * must then copy the list instead of writing into Collections.emptyList().
             */
            public DeviceBuilder clear() {
                super.clear();
                major_ = 0;
                bitField0 = (bitField0 & ~0x00000001);
                minor_ = 0;
                bitField0 = (bitField0 & ~0x00000002);
                serial_ = 0L;
                bitField0 = (bitField0 & ~0x00000004);
                items = Collections.emptyList();
                bitField0 = (bitField0 & ~0x00000008);
                createdAt = 0L;
                bitField0 = (bitField0 & ~0x00000010);
                updatedAt = 0L;
                bitField0 = (bitField0 & ~0x00000020);
                active = false;
                bitField0 = (bitField0 & ~0x00000040);
                return this;
            }

            public DeviceBuilder setMajor(int value) {
                bitField0 |= 0x00000001;
                major_ = value;
                return this;
            }

            public DeviceBuilder setMinor(int value) {
                bitField0 |= 0x00000002;
                minor_ = value;
                return this;
            }

            public DeviceBuilder setSerial(long value) {
                bitField0 |= 0x00000004;
                serial_ = value;
                return this;
            }

            public DeviceBuilder setCreatedAt(long value) {
                bitField0 |= 0x00000010;
                createdAt = value;
                return this;
            }

            public DeviceBuilder clone() {
                return create().mergeFromDevice(buildPartial());
            }

            public ShepherdMessages2.Device getDefaultInstanceForType() {
                return ShepherdMessages2.Device.getDefaultInstance();
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
                return mergeFromDevice((ShepherdMessages2.Device) message);
            }

            /**
             * Copy-on-write: the list may be Collections.emptyList() or a list shared with a built
             * message, and neither may be changed in place. It is copied once, and bit 0x08 marks
             * that this builder now owns the copy.
             */
            private void ensureItemsIsMutable() {
                if (!((bitField0 & 0x00000008) == 0x00000008)) {
                    items = new ArrayList<ByteString>(items);
                    bitField0 |= 0x00000008;
                }
            }

            public DeviceBuilder mergeFromDevice(ShepherdMessages2.Device other) {
                if (other == ShepherdMessages2.Device.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMajor()) {
                    setMajor(other.getMajor());
                }
                if (other.hasMinor()) {
                    setMinor(other.getMinor());
                }
                if (other.hasSerial()) {
                    setSerial(other.getSerial());
                }
                if (!other.items.isEmpty()) {
                    // If this builder holds no items yet, it shares the other message's read-only
                    // list instead of copying it. The ownership bit is cleared so any later add
                    // copies the list first.
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000008);
                    } else {
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                if (other.hasCreatedAt()) {
                    setCreatedAt(other.getCreatedAt());
                }
                if (other.hasUpdatedAt()) {
                    setUpdatedAt(other.getUpdatedAt());
                }
                if (other.hasActive()) {
                    setActive(other.getActive());
                }
                return this;
            }

            public boolean isInitialized() {
                return true;
            }

            public DeviceBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRe)
                    throws InvalidProtocolBufferException {
                ShepherdMessages2.Device parsedMessage = null;
                try {
                    parsedMessage = ShepherdMessages2.Device.PARSER.parsePartialFrom(input, extensionRe);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShepherdMessages2.Device) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromDevice(parsedMessage);
                    }
                }
                return this;
            }

            public ShepherdMessages2.Device buildPartial() {
                // Only a list the builder owns (bit 0x08) is wrapped read-only. The bit is then
                // cleared so a later add copies it first instead of changing a list the built
                // message now shares.
                ShepherdMessages2.Device result = new ShepherdMessages2.Device(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                result.major_ = major_;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                result.minor_ = minor_;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                result.serial_ = serial_;
                // This tests the live field rather than from_bitField0, because the items bit
                // means ownership and has no message-side counterpart.
                if (((bitField0 & 0x00000008) == 0x00000008)) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000008);
                }
                result.items = items;
                // Builder bit 0x10 becomes message bit 0x08 here; the next two fields shift the
                // same way (0x20 to 0x10, 0x40 to 0x20).
                if ((from_bitField0 & 0x00000010) == 0x00000010) {
                    to_bitField0 |= 0x00000008;
                }
                result.createdAt = createdAt;
                if ((from_bitField0 & 0x00000020) == 0x00000020) {
                    to_bitField0 |= 0x00000010;
                }
                result.updatedAt = updatedAt;
                if ((from_bitField0 & 0x00000040) == 0x00000040) {
                    to_bitField0 |= 0x00000020;
                }
                result.active = active;
                result.bitField0 = to_bitField0;
                return result;
            }

            public ShepherdMessages2.Device buildChecked() {
                ShepherdMessages2.Device result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            public DeviceBuilder setUpdatedAt(long value) {
                bitField0 |= 0x00000020;
                updatedAt = value;
                return this;
            }

            public DeviceBuilder setActive(boolean value) {
                bitField0 |= 0x00000040;
                active = value;
                return this;
            }
        }
    }

    public interface ErrorInfoOrBuilder extends MessageLiteOrBuilder {
    }
}

package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Generated protocol buffer messages with their builders, and the marker interfaces of the messages.
public final class ShepherdMessages2 {

    public interface RequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface HeaderOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public static final class Header extends
        com.google.protobuf.GeneratedMessageLite implements
        HeaderOrBuilder {
        // Use Header.newBuilder() to construct.
        private Header(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private Header(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private static final Header defaultInstance;

        public static Header getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            this.bytesField = com.google.protobuf.ByteString.EMPTY;
            this.intField = 0;
            this.longField = 0;
            this.otherBytesField = com.google.protobuf.ByteString.EMPTY;
            this.boolField = false;
            this.otherIntField = 0;
        }

        // Presence bits of the optional fields.
        private int bitField0_;

        public static com.google.protobuf.Parser<Header> PARSER = new HeaderParser();

        private Header(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Defaults must be in place before parsing, because absent fields are never assigned
            // in the loop.
            this.initFields();
            try {
                boolean done = false;
                while (true) {
                    if (!done) {
                        // Reads fields until tag 0 (end of input) or until parseUnknownField
                        // reports an end-group tag. A tag is (field number << 3) | wire type, so
                        // 10 is field 1 length-delimited, 16 is field 2 varint, 24 field 3, 34
                        // field 4 bytes, 40 field 5 and 48 field 6.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default: {
                                // Unrecognized tags are skipped rather than rejected, so newer
                                // senders with extra fields still parse; a false return ends the
                                // loop without error.
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            }
                            case 10: {
                                // Each case sets the presence bit before storing the value, so
                                // hasX() is true even when the decoded value equals the default,
                                // such as 0 or an empty ByteString.
                                this.bitField0_ |= 0x1;
                                this.bytesField = input.readBytes();
                                continue;
                            }
                            case 16: {
                                this.bitField0_ |= 0x2;
                                this.intField = input.g();
                                continue;
                            }
                            case 24: {
                                this.bitField0_ |= 0x4;
                                this.longField = input.f();
                                continue;
                            }
                            case 34: {
                                this.bitField0_ |= 0x8;
                                this.otherBytesField = input.readBytes();
                                continue;
                            }
                            case 40: {
                                this.bitField0_ |= 0x10;
                                this.boolField = input.readBool();
                                continue;
                            }
                            case 48: {
                                this.bitField0_ |= 0x20;
                                this.otherIntField = input.g();
                                continue;
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a builder's mergeFrom can still merge what
                // was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                // Plain I/O failures are rewrapped so callers only see
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so even a partial message leaves with frozen
                // extensions.
                this.makeExtensionsImmutable();
            }
        }

        @Override
        public com.google.protobuf.Parser<Header> getParserForType() {
            return Header.PARSER;
        }

        private com.google.protobuf.ByteString bytesField;

        public boolean hasBytesField() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        public com.google.protobuf.ByteString getBytesField() {
            return this.bytesField;
        }

        private int intField;

        public boolean hasIntField() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        public int getIntField() {
            return this.intField;
        }

        private long longField;

        public boolean hasLongField() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        public long getLongField() {
            return this.longField;
        }

        private com.google.protobuf.ByteString otherBytesField;

        public boolean hasOtherBytesField() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        public com.google.protobuf.ByteString getOtherBytesField() {
            return this.otherBytesField;
        }

        private boolean boolField;

        public boolean hasBoolField() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        public boolean getBoolField() {
            return this.boolField;
        }

        private int otherIntField;

        public boolean hasOtherIntField() {
            return (this.bitField0_ & 0x20) == 0x20;
        }

        public int getOtherIntField() {
            return this.otherIntField;
        }

        private byte memoizedIsInitialized;

        @Override
        public final boolean isInitialized() {
            // Tri-state cache: -1 not yet computed, 0 missing a required field, 1 complete. The
            // answer is stable because a built message never changes.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // bytesField is the only field whose absence makes the message incomplete; the other
            // five are optional.
            if (!this.hasBytesField()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Computes and caches the size first; nested writers rely on the memoized size when
            // writing length prefixes.
            this.getSerializedSize();
            // Only fields whose presence bit is set are written, so a field set explicitly to its
            // default still goes on the wire, while an unset one does not.
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeBytes(1, this.bytesField);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.a(2, this.intField);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.a(3, this.longField);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeBytes(4, this.otherBytesField);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeBool(5, this.boolField);
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                output.a(6, this.otherIntField);
            }
        }

        private int memoizedSerializedSize;

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // -1 marks "not computed"; any real size, including 0 for a message with no fields
            // set, is cached and returned directly.
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, this.bytesField);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size += com.google.protobuf.CodedOutputStream.e(2, this.intField);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size += com.google.protobuf.CodedOutputStream.c(3, this.longField);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, this.otherBytesField);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, this.boolField);
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                size += com.google.protobuf.CodedOutputStream.e(6, this.otherIntField);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.newHeaderBuilder();
        }

        public HeaderBuilder newHeaderBuilder() {
            return Header.newBuilder();
        }

        public static HeaderBuilder newBuilder() {
            return HeaderBuilder.create();
        }

        public HeaderBuilder toHeaderBuilder() {
            return Header.newBuilderFrom(this);
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.toHeaderBuilder();
        }

        public static HeaderBuilder newBuilderFrom(Header prototype) {
            return Header.newBuilder().mergeFromHeader(prototype);
        }

        static {
            // The default instance is built through the noInit constructor and then given
            // defaults, so it never goes through parsing; mergeFromHeader uses identity with it as
            // a fast no-op.
            defaultInstance = new Header(true);
            Header.defaultInstance.initFields();
        }

        public static final class HeaderBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder implements
            HeaderOrBuilder {
            private HeaderBuilder() {
                this.bytesField = com.google.protobuf.ByteString.EMPTY;
                this.otherBytesField = com.google.protobuf.ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static HeaderBuilder create() {
                return new HeaderBuilder();
            }

            @Override
            public HeaderBuilder clear() {
                super.clear();
                this.bytesField = com.google.protobuf.ByteString.EMPTY;
                // Each mask clears exactly one presence bit, for example 0xFFFFFFFE clears 0x1 and
                // 0xFFFFFFDF clears 0x20, matching the order of the fields.
                this.bitField0_ &= 0xFFFFFFFE;
                this.intField = 0;
                this.bitField0_ &= 0xFFFFFFFD;
                this.longField = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.otherBytesField = com.google.protobuf.ByteString.EMPTY;
                this.bitField0_ &= 0xFFFFFFF7;
                this.boolField = false;
                this.bitField0_ &= 0xFFFFFFEF;
                this.otherIntField = 0;
                this.bitField0_ &= 0xFFFFFFDF;
                return this;
            }

            @Override
            public HeaderBuilder clone() {
                // Clones by building a snapshot and merging it into a fresh builder, so only
                // fields marked present are carried over.
                return create().mergeFromHeader(this.buildPartial());
            }

            @Override
            public Header getDefaultInstanceForType() {
                return Header.getDefaultInstance();
            }

            /**
             * Throws if bytesField was never set, instead of returning an incomplete message like
             * buildPartial does.
             */
            public Header buildChecked() {
                Header result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public Header buildPartial() {
                Header result = new Header(this);
                // Values are copied unconditionally, but only the presence bits that were set are
                // carried into the result, so unset fields keep defaults and report hasX() false.
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.bytesField = this.bytesField;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.intField = this.intField;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.longField = this.longField;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.otherBytesField = this.otherBytesField;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.boolField = this.boolField;
                if ((from_bitField0_ & 0x20) == 0x20) {
                    to_bitField0_ |= 0x20;
                }
                result.otherIntField = this.otherIntField;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public HeaderBuilder mergeFromHeader(Header other) {
                // Merging the default instance can never change anything, so it returns early.
                if (other == Header.getDefaultInstance()) {
                    return this;
                }
                // Only fields present in other overwrite this builder; absent ones leave current
                // values untouched, following protobuf merge rules for singular fields.
                if (other.hasBytesField()) {
                    this.setBytesField(other.getBytesField());
                }
                if (other.hasIntField()) {
                    this.setIntField(other.getIntField());
                }
                if (other.hasLongField()) {
                    this.setLongField(other.getLongField());
                }
                if (other.hasOtherBytesField()) {
                    this.setOtherBytesField(other.getOtherBytesField());
                }
                if (other.hasBoolField()) {
                    this.setBoolField(other.getBoolField());
                }
                if (other.hasOtherIntField()) {
                    this.setOtherIntField(other.getOtherIntField());
                }
                return this;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeFromHeader((Header) other);
            }

            @Override
            public final boolean isInitialized() {
                return this.hasBytesField();
            }

            private int bitField0_;
            private com.google.protobuf.ByteString bytesField;

            public boolean hasBytesField() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            public HeaderBuilder setBytesField(com.google.protobuf.ByteString value) {
                // Null is rejected here because presence is tracked by the bit and a null
                // ByteString would break writeTo and getSerializedSize.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x1;
                this.bytesField = value;
                return this;
            }

            private int intField;

            public HeaderBuilder setIntField(int value) {
                this.bitField0_ |= 0x2;
                this.intField = value;
                return this;
            }

            private long longField;

            public HeaderBuilder setLongField(long value) {
                this.bitField0_ |= 0x4;
                this.longField = value;
                return this;
            }

            private com.google.protobuf.ByteString otherBytesField;

            public HeaderBuilder setOtherBytesField(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x8;
                this.otherBytesField = value;
                return this;
            }

            private boolean boolField;

            public HeaderBuilder setBoolField(boolean value) {
                this.bitField0_ |= 0x10;
                this.boolField = value;
                return this;
            }

            private int otherIntField;

            public HeaderBuilder setOtherIntField(int value) {
                this.bitField0_ |= 0x20;
                this.otherIntField = value;
                return this;
            }

            @Override
            public HeaderBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                                           com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Header parsedMessage = null;
                try {
                    parsedMessage = Header.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // On failure the fields read so far are still merged in the finally block
                    // before the exception propagates, so the builder may end up partly updated.
                    parsedMessage = (Header) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromHeader(parsedMessage);
                    }
                }
                return this;
            }
        }
    }

    public interface BlockOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ChunkOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface FieldOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface EntryOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public static final class Attributes extends
        com.google.protobuf.GeneratedMessageLite implements
        AttributesOrBuilder {
        // Use Attributes.newBuilder() to construct.
        private Attributes(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private Attributes(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private static final Attributes defaultInstance;

        public static Attributes getDefaultInstance() {
            return defaultInstance;
        }

        private void initFields() {
            this.headers = Collections.emptyList();
        }

        public static com.google.protobuf.Parser<Attributes> PARSER = new AttributesParser();

        private Attributes(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            // Local bit 0x1 records whether headers was replaced by a mutable ArrayList during
            // this parse.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (true) {
                    if (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default: {
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            }
                            case 10: {
                                // The list is created lazily on the first header, so a message
                                // with no headers keeps the shared empty list.
                                if ((mutable_bitField0_ & 0x1) != 0x1) {
                                    this.headers = new ArrayList<Header>();
                                    mutable_bitField0_ |= 0x1;
                                }
                                // Each occurrence of field 1 appends one Header, so repeated
                                // entries keep wire order and duplicates are kept.
                                this.headers.add(input.readMessage(ShepherdMessages2.Header.PARSER, extensionRegistry));
                                continue;
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Only a list created by this parse is wrapped; the shared empty list already
                // rejects changes.
                if ((mutable_bitField0_ & 0x1) == 0x1) {
                    this.headers = Collections.unmodifiableList(this.headers);
                }
                this.makeExtensionsImmutable();
            }
        }

        @Override
        public com.google.protobuf.Parser<Attributes> getParserForType() {
            return Attributes.PARSER;
        }

        private List<Header> headers;

        public List<Header> getHeadersList() {
            return this.headers;
        }

        public int getHeadersCount() {
            return this.headers.size();
        }

        public Header getHeaders(int index) {
            return this.headers.get(index);
        }

        private byte memoizedIsInitialized;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // Complete only when every contained Header has its bytesField; an empty list counts
            // as complete.
            for (int i = 0; i < this.getHeadersCount(); ++i) {
                if (!this.getHeaders(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            // Headers are written one by one under field 1 in list order, each with its own length
            // prefix.
            for (int i = 0; i < this.headers.size(); ++i) {
                output.writeMessage(1, this.headers.get(i));
            }
        }

        private int memoizedSerializedSize;

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.headers.size(); ++i) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.headers.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.newAttributesBuilder();
        }

        public AttributesBuilder newAttributesBuilder() {
            return newBuilder();
        }

        public static AttributesBuilder newBuilder() {
            return AttributesBuilder.create();
        }

        public AttributesBuilder toAttributesBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.toAttributesBuilder();
        }

        public static AttributesBuilder newBuilderFrom(Attributes prototype) {
            return newBuilder().mergeFromAttributes(prototype);
        }

        static {
            defaultInstance = new Attributes(true);
            Attributes.defaultInstance.initFields();
        }

        public static final class AttributesBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder implements
            AttributesOrBuilder {
            private AttributesBuilder() {
                this.headers = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static AttributesBuilder create() {
                return new AttributesBuilder();
            }

            private int bitField0_;
            private List<Header> headers;

            /**
             * Copy-on-write: a list that is shared or unmodifiable is copied into a new ArrayList
             * before the first change, and bit 0x1 then marks it as owned.
             */
            private void ensureHeadersIsMutable() {
                if ((this.bitField0_ & 0x1) != 0x1) {
                    this.headers = new ArrayList<Header>(this.headers);
                    this.bitField0_ |= 0x1;
                }
            }

            @Override
            public AttributesBuilder clear() {
                super.clear();
                this.headers = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFFE;
                return this;
            }

            @Override
            public AttributesBuilder clone() {
                return create().mergeFromAttributes(this.buildPartial());
            }

            @Override
            public Attributes getDefaultInstanceForType() {
                return Attributes.getDefaultInstance();
            }

            public Attributes buildChecked() {
                Attributes result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public Attributes buildPartial() {
                Attributes result = new Attributes(this);
                int from_bitField0_ = this.bitField0_;
                // The owned list is frozen and handed to the result, and the ownership bit is
                // cleared so a later change in the builder copies the list first instead of
                // changing the built message.
                if ((this.bitField0_ & 0x1) == 0x1) {
                    this.headers = Collections.unmodifiableList(this.headers);
                    this.bitField0_ &= 0xFFFFFFFE;
                }
                result.headers = this.headers;
                return result;
            }

            public AttributesBuilder mergeFromAttributes(Attributes other) {
                if (other == Attributes.getDefaultInstance()) {
                    return this;
                }
                // Repeated fields concatenate. When this builder has no headers, the other list is
                // shared as-is, and clearing the bit makes sure it is copied before any later
                // change.
                if (!other.headers.isEmpty()) {
                    if (this.headers.isEmpty()) {
                        this.headers = other.headers;
                        this.bitField0_ &= 0xFFFFFFFE;
                    } else {
                        // Appends after existing entries. For example, merging 2 headers into a
                        // builder holding 3 gives 5 in that order.
                        this.ensureHeadersIsMutable();
                        this.headers.addAll(other.headers);
                    }
                }
                return this;
            }

            @Override
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeFromAttributes((Attributes) other);
            }

            @Override
            public final boolean isInitialized() {
                for (int i = 0; i < this.getHeadersCount(); ++i) {
                    if (!this.getHeaders(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public int getHeadersCount() {
                return this.headers.size();
            }

            public Header getHeaders(int index) {
                return this.headers.get(index);
            }

            @Override
            public AttributesBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                                               com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Attributes parsedMessage = null;
                try {
                    parsedMessage = Attributes.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Attributes) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromAttributes(parsedMessage);
                    }
                }
                return this;
            }

        }
    }

    public interface AttributesOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }
}

package com.avast.android.shepherd.obfuscated;

import com.google.protobuf.ByteString;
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
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShepherdMessages2 {

    public interface RequestOrBuilder extends MessageLiteOrBuilder {}

    public interface AttributesOrBuilder extends MessageLiteOrBuilder {}

    public interface EntryOrBuilder extends MessageLiteOrBuilder {}

    public interface HeaderOrBuilder extends MessageLiteOrBuilder {}

    public interface AmountOrBuilder extends MessageLiteOrBuilder {}

    public interface RecordOrBuilder extends MessageLiteOrBuilder {}

    //=== Generated message types ===

    public static final class StringFloatMessage extends GeneratedMessageLite
            implements ConfigOrBuilder {
        /**
         * Shared parser used by the builder's mergeFrom and by Attribute when it parses nested
         * items.
         */
        public static Parser<StringFloatMessage> PARSER = new StringFloatMessageParser();
        
        /**
         * The default instance is built with the no-init constructor, and its fields are filled in
         * by the static block below. mergeFromMessage compares against it by identity.
         */
        private static final StringFloatMessage DEFAULT_INSTANCE =
                new StringFloatMessage(true);
        private int bitField0_;
        private Object bytesField_;
        private float floatField_;
        
        private byte memoizedIsInitialized = -1;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        public static StringFloatMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        private void initFields() {
            bytesField_ = "";
            floatField_ = 0F;
        }

        public boolean hasBytesField() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getBytesField() {
            // The field holds either a String or the raw byte form. Converting caches the String
            // only when bs.f() is true, so bytes that fail that check keep their original form and
            // are converted again on each call.
            Object ref = bytesField_;
            if (ref instanceof String) {
                return (String) ref;
            }
            c bs =
                    (c) ref;
            String s = bs.e();
            if (bs.f()) {
                bytesField_ = s;
            }
            return s;
        }

        /**
         * This is the reverse cache: the String is encoded once and the byte form replaces it.
         * Later size and write calls then reuse the same bytes.
         */
        public c getBytesFieldBytes() {
            Object ref = bytesField_;
            if (ref instanceof String) {
                c b = 
                        c.a((String) ref);
                bytesField_ = b;
                return b;
            } else {
                return (c) ref;
            }
        }
        
        public boolean hasFloatField() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public float getFloatField() {
            return floatField_;
        }

        private StringFloatMessage(
                CodedInputStream input,
                f extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 means the end of input, which is the normal way this loop stops.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 shifted left by 3 with wire type 2 (length-delimited):
                        // (1 << 3) | 2 = 10. The raw bytes are stored, and text decoding waits
                        // until getBytesField is called.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            bytesField_ = input.l();
                            break;
                        }
                        // Tag 21 is field 2 with wire type 5 (32-bit fixed): (2 << 3) | 5 = 21.
                        // This matches the float written in writeTo.
                        case 21: {
                            bitField0_ |= 0x00000002;
                            floatField_ = input.d();
                            break;
                        }
                        // Unknown fields are skipped. A false result from parseUnknownField ends
                        // the message, for example at an end-group tag.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j e) {
                // The partially built message is attached to the exception, so callers such as the
                // builder's mergeFrom can still recover the fields read before the failure.
                throw e.a(this);
            } catch (IOException e) {
                // Any other I/O failure is rewrapped into the parse exception type, with the
                // partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).a(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        
        private StringFloatMessage(GeneratedMessageLite.Builder builder) {
            super(builder);
            
        }

        /**
         * Leaves all fields null. It is only used for DEFAULT_INSTANCE, whose fields the static
         * initializer sets at once.
         */
        private StringFloatMessage(boolean noInit) {}
        
        @Override
        public Parser<StringFloatMessage> getParserForType() {
            return PARSER;
        }
        
        /**
         * Size is memoized, with -1 meaning not computed yet. This relies on the message not
         * changing after construction.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size
                        += e
                                .b(1, getBytesFieldBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size
                        += e
                                .b(2, floatField_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so the check always succeeds. The result is still memoized as
            // 1.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(e output) throws IOException {
            // The size is computed first so that nested messages have their sizes cached before
            // they are written with length prefixes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.a(1, getBytesFieldBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.a(2, floatField_);
            }
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public StringFloatMessageBuilder newBuilderInstance() {
            return newBuilder();
        }
        public StringFloatMessageBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }
        
        public static StringFloatMessageBuilder newBuilder() { return StringFloatMessageBuilder.create(); }
        public static StringFloatMessageBuilder newBuilder(StringFloatMessage prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static final class StringFloatMessageBuilder extends GeneratedMessageLite.Builder
                implements ConfigOrBuilder {
            private int bitField0_;
            private Object bytesField_ = "";
            private float floatField_ ;
            private StringFloatMessageBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static StringFloatMessageBuilder create() {
                return new StringFloatMessageBuilder();
            }

            @Override
            public StringFloatMessageBuilder clear() {
                super.clear();
                bytesField_ = "";
                // Each field is reset to its default, and its presence bit is cleared along with
                // it.
                bitField0_ = (bitField0_ & ~0x00000001);
                floatField_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            public StringFloatMessageBuilder setFloatField(float value) {
                bitField0_ |= 0x00000002;
                floatField_ = value;
                return this;
            }
            
            @Override
            public StringFloatMessageBuilder mergeFrom(
                    CodedInputStream input,
                    f extensionRegistry)
                    throws InvalidProtocolBufferException {
                StringFloatMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (j e) {
                    // On failure the fields that did parse are still merged in the finally block,
                    // and then the exception is rethrown.
                    parsedMessage = (StringFloatMessage) e.a();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            public StringFloatMessageBuilder mergeFromMessage(StringFloatMessage other) {
                // Merging the default instance is a no-op and skips the field checks.
                if (other == StringFloatMessage.getDefaultInstance()) return this;
                // Presence comes from the other message's bit, not from the value. An explicitly
                // set empty string or 0F is still copied, while an unset field leaves this
                // builder's value alone.
                if (other.hasBytesField()) {
                    bitField0_ |= 0x00000001;
                    // The stored object is copied as it is, String or byte form, with no
                    // conversion.
                    bytesField_ = other.bytesField_;
                }
                if (other.hasFloatField()) {
                    setFloatField(other.getFloatField());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public StringFloatMessageBuilder clone() {
                // A clone is made by building a partial message and merging it into a fresh
                // builder. A list that is still shared stays shared until it is edited.
                return create().mergeFromMessage(buildPartial());
            }
            
            @Override
            public o build() {
                return buildChecked();
            }
            
            @Override
            public StringFloatMessage getDefaultInstanceForType() {
                return StringFloatMessage.getDefaultInstance();
            }

            public StringFloatMessage buildChecked() {
                StringFloatMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public StringFloatMessage buildPartial() {
                // Values are always copied. Only the presence bits that were set travel with them,
                // so an unset field carries its default and reports has...() as false.
                StringFloatMessage result = new StringFloatMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.bytesField_ = bytesField_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.floatField_ = floatField_;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            @Override
            public GeneratedMessageLite.Builder mergeFrom(h other) {
                return mergeFromMessage((StringFloatMessage)other);
            }
        }
        
    }
    public interface ConfigOrBuilder extends MessageLiteOrBuilder {}


    /**
     * The message has a name in field 1 and a repeated list of StringFloatMessage in field 2.
     * Items are encoded as length-delimited nested messages.
     */
    public static final class Attribute extends GeneratedMessageLite
            implements AttributeOrBuilder {
        public static Parser<Attribute> PARSER = new AttributeParser();
        
        private static final Attribute DEFAULT_INSTANCE =
                new Attribute(true);
        private int bitField0_;
        private Object name;
        /**
         * Either Collections.emptyList, a list owned by the parser and made unmodifiable, or a
         * list shared with a builder. It is never modified after construction.
         */
        private List<StringFloatMessage> items;
        
        private byte memoizedIsInitialized = -1;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        public static Attribute getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        private void initFields() {
            name = "";
            items = Collections.emptyList();
        }

        public boolean hasName() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getName() {
            Object ref = name;
            if (ref instanceof String) {
                return (String) ref;
            }
            c bs =
                    (c) ref;
            String s = bs.e();
            if (bs.f()) {
                name = s;
            }
            return s;
        }

        public c getNameBytes() {
            Object ref = name;
            if (ref instanceof String) {
                c b = 
                        c.a((String) ref);
                name = b;
                return b;
            } else {
                return (c) ref;
            }
        }
        
        /**
         * The returned list is shared with the message. It is either the empty list or
         * unmodifiable, so callers cannot change it.
         */
        public List<StringFloatMessage> getItemsList() {
            return items;
        }

        public int getItemsCount() {
            return items.size();
        }

        private Attribute(
                CodedInputStream input,
                f extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            bitField0_ |= 0x00000001;
                            name = input.l();
                            break;
                        }
                        case 18: {
                            // The list is allocated only on the first element with tag 18 (field 2
                            // shifted left by 3, wire type 2). With no such element, items stays
                            // the shared empty list from initFields, so an Attribute with no items
                            // allocates nothing.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                items = new ArrayList<StringFloatMessage>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            items.add(input.a(StringFloatMessage.PARSER, extensionRegistry));
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j e) {
                throw e.a(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).a(this);
            } finally {
                // This runs in finally, so a partially parsed message attached to a parse
                // exception still holds an unmodifiable list. The bit is a local flag, separate
                // from bitField0_, and never reaches the message's presence bits.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    items = Collections.unmodifiableList(items);
                }
                makeExtensionsImmutable();
            }
        }
        
        private Attribute(GeneratedMessageLite.Builder builder) {
            super(builder);
            
        }

        private Attribute(boolean noInit) {}
        
        @Override
        public Parser<Attribute> getParserForType() {
            return PARSER;
        }
        
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size
                        += e
                                .b(1, getNameBytes());
            }
            // Each element is counted with its own tag and length prefix. Zero items add nothing,
            // and field 2 is then absent from the output.
            for (int i = 0; i < items.size(); i++) {
                size += e
                        .b(2, items.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(e output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.a(1, getNameBytes());
            }
            for (int i = 0; i < items.size(); i++) {
                output.a(2, items.get(i));
            }
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public AttributeBuilder newBuilderInstance() {
            return newBuilder();
        }
        public AttributeBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }
        
        public static AttributeBuilder newBuilder() { return AttributeBuilder.create(); }
        public static AttributeBuilder newBuilder(Attribute prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static final class AttributeBuilder extends GeneratedMessageLite.Builder
                implements AttributeOrBuilder {
            private int bitField0_;
            private Object name = "";
            private List<StringFloatMessage> items = Collections.emptyList();
            private AttributeBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static AttributeBuilder create() {
                return new AttributeBuilder();
            }

            @Override
            public AttributeBuilder clear() {
                super.clear();
                name = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                items = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            
            private void ensureItemsIsMutable() {
                // Copy-on-write: bit 0x2 means the builder owns a private ArrayList. The list may
                // be empty, shared with a message, or already unmodifiable, so it is copied before
                // any mutation.
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    items = new ArrayList<StringFloatMessage>(items);
                    bitField0_ |= 0x00000002;
                }
            }

            @Override
            public AttributeBuilder mergeFrom(
                    CodedInputStream input,
                    f extensionRegistry)
                    throws InvalidProtocolBufferException {
                Attribute parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (j e) {
                    parsedMessage = (Attribute) e.a();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            public AttributeBuilder mergeFromMessage(Attribute other) {
                if (other == Attribute.getDefaultInstance()) return this;
                if (other.hasName()) {
                    bitField0_ |= 0x00000001;
                    name = other.name;
                }
                // Merging into an empty builder shares the other message's list instead of copying
                // it. The mutable bit is cleared so that a later add copies the list first and
                // never writes into the other message's list.
                if (!other.items.isEmpty()) {
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public AttributeBuilder clone() {
                return create().mergeFromMessage(buildPartial());
            }
            
            @Override
            public o build() {
                return buildChecked();
            }
            
            @Override
            public Attribute getDefaultInstanceForType() {
                return Attribute.getDefaultInstance();
            }

            public Attribute buildChecked() {
                Attribute result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Attribute buildPartial() {
                Attribute result = new Attribute(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.name = name;
                // Once the list is handed to the message it is wrapped and marked immutable in the
                // builder too. A later edit on this builder then goes through ensureItemsIsMutable
                // and copies it, so the built message never changes under its holder.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    items = Collections.unmodifiableList(items);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                // Bit 0x2 in the builder tracks list ownership, not field presence, so it is not
                // carried into to_bitField0_. A repeated field has no presence bit, and emptiness
                // stands in for one.
                result.items = items;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            @Override
            public GeneratedMessageLite.Builder mergeFrom(h other) {
                return mergeFromMessage((Attribute)other);
            }
        }
        
    }
    public interface AttributeOrBuilder extends MessageLiteOrBuilder {}
    
    /**
     * This message has two optional 64-bit varint fields. Presence is tracked in bit 0x1 for
     * timestamp and in bit 1 << 1 (0x2) for duration.
     */
    public static final class ErrorInfo extends GeneratedMessageLite
        implements ErrorInfoOrBuilder2 {
    public static Parser<ErrorInfo> PARSER = new ErrorInfoParser();

    private static final ErrorInfo DEFAULT_INSTANCE =
            new ErrorInfo(true);
        
        private int bitField0_;
        private long timestamp;
        private long duration;
        
        private byte memoizedIsInitialized = -1;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        public static ErrorInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        private void initFields() {
        timestamp = 0L;
        duration = 0L;
        }

        public boolean hasTimestamp() { return ((bitField0_ & 0x1) == 0x1); }
        public long getTimestamp() { return timestamp; }

        /**
         * 1 << 1 equals 0x2, the same layout as the other messages. Shift binds tighter than &, so
         * this reads as bitField0_ & 2.
         */
        public boolean hasDuration() { return ((bitField0_ & 1 << 1) == 1 << 1); }
        public long getDuration() { return duration; }

        private ErrorInfo(
                CodedInputStream input,
                f extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint), and tag 16 is field 2 with
                        // wire type 0: (2 << 3) | 0 = 16.
                        case 8: {
                            bitField0_ |= 0x1;
                            timestamp = input.f();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 1 << 1;
                            duration = input.f();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j e) {
                throw e.a(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).a(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        
        private ErrorInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            
        }

        private ErrorInfo(boolean noInit) {}
        
        @Override
        public Parser<ErrorInfo> getParserForType() {
            return PARSER;
        }
        
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
        if (((bitField0_ & 0x1) == 0x1)) {
            // Sizes are computed only for fields that are present. A timestamp explicitly set to 0
            // still costs its tag and one byte.
            size += e.c(1, timestamp);
        }
        if (((bitField0_ & 1 << 1) == 1 << 1)) {
            size += e.c(2, duration);
        }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(e output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x1) == 0x1)) {
                output.a(1, timestamp);
            }
            if (((bitField0_ & 1 << 1) == 1 << 1)) {
                output.a(2, duration);
            }
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
        
        public ErrorInfoBuilder newBuilderInstance() {
            return newBuilder();
        }
        public ErrorInfoBuilder createBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return createBuilderFromThis();
        }
        
        public static ErrorInfoBuilder newBuilder() { return ErrorInfoBuilder.create(); }
    public static ErrorInfoBuilder newBuilder(ErrorInfo prototype) {
            return newBuilder().mergeFromErrorInfo(prototype);
        }

    public static final class ErrorInfoBuilder extends GeneratedMessageLite.Builder
            implements ErrorInfoOrBuilder2 {
            private int bitField0_;
            private long timestamp;
            private long duration;
            private ErrorInfoBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
        private static ErrorInfoBuilder create() {
            return new ErrorInfoBuilder();
            }

        @Override
        public ErrorInfoBuilder clear() {
                super.clear();
            timestamp = 0L;
            bitField0_ = (bitField0_ & ~0x1);
            duration = 0L;
            bitField0_ = (bitField0_ & ~(1 << 1));
                return this;
            }

        /**
         * The value is stored and its presence bit is set. Zero counts as a set value.
         */
        public ErrorInfoBuilder setTimestamp(long t) {
            timestamp = t;
            bitField0_ |= 0x1;
            return this;
        }

        public ErrorInfoBuilder setDuration(long d) {
            duration = d;
            bitField0_ |= 1 << 1;
            return this;
        }

        public ErrorInfoBuilder mergeFromErrorInfo(ErrorInfo other) {
                if (other == ErrorInfo.getDefaultInstance()) return this;
            // Fields are copied through the setters, so the presence bits follow the other
            // message.
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasDuration()) {
                setDuration(other.getDuration());
                }
                return this;
            }

        @Override
        public ErrorInfoBuilder mergeFrom(
                CodedInputStream input,
                f extensionRegistry)
                throws InvalidProtocolBufferException {
            ErrorInfo parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (j e) {
                parsedMessage = (ErrorInfo) e.a();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFromErrorInfo(parsedMessage);
                }
            }
            return this;
        }

            @Override
            public final boolean isInitialized() {
                return true;
            }
            
        @Override
        public ErrorInfoBuilder clone() {
            return create().mergeFromErrorInfo(buildPartial());
            }
            
            @Override
            public o build() {
                return buildChecked();
            }
            
        @Override
        public ErrorInfo getDefaultInstanceForType() {
            return ErrorInfo.getDefaultInstance();
        }

        public ErrorInfo buildChecked() {
            ErrorInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

        public ErrorInfo buildPartial() {
            ErrorInfo result = new ErrorInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x1) == 0x1)) {
                to_bitField0_ |= 0x1;
                }
            result.timestamp = timestamp;
            if (((from_bitField0_ & 1 << 1) == 1 << 1)) {
                to_bitField0_ |= 1 << 1;
            }
            result.duration = duration;
                result.bitField0_ = to_bitField0_;
                return result;
            }
            
            @Override
            public GeneratedMessageLite.Builder mergeFrom(h other) {
            return mergeFromErrorInfo((ErrorInfo) other);
            }
        }
    }
    
    public interface ErrorInfoOrBuilder2 extends MessageLiteOrBuilder { }


    public interface StatusRecordOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FieldOrBuilder extends MessageLiteOrBuilder {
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

    public interface HeaderOrBuilder2 extends MessageLiteOrBuilder {
    }

    public interface ChunkOrBuilder2 extends MessageLiteOrBuilder {
    }

    public interface BlockOrBuilder extends MessageLiteOrBuilder {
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

    public interface ChunkOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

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

    public interface AnnotationOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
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

	public interface DetailOrBuilder extends MessageLiteOrBuilder {
	}

	/**
	 * Message with no fields. Parsing skips every tag, and its serialized size is always 0.
	 */
	public static final class EmptyMessage2 extends GeneratedMessageLite implements DetailOrBuilder {

		public static Parser<EmptyMessage2> PARSER = new EmptyMessage2Parser();
		private static final EmptyMessage2 DEFAULT_INSTANCE = new EmptyMessage2(true);

		private EmptyMessage2(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private EmptyMessage2(boolean noInit) {
		}
		
		static {
			DEFAULT_INSTANCE.initFields();
		}

		public static EmptyMessageBuilder newBuilderFrom(final EmptyMessage2 prototype) {
			return newBuilder().mergeFromEmpty(prototype);
		}

		public static EmptyMessage2 getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static EmptyMessageBuilder newBuilder() {
			return EmptyMessageBuilder.create();
		}

		private void initFields() {
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) {
			getSerializedSize();
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			// The size is always 0 because the message declares no fields.
			size = 0;
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parsing constructor for a message with no known fields: every tag is skipped until tag 0
		 * or until parseUnknownField returns false.
		 */
		private EmptyMessage2(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			boolean done = false;
			try {
				while (!done) {
					final int tag = input.a();
					switch (tag) {
					case 0:
						done = true;
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) { 
							done = true;
						}
						break;
					}
				}
			} 
			catch (InvalidProtocolBufferException e) {
				// Attaches this partial message so a caller's mergeFrom can still use it before
				// rethrowing.
				throw e.setUnfinishedMessage(this);
			} 
			catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} 
			finally {
				makeExtensionsImmutable();
			}
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public EmptyMessage2 getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		@Override
		public Parser<EmptyMessage2> getParserForType() {
			return PARSER;
		}

		public static final class EmptyMessageBuilder extends GeneratedMessageLite.Builder
				implements DetailOrBuilder {

			private EmptyMessageBuilder() {
				initBuilder();
			}

			private void initBuilder() {
			}

			private static EmptyMessageBuilder create() {
				return new EmptyMessageBuilder();
			}

			@Override
			public EmptyMessageBuilder clear() {
				super.clear();
				return this;
			}

			/**
			 * With no fields, merging never changes the builder, whether or not other is the
			 * default instance.
			 */
			public EmptyMessageBuilder mergeFromEmpty(final EmptyMessage2 other) {
				if (other == EmptyMessage2.getDefaultInstance())
					return this;
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public EmptyMessageBuilder mergeFrom(final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				EmptyMessage2 parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} 
				catch (InvalidProtocolBufferException e) {
					// Recovers the partial message from the exception so the finally block can
					// merge it before rethrowing.
					parsedMessage = (EmptyMessage2) e.a();
					throw e;
				} 
				finally {
					if (parsedMessage != null) {
						mergeFromEmpty(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				// Throws ClassCastException for any message of another type.
				return mergeFromEmpty((EmptyMessage2) other);
			}

			@Override
			public EmptyMessageBuilder clone() {
				return create().mergeFromEmpty(buildPartial());
			}

			@Override
			public EmptyMessage2 build() {
				return buildChecked();
			}

			public EmptyMessage2 buildChecked() {
				final EmptyMessage2 result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public EmptyMessage2 buildPartial() {
				EmptyMessage2 result = new EmptyMessage2(this);
				return result;
			}

			@Override
			public EmptyMessage2 getDefaultInstanceForType() {
				return EmptyMessage2.getDefaultInstance();
			}
		}

		public EmptyMessageBuilder newBuilderInstance() {
			return newBuilder();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}

		public EmptyMessageBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
	}
	
	/**
	 * Message with no fields, following the same parse, merge and build pattern as EmptyMessage2.
	 */
	public static final class ConfigMessage extends GeneratedMessageLite implements HeaderOrBuilder {

		public static Parser<ConfigMessage> PARSER = new ConfigMessageParser();
		private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage(true);

		private ConfigMessage(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private ConfigMessage(boolean noInit) {
		}

		static {
			DEFAULT_INSTANCE.initFields();
		}

		public static ConfigMessage.ConfigMessageBuilder newBuilderFrom(final ConfigMessage prototype) {
			return newBuilder().mergeFromConfig(prototype);
		}

		public static ConfigMessage getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static ConfigMessage.ConfigMessageBuilder newBuilder() {
			return ConfigMessageBuilder.create();
		}

		private void initFields() {
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) {
			getSerializedSize();
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Skips every tag until tag 0 or until parseUnknownField returns false.
		 */
		private ConfigMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			boolean done = false;
			try {
				while (!done) {
					final int tag = input.a();
					switch (tag) {
					case 0:
						done = true;
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) { 
							done = true;
						}
						break;
					}
				}
			} 
			catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} 
			catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} 
			finally {
				makeExtensionsImmutable();
			}
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public ConfigMessage getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		@Override
		public Parser<ConfigMessage> getParserForType() {
			return PARSER;
		}

		public static final class ConfigMessageBuilder extends GeneratedMessageLite.Builder
				implements HeaderOrBuilder {

			private ConfigMessageBuilder() {
				initBuilder();
			}

			private void initBuilder() {
			}

			private static ConfigMessageBuilder create() {
				return new ConfigMessageBuilder();
			}

			@Override
			public ConfigMessageBuilder clear() {
				super.clear();
				return this;
			}

			public ConfigMessageBuilder mergeFromConfig(final ConfigMessage other) {
				if (other == ConfigMessage.getDefaultInstance())
					return this;
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public ConfigMessageBuilder mergeFrom(final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				ConfigMessage parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} 
				catch (InvalidProtocolBufferException e) {
					parsedMessage = (ConfigMessage) e.a();
					throw e;
				} 
				finally {
					if (parsedMessage != null) {
						mergeFromConfig(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				return mergeFromConfig((ConfigMessage) other);
			}

			@Override
			public ConfigMessageBuilder clone() {
				return create().mergeFromConfig(buildPartial());
			}

			@Override
			public ConfigMessage build() {
				return buildChecked();
			}

			public ConfigMessage buildChecked() {
				final ConfigMessage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public ConfigMessage buildPartial() {
				ConfigMessage result = new ConfigMessage(this);
				return result;
			}

			@Override
			public ConfigMessage getDefaultInstanceForType() {
				return ConfigMessage.getDefaultInstance();
			}
		}

		public ConfigMessageBuilder newBuilderInstance() {
			return newBuilder();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}

		public ConfigMessageBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
	}	

	/**
	 * Message with no fields, following the same pattern as EmptyMessage2.
	 */
	public static final class Section9Message extends GeneratedMessageLite implements BlockOrBuilder {

		public static Parser<Section9Message> PARSER = new Section9MessageParser();
		private static final Section9Message DEFAULT_INSTANCE = new Section9Message(true);

		private Section9Message(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private Section9Message(boolean noInit) {
		}

		static {
			DEFAULT_INSTANCE.initFields();
		}

		public static Section9Message.Section9MessageBuilder newBuilderFrom(final Section9Message prototype) {
			return newBuilder().mergeFromStatus(prototype);
		}

		public static Section9Message getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Section9Message.Section9MessageBuilder newBuilder() {
			return Section9MessageBuilder.create();
		}

		private void initFields() {
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) {
			getSerializedSize();
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Skips every tag until tag 0 or until parseUnknownField returns false.
		 */
		private Section9Message(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			initFields();

			boolean done = false;
			try {
				while (!done) {
					final int tag = input.a();
					switch (tag) {
					case 0:
						done = true;
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) { 
							done = true;
						}
						break;
					}
				}
			} 
			catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} 
			catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} 
			finally {
				makeExtensionsImmutable();
			}
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public Section9Message getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		@Override
		public Parser<Section9Message> getParserForType() {
			return PARSER;
		}

		public static final class Section9MessageBuilder extends GeneratedMessageLite.Builder
				implements BlockOrBuilder {

			private Section9MessageBuilder() {
				initBuilder();
			}

			private void initBuilder() {
			}

			private static Section9MessageBuilder create() {
				return new Section9MessageBuilder();
			}

			@Override
			public Section9MessageBuilder clear() {
				super.clear();
				return this;
			}

			public Section9MessageBuilder mergeFromStatus(final Section9Message other) {
				if (other == Section9Message.getDefaultInstance())
					return this;
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Section9MessageBuilder mergeFrom(final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				Section9Message parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} 
				catch (InvalidProtocolBufferException e) {
					parsedMessage = (Section9Message) e.a();
					throw e;
				} 
				finally {
					if (parsedMessage != null) {
						mergeFromStatus(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				return mergeFromStatus((Section9Message) other);
			}

			@Override
			public Section9MessageBuilder clone() {
				return create().mergeFromStatus(buildPartial());
			}

			@Override
			public Section9Message build() {
				return buildChecked();
			}

			public Section9Message buildChecked() {
				final Section9Message result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public Section9Message buildPartial() {
				Section9Message result = new Section9Message(this);
				return result;
			}

			@Override
			public Section9Message getDefaultInstanceForType() {
				return Section9Message.getDefaultInstance();
			}
		}

		public Section9MessageBuilder newBuilderInstance() {
			return newBuilder();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}

		public Section9MessageBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
	}
	
	/**
	 * Message with three optional long fields, numbered 1 to 3, each with its own presence bit.
	 */
	public static final class CounterMessage extends GeneratedMessageLite implements AmountOrBuilder {

		public static Parser<CounterMessage> PARSER = new CounterMessageParser();
		private static final CounterMessage DEFAULT_INSTANCE = new CounterMessage(true);

		private CounterMessage(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private CounterMessage(boolean noInit) {
		}

		static {
			DEFAULT_INSTANCE.initFields();
		}

		public static CounterMessage.CounterMessageBuilder newBuilderFrom(final CounterMessage prototype) {
			return newBuilder().mergeFromCounter(prototype);
		}

		public static CounterMessage getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static CounterMessage.CounterMessageBuilder newBuilder() {
			return CounterMessageBuilder.create();
		}

		/**
		 * Resets all three values to 0; presence is tracked separately in bitField0_, so 0 alone
		 * does not mean unset.
		 */
		private void initFields() {
			startTime = 0;
			endTime = 0;
			elapsedTime = 0;
		}
		
		/**
		 * Presence mask: bit 0x1 for startTime, 0x2 for endTime, 0x4 for elapsedTime.
		 */
		private int bitField0_;
		
	    private long startTime;
	    public boolean hasStartTime() {
	      return ((bitField0_ & 0x00000001) == 0x00000001);
	    }
	    public long getStartTime() {
	      return startTime;
	    }
	    
	    private long endTime;
	    public boolean hasEndTime() {
	      return ((bitField0_ & 0x00000002) == 0x00000002);
	    }
	    public long getEndTime() {
	      return endTime;
	    }
	    
	    private long elapsedTime;
	    public boolean hasElapsedTime() {
	      return ((bitField0_ & 0x00000004) == 0x00000004);
	    }
	    public long getElapsedTime() {
	      return elapsedTime;
	    }

		/**
		 * -1 means not yet computed, 1 true, 0 false. With no required fields the answer is always
		 * true.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// Computes and caches the size before any field is written, matching the memoized
			// value that framing code may read.
			getSerializedSize();
		    // Only fields whose presence bit is set are written, so an explicitly set zero is
		    // still emitted while an unset field is skipped; bit 0x1 goes with field 1, 0x2 with
		    // field 2, 0x4 with field 3.
		    if (((bitField0_ & 0x00000001) == 0x00000001)) {
		      output.a(1, startTime);
		    }
		    if (((bitField0_ & 0x00000002) == 0x00000002)) {
			    output.a(2, endTime);
			  }
		    if (((bitField0_ & 0x00000004) == 0x00000004)) {
			    output.a(3, elapsedTime);
			  }
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			// The size counts only present fields, using the same bit and field number pairs as
			// writeTo; the two must stay in step or the cached size will not match the bytes
			// written.
			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
			      size += CodedOutputStream
			        .c(1, startTime);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
			      size += CodedOutputStream
			        .c(2, endTime);
			    }
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
			      size += CodedOutputStream
			        .c(3, elapsedTime);
			    }
			// Cached after the first call; the message is immutable once built, so the value never
			// needs recomputing. -1 marks "not yet computed".
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parsing constructor used by the parser. Fields start at their defaults, then tags are
		 * read until tag 0 or until an unknown field ends the group.
		 */
		private CounterMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();

			boolean done = false;
			try {
				while (!done) {
					final int tag = input.a();
					switch (tag) {
					case 0:
						done = true;
						break;
					// Tags follow the protobuf wire format, field number shifted left by three
					// with the wire type in the low bits: 8 = (1 << 3) | 0, 16 = (2 << 3) | 0, 24
					// = (3 << 3) | 0, so each long is expected as a varint. The same field sent
					// with another wire type gives a different tag and lands in the default
					// branch.
					case 8: {
						// The presence bit is set before the value is read, so if reading fails
						// the unfinished message already reports the field as present.
						bitField0_ |= 0x00000001;
		                startTime = input.f();
		                break;
		              }
					case 16: {
						bitField0_ |= 0x00000002;
						endTime = input.f();
		                break;
		              }
					case 24: {
						bitField0_ |= 0x00000004;
						elapsedTime = input.f();
		                break;
		              }
					default:
						// Unknown tags are skipped; the loop stops only when parseUnknownField
						// returns false.
						if (!parseUnknownField(input, extensionRegistry, tag)) { 
							done = true;
						}
						break;
					}
				}
			} 
			catch (InvalidProtocolBufferException e) {
				// Attaches this partially filled message so callers can still recover fields read
				// before the error.
				throw e.setUnfinishedMessage(this);
			} 
			catch (IOException e) {
				// Plain I/O errors are rewrapped so callers see a single exception type, again
				// carrying the partial message.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} 
			finally {
				makeExtensionsImmutable();
			}
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public CounterMessage getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		@Override
		public Parser<CounterMessage> getParserForType() {
			return PARSER;
		}

		public static final class CounterMessageBuilder extends GeneratedMessageLite.Builder
				implements AmountOrBuilder {

			private int bitField0_;
			private long startTime;
			private long endTime;
			private long elapsedTime;

			private CounterMessageBuilder() { 
				initBuilder();
			}

			private void initBuilder() {
			}

			private static CounterMessageBuilder create() {
				return new CounterMessageBuilder();
			}

			/**
			 * Each value is reset together with its presence bit, so after clear() hasX() is false
			 * and getX() returns 0 again.
			 */
			@Override
			public CounterMessageBuilder clear() {
				super.clear();
				startTime = 0;
			    bitField0_ = (bitField0_ & ~0x00000001);
			    endTime = 0;
			    bitField0_ = (bitField0_ & ~0x00000002);
			    elapsedTime = 0;
			    bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			/**
			 * Merging copies only fields the other message marks as present, so an unset field in
			 * other never overwrites a value already in this builder. Passing the shared default
			 * instance is a no-op.
			 */
			public CounterMessageBuilder mergeFromCounter(final CounterMessage other) {
				if (other == CounterMessage.getDefaultInstance())
					return this;
				// Each setter also raises the presence bit, so a copied zero still counts as set.
				if( other.hasStartTime() ) {
					setStartTime(other.getStartTime());
				}
				if( other.hasEndTime() ) {
					setEndTime(other.getEndTime());
				}
				if( other.hasElapsedTime() ) {
					setElapsedTime(other.getElapsedTime());
				}
				return this;
			}

			/**
			 * Setting any value, including 0, marks the field present; there is no way to unset a
			 * single field other than clear().
			 */
			public CounterMessageBuilder setStartTime(long value) {
			      bitField0_ |= 0x00000001;
			      startTime = value;
			      return this;
			}
			
			public CounterMessageBuilder setEndTime(long value) {
			      bitField0_ |= 0x00000002;
			      endTime = value;
			      return this;
			}
			
			public CounterMessageBuilder setElapsedTime(long value) {
			      bitField0_ |= 0x00000004;
			      elapsedTime = value;
			      return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Fields parsed before a failure are still merged: the finally block merges whatever
			 * partial message the exception carried before it propagates.
			 */
			@Override
			public CounterMessageBuilder mergeFrom(final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				CounterMessage parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} 
				catch (InvalidProtocolBufferException e) {
					// The partial message is taken from the exception so the finally block can
					// merge it; the exception is then rethrown unchanged.
					parsedMessage = (CounterMessage) e.a();
					throw e;
				} 
				finally {
					if (parsedMessage != null) {
						mergeFromCounter(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				// Throws ClassCastException if given a message of any other type.
				return mergeFromCounter((CounterMessage) other);
			}

			@Override
			public CounterMessageBuilder clone() {
				// Clones by building a partial message and merging it into a fresh builder, so
				// only present fields are copied.
				return create().mergeFromCounter(buildPartial());
			}

			@Override
			public CounterMessage build() {
				return buildChecked();
			}

			/**
			 * Builds and checks initialization; since isInitialized() is always true here, this
			 * never throws.
			 */
			public CounterMessage buildChecked() {
				final CounterMessage result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public CounterMessage buildPartial() {
				CounterMessage result = new CounterMessage(this);
			    // Presence bits are copied one by one while every value is copied unconditionally,
			    // so a field that was never set still gets its zero value but reports hasX() as
			    // false.
			    int from_bitField0_ = bitField0_;
			    int to_bitField0_ = 0;
			    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
			      to_bitField0_ |= 0x00000001;
			    }
			    result.startTime = startTime;
			    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				      to_bitField0_ |= 0x00000002;
				    }
			    result.endTime = endTime;
			    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
				      to_bitField0_ |= 0x00000004;
				    }
			    result.elapsedTime = elapsedTime;
			    
			    // Assigned last so the result's presence mask holds only the bits tested above,
			    // 0x1, 0x2 and 0x4; no other bit of the builder's mask is carried over.
			    result.bitField0_ = to_bitField0_;
				return result;
			}

			@Override
			public CounterMessage getDefaultInstanceForType() {
				return CounterMessage.getDefaultInstance();
			}
		}

		public CounterMessageBuilder newBuilderInstance() {
			return newBuilder();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}

		public CounterMessageBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
	}

    public static final class EmptyMessage extends com.google.protobuf.GeneratedMessageLite implements AddressOrBuilder {
        public static com.google.protobuf.Parser<EmptyMessage> PARSER = new com.avast.android.shepherd.obfuscated.EmptyMessageParser();
        /**
         * The default instance is built through the no-init constructor and then given its field
         * defaults in the static block below, after PARSER is assigned.
         */
        private static final EmptyMessage defaultInstance = new EmptyMessage(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            EmptyMessage.defaultInstance.initFields();
        }

        private EmptyMessage(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 marks the end of the input.
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
                return;
            } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private EmptyMessage(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private EmptyMessage(boolean noInit) {}

        public static EmptyMessage.Builder newBuilderFrom(EmptyMessage prototype) {
            return EmptyMessage.newBuilder().mergeMessage(prototype);
        }

        public static EmptyMessage getDefaultInstance() {
            return EmptyMessage.defaultInstance;
        }

        public static EmptyMessage.Builder newBuilder() {
            return Builder.create();
        }

        private void initFields() {

        }

        public EmptyMessage.Builder createBuilder() {
            return EmptyMessage.newBuilder();
        }

        public EmptyMessage.Builder copyToBuilder() {
            return EmptyMessage.newBuilderFrom(this);
        }

        public com.google.protobuf.Parser<EmptyMessage> getParserForType() {
            return EmptyMessage.PARSER;
        }

        /**
         * This message has no fields, so its serialized size is always 0; the result is still
         * memoized like the other messages.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * No field of this message is required, so the first call records 1 and the method always
         * returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                boolean result;
                if (isInitialized == 1) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * With no fields there is nothing to write; only the size is computed.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            this.getSerializedSize();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements AddressOrBuilder {
            private Builder() {
                super();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}

            private static EmptyMessage.Builder create() {
                return new EmptyMessage.Builder();
            }

            public EmptyMessage.Builder clear() {
                super.clear();
                return this;
            }

            /**
             * There are no fields to copy, so merging leaves this builder unchanged.
             */
            public EmptyMessage.Builder mergeMessage(EmptyMessage other) {
                return this;
            }

            public EmptyMessage.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                EmptyMessage parsedMessage;
                parsedMessage = null;
                try {
                    // parsePartialFrom does not demand required fields; with no fields here, any
                    // well-formed input yields an empty message.
                    parsedMessage = EmptyMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                    parsedMessage = (EmptyMessage)ex.a();
                    throw ex;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMessage(parsedMessage);
                    }
                }

                return this;
            }

            /**
             * Cloning goes through buildPartial, so the copy carries exactly the presence state of
             * this builder.
             */
            public EmptyMessage.Builder clone() {
                return EmptyMessage.Builder.create().mergeMessage(this.buildPartial());
            }

            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public EmptyMessage getDefaultInstanceForType() {
                return EmptyMessage.getDefaultInstance();
            }

            public com.google.protobuf.MessageLite.Builder clear_2() {
                return this.clear();
            }

            public com.google.protobuf.MessageLite.Builder clone_2() {
                return this.clone();
            }

            /**
             * Builds and then validates; since isInitialized() always holds for this type, the
             * exception branch is not reached with the shown code.
             */
            public EmptyMessage buildChecked() {
                EmptyMessage message = this.buildPartial();
                if (message.isInitialized()) {
                    return message;
                }

                throw newUninitializedMessageException(message);
            }

            public EmptyMessage buildPartial() {
                EmptyMessage message = new EmptyMessage(this);
                return message;
            }

            public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeMessage((EmptyMessage)other);
            }
        }
    }

    public interface AddressOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * A field-less message; its only content is whatever unknown fields the parser keeps.
     */
    public static final class Ping extends com.google.protobuf.GeneratedMessageLite implements ChunkOrBuilder {
        public static com.google.protobuf.Parser<Ping> PARSER = new PingParser();
        private static final Ping defaultInstance = new Ping(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            Ping.defaultInstance.initFields();
        }

        private Ping(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 marks the end of the input.
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
                return;
            } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private Ping(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Ping(boolean noInit) {}

        public static Ping.Builder newBuilderFrom(Ping prototype) {
            return Ping.newBuilder().mergeMessage(prototype);
        }

        public static Ping getDefaultInstance() {
            return Ping.defaultInstance;
        }

        public static Ping.Builder newBuilder() {
            return Builder.create();
        }

        private void initFields() {

        }

        public Ping.Builder createBuilder() {
            return Ping.newBuilder();
        }

        public Ping.Builder copyToBuilder() {
            return Ping.newBuilderFrom(this);
        }

        public com.google.protobuf.Parser<Ping> getParserForType() {
            return Ping.PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                boolean result;
                if (isInitialized == 1) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            // Ping carries no fields; writing emits nothing beyond computing the zero size.
            this.getSerializedSize();
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements ChunkOrBuilder {
            private Builder() {
                super();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}

            private static Ping.Builder create() {
                return new Ping.Builder();
            }

            public Ping.Builder clear() {
                super.clear();
                return this;
            }

            /**
             * Ping has no fields, so merging is a no-op.
             */
            public Ping.Builder mergeMessage(Ping other) {
                return this;
            }

            public Ping.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Ping parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Ping.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                    parsedMessage = (Ping)ex.a();
                    throw ex;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMessage(parsedMessage);
                    }
                }

                return this;
            }

            public Ping.Builder clone() {
                return Ping.Builder.create().mergeMessage(this.buildPartial());
            }

            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public Ping getDefaultInstanceForType() {
                return Ping.getDefaultInstance();
            }

            public com.google.protobuf.MessageLite.Builder clear_2() {
                return this.clear();
            }

            public com.google.protobuf.MessageLite.Builder clone_2() {
                return this.clone();
            }

            public Ping buildChecked() {
                Ping message = this.buildPartial();
                if (message.isInitialized()) {
                    return message;
                }

                throw newUninitializedMessageException(message);
            }

            public Ping buildPartial() {
                Ping message = new Ping(this);
                return message;
            }

            public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeMessage((Ping)other);
            }
        }
    }

    /**
     * Three optional numeric fields whose presence is tracked separately from their values.
     */
    public static final class Metrics extends com.google.protobuf.GeneratedMessageLite implements FieldOrBuilder {
        public static com.google.protobuf.Parser<Metrics> PARSER = new MetricsParser();
        /**
         * Created through the no-init constructor; the static block then sets timestamp, duration
         * and count to zero.
         */
        private static final Metrics defaultInstance = new Metrics(true);
        private int count;
        private long duration;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Bit 1 marks timestamp, bit 2 duration and bit 4 count as explicitly present; getters
         * return zero for absent fields.
         */
        private int presenceBits;
        private long timestamp;

        static {
            Metrics.defaultInstance.initFields();
        }

        private Metrics(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 marks the end of the input.
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0 = 8), read as a varint
                        // into timestamp and marked by presence bit 1.
                        case 8:
                            this.presenceBits |= 1;
                            this.timestamp = input.f();
                            // Continuing the loop skips the switch's remaining cases; a repeated
                            // field number simply overwrites the earlier value, so the last
                            // occurrence wins.
                            continue;
                        // Tag 16 is field 2 with wire type 0 (2 << 3 = 16), stored in duration
                        // under presence bit 2.
                        case 16:
                            this.presenceBits |= 2;
                            this.duration = input.f();
                            continue;
                        // Tag 24 is field 3 with wire type 0 (3 << 3 = 24), stored in count under
                        // presence bit 4.
                        case 24:
                            this.presenceBits |= 4;
                            this.count = input.g();
                            continue;
                        default:
                            // An unknown field that cannot be consumed ends parsing, so everything
                            // read so far is kept and the rest of the input is ignored.
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
                return;
            } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }

        }

        private Metrics(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Metrics(boolean noInit) {
        }

        public static Metrics.Builder newBuilderFrom(Metrics prototype) {
            return Metrics.newBuilder().mergeMetrics(prototype);
        }

        public static Metrics getDefaultInstance() {
            return Metrics.defaultInstance;
        }

        public static Metrics.Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Resets values only; presence bits are left alone, so a freshly parsed message starts
         * with all fields absent and zero.
         */
        private void initFields() {
            this.timestamp = 0L;
            this.duration = 0L;
            this.count = 0;
        }

        public boolean hasTimestamp() {
            boolean result;

            if ((this.presenceBits & 1) == 1) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean hasDuration() {
            boolean result;

            if ((this.presenceBits & 2) == 2) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }

        public long getDuration() {
            return this.duration;
        }

        public boolean hasCount() {
            boolean result;

            if ((this.presenceBits & 4) == 4) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }

        public int getCount() {
            return this.count;
        }

        public com.google.protobuf.Parser<Metrics> getParserForType() {
            return Metrics.PARSER;
        }

        /**
         * The size is computed once and memoized; -1 means not yet computed. This is sound only
         * because the message's fields are not changed after construction.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // Only fields with their presence bit set contribute, so a message with no fields
                // set serializes to 0 bytes even though its values are zero.
                if ((this.presenceBits & 1) == 1) {
                    size = 0 + com.google.protobuf.CodedOutputStream.c(1, this.timestamp);
                }

                if ((this.presenceBits & 2) == 2) {
                    size += com.google.protobuf.CodedOutputStream.c(2, this.duration);
                }

                if ((this.presenceBits & 4) == 4) {
                    // Count uses a different size routine from the two long fields because it is a
                    // 32-bit value.
                    size += com.google.protobuf.CodedOutputStream.e(3, this.count);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public Metrics.Builder createBuilder() {
            return Metrics.newBuilder();
        }

        /**
         * No field is required; the tri-state cache (-1 unknown, 1 true, 0 false) only ever moves
         * from -1 to 1 here.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                boolean result;
                if (isInitialized == 1) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public Metrics.Builder copyToBuilder() {
            return Metrics.newBuilderFrom(this);
        }

        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The size is computed first so the memoized value is in place before any field is
         * written; fields are emitted in field-number order 1, 2, 3, and only when their presence
         * bit is set.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.presenceBits & 1) == 1) {
                output.a(1, this.timestamp);
            }

            if ((this.presenceBits & 2) == 2) {
                output.a(2, this.duration);
            }

            if ((this.presenceBits & 4) == 4) {
                output.a(3, this.count);
            }

        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements FieldOrBuilder {
            private int bitField;
            private int count;
            private long duration;
            private long timestamp;

            private Builder() {
                super();
                Metrics.Builder.this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}

            private static Metrics.Builder create() {
                return new Metrics.Builder();
            }

            public Metrics.Builder clear() {
                super.clear();
                this.timestamp = 0L;
                // -2 is ~1 and clears only the timestamp bit; -3 (~2) and -5 (~4) below clear
                // duration and count.
                this.bitField &= -2;
                this.duration = 0L;
                this.bitField &= -3;
                this.count = 0;
                this.bitField &= -5;
                return this;
            }

            public Metrics.Builder clone() {
                // The clone is built from an immutable snapshot, so later changes to either
                // builder do not affect the other.
                return Metrics.Builder.create().mergeMetrics(this.buildPartial());
            }

            public Metrics.Builder setTimestamp(long value) {
                this.bitField |= 1;
                this.timestamp = value;
                return this;
            }

            public Metrics.Builder setCount(int value) {
                this.bitField |= 4;
                this.count = value;
                return this;
            }

            public Metrics.Builder mergeMetrics(Metrics other) {

                // Merging the shared default instance can never set a field, so it returns early
                // without touching the presence bits.
                if (other == Metrics.getDefaultInstance()) {
                    return this;
                }

                // Only fields marked present in the other message are copied; an explicitly set
                // zero still overrides this builder's value, while an unset field leaves it
                // unchanged.
                if (other.hasTimestamp()) {
                    this.setTimestamp(other.getTimestamp());
                }

                if (other.hasDuration()) {
                    this.setDuration(other.getDuration());
                }

                if (other.hasCount()) {
                    this.setCount(other.getCount());
                }
                return this;
            }

            public Metrics.Builder setDuration(long value) {
                this.bitField |= 2;
                this.duration = value;
                return this;
            }

            public Metrics.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Metrics parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Metrics.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                    // On a parse error the partial message is taken from the exception and merged
                    // in the finally block before the exception propagates, so the builder keeps
                    // the fields read before the failure.
                    parsedMessage = (Metrics)ex.a();
                    throw ex;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMetrics(parsedMessage);
                    }
                }

                return this;
            }

            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public Metrics getDefaultInstanceForType() {
                return Metrics.getDefaultInstance();
            }

            public com.google.protobuf.MessageLite.Builder clear_2() {
                return this.clear();
            }

            public com.google.protobuf.MessageLite.Builder clone_2() {
                return this.clone();
            }

            /**
             * Same check as buildPartial plus validation; every Metrics is initialized, so this
             * always returns the built message.
             */
            public Metrics buildChecked() {
                Metrics message = this.buildPartial();
                if (message.isInitialized()) {
                    return message;
                }

                throw newUninitializedMessageException(message);
            }

            public Metrics buildPartial() {
                Metrics message = new Metrics(this);
                // Carry over which fields were explicitly set.
                int presenceBits = 0;
                if ((bitField & 1) == 1) {
                    presenceBits = 1;
                }
                // Values are copied even when their bit is clear; for an unset field the builder
                // still holds its cleared value of zero.
                message.timestamp = this.timestamp;
                // Bits 1, 2 and 4 are copied independently, so a builder where only count was set
                // (bitField 4) yields presenceBits 4 and hasTimestamp() and hasDuration() report
                // false.
                if ((bitField & 2) == 2) {
                    presenceBits |= 2;
                }
                message.duration = this.duration;
                if ((bitField & 4) == 4) {
                    presenceBits |= 4;
                }
                message.count = count;
                // The presence mask is assigned last, after every field value, and replaces
                // whatever the builder-based constructor left.
                message.presenceBits = presenceBits;
                return message;
            }

            public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeMetrics((Metrics)other);
            }
        }

    }

    /**
     * A single optional byte-string field, number 1.
     */
    public static final class Payload extends com.google.protobuf.GeneratedMessageLite implements AbstractOrBuilder {
        public static com.google.protobuf.Parser<Payload> PARSER = new com.avast.android.shepherd.obfuscated.PayloadParser();
        private static final Payload defaultInstance = new Payload(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int bitField;
        private com.google.protobuf.ByteString payload;

        static {
            Payload.defaultInstance.initFields();
        }

        private Payload(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 marks the end of the input.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited
                        // byte string; a later occurrence replaces an earlier one.
                        case 10:
                            this.bitField |= 1;
                            this.payload = input.l();
                            break;
                        default:
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
                return;
            } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private Payload(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Payload(boolean noInit) {}

        public static Payload.Builder newBuilderFrom(Payload prototype) {
            return Payload.newBuilder().mergeMessage(prototype);
        }

        public static Payload getDefaultInstance() {
            return Payload.defaultInstance;
        }

        public static Payload.Builder newBuilder() {
            return Builder.create();
        }

        /**
         * The payload starts as the library's empty byte-string constant rather than null, so
         * getPayload() never returns null.
         */
        private void initFields() {
            this.payload = com.google.protobuf.ByteString.a;

        }

        public boolean hasPayload() {
            boolean result;

            if ((this.bitField & 1) == 1) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }

        public com.google.protobuf.ByteString getPayload() {
            return this.payload;
        }

        public Payload.Builder createBuilder() {
            return Payload.newBuilder();
        }

        public Payload.Builder copyToBuilder() {
            return Payload.newBuilderFrom(this);
        }

        public com.google.protobuf.Parser<Payload> getParserForType() {
            return Payload.PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField & 1) == 1) {
                    size = 0 + com.google.protobuf.CodedOutputStream.b(1, this.payload);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                boolean result;
                if (isInitialized == 1) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Only a payload whose presence bit is set is written, so an unset payload produces no
         * bytes at all.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField & 1) == 1) {
                output.a(1, this.payload);
            }

        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements AbstractOrBuilder {
            private int bitField;
            private com.google.protobuf.ByteString payload;

            private Builder() {
                super();
                // Starts with the same empty value as the message so an unset payload copied by
                // buildPartial is never null.
                this.payload = com.google.protobuf.ByteString.a;

                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}

            private static Payload.Builder create() {
                return new Payload.Builder();
            }

            public Payload.Builder clear() {
                super.clear();
                this.payload = com.google.protobuf.ByteString.a;

                // -2 is ~1, clearing the single presence bit for payload.
                this.bitField &= -2;
                return this;
            }

            public Payload.Builder clone() {
                return Payload.Builder.create().mergeMessage(this.buildPartial());
            }

            public Payload.Builder mergeMessage(Payload other) {
                // The default instance carries no set field, so merging it is a no-op.
                if (other == Payload.getDefaultInstance()) {
                    return this;
                }

                // A present payload replaces the builder's value outright; byte strings are not
                // concatenated.
                if (other.hasPayload()) {
                    this.setPayload(other.getPayload());
                }
                return this;
            }

            public Payload.Builder setPayload(com.google.protobuf.ByteString value) {
                // Null is rejected so that getPayload() never returns null once the presence bit
                // is set.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.bitField |= 1;
                this.payload = value;
                return this;
            }

            public Payload.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Payload parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Payload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.InvalidProtocolBufferException ex) {
                    parsedMessage = (Payload)ex.a();
                    throw ex;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMessage(parsedMessage);
                    }
                }

                return this;
            }

            public com.google.protobuf.MessageLite build() {
                return this.buildChecked();
            }

            public Payload getDefaultInstanceForType() {
                return Payload.getDefaultInstance();
            }

            public com.google.protobuf.MessageLite.Builder clear_2() {
                return this.clear();
            }

            public com.google.protobuf.MessageLite.Builder clone_2() {
                return this.clone();
            }

            public Payload buildChecked() {
                Payload message = this.buildPartial();
                if (message.isInitialized()) {
                    return message;
                }

                throw newUninitializedMessageException(message);
            }

            public Payload buildPartial() {
                Payload message = new Payload(this);
                int presenceBits = 0;
                if ((bitField & 1) == 1) {
                    presenceBits = 1;
                }
                // The payload is copied regardless of its bit; when unset it is the empty value
                // assigned in the constructor or clear().
                message.payload = this.payload;
                // Only bit 1 is meaningful for this message, so the result is either 0 or 1.
                message.bitField = presenceBits;
                return message;
            }

            public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
                return this.mergeMessage((Payload)other);
            }
        }

    }

    public interface AbstractOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {}

  public interface ReportOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface StatusOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface SectionOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface LogEntryOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface PolicyOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ProfileOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface NoticeOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface OptionsOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ItemOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface RuleOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface LimitOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface FeatureOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ProductOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ValueOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ContentOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ActionOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ConfigurationOrBuilder extends
      MessageLiteOrBuilder {
  }

  public enum EventType
      implements Internal.EnumLite {
    /**
     * START is the builder's default for eventType_. A message with no event type still returns
     * START from its field, so has*() must be checked to tell "absent" from "START".
     */
    START(0, 1),
    STOP(1, 2),
    ;

    public final int getNumber() { return value; }
    /**
     * Only 1 and 2 are defined. Any other number, including 0, maps to null.
     */
    public static EventType valueOf(int value) {
      switch (value) {
        case 1: return START;
        case 2: return STOP;
        default: return null;
      }
    }
    private static Internal.EnumLiteMap<EventType>
        internalValueMap = new Internal.EnumLiteMap<EventType>() {
          public EventType findValueByNumber(int number) {
            return EventType.valueOf(number); }
        };
    private final int value;
    private EventType(int index, int value) { this.value = value; }
  }

  public static final class Parameters extends
      GeneratedMessageLite implements ParametersOrBuilder {
    public static Parser<Parameters> PARSER = new ParametersParser();
    /**
     * This is a shared immutable instance with no field present. mergeFrom compares against it by
     * identity.
     */
    private static final Parameters DEFAULT_INSTANCE = new Parameters(true);

    private Parameters(GeneratedMessageLite.Builder builder) {
      super(builder);
    }

    private Parameters(boolean noInit) {
    }
    /**
     * -1 means "not computed yet"; the value is filled in lazily and reused.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 marks the serialized size as not yet computed; it is cached after the first computation.
     */
    private int memoizedSerializedSize = -1;
    private int bitField1_;
    private int intValue10_;
    private boolean flag11_;
    private int intValue9_;
    private int bitField0_;
    private long longValue3_;
    private Object stringValue_;
    private boolean flag10_;
    private int intValue8_;
    private long longValue2_;
    private int intValue7_;
    private long longValue1_;
    private boolean flag9_;
    private int intValue6_;
    private int intValue5_;
    private int intValue4_;
    private int intValue3_;
    private int intValue2_;
    private int intValue1_;
    private boolean flag8_;
    private EventType eventType_;
    private boolean flag7_;
    private boolean flag6_;
    private boolean flag5_;
    private ByteString bytesValue9_;
    private boolean flag4_;
    private boolean flag3_;
    private boolean flag2_;
    private boolean flag1_;
    private ByteString bytesValue8_;
    private ByteString bytesValue7_;
    private ByteString bytesValue6_;
    private ByteString bytesValue5_;
    private ByteString bytesValue4_;
    private ByteString bytesValue3_;
    private ByteString bytesValue2_;
    private ByteString bytesValue1_;

    public static Parameters getDefaultInstance() { return DEFAULT_INSTANCE; }

    public boolean hasBytesValue1() { return (bitField0_ & 1) == 1; }
    public ByteString getBytesValue1() { return bytesValue1_; }
    public boolean hasBytesValue2() { return (bitField0_ & 2) == 2; }
    public ByteString getBytesValue2() { return bytesValue2_; }
    public boolean hasBytesValue3() { return (bitField0_ & 4) == 4; }
    public ByteString getBytesValue3() { return bytesValue3_; }
    public boolean hasBytesValue4() { return (bitField0_ & 8) == 8; }
    public ByteString getBytesValue4() { return bytesValue4_; }
    public boolean hasBytesValue5() { return (bitField0_ & 0x10) == 0x10; }
    public ByteString getBytesValue5() { return bytesValue5_; }
    public boolean hasBytesValue6() { return (bitField0_ & 0x20) == 0x20; }
    public ByteString getBytesValue6() { return bytesValue6_; }
    public boolean hasBytesValue7() { return (bitField0_ & 0x40) == 0x40; }
    public ByteString getBytesValue7() { return bytesValue7_; }
    public boolean hasBytesValue8() { return (bitField0_ & 0x80) == 0x80; }
    public ByteString getBytesValue8() { return bytesValue8_; }
    public boolean hasFlag1() { return (bitField0_ & 0x100) == 0x100; }
    public boolean getFlag1() { return flag1_; }
    public boolean hasFlag2() { return (bitField0_ & 0x200) == 0x200; }
    public boolean getFlag2() { return flag2_; }
    public boolean hasFlag3() { return (bitField0_ & 0x400) == 0x400; }
    public boolean getFlag3() { return flag3_; }
    public boolean hasFlag4() { return (bitField0_ & 0x800) == 0x800; }
    public boolean getFlag4() { return flag4_; }
    public boolean hasBytesValue9() { return (bitField0_ & 0x1000) == 0x1000; }
    public ByteString getBytesValue9() { return bytesValue9_; }
    public boolean hasFlag5() { return (bitField0_ & 0x2000) == 0x2000; }
    public boolean getFlag5() { return flag5_; }
    public boolean hasFlag6() { return (bitField0_ & 0x4000) == 0x4000; }
    public boolean getFlag6() { return flag6_; }
    public boolean hasFlag7() { return (bitField0_ & 0x8000) == 0x8000; }
    public boolean getFlag7() { return flag7_; }
    public boolean hasEventType() { return (bitField0_ & 0x10000) == 0x10000; }
    public EventType getEventType() { return eventType_; }
    public boolean hasFlag8() { return (bitField0_ & 0x20000) == 0x20000; }
    public boolean getFlag8() { return flag8_; }
    public boolean hasIntValue1() { return (bitField0_ & 0x40000) == 0x40000; }
    public int getIntValue1() { return intValue1_; }
    public boolean hasIntValue2() { return (bitField0_ & 0x80000) == 0x80000; }
    public int getIntValue2() { return intValue2_; }
    public boolean hasIntValue3() { return (bitField0_ & 0x100000) == 0x100000; }
    public int getIntValue3() { return intValue3_; }
    public boolean hasIntValue4() { return (bitField0_ & 0x200000) == 0x200000; }
    public int getIntValue4() { return intValue4_; }
    public boolean hasIntValue5() { return (bitField0_ & 0x400000) == 0x400000; }
    public int getIntValue5() { return intValue5_; }
    public boolean hasIntValue6() { return (bitField0_ & 0x800000) == 0x800000; }
    public int getIntValue6() { return intValue6_; }
    public boolean hasFlag9() { return (bitField0_ & 0x1000000) == 0x1000000; }
    public boolean getFlag9() { return flag9_; }
    public boolean hasLongValue1() { return (bitField0_ & 0x2000000) == 0x2000000; }
    public long getLongValue1() { return longValue1_; }
    public boolean hasIntValue7() { return (bitField0_ & 0x4000000) == 0x4000000; }
    public int getIntValue7() { return intValue7_; }
    public boolean hasLongValue2() { return (bitField0_ & 0x8000000) == 0x8000000; }
    public long getLongValue2() { return longValue2_; }
    public boolean hasIntValue8() { return (bitField0_ & 0x10000000) == 0x10000000; }
    public int getIntValue8() { return intValue8_; }
    public boolean hasFlag10() { return (bitField0_ & 0x20000000) == 0x20000000; }
    public boolean getFlag10() { return flag10_; }
    public boolean hasStringValue() { return (bitField0_ & 0x40000000) == 0x40000000; }
    public boolean hasLongValue3() { return (bitField0_ & 0x80000000) == 0x80000000; }
    public long getLongValue3() { return longValue3_; }
    public boolean hasIntValue9() { return (bitField1_ & 1) == 1; }
    public int getIntValue9() { return intValue9_; }
    public boolean hasFlag11() { return (bitField1_ & 2) == 2; }
    public boolean getFlag11() { return flag11_; }
    public boolean hasIntValue10() { return (bitField1_ & 4) == 4; }
    public int getIntValue10() { return intValue10_; }

    // Presence bits of the first 32 fields are kept in bitField0_, the rest in bitField1_.
    public static final class Builder extends
        GeneratedMessageLite.Builder implements ParametersOrBuilder {
      private boolean flag9_;
      private long longValue1_;
      private int intValue7_;
      private long longValue2_;
      private int intValue8_;
      private boolean flag10_;
      private long longValue3_;
      private int intValue9_;
      private boolean flag11_;
      private int intValue10_;
      private int bitField0_;
      private int bitField1_;
      private boolean flag1_;
      private boolean flag2_;
      private boolean flag3_;
      private boolean flag4_;
      private boolean flag5_;
      private boolean flag6_;
      private boolean flag7_;
      private boolean flag8_;
      private int intValue1_;
      private int intValue2_;
      private int intValue3_;
      private int intValue4_;
      private int intValue5_;
      private int intValue6_;
      private ByteString bytesValue1_ = ByteString.EMPTY;
      private ByteString bytesValue2_ = ByteString.EMPTY;
      private ByteString bytesValue3_ = ByteString.EMPTY;
      private ByteString bytesValue4_ = ByteString.EMPTY;
      private ByteString bytesValue5_ = ByteString.EMPTY;
      private ByteString bytesValue6_ = ByteString.EMPTY;
      private ByteString bytesValue7_ = ByteString.EMPTY;
      private ByteString bytesValue8_ = ByteString.EMPTY;
      private ByteString bytesValue9_ = ByteString.EMPTY;
      private EventType eventType_ = EventType.START;
      private Object stringValue_ = "";

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      @Override
      public Builder clear() {
        // Every field is reset to the same default used at declaration, and its presence bit is
        // dropped. After clear(), buildPartial() yields a message with no field present.
        super.clear();
        bytesValue1_ = ByteString.EMPTY;
        bitField0_ &= ~1;
        bytesValue2_ = ByteString.EMPTY;
        bitField0_ &= ~2;
        bytesValue3_ = ByteString.EMPTY;
        bitField0_ &= ~4;
        bytesValue4_ = ByteString.EMPTY;
        bitField0_ &= ~8;
        bytesValue5_ = ByteString.EMPTY;
        bitField0_ &= ~0x10;
        bytesValue6_ = ByteString.EMPTY;
        bitField0_ &= ~0x20;
        bytesValue7_ = ByteString.EMPTY;
        bitField0_ &= ~0x40;
        bytesValue8_ = ByteString.EMPTY;
        bitField0_ &= ~0x80;
        flag1_ = false;
        bitField0_ &= ~0x100;
        flag2_ = false;
        bitField0_ &= ~0x200;
        flag3_ = false;
        bitField0_ &= ~0x400;
        flag4_ = false;
        bitField0_ &= ~0x800;
        bytesValue9_ = ByteString.EMPTY;
        bitField0_ &= ~0x1000;
        flag5_ = false;
        bitField0_ &= ~0x2000;
        flag6_ = false;
        bitField0_ &= ~0x4000;
        flag7_ = false;
        bitField0_ &= ~0x8000;
        eventType_ = EventType.START;
        bitField0_ &= ~0x10000;
        flag8_ = false;
        bitField0_ &= ~0x20000;
        intValue1_ = 0;
        bitField0_ &= ~0x40000;
        intValue2_ = 0;
        bitField0_ &= ~0x80000;
        intValue3_ = 0;
        bitField0_ &= ~0x100000;
        intValue4_ = 0;
        bitField0_ &= ~0x200000;
        intValue5_ = 0;
        bitField0_ &= ~0x400000;
        intValue6_ = 0;
        bitField0_ &= ~0x800000;
        flag9_ = false;
        // From bit 24 upward the masks are written as complements. For example, 0xfeffffff equals
        // ~0x1000000 and clears only the flag9 bit.
        bitField0_ &= 0xfeffffff;
        longValue1_ = 0L;
        bitField0_ &= 0xfdffffff;
        intValue7_ = 0;
        bitField0_ &= 0xfbffffff;
        longValue2_ = 0L;
        bitField0_ &= 0xf7ffffff;
        intValue8_ = 0;
        bitField0_ &= 0xefffffff;
        flag10_ = false;
        bitField0_ &= 0xdfffffff;
        stringValue_ = "";
        bitField0_ &= 0xbfffffff;
        longValue3_ = 0L;
        // 0x7fffffff clears bit 31, the longValue3 bit, and leaves bits 0 to 30 intact.
        bitField0_ &= 0x7fffffff;
        intValue9_ = 0;
        // The last three fields live in bitField1_, which is why clearing switches word here.
        bitField1_ &= ~1;
        flag11_ = false;
        bitField1_ &= ~2;
        intValue10_ = 0;
        bitField1_ &= ~4;
        return this;
      }

      public Builder setIntValue1(int value) {
        bitField0_ |= 0x40000;
        intValue1_ = value;
        return this;
      }

      public Builder setLongValue1(long value) {
        bitField0_ |= 0x2000000;
        longValue1_ = value;
        return this;
      }

      public Builder mergeFrom(Parameters other) {
        // Merging the shared default instance is a no-op, because none of its presence bits are
        // set.
        if (other == Parameters.getDefaultInstance()) {
          return this;
        }
        // Only fields marked present in other overwrite this builder. Absent fields keep their
        // current values, even when other holds a non-default value in the backing field.
        if (other.hasBytesValue1()) {
          setBytesValue1(other.getBytesValue1());
        }
        if (other.hasBytesValue2()) {
          setBytesValue2(other.getBytesValue2());
        }
        if (other.hasBytesValue3()) {
          setBytesValue3(other.getBytesValue3());
        }
        if (other.hasBytesValue4()) {
          setBytesValue4(other.getBytesValue4());
        }
        if (other.hasBytesValue5()) {
          setBytesValue5(other.getBytesValue5());
        }
        if (other.hasBytesValue6()) {
          setBytesValue6(other.getBytesValue6());
        }
        if (other.hasBytesValue7()) {
          setBytesValue7(other.getBytesValue7());
        }
        if (other.hasBytesValue8()) {
          setBytesValue8(other.getBytesValue8());
        }
        if (other.hasFlag1()) {
          setFlag1(other.getFlag1());
        }
        if (other.hasFlag2()) {
          setFlag2(other.getFlag2());
        }
        if (other.hasFlag3()) {
          setFlag3(other.getFlag3());
        }
        if (other.hasFlag4()) {
          setFlag4(other.getFlag4());
        }
        if (other.hasBytesValue9()) {
          setBytesValue9(other.getBytesValue9());
        }
        if (other.hasFlag5()) {
          setFlag5(other.getFlag5());
        }
        if (other.hasFlag6()) {
          setFlag6(other.getFlag6());
        }
        if (other.hasFlag7()) {
          setFlag7(other.getFlag7());
        }
        if (other.hasEventType()) {
          setEventType(other.getEventType());
        }
        if (other.hasFlag8()) {
          setFlag8(other.getFlag8());
        }
        if (other.hasIntValue1()) {
          setIntValue1(other.getIntValue1());
        }
        if (other.hasIntValue2()) {
          setIntValue2(other.getIntValue2());
        }
        if (other.hasIntValue3()) {
          setIntValue3(other.getIntValue3());
        }
        if (other.hasIntValue4()) {
          setIntValue4(other.getIntValue4());
        }
        if (other.hasIntValue5()) {
          setIntValue5(other.getIntValue5());
        }
        if (other.hasIntValue6()) {
          setIntValue6(other.getIntValue6());
        }
        if (other.hasFlag9()) {
          setFlag9(other.getFlag9());
        }
        if (other.hasLongValue1()) {
          setLongValue1(other.getLongValue1());
        }
        if (other.hasIntValue7()) {
          setIntValue7(other.getIntValue7());
        }
        if (other.hasLongValue2()) {
          setLongValue2(other.getLongValue2());
        }
        if (other.hasIntValue8()) {
          setIntValue8(other.getIntValue8());
        }
        if (other.hasFlag10()) {
          setFlag10(other.getFlag10());
        }
        if (other.hasStringValue()) {
          // The raw stringValue_ object is copied instead of calling setStringValue. It may still
          // be a ByteString or a String, so it is taken as it stands without a conversion, and the
          // presence bit is set by hand to match.
          bitField0_ |= 0x40000000;
          stringValue_ = other.stringValue_;
        }
        if (other.hasLongValue3()) {
          setLongValue3(other.getLongValue3());
        }
        if (other.hasIntValue9()) {
          setIntValue9(other.getIntValue9());
        }
        if (other.hasFlag11()) {
          setFlag11(other.getFlag11());
        }
        if (other.hasIntValue10()) {
          setIntValue10(other.getIntValue10());
        }
        return this;
      }

      public Builder setEventType(EventType value) {
        // Null is rejected before the presence bit is set, so a failed call leaves the builder
        // unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x10000;
        eventType_ = value;
        return this;
      }

      public Builder setBytesValue1(ByteString value) {
        // ByteString setters reject null. An absent value is represented by the unset bit with
        // ByteString.EMPTY, never by null.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        bytesValue1_ = value;
        return this;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Parameters parsedMessage = null;
        try {
          // parsePartialFrom returns whatever was read. On a malformed stream the exception still
          // carries the fields decoded before the error.
          parsedMessage = Parameters.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partial message is kept so the finally block can merge it before the exception
          // propagates. After a failed parse the builder therefore holds every field read up to
          // the error.
          parsedMessage = (Parameters) e.getUnfinishedMessage();
          throw e;
        } finally {
          // The message is null only when parsing threw something other than
          // InvalidProtocolBufferException and left no partial message. In that case nothing is
          // merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setStringValue(String value) {
        // Rejecting null keeps stringValue_ non-null, which the default of "" and the merge path
        // also preserve.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x40000000;
        stringValue_ = value;
        return this;
      }

      public Builder setFlag1(boolean value) {
        bitField0_ |= 0x100;
        flag1_ = value;
        return this;
      }

      @Override
      public Builder clone() {
        // The clone goes through buildPartial, so it works on an uninitialized builder. Values are
        // shared by reference, which is harmless for immutable ByteString and String.
        return create().mergeFrom(buildPartial());
      }

      public Builder setIntValue2(int value) {
        bitField0_ |= 0x80000;
        intValue2_ = value;
        return this;
      }

      public Builder setLongValue2(long value) {
        bitField0_ |= 0x8000000;
        longValue2_ = value;
        return this;
      }

      public Builder setBytesValue2(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        bytesValue2_ = value;
        return this;
      }

      public Builder setFlag2(boolean value) {
        bitField0_ |= 0x200;
        flag2_ = value;
        return this;
      }

      @Override
      public MessageLite build() {
        return buildParameters();
      }

      public Builder setIntValue3(int value) {
        bitField0_ |= 0x100000;
        intValue3_ = value;
        return this;
      }

      public Builder setLongValue3(long value) {
        // 0x80000000 as an int literal is negative, but OR-ing it in sets only bit 31.
        bitField0_ |= 0x80000000;
        longValue3_ = value;
        return this;
      }

      public Builder setBytesValue3(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 4;
        bytesValue3_ = value;
        return this;
      }

      public Builder setFlag3(boolean value) {
        bitField0_ |= 0x400;
        flag3_ = value;
        return this;
      }

      @Override
      public Parameters getDefaultInstanceForType() {
        return Parameters.getDefaultInstance();
      }

      public Builder setIntValue4(int value) {
        bitField0_ |= 0x200000;
        intValue4_ = value;
        return this;
      }

      public Builder setBytesValue4(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 8;
        bytesValue4_ = value;
        return this;
      }

      public Builder setFlag4(boolean value) {
        bitField0_ |= 0x800;
        flag4_ = value;
        return this;
      }

      public Parameters buildParameters() {
        Parameters result = buildPartial();
        // buildParameters throws if the result is not initialized. buildPartial is the variant
        // that never throws.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public Builder setIntValue5(int value) {
        bitField0_ |= 0x400000;
        intValue5_ = value;
        return this;
      }

      public Builder setBytesValue5(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        bytesValue5_ = value;
        return this;
      }

      public Builder setFlag5(boolean value) {
        bitField0_ |= 0x2000;
        flag5_ = value;
        return this;
      }

      /**
       * This builds a message without checking isInitialized. The new message shares the builder's
       * ByteString and String references, and the builder keeps its own state.
       */
      public Parameters buildPartial() {
        Parameters result = new Parameters(this);
        // The bits are read from snapshots, so the masks written to result match the values copied
        // in this call.
        int fromBitField0 = bitField0_;
        int fromBitField1 = bitField1_;
        // toBitField1 starts with bit 0 set and is cleared below when the builder lacks that bit.
        // The result is the same as copying bit 0 of bitField1_, so bits 1 and 2 can be OR-ed in
        // afterwards.
        int toBitField1 = 1;
        int toBitField0;
        if ((fromBitField0 & 1) == 1) {
          toBitField0 = 1;
        } else {
          toBitField0 = 0;
        }
        result.bytesValue1_ = bytesValue1_;
        if ((fromBitField0 & 2) == 2) {
          toBitField0 |= 2;
        }
        result.bytesValue2_ = bytesValue2_;
        if ((fromBitField0 & 4) == 4) {
          toBitField0 |= 4;
        }
        result.bytesValue3_ = bytesValue3_;
        if ((fromBitField0 & 8) == 8) {
          toBitField0 |= 8;
        }
        result.bytesValue4_ = bytesValue4_;
        if ((fromBitField0 & 0x10) == 16) {
          toBitField0 |= 0x10;
        }
        result.bytesValue5_ = bytesValue5_;
        if ((fromBitField0 & 0x20) == 32) {
          toBitField0 |= 0x20;
        }
        result.bytesValue6_ = bytesValue6_;
        if ((fromBitField0 & 0x40) == 64) {
          toBitField0 |= 0x40;
        }
        result.bytesValue7_ = bytesValue7_;
        if ((fromBitField0 & 0x80) == 128) {
          toBitField0 |= 0x80;
        }
        result.bytesValue8_ = bytesValue8_;
        if ((fromBitField0 & 0x100) == 256) {
          toBitField0 |= 0x100;
        }
        result.flag1_ = flag1_;
        if ((fromBitField0 & 0x200) == 512) {
          toBitField0 |= 0x200;
        }
        result.flag2_ = flag2_;
        if ((fromBitField0 & 0x400) == 1024) {
          toBitField0 |= 0x400;
        }
        result.flag3_ = flag3_;
        if ((fromBitField0 & 0x800) == 2048) {
          toBitField0 |= 0x800;
        }
        result.flag4_ = flag4_;
        if ((fromBitField0 & 0x1000) == 4096) {
          toBitField0 |= 0x1000;
        }
        result.bytesValue9_ = bytesValue9_;
        if ((fromBitField0 & 0x2000) == 8192) {
          toBitField0 |= 0x2000;
        }
        result.flag5_ = flag5_;
        if ((fromBitField0 & 0x4000) == 16384) {
          toBitField0 |= 0x4000;
        }
        result.flag6_ = flag6_;
        if ((0x8000 & fromBitField0) == 32768) {
          toBitField0 |= 0x8000;
        }
        result.flag7_ = flag7_;
        if ((0x10000 & fromBitField0) == 65536) {
          toBitField0 |= 0x10000;
        }
        result.eventType_ = eventType_;
        if ((0x20000 & fromBitField0) == 131072) {
          toBitField0 |= 0x20000;
        }
        result.flag8_ = flag8_;
        if ((0x40000 & fromBitField0) == 262144) {
          toBitField0 |= 0x40000;
        }
        result.intValue1_ = intValue1_;
        if ((0x80000 & fromBitField0) == 524288) {
          toBitField0 |= 0x80000;
        }
        result.intValue2_ = intValue2_;
        if ((0x100000 & fromBitField0) == 1048576) {
          toBitField0 |= 0x100000;
        }
        result.intValue3_ = intValue3_;
        if ((0x200000 & fromBitField0) == 2097152) {
          toBitField0 |= 0x200000;
        }
        result.intValue4_ = intValue4_;
        if ((0x400000 & fromBitField0) == 4194304) {
          toBitField0 |= 0x400000;
        }
        result.intValue5_ = intValue5_;
        if ((0x800000 & fromBitField0) == 8388608) {
          toBitField0 |= 0x800000;
        }
        result.intValue6_ = intValue6_;
        if ((0x1000000 & fromBitField0) == 16777216) {
          toBitField0 |= 0x1000000;
        }
        result.flag9_ = flag9_;
        if ((0x2000000 & fromBitField0) == 33554432) {
          toBitField0 |= 0x2000000;
        }
        result.longValue1_ = longValue1_;
        if ((0x4000000 & fromBitField0) == 67108864) {
          toBitField0 |= 0x4000000;
        }
        result.intValue7_ = intValue7_;
        if ((0x8000000 & fromBitField0) == 134217728) {
          toBitField0 |= 0x8000000;
        }
        result.longValue2_ = longValue2_;
        if ((0x10000000 & fromBitField0) == 268435456) {
          toBitField0 |= 0x10000000;
        }
        result.intValue8_ = intValue8_;
        if ((0x20000000 & fromBitField0) == 536870912) {
          toBitField0 |= 0x20000000;
        }
        result.flag10_ = flag10_;
        if ((0x40000000 & fromBitField0) == 1073741824) {
          toBitField0 |= 0x40000000;
        }
        result.stringValue_ = stringValue_;
        // Bit 31 is the sign bit, so a set bit makes the masked value equal to Integer.MIN_VALUE
        // rather than a positive power of two. Comparing against 0x80000000 works too, because
        // that int literal is the same negative value.
        if ((fromBitField0 & 0x80000000) == Integer.MIN_VALUE) {
          toBitField0 |= 0x80000000;
        }
        result.longValue3_ = longValue3_;
        // This is the inverse check. If intValue9 was never set, the preset bit 0 is dropped and
        // the result reports it as absent.
        if ((fromBitField1 & 1) != 1) {
          toBitField1 = 0;
        }
        result.intValue9_ = intValue9_;
        if ((fromBitField1 & 2) == 2) {
          toBitField1 |= 2;
        }
        result.flag11_ = flag11_;
        // Bit 2 of bitField1_ tracks intValue10. For example, a builder bitField1_ of 0b101 yields
        // 0b101 in the message: intValue9 and intValue10 are present and flag11 is absent.
        int finalBitField1 = (fromBitField1 & 4) == 4 ? toBitField1 | 4 : toBitField1;
        result.intValue10_ = intValue10_;
        // The presence masks are stored only after every value is copied. Each value field is
        // copied whether or not its bit is set, so the masks alone decide what has*() reports.
        result.bitField0_ = toBitField0;
        result.bitField1_ = finalBitField1;
        return result;
      }

      public Builder setIntValue6(int value) {
        bitField0_ |= 0x800000;
        intValue6_ = value;
        return this;
      }

      public Builder setBytesValue6(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        bytesValue6_ = value;
        return this;
      }

      public Builder setFlag6(boolean value) {
        bitField0_ |= 0x4000;
        flag6_ = value;
        return this;
      }

      public Builder setIntValue7(int value) {
        bitField0_ |= 0x4000000;
        intValue7_ = value;
        return this;
      }

      public Builder setBytesValue7(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        bytesValue7_ = value;
        return this;
      }

      public Builder setFlag7(boolean value) {
        bitField0_ |= 0x8000;
        flag7_ = value;
        return this;
      }

      public Builder setIntValue8(int value) {
        bitField0_ |= 0x10000000;
        intValue8_ = value;
        return this;
      }

      public Builder setBytesValue8(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        bytesValue8_ = value;
        return this;
      }

      public Builder setFlag8(boolean value) {
        bitField0_ |= 0x20000;
        flag8_ = value;
        return this;
      }

      public Builder setIntValue9(int value) {
        bitField1_ |= 1;
        intValue9_ = value;
        return this;
      }

      public Builder setBytesValue9(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1000;
        bytesValue9_ = value;
        return this;
      }

      public Builder setFlag9(boolean value) {
        bitField0_ |= 0x1000000;
        flag9_ = value;
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      public Builder setIntValue10(int value) {
        bitField1_ |= 4;
        intValue10_ = value;
        return this;
      }

      public Builder setFlag10(boolean value) {
        bitField0_ |= 0x20000000;
        flag10_ = value;
        return this;
      }

      public Builder setFlag11(boolean value) {
        bitField1_ |= 2;
        flag11_ = value;
        return this;
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        // The generic overload casts, so passing a message of another type raises
        // ClassCastException.
        return mergeFrom((Parameters) other);
      }
    }
  }

  public interface ParametersOrBuilder extends
      MessageLiteOrBuilder {
  }

  public static final class Configuration extends
      GeneratedMessageLite implements ConfigurationOrBuilder {
    public static Parser<Configuration> PARSER = new ConfigurationParser();
    /**
     * This is the shared empty Configuration. Its fields are set by initFields in the static block
     * below.
     */
    private static final Configuration DEFAULT_INSTANCE = new Configuration(true);

    private Configuration(boolean noInit) {
    }
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private Section section_;
    private List<Entry> entries_;
    private List<Integer> numbers_;
    private List<Entry> extraEntries_;
    private Schedule schedule_;
    /**
     * This word records presence for the singular fields of Configuration. Repeated fields such as
     * entries_ and values_ are lists and need no bit.
     */
    private int bitField0_;
    private Policy policy_;
    private Profile profile_;
    private Options options_;
    private List<ByteString> values_;
    private List<ByteString> extraValues_;
    private List<Item> items_;
    private boolean flag1_;
    private ByteString bytesValue1_;
    private LogLevel logLevel_;
    private List<Record> records_;
    private boolean flag2_;
    private ByteString bytesValue2_;

    private void initFields() {
      section_ = Section.getDefaultInstance();
      entries_ = Collections.emptyList();
      numbers_ = Collections.emptyList();
      extraEntries_ = Collections.emptyList();
      schedule_ = Schedule.getDefaultInstance();
      policy_ = Policy.getDefaultInstance();
      profile_ = Profile.getDefaultInstance();
      options_ = Options.getDefaultInstance();
      values_ = Collections.emptyList();
      extraValues_ = Collections.emptyList();
      items_ = Collections.emptyList();
      flag1_ = false;
      bytesValue1_ = ByteString.EMPTY;
      logLevel_ = LogLevel.VERBOSE;
      records_ = Collections.emptyList();
      flag2_ = false;
      bytesValue2_ = ByteString.EMPTY;
    }

    static {
      // The default instance is built with the boolean constructor and then given its field
      // defaults here, before any caller can reach it through the class.
      DEFAULT_INSTANCE.initFields();
    }
  }

    public interface ContextOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface EventOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface PayloadOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface PropertyOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ElementOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ContainerOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }


    /**
     * This is one log record. Fields 1–17 are optional values or repeated lists. It stays
     * immutable after construction, and a Builder is used to change it.
     */
    public static final class LogEntry extends
            com.google.protobuf.GeneratedMessageLite
            implements ContainerOrBuilder {
        // Use LogEntry.newBuilder() to construct.
        private LogEntry(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private LogEntry(boolean noInit) {}
        
        /**
         * This is a shared empty instance built without parsing. All its fields are null until
         * initFields runs, and no has-bit is set.
         */
        private static final LogEntry defaultInstance = new LogEntry(true);
        public static LogEntry getDefaultInstance() {
            return defaultInstance;
        }
        
        /**
         * This parses one message from the stream. Fields start from their defaults, so any field
         * missing from the input keeps its default value.
         */
        private LogEntry(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local bits marking which repeated lists have been replaced by a private ArrayList
            // during this parse.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Tags are (field number << 3) | wire type. For example, 10 is field 1 with
                    // wire type 2 (length-delimited), and 16 is field 2 with wire type 0 (varint).
                    // Tag 0 marks the end of input.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Fields this class does not list are handed to parseUnknownField. A
                            // false result there, as on an end-group tag, stops the loop without
                            // an error.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            message_ = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            fatal_ = input.readBool();
                            break;
                        }
                        case 26: {
                            // mutable_bitField0_ only tracks whether each repeated list has been
                            // swapped from the shared empty list for a private ArrayList. Its bits
                            // do not line up with the has-bits in bitField0_. Here 0x4 means
                            // events_ while in bitField0_ 0x4 means level_.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                events_ = new ArrayList<Event>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // Each occurrence of tag 26 adds one Event. Order on the wire is kept.
                            events_.add(input.readMessage(Event.PARSER, extensionRegistry));
                            break;
                        }
                        case 32: {
                            // An enum number outside 1..6 makes forNumber return null. The value
                            // is then dropped: level_ stays VERBOSE and hasLevel() stays false.
                            int rawValue = input.readEnum();
                            LogLevel value = LogLevel.forNumber(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00000004;
                                level_ = value;
                            }
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000008;
                            tag_ = input.readBytes();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000010;
                            crashed_ = input.readBool();
                            break;
                        }
                        case 58: {
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                annotations_ = new ArrayList<Annotation>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            annotations_.add(input.readMessage(Annotation.PARSER, extensionRegistry));
                            break;
                        }
                        case 66: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                keys_ = new ArrayList<com.google.protobuf.ByteString>();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            keys_.add(input.readBytes());
                            break;
                        }
                        case 74: {
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                                labels_ = new ArrayList<com.google.protobuf.ByteString>();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            labels_.add(input.readBytes());
                            break;
                        }
                        case 82: {
                            Attributes.AttributesBuilder subBuilder = null;
                            // If field 10 appears more than once, the later occurrence is merged
                            // into the earlier one rather than replacing it. This follows
                            // protobuf's rule for repeated singular message fields. The same
                            // pattern repeats for device_, context_, process_ and errorInfo_.
                            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                subBuilder = attributes_.toAttributesBuilder();
                            }
                            attributes_ = input.readMessage(Attributes.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromAttributes(attributes_);
                                attributes_ = subBuilder.buildPartial();
                            }
                            // The has-bit is set only after a successful read, so a read that
                            // fails leaves it clear.
                            bitField0_ |= 0x00000020;
                            break;
                        }
                        case 90: {
                            Device.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                subBuilder = device_.toBuilderFromThis();
                            }
                            device_ = input.readMessage(Device.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(device_);
                                device_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000040;
                            break;
                        }
                        case 98: {
                            Context2.Context2Builder subBuilder = null;
                            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                                subBuilder = context_.toBuilderFromThis();
                            }
                            context_ = input.readMessage(Context2.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(context_);
                                context_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000080;
                            break;
                        }
                        case 106: {
                            Process.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                                subBuilder = process_.toBuilderFromThis();
                            }
                            process_ = input.readMessage(Process.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(process_);
                                process_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000100;
                            break;
                        }
                        case 114: {
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                                attributes2_ = new ArrayList<Attribute>();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            attributes2_.add(input.readMessage(Attribute.PARSER, extensionRegistry));
                            break;
                        }
                        case 120: {
                            // Field 15 can arrive unpacked, one varint per tag 120, or packed
                            // under tag 122. Both forms append to the same codes_ list, so mixed
                            // encodings in one stream combine.
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                codes_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            codes_.add(input.g());
                            break;
                        }
                        case 122: {
                            // packed form of field 15
                            int length = input.pushLimit(input.readRawVarint32());
                            // A packed run of length zero does not allocate a list. codes_ stays
                            // the shared empty list.
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000) && input.getBytesUntilLimit() > 0) {
                                codes_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                codes_.add(input.g());
                            }
                            input.popLimit(length);
                            break;
                        }
                        case 130: {
                            // Tag 130 is field 16 with wire type 2. Field numbers of 16 and above
                            // need a two-byte tag varint.
                            if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                                extras_ = new ArrayList<Attribute>();
                                mutable_bitField0_ |= 0x00008000;
                            }
                            extras_.add(input.readMessage(Attribute.PARSER, extensionRegistry));
                            break;
                        }
                        case 138: {
                            ErrorInfo.ErrorInfoBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                                subBuilder = errorInfo_.createBuilderFromThis();
                            }
                            errorInfo_ = input.readMessage(ErrorInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromErrorInfo(errorInfo_);
                                errorInfo_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000200;
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partially filled message is attached to the exception so callers can inspect
                // what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on failure as well as success. Any list built during parsing is
                // wrapped read-only, so even an unfinished message never exposes a mutable list.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    events_ = Collections.unmodifiableList(events_);
                }
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    annotations_ = Collections.unmodifiableList(annotations_);
                }
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    keys_ = Collections.unmodifiableList(keys_);
                }
                if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                    labels_ = Collections.unmodifiableList(labels_);
                }
                if (((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                    attributes2_ = Collections.unmodifiableList(attributes2_);
                }
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    codes_ = Collections.unmodifiableList(codes_);
                }
                if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                    extras_ = Collections.unmodifiableList(extras_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<LogEntry> PARSER = new LogEntryParser();

        @Override
        public com.google.protobuf.Parser<LogEntry> getParserForType() {
            return PARSER;
        }

        public static LogEntry.Builder newBuilder() {
            return LogEntry.Builder.create();
        }

        /**
         * This copies the prototype's fields into a fresh builder. The prototype itself is not
         * changed.
         */
        public static LogEntry.Builder newBuilder(LogEntry prototype) {
            return newBuilder().mergeMessage(prototype);
        }

        public LogEntry.Builder newTypedBuilder() {
            return newBuilder();
        }

        public LogEntry.Builder toBuilderFromThis() {
            return newBuilder(this);
        }

        @Override
        public com.google.protobuf.MessageLite.Builder newBuilderForType() {
            return newTypedBuilder();
        }

        @Override
        public com.google.protobuf.MessageLite.Builder toBuilder() {
            return toBuilderFromThis();
        }

        private int bitField0_;
        private com.google.protobuf.ByteString message_;
        /**
         * True only if field 1 appeared in the parsed input.
         */
        public boolean hasMessage() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public com.google.protobuf.ByteString getMessage() {
            return message_;
        }

        private boolean fatal_;
        public boolean hasFatal() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public boolean getFatal() {
            return fatal_;
        }

        private List<Event> events_;

        private LogLevel level_;
        public boolean hasLevel() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public LogLevel getLevel() {
            return level_;
        }

        private com.google.protobuf.ByteString tag_;
        public boolean hasTag() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public com.google.protobuf.ByteString getTag() {
            return tag_;
        }

        private boolean crashed_;
        public boolean hasCrashed() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public boolean getCrashed() {
            return crashed_;
        }

        private List<Annotation> annotations_;

        private List<com.google.protobuf.ByteString> keys_;
        /**
         * The list returned here is read-only after parsing, or the shared empty list when no
         * elements were read.
         */
        public List<com.google.protobuf.ByteString>
        getKeysList() {
            return keys_;
        }

        private List<com.google.protobuf.ByteString> labels_;
        public List<com.google.protobuf.ByteString>
        getLabels() {
            return labels_;
        }

        private Attributes attributes_;
        public boolean hasAttributes() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public Attributes getAttributes() {
            return attributes_;
        }

        private Device device_;
        public boolean hasDevice() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public Device getDevice() {
            return device_;
        }

        private Context2 context_;
        public boolean hasContext() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public Context2 getContext() {
            return context_;
        }

        private Process process_;
        public boolean hasProcess() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public Process getProcess() {
            return process_;
        }

        private List<Attribute> attributes2_;
        public List<Attribute> getAttributes2List() {
            return attributes2_;
        }

        private List<Integer> codes_;
        /**
         * This returns the values of field 15, whether they were read in packed or unpacked form.
         */
        public List<Integer>
        getCounts() {
            return codes_;
        }

        private List<Attribute> extras_;
        public List<Attribute> getExtrasList() {
            return extras_;
        }

        private ErrorInfo errorInfo_;
        public boolean hasErrorInfo() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public ErrorInfo getErrorInfo() {
            return errorInfo_;
        }

        /**
         * These defaults make every getter return a non-null value even when the field was absent.
         * Empty lists are the shared immutable instance until parsing replaces them.
         */
        private void initFields() {
            // An absent message or tag reads as an empty ByteString. Use hasMessage() and hasTag()
            // to tell absent from present-but-empty.
            message_ = com.google.protobuf.ByteString.EMPTY;
            fatal_ = false;
            events_ = Collections.emptyList();
            // VERBOSE is the default returned when field 4 is absent or held an unknown number.
            // Check hasLevel() to tell the cases apart.
            level_ = LogLevel.VERBOSE;
            tag_ = com.google.protobuf.ByteString.EMPTY;
            crashed_ = false;
            annotations_ = Collections.emptyList();
            keys_ = Collections.emptyList();
            labels_ = Collections.emptyList();
            attributes_ = Attributes.getDefaultInstance();
            device_ = Device.getDefaultInstance();
            context_ = Context2.getDefaultInstance();
            process_ = Process.getDefaultInstance();
            attributes2_ = Collections.emptyList();
            codes_ = Collections.emptyList();
            extras_ = Collections.emptyList();
            errorInfo_ = ErrorInfo.getDefaultInstance();
        }
        /**
         * Values: -1 means not yet computed, 0 means false, 1 means true. The result is cached
         * because the check walks nested messages.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Attributes is the only field checked here. Other sub-messages and repeated elements
            // do not affect this result.
            if (hasAttributes()) {
                if (!getAttributes().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            // Computing the size first fills the memoized sizes of this message and its nested
            // messages. writeMessage can then emit length prefixes without recomputing them.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, message_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBool(2, fatal_);
            }
            // Repeated fields write every element with no has-bit check. An empty list writes
            // nothing.
            for (int i = 0; i < events_.size(); i++) {
                output.writeMessage(3, events_.get(i));
            }
            // A level_ is only written when its has-bit is set. A default VERBOSE that was never
            // read or set is not sent.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(4, level_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(5, tag_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBool(6, crashed_);
            }
            for (int i = 0; i < annotations_.size(); i++) {
                output.writeMessage(7, annotations_.get(i));
            }
            for (int i = 0; i < keys_.size(); i++) {
                output.writeBytes(8, keys_.get(i));
            }
            for (int i = 0; i < labels_.size(); i++) {
                output.writeBytes(9, labels_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeMessage(10, attributes_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeMessage(11, device_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeMessage(12, context_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeMessage(13, process_);
            }
            for (int i = 0; i < attributes2_.size(); i++) {
                output.writeMessage(14, attributes2_.get(i));
            }
            for (int i = 0; i < codes_.size(); i++) {
                // Field 15 is written one tag per element, the unpacked form. The parser above
                // also accepts the packed form.
                output.a(15, codes_.get(i));
            }
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(16, extras_.get(i));
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeMessage(17, errorInfo_);
            }
        }

        /**
         * -1 means the size is not yet computed. Fields are only assigned during construction in
         * the code shown, so the cached value stays valid after the first call.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each optional field counts only when its has-bit is set, matching exactly what
            // writeTo emits.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, message_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(2, fatal_);
            }
            for (int i = 0; i < events_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, events_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(4, level_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, tag_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(6, crashed_);
            }
            for (int i = 0; i < annotations_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(7, annotations_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < keys_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeBytesSizeNoTag(keys_.get(i));
                }
                size += dataSize;
                // Fields 8 and 9 have tags 66 and 74, both below 128, so each element's tag takes
                // one byte. For example, three keys of 4 bytes each come to 3 × (1 length byte +
                // 4) + 3 tag bytes = 18 bytes.
                size += 1 * getKeysList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < labels_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeBytesSizeNoTag(labels_.get(i));
                }
                size += dataSize;
                size += 1 * getLabels().size();
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(10, attributes_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(11, device_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(12, context_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(13, process_);
            }
            for (int i = 0; i < attributes2_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(14, attributes2_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < codes_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .f(codes_.get(i));
                }
                size += dataSize;
                // Tag 120 for field 15 also fits in one byte. This sum matches the unpacked
                // writing in writeTo, one tag per element.
                size += 1 * getCounts().size();
            }
            for (int i = 0; i < extras_.size(); i++) {
                // Field 16 needs a two-byte tag, so its size goes through computeMessageSize
                // instead of a fixed 1 per element.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(16, extras_.get(i));
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(17, errorInfo_);
            }
            // The size is cached so that writeTo and enclosing messages do not walk the fields
            // again.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }


    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder
        implements ContainerOrBuilder {

      private Builder() {
        initFields();
      }

      private static Builder create() {
        return new Builder();
      }

      public Builder setSilent(boolean value) {
        bitField0 |= 0x00000020;
        silent = value;
        return this;
      }

      @Override
      public Builder clear() {
        super.clear();
        message = com.google.protobuf.ByteString.EMPTY;
        bitField0 = (bitField0 & ~0x00000001);
        fatal = false;
        bitField0 = (bitField0 & ~0x00000002);
        frames = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00000004);
        level = LogLevel.VERBOSE;
        bitField0 = (bitField0 & ~0x00000008);
        tag = com.google.protobuf.ByteString.EMPTY;
        bitField0 = (bitField0 & ~0x00000010);
        silent = false;
        bitField0 = (bitField0 & ~0x00000020);
        annotations = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00000040);
        keys = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00000080);
        values = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00000100);
        attributes = Attributes.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00000200);
        errorInfo = Device.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00000400);
        context = Context2.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00000800);
        session = Process.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00001000);
        children = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00002000);
        codes = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00004000);
        partials = java.util.Collections.emptyList();
        bitField0 = (bitField0 & ~0x00008000);
        metadata = ErrorInfo.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00010000);
        return this;
      }

      public Builder setLevel(LogLevel value) {
        // A null value is rejected before the presence bit is set, so a failed call leaves the
        // builder unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000008;
        level = value;

        return this;
      }

      public Builder setSession(Process value) {
        if (value == null) {
          throw new NullPointerException();
        }
        session = value;

        bitField0 |= 0x00001000;
        return this;
      }

      /**
       * buildChecked throws if the given builder is not initialized, and then neither the field
       * nor its bit is changed.
       */
      public Builder setErrorInfo(Device.Builder builderForValue) {
        errorInfo = builderForValue.buildChecked();

        bitField0 |= 0x00000400;
        return this;
      }

      public Builder mergeErrorInfo(Device value) {
        // The stored value is merged field by field only when it is marked present and is not the
        // shared default. Otherwise it is simply replaced, so merging into an unset field never
        // builds on the default instance.
        if (((bitField0 & 0x00000400) == 0x00000400) &&
            errorInfo != Device.getDefaultInstance()) {
          errorInfo =
              Device.newBuilderFrom(errorInfo).mergeFromDevice(value).buildPartial();
        } else {
          errorInfo = value;
        }

        bitField0 |= 0x00000400;
        return this;
      }

      public Builder mergeMessage(LogEntry other) {
        // Merging the default instance changes nothing, so it returns early without touching any
        // bits.
        if (other == LogEntry.getDefaultInstance()) return this;
        if (other.hasMessage()) {
          setMessage(other.getMessage());
        }
        if (other.hasFatal()) {
          setFatal(other.getFatal());
        }
        if (!other.events_.isEmpty()) {
          // When this builder's list is empty, it takes the other message's list by reference and
          // clears the mutable bit. This avoids a copy, and the ensure method will copy the list
          // before any later add.
          if (frames.isEmpty()) {
            frames = other.events_;
            // Clearing this bit marks the borrowed list as not owned. Without it, a later add
            // would change the other message's list.
            bitField0 = (bitField0 & ~0x00000004);
          } else {
            ensureFramesIsMutable();
            frames.addAll(other.events_);
          }

        }
        if (other.hasLevel()) {
          setLevel(other.getLevel());
        }
        if (other.hasTag()) {
          setTag(other.getTag());
        }
        // The message's crashed flag is carried in the builder's silent field: setSilent sets bit
        // 0x20, and buildPartial copies silent into crashed.
        if (other.hasCrashed()) {
          setSilent(other.getCrashed());
        }
        if (!other.annotations_.isEmpty()) {
          if (annotations.isEmpty()) {
            annotations = other.annotations_;
            bitField0 = (bitField0 & ~0x00000040);
          } else {
            ensureAnnotationsIsMutable();
            annotations.addAll(other.annotations_);
          }

        }
        if (!other.keys_.isEmpty()) {
          if (keys.isEmpty()) {
            keys = other.keys_;
            bitField0 = (bitField0 & ~0x00000080);
          } else {
            ensureKeysIsMutable();
            keys.addAll(other.keys_);
          }

        }
        if (!other.labels_.isEmpty()) {
          if (values.isEmpty()) {
            values = other.labels_;
            bitField0 = (bitField0 & ~0x00000100);
          } else {
            ensureValuesIsMutable();
            values.addAll(other.labels_);
          }

        }
        if (other.hasAttributes()) {
          mergeAttributes(other.getAttributes());
        }
        if (other.hasDevice()) {
          mergeErrorInfo(other.getDevice());
        }
        if (other.hasContext()) {
          mergeContext(other.getContext());
        }
        if (other.hasProcess()) {
          mergeSession(other.getProcess());
        }
        if (!other.extras_.isEmpty()) {
          if (children.isEmpty()) {
            children = other.extras_;
            bitField0 = (bitField0 & ~0x00002000);
          } else {
            ensureChildrenIsMutable();
            children.addAll(other.extras_);
          }

        }
        if (!other.codes_.isEmpty()) {
          if (codes.isEmpty()) {
            codes = other.codes_;
            bitField0 = (bitField0 & ~0x00004000);
          } else {
            ensureCodesIsMutable();
            codes.addAll(other.codes_);
          }

        }
        if (!other.attributes2_.isEmpty()) {
          if (partials.isEmpty()) {
            partials = other.attributes2_;
            bitField0 = (bitField0 & ~0x00008000);
          } else {
            ensurePartialsIsMutable();
            partials.addAll(other.attributes2_);
          }

        }
        if (other.hasErrorInfo()) {
          mergeMetadata(other.getErrorInfo());
        }
        return this;
      }

      public Builder addFrames(
          Event.LevelMessageBuilder builderForValue) {
        ensureFramesIsMutable();
        // The element is built with buildChecked, so an uninitialized element throws after the
        // list has already been made mutable, but before anything is added.
        frames.add(builderForValue.buildChecked());

        return this;
      }

      public Builder mergeAttributes(Attributes value) {
        if (((bitField0 & 0x00000200) == 0x00000200) &&
            attributes != Attributes.getDefaultInstance()) {
          attributes =
              Attributes.newBuilderFrom(attributes).mergeFromAttributes(value).buildPartial();
        } else {
          attributes = value;
        }

        bitField0 |= 0x00000200;
        return this;
      }

      public Builder setContext(Context2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        context = value;

        bitField0 |= 0x00000800;
        return this;
      }

      public Builder setMetadata(ErrorInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        metadata = value;

        bitField0 |= 0x00010000;
        return this;
      }

      public Builder setMessage(
          com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        message = value;

        return this;
      }

      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        LogEntry parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A parse failure still merges whatever fields were read before the error, in the
          // finally block, and then rethrows. Callers therefore see partial data in the builder
          // even when an exception is raised.
          parsedMessage = (LogEntry) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeMessage(parsedMessage);
          }
        }
        return this;
      }

      public Builder setFatal(boolean value) {
        bitField0 |= 0x00000002;
        fatal = value;

        return this;
      }

      @Override
      public Builder clone() {
        // Clone goes through buildPartial, which freezes any owned lists and clears their bits.
        // After that, the original builder and the clone share those lists until one of them adds
        // and copies.
        return create().mergeMessage(buildPartial());
      }

      public Builder mergeSession(Process value) {
        if (((bitField0 & 0x00001000) == 0x00001000) &&
            session != Process.getDefaultInstance()) {
          session =
              Process.newBuilderFrom(session).mergeFromMessage(value).buildUnchecked();
        } else {
          session = value;
        }

        bitField0 |= 0x00001000;
        return this;
      }

      public Builder mergeContext(Context2 value) {
        if (((bitField0 & 0x00000800) == 0x00000800) &&
            context != Context2.getDefaultInstance()) {
          context =
              Context2.newBuilderFrom(context).mergeMessage(value).buildPartial();
        } else {
          context = value;
        }

        bitField0 |= 0x00000800;
        return this;
      }

      public Builder mergeMetadata(ErrorInfo value) {
        if (((bitField0 & 0x00010000) == 0x00010000) &&
            metadata != ErrorInfo.getDefaultInstance()) {
          metadata =
              ErrorInfo.newBuilder(metadata).mergeFromErrorInfo(value).buildPartial();
        } else {
          metadata = value;
        }

        bitField0 |= 0x00010000;
        return this;
      }

      public Builder setTag(
          com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000010;
        tag = value;

        return this;
      }

      @Override
      public com.google.protobuf.MessageLite build() {
        return buildChecked();
      }

      @Override
      public LogEntry getDefaultInstanceForType() {
        return LogEntry.getDefaultInstance();
      }

      /**
       * Throws when a present attributes value is not initialized. Use buildPartial to skip this
       * check.
       */
      public LogEntry buildChecked() {
        LogEntry result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Builder presence bits and message presence bits use different layouts: list fields have
       * builder bits but no message bits, so each set bit is shifted down. For example, builder
       * bit 0x200 (attributes) becomes message bit 0x20, and builder bit 0x10000 (metadata)
       * becomes message bit 0x200.
       */
      public LogEntry buildPartial() {
        LogEntry result = new LogEntry(this);
        int fromBitField0 = bitField0;
        int toBitField0 = 0x00000001;
        // The message bit for message starts set and is dropped when the builder bit is clear, so
        // both cases end up matching builder bit 0x1.
        if ((fromBitField0 & 0x00000001) != 0x00000001) {
          toBitField0 = 0;
        }
        result.message_ = message;
        if ((fromBitField0 & 0x00000002) == 0x00000002) {
          toBitField0 |= 0x00000002;
        }
        result.fatal_ = fatal;
        // For list fields, the builder bit means "list is a private mutable copy", not "present".
        // Once a list is wrapped unmodifiable and shared with the result, the bit is cleared. A
        // later add then copies it again instead of changing the built message.
        if ((bitField0 & 0x00000004) == 0x00000004) {
          // The list object is handed to the result without copying, so it must be frozen here.
          // Otherwise later builder edits would show through the already built message.
          frames = java.util.Collections.unmodifiableList(frames);
          bitField0 = (bitField0 & ~0x00000004);
        }
        result.events_ = frames;
        if ((fromBitField0 & 0x00000008) == 0x00000008) {
          toBitField0 |= 0x00000004;
        }
        result.level_ = level;
        if ((fromBitField0 & 0x00000010) == 0x00000010) {
          toBitField0 |= 0x00000008;
        }
        result.tag_ = tag;
        if ((fromBitField0 & 0x00000020) == 0x00000020) {
          toBitField0 |= 0x00000010;
        }
        result.crashed_ = silent;
        if ((bitField0 & 0x00000040) == 0x00000040) {
          annotations = java.util.Collections.unmodifiableList(annotations);
          bitField0 = (bitField0 & ~0x00000040);
        }
        result.annotations_ = annotations;
        if ((bitField0 & 0x00000080) == 0x00000080) {
          keys = java.util.Collections.unmodifiableList(keys);
          bitField0 = (bitField0 & ~0x00000080);
        }
        result.keys_ = keys;
        if ((bitField0 & 0x00000100) == 0x00000100) {
          values = java.util.Collections.unmodifiableList(values);
          bitField0 = (bitField0 & ~0x00000100);
        }
        result.labels_ = values;
        if ((fromBitField0 & 0x00000200) == 0x00000200) {
          toBitField0 |= 0x00000020;
        }
        result.attributes_ = attributes;
        if ((fromBitField0 & 0x00000400) == 0x00000400) {
          toBitField0 |= 0x00000040;
        }
        result.device_ = errorInfo;
        if ((fromBitField0 & 0x00000800) == 0x00000800) {
          toBitField0 |= 0x00000080;
        }
        result.context_ = context;
        if ((fromBitField0 & 0x00001000) == 0x00001000) {
          toBitField0 |= 0x00000100;
        }
        result.process_ = session;
        if ((bitField0 & 0x00002000) == 0x00002000) {
          children = java.util.Collections.unmodifiableList(children);
          bitField0 = (bitField0 & ~0x00002000);
        }
        result.extras_ = children;
        if ((bitField0 & 0x00004000) == 0x00004000) {
          codes = java.util.Collections.unmodifiableList(codes);
          bitField0 = (bitField0 & ~0x00004000);
        }
        result.codes_ = codes;
        if ((bitField0 & 0x00008000) == 0x00008000) {
          partials = java.util.Collections.unmodifiableList(partials);
          bitField0 = (bitField0 & ~0x00008000);
        }
        result.attributes2_ = partials;
        if ((fromBitField0 & 0x00010000) == 0x00010000) {
          toBitField0 |= 0x00000200;
        }
        result.errorInfo_ = metadata;
        result.bitField0_ = toBitField0;
        return result;
      }

      public boolean hasAttributes() {
        return (bitField0 & 0x00000200) == 0x00000200;
      }

      public Attributes getAttributes() {
        return attributes;
      }

      @Override
      public final boolean isInitialized() {
        // Only the attributes field is checked. When it is absent the builder counts as
        // initialized, whatever the other fields hold.
        return !hasAttributes() || getAttributes().isInitialized();
      }

      @Override
      public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(
          com.google.protobuf.GeneratedMessageLite other) {
        return mergeMessage((LogEntry) other);
      }

      private com.google.protobuf.ByteString message = com.google.protobuf.ByteString.EMPTY;
      private boolean silent;
      private java.util.List<Event> frames =
          java.util.Collections.emptyList();
      private com.google.protobuf.ByteString tag = com.google.protobuf.ByteString.EMPTY;
      private Attributes attributes = Attributes.getDefaultInstance();
      private Context2 context = Context2.getDefaultInstance();
      private ErrorInfo metadata = ErrorInfo.getDefaultInstance();
      private java.util.List<Attribute> children =
          java.util.Collections.emptyList();
      private java.util.List<Integer> codes =
          java.util.Collections.emptyList();
      private java.util.List<Attribute> partials =
          java.util.Collections.emptyList();
      // Presence bits of the builder's fields
      private int bitField0;
      private LogLevel level = LogLevel.VERBOSE;
      private Process session = Process.getDefaultInstance();
      private List<Annotation> annotations =
          java.util.Collections.emptyList();
      private java.util.List<com.google.protobuf.ByteString> keys =
          java.util.Collections.emptyList();
      private List<com.google.protobuf.ByteString> values =
          java.util.Collections.emptyList();
      private Device errorInfo = Device.getDefaultInstance();
      private boolean fatal;
      private void initFields() {
      }

      /**
       * A clear bit means the list may be shared or immutable, for example the empty list or one
       * borrowed from another message. So it is copied into an ArrayList before the first change.
       * Later calls see the bit and reuse the copy.
       */
      private void ensureFramesIsMutable() {
        if ((bitField0 & 0x00000004) != 0x00000004) {
          frames = new java.util.ArrayList<Event>(frames);
          bitField0 |= 0x00000004;
        }
      }

      private void ensureAnnotationsIsMutable() {
        if ((bitField0 & 0x00000040) != 0x00000040) {
          annotations = new java.util.ArrayList<Annotation>(annotations);
          bitField0 |= 0x00000040;
        }
      }

      private void ensureKeysIsMutable() {
        if ((bitField0 & 0x00000080) != 0x00000080) {
          keys = new java.util.ArrayList<com.google.protobuf.ByteString>(keys);
          bitField0 |= 0x00000080;
        }
      }

      private void ensureValuesIsMutable() {
        if ((bitField0 & 0x00000100) != 0x00000100) {
          values = new java.util.ArrayList<com.google.protobuf.ByteString>(values);
          bitField0 |= 0x00000100;
        }
      }

      private void ensureChildrenIsMutable() {
        if ((bitField0 & 0x00002000) != 0x00002000) {
          children = new java.util.ArrayList<Attribute>(children);
          bitField0 |= 0x00002000;
        }
      }

      private void ensureCodesIsMutable() {
        if ((bitField0 & 0x00004000) != 0x00004000) {
          codes = new java.util.ArrayList<Integer>(codes);
          bitField0 |= 0x00004000;
        }
      }

      private void ensurePartialsIsMutable() {
        if ((bitField0 & 0x00008000) != 0x00008000) {
          partials = new java.util.ArrayList<Attribute>(partials);
          bitField0 |= 0x00008000;
        }
      }

    }
    }

    public interface ParameterOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ConfigMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface Section9MessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface PingOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface MetricsOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface AuditOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public static final class Config2 extends com.google.protobuf.GeneratedMessageLite implements
            AuditOrBuilder {

        private static final Config2 DEFAULT_INSTANCE;

        static {
            // The default instance is built with the no-init constructor and then given default
            // sections. It carries no presence bits, so every hasSectionN returns false on it.
            DEFAULT_INSTANCE = new Config2(true);
            DEFAULT_INSTANCE.initFields();
        }

        public static com.google.protobuf.Parser<Config2> PARSER = new Config2Parser();
        // Each bit marks one of the optional fields 2..12 as present.
        private int bitField0;
        private LogEntry section2;
        private Report section3;
        private Metrics section4;
        private Ping section5;
        private Payload section6;
        private EmptyMessage section7;
        private CounterMessage section8;
        private Section9Message section9;
        private ConfigMessage section10;
        private EmptyMessage2 section11;
        private BytesMessage section12;
        /**
         * The memo byte holds -1 when the value is not yet computed, 0 when the message is not
         * initialized and 1 when it is. The message is immutable, so the result never changes once
         * it is stored.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private Config2(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Every section starts as its type's default instance, so the getters never return
            // null, even for fields that are absent.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // A tag of 0 ends the loop, which is how the end of the input is reported
                        // to this loop.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Fields with tags not listed here are passed to parseUnknownField,
                            // and the loop stops when that returns false.
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 18 is field 2 with wire type 2, since (2 << 3) | 2 = 18; each later
                        // case follows the same rule, so 26 is field 3 and 98 is field 12.
                        case 18: {
                            LogEntry.Builder subBuilder = null;
                            // If field 2 already appeared earlier in the same input, the new
                            // occurrence is merged into the earlier value rather than replacing
                            // it. The copy must be taken before readMessage overwrites section2.
                            if (((bitField0 & 0x00000001) == 0x00000001)) {
                                subBuilder = section2.toBuilderFromThis();
                            }
                            section2 = input.readMessage(LogEntry.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(section2);
                                section2 = subBuilder.buildPartial();
                            }
                            // The presence bit is set only after a successful read, so a failed
                            // read leaves hasSection2 reporting the state before that occurrence.
                            bitField0 |= 0x00000001;
                            break;
                        }
                        case 26: {
                            Report.Builder subBuilder = null;
                            if (((bitField0 & 0x00000002) == 0x00000002)) {
                                subBuilder = section3.toBuilder2();
                            }
                            section3 = input.readMessage(
                                    Report.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom2(section3);
                                section3 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000002;
                            break;
                        }
                        case 34: {
                            Metrics.Builder subBuilder = null;
                            if (((bitField0 & 0x00000004) == 0x00000004)) {
                                subBuilder = section4.copyToBuilder();
                            }
                            section4 = input.readMessage(
                                    Metrics.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMetrics(section4);
                                section4 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000004;
                            break;
                        }
                        case 42: {
                            Ping.Builder subBuilder = null;
                            if (((bitField0 & 0x00000008) == 0x00000008)) {
                                subBuilder = section5.copyToBuilder();
                            }
                            section5 = input.readMessage(Ping.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(section5);
                                section5 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000008;
                            break;
                        }
                        case 50: {
                            Payload.Builder subBuilder = null;
                            if (((bitField0 & 0x00000010) == 0x00000010)) {
                                subBuilder = section6.copyToBuilder();
                            }
                            section6 = input.readMessage(Payload.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(section6);
                                section6 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000010;
                            break;
                        }
                        case 58: {
                            EmptyMessage.Builder subBuilder = null;
                            if (((bitField0 & 0x00000020) == 0x00000020)) {
                                subBuilder = section7.copyToBuilder();
                            }
                            section7 = input.readMessage(EmptyMessage.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(section7);
                                section7 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000020;
                            break;
                        }
                        case 66: {
                            CounterMessage.CounterMessageBuilder subBuilder = null;
                            if (((bitField0 & 0x00000040) == 0x00000040)) {
                                subBuilder = section8.toBuilderInstance();
                            }
                            section8 = input.readMessage(CounterMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromCounter(section8);
                                section8 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000040;
                            break;
                        }
                        case 74: {
                            Section9Message.Section9MessageBuilder subBuilder = null;
                            if (((bitField0 & 0x00000080) == 0x00000080)) {
                                subBuilder = section9.toBuilderInstance();
                            }
                            section9 = input.readMessage(Section9Message.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromStatus(section9);
                                section9 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000080;
                            break;
                        }
                        case 82: {
                            ConfigMessage.ConfigMessageBuilder subBuilder = null;
                            if (((bitField0 & 0x00000100) == 0x00000100)) {
                                subBuilder = section10.toBuilderInstance();
                            }
                            section10 = input.readMessage(ConfigMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromConfig(section10);
                                section10 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000100;
                            break;
                        }
                        case 90: {
                            EmptyMessage2.EmptyMessageBuilder subBuilder = null;
                            if (((bitField0 & 0x00000200) == 0x00000200)) {
                                subBuilder = section11.toBuilderInstance();
                            }
                            section11 = input.readMessage(EmptyMessage2.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromEmpty(section11);
                                section11 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000200;
                            break;
                        }
                        case 98: {
                            BytesMessage.BytesMessageBuilder subBuilder = null;
                            if (((bitField0 & 0x00000400) == 0x00000400)) {
                                subBuilder = section12.createBuilderFromThis();
                            }
                            section12 = input.readMessage(BytesMessage.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromMessage(section12);
                                section12 = subBuilder.buildPartial();
                            }
                            bitField0 |= 0x00000400;
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so that a caller can
                // still recover whatever fields were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are rethrown as InvalidProtocolBufferException so that
                // callers only need to handle one exception type. The partial message is attached
                // here as well.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on both success and failure, so a message handed out through
                // setUnfinishedMessage is still finished in the same way.
                makeExtensionsImmutable();
            }
        }

        private Config2(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Config2(boolean noInit) {
        }

        private void initFields() {
            section2 = LogEntry.getDefaultInstance();
            section3 = Report.getDefaultInstance();
            section4 = Metrics.getDefaultInstance();
            section5 = Ping.getDefaultInstance();
            section6 = Payload.getDefaultInstance();
            section7 = EmptyMessage.getDefaultInstance();
            section8 = CounterMessage.getDefaultInstance();
            section9 = Section9Message.getDefaultInstance();
            section10 = ConfigMessage.getDefaultInstance();
            section11 = EmptyMessage2.getDefaultInstance();
            section12 = BytesMessage.getDefaultInstance();
        }

        public static Config2 parseFrom(InputStream stream)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(stream);
        }

        public static Config2 parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public boolean hasSection2() {
            return ((bitField0 & 0x00000001) == 0x00000001);
        }

        public LogEntry getSection2() {
            return section2;
        }

        public boolean hasSection3() {
            return ((bitField0 & 0x00000002) == 0x00000002);
        }

        public Report getSection3() {
            return section3;
        }

        public boolean hasSection4() {
            return ((bitField0 & 0x00000004) == 0x00000004);
        }

        public Metrics getSection4() {
            return section4;
        }

        public boolean hasSection5() {
            return ((bitField0 & 0x00000008) == 0x00000008);
        }

        public Ping getSection5() {
            return section5;
        }

        public boolean hasSection6() {
            return ((bitField0 & 0x00000010) == 0x00000010);
        }

        public Payload getSection6() {
            return section6;
        }

        public boolean hasSection7() {
            return ((bitField0 & 0x00000020) == 0x00000020);
        }

        public EmptyMessage getSection7() {
            return section7;
        }

        public boolean hasSection8() {
            return ((bitField0 & 0x00000040) == 0x00000040);
        }

        public CounterMessage getSection8() {
            return section8;
        }

        public boolean hasSection9() {
            return ((bitField0 & 0x00000080) == 0x00000080);
        }

        public Section9Message getSection9() {
            return section9;
        }

        public boolean hasSection10() {
            return ((bitField0 & 0x00000100) == 0x00000100);
        }

        public ConfigMessage getSection10() {
            return section10;
        }

        public boolean hasSection11() {
            return ((bitField0 & 0x00000200) == 0x00000200);
        }

        public EmptyMessage2 getSection11() {
            return section11;
        }

        public boolean hasSection12() {
            return ((bitField0 & 0x00000400) == 0x00000400);
        }

        public BytesMessage getSection12() {
            return section12;
        }

        public static Config2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public com.google.protobuf.Parser<Config2> getParserForType() {
            return PARSER;
        }

        /**
         * Of all the sections, only section 2 is checked, and only when it is present. An absent
         * section 2 never makes the message uninitialized.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (hasSection2()) {
                if (getSection2().isInitialized()) {
                } else {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            // The size is computed first so that its cached value is in place before any output is
            // written.
            getSerializedSize();
            // Fields are written in ascending field-number order from 2 to 12. Absent fields are
            // skipped entirely, even though their slots hold default instances.
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                output.a(2, section2);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                output.a(3, section3);
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
                output.a(4, section4);
            }
            if (((bitField0 & 0x00000008) == 0x00000008)) {
                output.a(5, section5);
            }
            if (((bitField0 & 0x00000010) == 0x00000010)) {
                output.a(6, section6);
            }
            if (((bitField0 & 0x00000020) == 0x00000020)) {
                output.a(7, section7);
            }
            if (((bitField0 & 0x00000040) == 0x00000040)) {
                output.a(8, section8);
            }
            if (((bitField0 & 0x00000080) == 0x00000080)) {
                output.a(9, section9);
            }
            if (((bitField0 & 0x00000100) == 0x00000100)) {
                output.a(10, section10);
            }
            if (((bitField0 & 0x00000200) == 0x00000200)) {
                output.a(11, section11);
            }
            if (((bitField0 & 0x00000400) == 0x00000400)) {
                output.a(12, section12);
            }
        }

        /**
         * The size is cached on the first call because the message cannot change afterwards. Only
         * fields whose presence bit is set add to the total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(2, section2);
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(3, section3);
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(4, section4);
            }
            if (((bitField0 & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(5, section5);
            }
            if (((bitField0 & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(6, section6);
            }
            if (((bitField0 & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(7, section7);
            }
            if (((bitField0 & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(8, section8);
            }
            if (((bitField0 & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(9, section9);
            }
            if (((bitField0 & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(10, section10);
            }
            if (((bitField0 & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(11, section11);
            }
            if (((bitField0 & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .b(12, section12);
            }
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Each call returns a new empty builder with no presence bits set.
         */
        public static ConfigBuilder newBuilder() {
            return ConfigBuilder
                    .createBuilderInstance();
        }

        public static ConfigBuilder newBuilderFrom(Config2 prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public ConfigBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The new builder starts with this message's present sections merged in, so changes made
         * to it never touch this immutable message.
         */
        public ConfigBuilder toBuilder() {
            return newBuilderFrom(this);
        }

        /**
         * Java serialization of this class is delegated to the superclass's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class ConfigBuilder extends
                com.google.protobuf.GeneratedMessageLite.Builder
                implements AuditOrBuilder {
            private int bitField0;
            private LogEntry section2Value = LogEntry.getDefaultInstance();
            private Report section3Value = Report.getDefaultInstance();
            private Metrics section4Value = Metrics.getDefaultInstance();
            private Ping section5Value = Ping.getDefaultInstance();
            private Payload section6Value = Payload.getDefaultInstance();
            private EmptyMessage section7Value = EmptyMessage.getDefaultInstance();
            private CounterMessage section8Value = CounterMessage.getDefaultInstance();
            private Section9Message section9Value = Section9Message.getDefaultInstance();
            private ConfigMessage section10Value = ConfigMessage.getDefaultInstance();
            private EmptyMessage2 section11Value = EmptyMessage2.getDefaultInstance();
            private BytesMessage section12Value = BytesMessage.getDefaultInstance();

            private ConfigBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static ConfigBuilder createBuilderInstance() {
                return new ConfigBuilder();
            }

            /**
             * Every section is reset to its default instance and its presence bit is cleared,
             * which leaves the builder equal to a fresh one.
             */
            public ConfigBuilder clear() {
                super.clear();
                section2Value = LogEntry.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000001);
                section3Value = Report.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000002);
                section4Value = Metrics.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000004);
                section5Value = Ping.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000008);
                section6Value = Payload.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000010);
                section7Value = EmptyMessage.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000020);
                section8Value = CounterMessage.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000040);
                section9Value = Section9Message.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000080);
                section10Value = ConfigMessage.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000100);
                section11Value = EmptyMessage2.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000200);
                section12Value = BytesMessage.getDefaultInstance();
                bitField0 = (bitField0 & ~0x00000400);
                return this;
            }

            public boolean hasSection2() {
                return ((bitField0 & 0x00000001) == 0x00000001);
            }

            public LogEntry getSection2() {
                return section2Value;
            }

            /**
             * If section 2 is already set and is not the shared default instance, the two values
             * are merged field by field. In every other case the incoming value simply replaces
             * the stored one. The comparison is by identity, so a value that equals the default
             * but is a separate object still counts as non-default.
             */
            public ConfigBuilder mergeSection2(LogEntry value) {
                section2Value = (((bitField0 & 0x00000001) == 0x00000001) &&
                        (section2Value != LogEntry.getDefaultInstance())) ?
                        LogEntry.newBuilder(section2Value).mergeMessage(value)
                                .buildPartial() : value;

                // The presence bit is set even when the merged value is an empty message, so a
                // merge always marks the field as present.
                bitField0 |= 0x00000001;
                return this;
            }

            /**
             * The merge rules here match mergeSection2: values are combined only when section 3 is
             * already set and is not the default instance; otherwise the incoming value is stored
             * as is.
             */
            public ConfigBuilder mergeSection3(Report value) {
                section3Value = (((bitField0 & 0x00000002) == 0x00000002) &&
                        (section3Value != Report.getDefaultInstance())) ?
                        Report.newBuilder(section3Value).mergeFrom2(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000002;
                return this;
            }

            public ConfigBuilder mergeSection4(Metrics value) {
                section4Value = (((bitField0 & 0x00000004) == 0x00000004) &&
                        (section4Value != Metrics.getDefaultInstance())) ?
                        Metrics.newBuilderFrom(section4Value).mergeMetrics(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000004;
                return this;
            }

            public ConfigBuilder mergeSection5(Ping value) {
                section5Value = (((bitField0 & 0x00000008) == 0x00000008) &&
                        (section5Value != Ping.getDefaultInstance())) ?
                        Ping.newBuilderFrom(section5Value).mergeMessage(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000008;
                return this;
            }

            public ConfigBuilder mergeSection6(Payload value) {
                section6Value = (((bitField0 & 0x00000010) == 0x00000010) &&
                        (section6Value != Payload.getDefaultInstance())) ?
                        Payload.newBuilderFrom(section6Value).mergeMessage(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000010;
                return this;
            }

            public ConfigBuilder mergeSection7(EmptyMessage value) {
                section7Value = (((bitField0 & 0x00000020) == 0x00000020) &&
                        (section7Value != EmptyMessage.getDefaultInstance())) ?
                        EmptyMessage.newBuilderFrom(section7Value).mergeMessage(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000020;
                return this;
            }

            public ConfigBuilder mergeSection8(CounterMessage value) {
                section8Value = (((bitField0 & 0x00000040) == 0x00000040) &&
                        (section8Value != CounterMessage.getDefaultInstance())) ?
                        CounterMessage.newBuilderFrom(section8Value).mergeFromCounter(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000040;
                return this;
            }

            public ConfigBuilder mergeSection9(Section9Message value) {
                section9Value = (((bitField0 & 0x00000080) == 0x00000080) &&
                        (section9Value != Section9Message.getDefaultInstance())) ?
                        Section9Message.newBuilderFrom(section9Value).mergeFromStatus(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000080;
                return this;
            }

            public ConfigBuilder mergeSection10(ConfigMessage value) {
                section10Value = (((bitField0 & 0x00000100) == 0x00000100) &&
                        (section10Value != ConfigMessage.getDefaultInstance())) ?
                        ConfigMessage.newBuilderFrom(section10Value).mergeFromConfig(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000100;
                return this;
            }

            public ConfigBuilder mergeSection11(EmptyMessage2 value) {
                section11Value = (((bitField0 & 0x00000200) == 0x00000200) &&
                        (section11Value != EmptyMessage2.getDefaultInstance())) ?
                        EmptyMessage2.newBuilderFrom(section11Value).mergeFromEmpty(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000200;
                return this;
            }

            public ConfigBuilder mergeSection12(BytesMessage value) {
                section12Value = (((bitField0 & 0x00000400) == 0x00000400) &&
                        (section12Value != BytesMessage.getDefaultInstance())) ?
                        BytesMessage.newBuilder(section12Value).mergeFromMessage(value)
                                .buildPartial() : value;

                bitField0 |= 0x00000400;
                return this;
            }

            /**
             * The parsed message is merged in the finally block, so fields read before a parse
             * failure still reach this builder. The exception is rethrown after that merge.
             */
            public ConfigBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                Config2 parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The partly parsed message is taken from the exception here, so the finally
                    // block can merge whatever was read before the failure.
                    parsedMessage = (Config2) e.a();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromMessage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The clone is built from a partial build, so it copies the current state even when
             * section 2 is not initialized.
             */
            public ConfigBuilder clone() {
                return createBuilderInstance().mergeFromMessage(buildPartial());
            }

            /**
             * Merging the shared default instance has no effect and returns at once. Otherwise
             * only the sections that are present in other are merged, and sections absent there
             * leave this builder unchanged.
             */
            public ConfigBuilder mergeFromMessage(Config2 other) {
                if (other == getDefaultInstance()) return this;
                if (other.hasSection2()) {
                    mergeSection2(other.getSection2());
                }
                if (other.hasSection3()) {
                    mergeSection3(other.getSection3());
                }
                if (other.hasSection4()) {
                    mergeSection4(other.getSection4());
                }
                if (other.hasSection5()) {
                    mergeSection5(other.getSection5());
                }
                if (other.hasSection6()) {
                    mergeSection6(other.getSection6());
                }
                if (other.hasSection7()) {
                    mergeSection7(other.getSection7());
                }
                if (other.hasSection8()) {
                    mergeSection8(other.getSection8());
                }
                if (other.hasSection9()) {
                    mergeSection9(other.getSection9());
                }
                if (other.hasSection10()) {
                    mergeSection10(other.getSection10());
                }
                if (other.hasSection11()) {
                    mergeSection11(other.getSection11());
                }
                if (other.hasSection12()) {
                    mergeSection12(other.getSection12());
                }
                return this;
            }

            public Config2 getDefaultInstanceForType() {
                return getDefaultInstance();
            }

            /**
             * Throws when section 2 is present but not initialized. Use buildPartial to skip that
             * check.
             */
            public Config2 build() {
                Config2 result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Each section value is copied across whether or not its bit is set. Only the presence
             * bits decide which sections the built message reports as set and writes out.
             */
            public Config2 buildPartial() {
                Config2 result =
                        new Config2(this);
                int from_bitField0_ = bitField0;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.section2 = section2Value;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.section3 = section3Value;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.section4 = section4Value;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.section5 = section5Value;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.section6 = section6Value;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.section7 = section7Value;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.section8 = section8Value;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.section9 = section9Value;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.section10 = section10Value;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.section11 = section11Value;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.section12 = section12Value;
                // The presence bits are assigned after all sections are copied. Bits for unset
                // fields stay 0, so fields that were never set remain absent in the built message.
                result.bitField0 = to_bitField0_;
                return result;
            }

            /**
             * This mirrors Config2.isInitialized: only a present section 2 can make the builder
             * invalid.
             */
            public final boolean isInitialized() {
                if (hasSection2() && !getSection2().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * The nested builder is built with its own checked build, so an invalid value may
             * throw here and leave this builder unchanged.
             */
            public ConfigBuilder setSection2(LogEntry.Builder builderForValue) {
                section2Value = builderForValue.buildChecked();

                bitField0 |= 0x00000001;
                return this;
            }

            /**
             * The value is stored and its presence bit set in the same way as in setSection2.
             */
            public ConfigBuilder setSection3(Report.Builder builderForValue) {
                section3Value = builderForValue.build2();

                bitField0 |= 0x00000002;
                return this;
            }

            public ConfigBuilder setSection6(Payload.Builder builderForValue) {
                section6Value = builderForValue.buildChecked();

                bitField0 |= 0x00000010;
                return this;
            }

            public ConfigBuilder setSection8(CounterMessage.CounterMessageBuilder builderForValue) {
                section8Value = builderForValue.buildChecked();

                bitField0 |= 0x00000040;
                return this;
            }

            public ConfigBuilder setSection12(BytesMessage.BytesMessageBuilder builderForValue) {
                section12Value = builderForValue.buildChecked();

                bitField0 |= 0x00000400;
                return this;
            }

            /**
             * This generic entry point casts its argument, so passing any message type other than
             * Config2 throws ClassCastException.
             */
            public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(
                    com.google.protobuf.GeneratedMessageLite message) {
                return mergeFromMessage((Config2) message);
            }
        }
    }
}

package com.avast.android.shepherd.obfuscated;

import com.google.protobuf.c;
import com.google.protobuf.d;
import com.google.protobuf.e;
import com.google.protobuf.f;
import com.google.protobuf.h;
import com.google.protobuf.j;
import com.google.protobuf.o;
import com.google.protobuf.p;
import com.google.protobuf.q;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShepherdMessages2 {

    public interface RequestOrBuilder extends p {}

    public interface AttributesOrBuilder extends p {}

    public interface EntryOrBuilder extends p {}

    public interface HeaderOrBuilder extends p {}

    public interface AmountOrBuilder extends p {}

    public interface RecordOrBuilder extends p {}

    //=== Generated message types ===

    public static final class StringFloatMessage extends h
            implements ConfigOrBuilder {
        /**
         * Shared parser used by the builder's mergeFrom and by Attribute when it parses nested
         * items.
         */
        public static q<StringFloatMessage> PARSER = new StringFloatMessageParser();
        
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
                d input,
                f extensionRegistry)
                throws j {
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
                throw new j(e.getMessage()).a(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        
        private StringFloatMessage(h.a_2 builder) {
            super(builder);
            
        }

        /**
         * Leaves all fields null. It is only used for DEFAULT_INSTANCE, whose fields the static
         * initializer sets at once.
         */
        private StringFloatMessage(boolean noInit) {}
        
        @Override
        public q<StringFloatMessage> getParserForType() {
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
        public o.a_2 newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public o.a_2 toBuilder() {
            return createBuilderFromThis();
        }
        
        public static StringFloatMessageBuilder newBuilder() { return StringFloatMessageBuilder.create(); }
        public static StringFloatMessageBuilder newBuilder(StringFloatMessage prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static final class StringFloatMessageBuilder extends
                h.a_2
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
                    d input,
                    f extensionRegistry)
                    throws j {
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
            public h.a_2 mergeFrom(h other) {
                return mergeFromMessage((StringFloatMessage)other);
            }
        }
        
    }
    public interface ConfigOrBuilder extends p {}


    /**
     * The message has a name in field 1 and a repeated list of StringFloatMessage in field 2.
     * Items are encoded as length-delimited nested messages.
     */
    public static final class Attribute extends h
            implements AttributeOrBuilder {
        public static q<Attribute> PARSER = new AttributeParser();
        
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
                d input,
                f extensionRegistry)
                throws j {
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
                throw new j(e.getMessage()).a(this);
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
        
        private Attribute(h.a_2 builder) {
            super(builder);
            
        }

        private Attribute(boolean noInit) {}
        
        @Override
        public q<Attribute> getParserForType() {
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
        public o.a_2 newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public o.a_2 toBuilder() {
            return createBuilderFromThis();
        }
        
        public static AttributeBuilder newBuilder() { return AttributeBuilder.create(); }
        public static AttributeBuilder newBuilder(Attribute prototype) {
            return newBuilder().mergeFromMessage(prototype);
        }

        public static final class AttributeBuilder extends
                h.a_2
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
                    d input,
                    f extensionRegistry)
                    throws j {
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
            public h.a_2 mergeFrom(h other) {
                return mergeFromMessage((Attribute)other);
            }
        }
        
    }
    public interface AttributeOrBuilder extends p {}
    
    /**
     * This message has two optional 64-bit varint fields. Presence is tracked in bit 0x1 for
     * timestamp and in bit 1 << 1 (0x2) for duration.
     */
    public static final class ErrorInfo extends h
        implements ErrorInfoOrBuilder2 {
    public static q<ErrorInfo> PARSER = new ErrorInfoParser();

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
                d input,
                f extensionRegistry)
                throws j {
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
                throw new j(e.getMessage()).a(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        
        private ErrorInfo(h.a_2 builder) {
            super(builder);
            
        }

        private ErrorInfo(boolean noInit) {}
        
        @Override
        public q<ErrorInfo> getParserForType() {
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
        public o.a_2 newBuilderForType() {
            return newBuilderInstance();
        }

        @Override
        public o.a_2 toBuilder() {
            return createBuilderFromThis();
        }
        
        public static ErrorInfoBuilder newBuilder() { return ErrorInfoBuilder.create(); }
    public static ErrorInfoBuilder newBuilder(ErrorInfo prototype) {
            return newBuilder().mergeFromErrorInfo(prototype);
        }

    public static final class ErrorInfoBuilder extends
                h.a_2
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
                d input,
                f extensionRegistry)
                throws j {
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
            public h.a_2 mergeFrom(h other) {
            return mergeFromErrorInfo((ErrorInfo) other);
            }
        }
    }
    
    public interface ErrorInfoOrBuilder2 extends p { }
}

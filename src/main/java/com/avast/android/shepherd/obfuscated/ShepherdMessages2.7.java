package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ShepherdMessages2 {

    public interface RequestOrBuilder extends com.google.protobuf.p {
    }

    public interface AttributesOrBuilder extends com.google.protobuf.p {}

    public interface ChunkOrBuilder2 extends com.google.protobuf.p {
    }

    public interface HeaderOrBuilder extends com.google.protobuf.p {
    }

    public interface BlockOrBuilder extends com.google.protobuf.p {
    }

    public static final class EmptyMessage extends com.google.protobuf.h implements AddressOrBuilder {
        public static com.google.protobuf.q<EmptyMessage> PARSER = new com.avast.android.shepherd.obfuscated.EmptyMessageParser();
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

        private EmptyMessage(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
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
            } catch(com.google.protobuf.j ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private EmptyMessage(com.google.protobuf.h.a_2 builder) {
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

        public com.google.protobuf.q<EmptyMessage> getParserForType() {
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

        public com.google.protobuf.o.a_2 newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.o.a_2 toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * With no fields there is nothing to write; only the size is computed.
         */
        public void writeTo(com.google.protobuf.e output) {
            this.getSerializedSize();
        }

        public static final class Builder extends com.google.protobuf.h.a_2 implements AddressOrBuilder {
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

            public EmptyMessage.Builder mergeFrom(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
                EmptyMessage parsedMessage;
                parsedMessage = null;
                try {
                    // parsePartialFrom does not demand required fields; with no fields here, any
                    // well-formed input yields an empty message.
                    parsedMessage = EmptyMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.j ex) {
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

            public com.google.protobuf.o build() {
                return this.buildChecked();
            }

            public EmptyMessage getDefaultInstanceForType() {
                return EmptyMessage.getDefaultInstance();
            }

            public com.google.protobuf.o.a_2 clear_2() {
                return this.clear();
            }

            public com.google.protobuf.o.a_2 clone_2() {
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

            public com.google.protobuf.o getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
                return this.mergeMessage((EmptyMessage)other);
            }
        }
    }

    public interface AddressOrBuilder extends com.google.protobuf.p {
    }

    /**
     * A field-less message; its only content is whatever unknown fields the parser keeps.
     */
    public static final class Ping extends com.google.protobuf.h implements ChunkOrBuilder {
        public static com.google.protobuf.q<Ping> PARSER = new PingParser();
        private static final Ping defaultInstance = new Ping(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            Ping.defaultInstance.initFields();
        }

        private Ping(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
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
            } catch(com.google.protobuf.j ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private Ping(com.google.protobuf.h.a_2 builder) {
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

        public com.google.protobuf.q<Ping> getParserForType() {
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

        public com.google.protobuf.o.a_2 newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.o.a_2 toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public void writeTo(com.google.protobuf.e output) {
            // Ping carries no fields; writing emits nothing beyond computing the zero size.
            this.getSerializedSize();
        }

        public static final class Builder extends com.google.protobuf.h.a_2 implements ChunkOrBuilder {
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

            public Ping.Builder mergeFrom(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
                Ping parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Ping.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.j ex) {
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

            public com.google.protobuf.o build() {
                return this.buildChecked();
            }

            public Ping getDefaultInstanceForType() {
                return Ping.getDefaultInstance();
            }

            public com.google.protobuf.o.a_2 clear_2() {
                return this.clear();
            }

            public com.google.protobuf.o.a_2 clone_2() {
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

            public com.google.protobuf.o getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
                return this.mergeMessage((Ping)other);
            }
        }
    }

    public interface ChunkOrBuilder extends com.google.protobuf.p {
    }

    /**
     * Three optional numeric fields whose presence is tracked separately from their values.
     */
    public static final class Metrics extends com.google.protobuf.h implements FieldOrBuilder {
        public static com.google.protobuf.q<Metrics> PARSER = new MetricsParser();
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

        private Metrics(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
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
            } catch(com.google.protobuf.j ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }

        }

        private Metrics(com.google.protobuf.h.a_2 builder) {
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

        public com.google.protobuf.q<Metrics> getParserForType() {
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
                    size = 0 + com.google.protobuf.e.c(1, this.timestamp);
                }

                if ((this.presenceBits & 2) == 2) {
                    size += com.google.protobuf.e.c(2, this.duration);
                }

                if ((this.presenceBits & 4) == 4) {
                    // Count uses a different size routine from the two long fields because it is a
                    // 32-bit value.
                    size += com.google.protobuf.e.e(3, this.count);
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

        public com.google.protobuf.o.a_2 newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.o.a_2 toBuilder() {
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
        public void writeTo(com.google.protobuf.e output) throws IOException {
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

        public static final class Builder extends com.google.protobuf.h.a_2 implements FieldOrBuilder {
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

            public Metrics.Builder mergeFrom(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
                Metrics parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Metrics.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.j ex) {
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

            public com.google.protobuf.o build() {
                return this.buildChecked();
            }

            public Metrics getDefaultInstanceForType() {
                return Metrics.getDefaultInstance();
            }

            public com.google.protobuf.o.a_2 clear_2() {
                return this.clear();
            }

            public com.google.protobuf.o.a_2 clone_2() {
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

            public com.google.protobuf.o getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
                return this.mergeMetrics((Metrics)other);
            }
        }

    }

    public interface FieldOrBuilder extends com.google.protobuf.p {}

    /**
     * A single optional byte-string field, number 1.
     */
    public static final class Payload extends com.google.protobuf.h implements AbstractOrBuilder {
        public static com.google.protobuf.q<Payload> PARSER = new com.avast.android.shepherd.obfuscated.PayloadParser();
        private static final Payload defaultInstance = new Payload(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private int bitField;
        private com.google.protobuf.c payload;

        static {
            Payload.defaultInstance.initFields();
        }

        private Payload(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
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
            } catch(com.google.protobuf.j ex) {
                throw ex.a(this);
            } catch(IOException e) {
                throw new com.google.protobuf.j(e.getMessage()).a(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        private Payload(com.google.protobuf.h.a_2 builder) {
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
            this.payload = com.google.protobuf.c.a;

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

        public com.google.protobuf.c getPayload() {
            return this.payload;
        }

        public Payload.Builder createBuilder() {
            return Payload.newBuilder();
        }

        public Payload.Builder copyToBuilder() {
            return Payload.newBuilderFrom(this);
        }

        public com.google.protobuf.q<Payload> getParserForType() {
            return Payload.PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField & 1) == 1) {
                    size = 0 + com.google.protobuf.e.b(1, this.payload);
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

        public com.google.protobuf.o.a_2 newBuilderForType() {
            return this.createBuilder();
        }

        public com.google.protobuf.o.a_2 toBuilder() {
            return this.copyToBuilder();
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Only a payload whose presence bit is set is written, so an unset payload produces no
         * bytes at all.
         */
        public void writeTo(com.google.protobuf.e output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField & 1) == 1) {
                output.a(1, this.payload);
            }

        }

        public static final class Builder extends com.google.protobuf.h.a_2 implements AbstractOrBuilder {
            private int bitField;
            private com.google.protobuf.c payload;

            private Builder() {
                super();
                // Starts with the same empty value as the message so an unset payload copied by
                // buildPartial is never null.
                this.payload = com.google.protobuf.c.a;

                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}

            private static Payload.Builder create() {
                return new Payload.Builder();
            }

            public Payload.Builder clear() {
                super.clear();
                this.payload = com.google.protobuf.c.a;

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

            public Payload.Builder setPayload(com.google.protobuf.c value) {
                // Null is rejected so that getPayload() never returns null once the presence bit
                // is set.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.bitField |= 1;
                this.payload = value;
                return this;
            }

            public Payload.Builder mergeFrom(com.google.protobuf.d input, com.google.protobuf.f extensionRegistry) throws com.google.protobuf.j {
                Payload parsedMessage;
                parsedMessage = null;
                try {
                    parsedMessage = Payload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch(com.google.protobuf.j ex) {
                    parsedMessage = (Payload)ex.a();
                    throw ex;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMessage(parsedMessage);
                    }
                }

                return this;
            }

            public com.google.protobuf.o build() {
                return this.buildChecked();
            }

            public Payload getDefaultInstanceForType() {
                return Payload.getDefaultInstance();
            }

            public com.google.protobuf.o.a_2 clear_2() {
                return this.clear();
            }

            public com.google.protobuf.o.a_2 clone_2() {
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

            public com.google.protobuf.o getDefaultInstanceForType_2() {
                return this.getDefaultInstanceForType();
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
                return this.mergeMessage((Payload)other);
            }
        }

    }

    public interface AbstractOrBuilder extends com.google.protobuf.p {}
}

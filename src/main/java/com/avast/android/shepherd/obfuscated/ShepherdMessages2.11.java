package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ShepherdMessages2 {

    public interface RecordOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface EntryOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ItemOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ElementOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ValueOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface PropertyOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface AttributeOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ParameterOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface BytesMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ConfigMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface Section9MessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface PingOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface MetricsOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Wire numbers run from 1 to 6 and are separate from the declaration index. Only the wire
     * number is stored and returned by getNumber.
     */
    public enum LogLevel implements com.google.protobuf.Internal.EnumLite {
        VERBOSE(0, 1),
        DEBUG(1, 2),
        INFO(2, 3),
        WARNING(3, 4),
        ERROR(4, 5),
        ASSERT(5, 6);

        private static com.google.protobuf.Internal.EnumLiteMap<LogLevel> internalValueMap =
                new LogLevelValueMap();
        private final int value;

        private LogLevel(int index, int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

        /**
         * Any number outside the range 1 to 6 returns null, so callers must handle null values
         * read from the wire.
         */
        public static LogLevel forNumber(int value) {
            switch (value) {
                case 1:
                    return VERBOSE;
                case 2:
                    return DEBUG;
                case 3:
                    return INFO;
                case 4:
                    return WARNING;
                case 5:
                    return ERROR;
                case 6:
                    return ASSERT;
                default:
                    return null;
            }
        }

    }

    public enum EventType implements com.google.protobuf.Internal.EnumLite {
        START(0, 1),
        STOP(1, 2);

        private static com.google.protobuf.Internal.EnumLiteMap<EventType> internalValueMap =
                new EventTypeValueMap();
        private final int value;

        private EventType(int index, int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

        /**
         * Only 1 and 2 are known event numbers. Any other value returns null.
         */
        public static EventType forNumber(int value) {
            switch (value) {
                case 1:
                    return START;
                case 2:
                    return STOP;
                default:
                    return null;
            }
        }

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
                                subBuilder = section2.toBuilderCopy();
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
                                subBuilder = section9.toBuilderFrom();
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
                                subBuilder = section10.toBuilderFrom();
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
                                subBuilder = section11.toBuilderFrom();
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
                        Metrics.newBuilder(section4Value).mergeMetrics(value)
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

/*
 * Defines a lite protobuf message, Report, with thirty-five optional scalar fields: byte strings,
 * booleans, ints, longs, one enum and one text field. It also defines two enums whose constants
 * map to and from wire numbers. The private stream constructor decodes each field by its tag into
 * a private field and sets one presence bit for it in bitField0_ or bitField1_; has-methods test
 * those bits and getters return the stored values. getSerializedSize and writeTo walk the same
 * presence bits in ascending field-number order, and the first caches its byte total, so a size
 * taken before writing matches what is written. Report exposes no setters, so values come only
 * from parsing, from a builder or from defaults. The remaining nested interfaces are empty markers
 * over MessageLiteOrBuilder.
 */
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
import java.io.ObjectStreamException;

/**
 * Groups the nested enums, the message class and the marker interfaces, and has no members of its
 * own.
 */
public final class ShepherdProto {
    /**
     * Each constant carries a wire number one above its ordinal, so START is 1 and STOP is 2;
     * Report stores its field 17 as this type.
     */
    public enum EventType implements Internal.EnumLite {
        START(0, 1),
        STOP(1, 2);
        
        /**
         * Lookup object for the protobuf runtime, created once when the enum class initializes;
         * how it resolves numbers is defined in EventTypeValueMap.
         */
        private static Internal.EnumLiteMap<EventType> internalValueMap;
        private final int value;

        static {
            internalValueMap = new EventTypeValueMap();
        }

        EventType(int index, int value) {
            this.value = value;
        }

        /**
         * Reverses getNumber for decoding: 1 gives START, 2 gives STOP, and any other number, such
         * as 0 or 3, gives null, so a caller can tell an unknown value from a known one.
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

        /**
         * Returns the number written on the wire, not the ordinal; for example, STOP.getNumber()
         * is 2 while STOP.ordinal() is 1.
         */
        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Six levels numbered 1 (VERBOSE) through 6 (ASSERT) on the wire, so each constant's number is
     * its ordinal plus one.
     */
    public enum LogLevel implements Internal.EnumLite {
        VERBOSE(0, 1),
        DEBUG(1, 2),
        INFO(2, 3),
        WARNING(3, 4),
        ERROR(4, 5),
        ASSERT(5, 6);
        
        private static Internal.EnumLiteMap<LogLevel> internalValueMap;
        private final int value;

        static {
            internalValueMap = new LogLevelValueMap();
        }

        LogLevel(int index, int value) {
            this.value = value;
        }

        /**
         * Accepts only 1 through 6: forNumber(4) gives WARNING, while 0, 7 or any negative number
         * gives null.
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

        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Holds one decoded record: every field has a has-method backed by a presence bit and a getter
     * that falls back to a default when the bit is clear.
     */
    public static final class Report extends GeneratedMessageLite implements ReportOrBuilder {
        /**
         * Returned to the runtime by getParserForType; the byte-to-message decoding it performs is
         * defined in ReportParser.
         */
        public static Parser<Report> PARSER = new com.avast.android.shepherd.obfuscated.ReportParser();
        /**
         * Built with the constructor that skips field setup; the static block below then fills in
         * its defaults.
         */
        private static final Report DEFAULT_INSTANCE = new Report(true);
        /**
         * -1 means not yet checked and 1 means initialized; isInitialized reads this value and
         * fills it in.
         */
        private byte memoizedIsInitialized = (byte) -1;
        /**
         * -1 marks the size as not yet computed; getSerializedSize stores the byte count here on
         * its first call.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs once at class load, after DEFAULT_INSTANCE is built, and gives it the same
            // defaults that parsing an empty input would leave.
            DEFAULT_INSTANCE.initFields();
        }

        // Reads fields until the end of input or a tag that cannot be parsed.
        private Report(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults are set first, so any field missing from the input keeps its default value
            // and its presence bit stays clear.
            initFields();
            // The loop ends normally only on an end-of-input tag or on an unknown tag the runtime
            // declines; an exception leaves the loop by throwing.
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // Each tag packs the field number and wire type as (field << 3) | type;
                        // for example, 10 is field 1 with type 2 (length-delimited) and 72 is
                        // field 9 with type 0 (varint). A repeated tag overwrites the earlier
                        // value, so the last occurrence wins.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag yields 0 at end of input, which ends parsing without error.
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // Field n sets bit n-1 of bitField0_, so field 1 sets 1, field 5
                                // sets 16 and field 17 sets 65536.
                                this.bitField0_ |= 1;
                                this.firstBytes = input.readBytes();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.secondBytes = input.readBytes();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.thirdBytes = input.readBytes();
                                break;
                            case 34:
                                this.bitField0_ |= 8;
                                this.fourthBytes = input.readBytes();
                                break;
                            case 42:
                                this.bitField0_ |= 16;
                                this.fifthBytes = input.readBytes();
                                break;
                            case 50:
                                this.bitField0_ |= 32;
                                this.sixthBytes = input.readBytes();
                                break;
                            case 58:
                                this.bitField0_ |= 64;
                                this.seventhBytes = input.readBytes();
                                break;
                            case 66:
                                this.bitField0_ |= 128;
                                this.eighthBytes = input.readBytes();
                                break;
                            // Tags 72 through 96 are fields 9 to 12 with wire type 0, so each
                            // boolean arrives as a varint.
                            case 72:
                                this.bitField0_ |= 256;
                                this.ninthFlag = input.readBool();
                                break;
                            case 80:
                                this.bitField0_ |= 512;
                                this.tenthFlag = input.readBool();
                                break;
                            case 88:
                                this.bitField0_ |= 1024;
                                this.eleventhFlag = input.readBool();
                                break;
                            case 96:
                                this.bitField0_ |= 2048;
                                this.twelfthFlag = input.readBool();
                                break;
                            case 106:
                                this.bitField0_ |= 4096;
                                this.thirteenthBytes = input.readBytes();
                                break;
                            case 112:
                                this.bitField0_ |= 8192;
                                this.fourteenthFlag = input.readBool();
                                break;
                            case 120:
                                this.bitField0_ |= 16384;
                                this.fifteenthFlag = input.readBool();
                                break;
                            // Field 16 is the first whose tag, 128, reaches 128, so its tag takes
                            // two varint bytes on the wire.
                            case 128:
                                this.bitField0_ |= 32768;
                                this.sixteenthFlag = input.readBool();
                                break;
                            case 136:
                                // The enum number is read before any state changes. If it matches
                                // no EventType constant (for example, 5), nothing is stored: level
                                // keeps START and hasLevel stays false.
                                EventType value = EventType.forNumber(input.readEnum());
                                if (value != null) {
                                    this.bitField0_ |= 65536;
                                    this.level = value;
                                    break;
                                }
                                break;
                            case 144:
                                this.bitField0_ |= 131072;
                                this.seventeenthFlag = input.readBool();
                                break;
                            // Tags 152 through 280, except 250, step through fields 19 to 35 with
                            // wire type 0, so each int or long arrives as a varint.
                            case 152:
                                this.bitField0_ |= 262144;
                                this.eighteenthInt = input.g();
                                break;
                            case 160:
                                this.bitField0_ |= 524288;
                                this.nineteenthInt = input.g();
                                break;
                            case 168:
                                this.bitField0_ |= 1048576;
                                this.twentiethInt = input.g();
                                break;
                            case 176:
                                this.bitField0_ |= 2097152;
                                this.twentyFirstInt = input.g();
                                break;
                            case 184:
                                this.bitField0_ |= 4194304;
                                this.twentySecondInt = input.g();
                                break;
                            case 192:
                                this.bitField0_ |= 8388608;
                                this.twentyThirdInt = input.g();
                                break;
                            case 200:
                                this.bitField0_ |= 16777216;
                                this.twentyFourthFlag = input.readBool();
                                break;
                            case 208:
                                this.bitField0_ |= 33554432;
                                this.twentyFifthLong = input.f();
                                break;
                            case 216:
                                this.bitField0_ |= 67108864;
                                this.twentySixthInt = input.g();
                                break;
                            case 224:
                                this.bitField0_ |= 134217728;
                                this.twentySeventhLong = input.f();
                                break;
                            case 232:
                                this.bitField0_ |= 268435456;
                                this.twentyEighthInt = input.g();
                                break;
                            case 240:
                                this.bitField0_ |= 536870912;
                                this.twentyNinthFlag = input.readBool();
                                break;
                            // Tag 250 is (31 << 3) | 2, a length-delimited value stored as raw
                            // bytes, so getThirtiethText later returns it with no conversion.
                            case 250:
                                this.bitField0_ |= 1073741824;
                                this.thirtiethText = input.readBytes();
                                break;
                            case 256:
                                // Field 32 uses bit 31, which as an int is Integer.MIN_VALUE.
                                this.bitField0_ |= Integer.MIN_VALUE;
                                this.thirtyFirstLong = input.f();
                                break;
                            case 264:
                                // Fields 33 and up no longer fit in the first word, so numbering
                                // restarts at bit value 1 in bitField1_ for field 33.
                                this.bitField1_ |= 1;
                                this.thirtySecondInt = input.g();
                                break;
                            case 272:
                                this.bitField1_ |= 2;
                                this.thirtyThirdFlag = input.readBool();
                                break;
                            case 280:
                                this.bitField1_ |= 4;
                                this.thirtyFourthInt = input.g();
                                break;
                            default:
                                // Tags not listed above are passed to the runtime; a false result
                                // stops parsing quietly instead of throwing.
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached, so a caller that catches the
                        // exception can inspect the fields decoded before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Other I/O failures are rewrapped as the protocol exception the
                        // constructor declares, keeping the original message text.
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Also runs on every failure path, so the object is finished the same way
                    // whether parsing completes or throws.
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            makeExtensionsImmutable();
        }

        /**
         * Values come from the builder through the superclass constructor; initFields is not
         * called on this path.
         */
        private Report(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Skips initFields; within this class it is used only to build DEFAULT_INSTANCE, whose
         * static block fills the fields afterwards.
         */
        private Report(boolean noInit) {
        }

        /**
         * Returns the shared instance, whose fields are all at their defaults and whose presence
         * bits are all clear.
         */
        public static Report getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Sets the values getters return for absent fields: empty byte strings, false, 0, START
         * for level, and a String for field 31 that getThirtiethText converts on its first read.
         */
        private void initFields() {
            this.firstBytes = ByteString.EMPTY;
            this.secondBytes = ByteString.EMPTY;
            this.thirdBytes = ByteString.EMPTY;
            this.fourthBytes = ByteString.EMPTY;
            this.fifthBytes = ByteString.EMPTY;
            this.sixthBytes = ByteString.EMPTY;
            this.seventhBytes = ByteString.EMPTY;
            this.eighthBytes = ByteString.EMPTY;
            this.ninthFlag = false;
            this.tenthFlag = false;
            this.eleventhFlag = false;
            this.twelfthFlag = false;
            this.thirteenthBytes = ByteString.EMPTY;
            this.fourteenthFlag = false;
            this.fifteenthFlag = false;
            this.sixteenthFlag = false;
            this.level = EventType.START;
            this.seventeenthFlag = false;
            this.eighteenthInt = 0;
            this.nineteenthInt = 0;
            this.twentiethInt = 0;
            this.twentyFirstInt = 0;
            this.twentySecondInt = 0;
            this.twentyThirdInt = 0;
            this.twentyFourthFlag = false;
            this.twentyFifthLong = 0;
            this.twentySixthInt = 0;
            this.twentySeventhLong = 0;
            this.twentyEighthInt = 0;
            this.twentyNinthFlag = false;
            this.thirtiethText = "";
            this.thirtyFirstLong = 0;
            this.thirtySecondInt = 0;
            this.thirtyThirdFlag = false;
            this.thirtyFourthInt = 0;
        }

        /**
         * Each has-method tests one presence bit set during parsing. The getter beside it returns
         * the default when the bit is clear, so check the has-method first to tell an explicit
         * default from a missing field.
         */
        public boolean hasFirstBytes() {
            return (this.bitField0_ & 1) == 1;
        }

        public ByteString getFirstBytes() {
            return this.firstBytes;
        }

        public boolean hasSecondBytes() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getSecondBytes() {
            return this.secondBytes;
        }

        public boolean hasThirdBytes() {
            return (this.bitField0_ & 4) == 4;
        }

        public ByteString getThirdBytes() {
            return this.thirdBytes;
        }

        public boolean hasFourthBytes() {
            return (this.bitField0_ & 8) == 8;
        }

        public ByteString getFourthBytes() {
            return this.fourthBytes;
        }

        public boolean hasFifthBytes() {
            return (this.bitField0_ & 16) == 16;
        }

        public ByteString getFifthBytes() {
            return this.fifthBytes;
        }

        public boolean hasSixthBytes() {
            return (this.bitField0_ & 32) == 32;
        }

        public ByteString getSixthBytes() {
            return this.sixthBytes;
        }

        public boolean hasSeventhBytes() {
            return (this.bitField0_ & 64) == 64;
        }

        public ByteString getSeventhBytes() {
            return this.seventhBytes;
        }

        public boolean hasEighthBytes() {
            return (this.bitField0_ & 128) == 128;
        }

        public ByteString getEighthBytes() {
            return this.eighthBytes;
        }

        public boolean hasNinthFlag() {
            return (this.bitField0_ & 256) == 256;
        }

        public boolean getNinthFlag() {
            return this.ninthFlag;
        }

        public boolean hasTenthFlag() {
            return (this.bitField0_ & 512) == 512;
        }

        public boolean getTenthFlag() {
            return this.tenthFlag;
        }

        public boolean hasEleventhFlag() {
            return (this.bitField0_ & 1024) == 1024;
        }

        public boolean getEleventhFlag() {
            return this.eleventhFlag;
        }

        public boolean hasTwelfthFlag() {
            return (this.bitField0_ & 2048) == 2048;
        }

        public boolean getTwelfthFlag() {
            return this.twelfthFlag;
        }

        public boolean hasThirteenthBytes() {
            return (this.bitField0_ & 4096) == 4096;
        }

        /**
         * Reads field 13, the same field that hasThirteenthBytes tests.
         */
        public ByteString getSuffixBytes() {
            return this.thirteenthBytes;
        }

        public boolean hasFourteenthFlag() {
            return (this.bitField0_ & 8192) == 8192;
        }

        public boolean getFourteenthFlag() {
            return this.fourteenthFlag;
        }

        public boolean hasFifteenthFlag() {
            return (this.bitField0_ & 16384) == 16384;
        }

        public boolean getFifteenthFlag() {
            return this.fifteenthFlag;
        }

        public boolean hasSixteenthFlag() {
            return (this.bitField0_ & 32768) == 32768;
        }

        public boolean getSixteenthFlag() {
            return this.sixteenthFlag;
        }

        /**
         * 65536 is 1 << 16, the presence bit for field 17.
         */
        public boolean hasLevel() {
            return (this.bitField0_ & 65536) == 65536;
        }

        public EventType getLevel() {
            return this.level;
        }

        public boolean hasSeventeenthFlag() {
            return (this.bitField0_ & 131072) == 131072;
        }

        public boolean getSeventeenthFlag() {
            return this.seventeenthFlag;
        }

        public boolean hasEighteenthInt() {
            return (this.bitField0_ & 262144) == 262144;
        }

        public int getEighteenthInt() {
            return this.eighteenthInt;
        }

        public boolean hasNineteenthInt() {
            return (this.bitField0_ & 524288) == 524288;
        }

        public int getNineteenthInt() {
            return this.nineteenthInt;
        }

        public boolean hasTwentiethInt() {
            return (this.bitField0_ & 1048576) == 1048576;
        }

        public int getTwentiethInt() {
            return this.twentiethInt;
        }

        public boolean hasTwentyFirstInt() {
            return (this.bitField0_ & 2097152) == 2097152;
        }

        public int getTwentyFirstInt() {
            return this.twentyFirstInt;
        }

        public boolean hasTwentySecondInt() {
            return (this.bitField0_ & 4194304) == 4194304;
        }

        public int getTwentySecondInt() {
            return this.twentySecondInt;
        }

        public boolean hasTwentyThirdInt() {
            return (this.bitField0_ & 8388608) == 8388608;
        }

        public int getTwentyThirdInt() {
            return this.twentyThirdInt;
        }

        public boolean hasTwentyFourthFlag() {
            return (this.bitField0_ & 16777216) == 16777216;
        }

        public boolean getTwentyFourthFlag() {
            return this.twentyFourthFlag;
        }

        public boolean hasTwentyFifthLong() {
            return (this.bitField0_ & 33554432) == 33554432;
        }

        public long getTwentyFifthLong() {
            return this.twentyFifthLong;
        }

        public boolean hasTwentySixthInt() {
            return (this.bitField0_ & 67108864) == 67108864;
        }

        public int getTwentySixthInt() {
            return this.twentySixthInt;
        }

        public boolean hasTwentySeventhLong() {
            return (this.bitField0_ & 134217728) == 134217728;
        }

        public long getTwentySeventhLong() {
            return this.twentySeventhLong;
        }

        public boolean hasTwentyEighthInt() {
            return (this.bitField0_ & 268435456) == 268435456;
        }

        public int getTwentyEighthInt() {
            return this.twentyEighthInt;
        }

        public boolean hasTwentyNinthFlag() {
            return (this.bitField0_ & 536870912) == 536870912;
        }

        public boolean getTwentyNinthFlag() {
            return this.twentyNinthFlag;
        }

        public boolean hasThirtiethText() {
            return (this.bitField0_ & 1073741824) == 1073741824;
        }

        // The value may still be a String; it is converted once and cached as bytes.
        public ByteString getThirtiethText() {
            // Parsed instances already hold a ByteString here and return it directly; only the
            // default String takes the conversion path.
            Object ref = this.thirtiethText;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            // Encodes as UTF-8, so a character such as é becomes two bytes, and stores the result
            // so later calls skip the encoding.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.thirtiethText = b;
            return b;
        }

        public boolean hasThirtyFirstLong() {
            // The comparison must use Integer.MIN_VALUE, not a positive literal, because bit 31 is
            // the sign bit: when it is set, the masked result is negative.
            return (this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE;
        }

        public long getThirtyFirstLong() {
            return this.thirtyFirstLong;
        }

        /**
         * Field 33 is the first field tested against the second presence word.
         */
        public boolean hasThirtySecondInt() {
            return (this.bitField1_ & 1) == 1;
        }

        public int getThirtySecondInt() {
            return this.thirtySecondInt;
        }

        public boolean hasThirtyThirdFlag() {
            return (this.bitField1_ & 2) == 2;
        }

        public boolean getThirtyThirdFlag() {
            return this.thirtyThirdFlag;
        }

        public boolean hasThirtyFourthInt() {
            return (this.bitField1_ & 4) == 4;
        }

        public int getThirtyFourthInt() {
            return this.thirtyFourthInt;
        }

        /**
         * One field per field number in declaration order, from firstBytes for field 1 to
         * thirtyFourthInt for field 35, with level holding field 17.
         */
        private ByteString firstBytes;
        private ByteString secondBytes;
        private ByteString thirdBytes;
        private ByteString fourthBytes;
        private ByteString fifthBytes;
        private ByteString sixthBytes;
        private ByteString seventhBytes;
        private ByteString eighthBytes;
        private boolean ninthFlag;
        private boolean tenthFlag;
        private boolean eleventhFlag;
        private boolean twelfthFlag;
        private ByteString thirteenthBytes;
        private boolean fourteenthFlag;
        private boolean fifteenthFlag;
        private boolean sixteenthFlag;
        private EventType level;
        private boolean seventeenthFlag;
        private int eighteenthInt;
        private int nineteenthInt;
        private int twentiethInt;
        private int twentyFirstInt;
        private int twentySecondInt;
        private int twentyThirdInt;
        private boolean twentyFourthFlag;
        private long twentyFifthLong;
        private int twentySixthInt;
        private long twentySeventhLong;
        private int twentyEighthInt;
        private boolean twentyNinthFlag;
        /**
         * Declared as Object because it holds either a String (from initFields) or a ByteString
         * (from parsing, or after the first getThirtiethText call).
         */
        private Object thirtiethText;
        private long thirtyFirstLong;
        private int thirtySecondInt;
        private boolean thirtyThirdFlag;
        private int thirtyFourthInt;
        // Presence bits for fields 1 to 32.
        private int bitField0_;
        // Presence bits for fields 33 to 35.
        private int bitField1_;

        /**
         * Returns a fresh builder that starts empty and copies nothing from this message;
         * toReportBuilder is the copying variant.
         */
        public Builder newReportBuilder() {
            return newBuilder();
        }

        /**
         * Runtime hook so generic code that asks for a builder of this type gets a Report builder.
         */
        @Override
        public MessageLite.Builder newBuilderForType() {
            return newReportBuilder();
        }

        /**
         * Creates a new builder and copies the prototype's set fields into it with mergeFrom.
         */
        public static Builder newBuilder(Report prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Starts a builder pre-filled from this message by way of newBuilder(Report).
         */
        public Builder toReportBuilder() {
            return newBuilder(this);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toReportBuilder();
        }

        /**
         * Lets generic runtime code decode Report bytes through the shared PARSER.
         */
        @Override
        public Parser<Report> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            // After the first computation the stored count is returned directly, without walking
            // the fields again.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each present field adds its tag, a length prefix where needed, and its payload; for
            // example, a 3-byte firstBytes costs 1 tag byte + 1 length byte + 3 data bytes = 5,
            // and ninthFlag costs 1 + 1 = 2.
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, this.firstBytes);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.secondBytes);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.thirdBytes);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.fourthBytes);
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, this.fifthBytes);
            }
            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(6, this.sixthBytes);
            }
            if ((this.bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(7, this.seventhBytes);
            }
            if ((this.bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, this.eighthBytes);
            }
            if ((this.bitField0_ & 256) == 256) {
                size += CodedOutputStream.computeBoolSize(9, this.ninthFlag);
            }
            if ((this.bitField0_ & 512) == 512) {
                size += CodedOutputStream.computeBoolSize(10, this.tenthFlag);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size += CodedOutputStream.computeBoolSize(11, this.eleventhFlag);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                size += CodedOutputStream.computeBoolSize(12, this.twelfthFlag);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                size += CodedOutputStream.computeBytesSize(13, this.thirteenthBytes);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                size += CodedOutputStream.computeBoolSize(14, this.fourteenthFlag);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                size += CodedOutputStream.computeBoolSize(15, this.fifteenthFlag);
            }
            // From field 16 on, the tag needs two varint bytes, so a present sixteenthFlag costs 2
            // + 1 = 3 bytes.
            if ((this.bitField0_ & 32768) == 32768) {
                size += CodedOutputStream.computeBoolSize(16, this.sixteenthFlag);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                // Sized from the wire number, so START counts as 1, not its ordinal 0.
                size += CodedOutputStream.computeEnumSize(17, this.level.getNumber());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                size += CodedOutputStream.computeBoolSize(18, this.seventeenthFlag);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                size += CodedOutputStream.e(19, this.eighteenthInt);
            }
            if ((this.bitField0_ & 524288) == 524288) {
                size += CodedOutputStream.e(20, this.nineteenthInt);
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                size += CodedOutputStream.e(21, this.twentiethInt);
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                size += CodedOutputStream.e(22, this.twentyFirstInt);
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                size += CodedOutputStream.e(23, this.twentySecondInt);
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                size += CodedOutputStream.e(24, this.twentyThirdInt);
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                size += CodedOutputStream.computeBoolSize(25, this.twentyFourthFlag);
            }
            if ((this.bitField0_ & 33554432) == 33554432) {
                size += CodedOutputStream.c(26, this.twentyFifthLong);
            }
            if ((this.bitField0_ & 67108864) == 67108864) {
                size += CodedOutputStream.e(27, this.twentySixthInt);
            }
            if ((this.bitField0_ & 134217728) == 134217728) {
                size += CodedOutputStream.c(28, this.twentySeventhLong);
            }
            if ((this.bitField0_ & 268435456) == 268435456) {
                size += CodedOutputStream.e(29, this.twentyEighthInt);
            }
            if ((this.bitField0_ & 536870912) == 536870912) {
                size += CodedOutputStream.computeBoolSize(30, this.twentyNinthFlag);
            }
            if ((this.bitField0_ & 1073741824) == 1073741824) {
                // Goes through the getter so that a String value is converted to UTF-8 bytes and
                // cached before it is measured.
                size += CodedOutputStream.computeBytesSize(31, getThirtiethText());
            }
            if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                size += CodedOutputStream.c(32, this.thirtyFirstLong);
            }
            if ((this.bitField1_ & 1) == 1) {
                size += CodedOutputStream.e(33, this.thirtySecondInt);
            }
            if ((this.bitField1_ & 2) == 2) {
                size += CodedOutputStream.computeBoolSize(34, this.thirtyThirdFlag);
            }
            if ((this.bitField1_ & 4) == 4) {
                size += CodedOutputStream.e(35, this.thirtyFourthInt);
            }
            // Cached so that later calls, including the one at the start of writeTo, return
            // without recounting.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization writes whatever object the superclass returns here in place of this
         * message.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before any bytes are written. The fields below must match the
            // sizing above field for field, or the cached size would disagree with the bytes
            // written.
            getSerializedSize();
            // Fields are written in ascending field-number order, and each one only when its
            // presence bit is set.
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.firstBytes);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.secondBytes);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.thirdBytes);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.fourthBytes);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, this.fifthBytes);
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, this.sixthBytes);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeBytes(7, this.seventhBytes);
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(8, this.eighthBytes);
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeBool(9, this.ninthFlag);
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeBool(10, this.tenthFlag);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeBool(11, this.eleventhFlag);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                output.writeBool(12, this.twelfthFlag);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.writeBytes(13, this.thirteenthBytes);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.writeBool(14, this.fourteenthFlag);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                output.writeBool(15, this.fifteenthFlag);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                output.writeBool(16, this.sixteenthFlag);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                // Writes the wire number, so a parsed STOP goes back out as 2.
                output.writeEnum(17, this.level.getNumber());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                output.writeBool(18, this.seventeenthFlag);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                output.a(19, this.eighteenthInt);
            }
            if ((this.bitField0_ & 524288) == 524288) {
                output.a(20, this.nineteenthInt);
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                output.a(21, this.twentiethInt);
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                output.a(22, this.twentyFirstInt);
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                output.a(23, this.twentySecondInt);
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                output.a(24, this.twentyThirdInt);
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                output.writeBool(25, this.twentyFourthFlag);
            }
            if ((this.bitField0_ & 33554432) == 33554432) {
                output.a(26, this.twentyFifthLong);
            }
            if ((this.bitField0_ & 67108864) == 67108864) {
                output.a(27, this.twentySixthInt);
            }
            if ((this.bitField0_ & 134217728) == 134217728) {
                output.a(28, this.twentySeventhLong);
            }
            if ((this.bitField0_ & 268435456) == 268435456) {
                output.a(29, this.twentyEighthInt);
            }
            if ((this.bitField0_ & 536870912) == 536870912) {
                output.writeBool(30, this.twentyNinthFlag);
            }
            if ((this.bitField0_ & 1073741824) == 1073741824) {
                // Uses the getter, as getSerializedSize does, so sizing and writing see the same
                // bytes.
                output.writeBytes(31, getThirtiethText());
            }
            if ((this.bitField0_ & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                output.a(32, this.thirtyFirstLong);
            }
            if ((this.bitField1_ & 1) == 1) {
                output.a(33, this.thirtySecondInt);
            }
            if ((this.bitField1_ & 2) == 2) {
                output.writeBool(34, this.thirtyThirdFlag);
            }
            if ((this.bitField1_ & 4) == 4) {
                output.a(35, this.thirtyFourthInt);
            }
        }

        /**
         * No required fields are checked: the first call records 1 and returns true. Only a stored
         * 0 would return false, and no code in this class stores 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == (byte) -1) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else if (isInitialized == (byte) 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The interfaces from here to the end add no members, so code typed against them sees only the
     * MessageLiteOrBuilder methods.
     */
    public interface ValueOrBuilder extends MessageLiteOrBuilder {
    }

    public interface OptionOrBuilder extends MessageLiteOrBuilder {
    }

    public interface RecordOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ElementOrBuilder extends MessageLiteOrBuilder {
    }

    public interface SettingOrBuilder extends MessageLiteOrBuilder {
    }

    public interface DetailOrBuilder extends MessageLiteOrBuilder {
    }

    public interface BlockOrBuilder extends MessageLiteOrBuilder {
    }

    public interface PieceOrBuilder extends MessageLiteOrBuilder {
    }

    public interface PartOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Implemented by Report above; it declares nothing beyond MessageLiteOrBuilder.
     */
    public interface ReportOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FeatureOrBuilder extends MessageLiteOrBuilder {
    }

    public interface RuleOrBuilder extends MessageLiteOrBuilder {
    }

    public interface PropertyOrBuilder extends MessageLiteOrBuilder {
    }

    public interface AttributeOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FragmentOrBuilder extends MessageLiteOrBuilder {
    }

    public interface NodeOrBuilder extends MessageLiteOrBuilder {
    }

    public interface UnitOrBuilder extends MessageLiteOrBuilder {
    }

    public interface SegmentOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ItemOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ChunkOrBuilder extends MessageLiteOrBuilder {
    }

    public interface EntryOrBuilder extends MessageLiteOrBuilder {
    }

    public interface SectionOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Last of the marker interfaces; no class in this file implements it.
     */
    public interface ComponentOrBuilder extends MessageLiteOrBuilder {
    }
}

package com.avast.android.shepherd.obfuscated;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

public final class ShepherdMessages2 {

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

  public interface RecordOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface RuleOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface LimitOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface AttributeOrBuilder extends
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

  public interface HeaderOrBuilder extends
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

  public enum LogLevel
      implements Internal.EnumLite {
    /**
     * The first argument is the declaration index and is not stored. Only the second argument, the
     * wire number, is kept and returned by getNumber.
     */
    VERBOSE(0, 1),
    DEBUG(1, 2),
    INFO(2, 3),
    WARNING(3, 4),
    ERROR(4, 5),
    ASSERT(5, 6),
    ;

    public final int getNumber() { return value; }
    /**
     * Wire numbers start at 1, not at the ordinal. For example, valueOf(3) is INFO, whose ordinal
     * is 2. Unknown numbers, including 0, return null, and callers must handle that.
     */
    public static LogLevel valueOf(int value) {
      switch (value) {
        case 1: return VERBOSE;
        case 2: return DEBUG;
        case 3: return INFO;
        case 4: return WARNING;
        case 5: return ERROR;
        case 6: return ASSERT;
        default: return null;
      }
    }
    /**
     * This map lets the parser resolve numbers through valueOf. A number that resolves to null is
     * not turned into a constant.
     */
    private static Internal.EnumLiteMap<LogLevel>
        internalValueMap = new Internal.EnumLiteMap<LogLevel>() {
          public LogLevel findValueByNumber(int number) {
            return LogLevel.valueOf(number); }
        };
    private final int value;
    private LogLevel(int index, int value) { this.value = value; }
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

    static {
      // The default instance is built with the boolean constructor and then given its field
      // defaults here, before any caller can reach it through the class.
      DEFAULT_INSTANCE.initFields();
    }
  }
}

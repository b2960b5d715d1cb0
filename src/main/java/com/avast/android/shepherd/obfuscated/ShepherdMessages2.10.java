package com.avast.android.shepherd.obfuscated;
import java.util.List;

public final class ShepherdMessages2 {

  public static final class LogEntry extends com.google.protobuf.GeneratedMessageLite
      implements ContainerOrBuilder {

    /**
     * The shared default instance is used as the "unset" value for comparisons in merges and in
     * getDefaultInstanceForType.
     */
    private static final LogEntry defaultInstance = new LogEntry(true);

    public static com.google.protobuf.Parser<LogEntry> PARSER =
        new LogRecordParser();
    private byte memoizedIsInitialized = -1;
    private ErrorInfo errorInfo;
    private List<Attribute> attributes2;
    private List<Integer> codes;
    private List<Attribute> extras;
    private Process process;
    private int bitField0_;
    private Context2 context;
    private Device device;
    private Attributes attributes;
    private List<com.google.protobuf.ByteString> labels;
    private List<com.google.protobuf.ByteString> keys;
    private List<Annotation> annotations;
    private boolean crashed;
    private com.google.protobuf.ByteString tag;
    private LogLevel level;
    private List<Event> events;
    private boolean fatal;
    private com.google.protobuf.ByteString message;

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
              Device.newBuilderFrom(errorInfo).mergeMessage(value).buildPartial();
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
        if (!other.events.isEmpty()) {
          // When this builder's list is empty, it takes the other message's list by reference and
          // clears the mutable bit. This avoids a copy, and the ensure method will copy the list
          // before any later add.
          if (frames.isEmpty()) {
            frames = other.events;
            // Clearing this bit marks the borrowed list as not owned. Without it, a later add
            // would change the other message's list.
            bitField0 = (bitField0 & ~0x00000004);
          } else {
            ensureFramesIsMutable();
            frames.addAll(other.events);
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
        if (!other.annotations.isEmpty()) {
          if (annotations.isEmpty()) {
            annotations = other.annotations;
            bitField0 = (bitField0 & ~0x00000040);
          } else {
            ensureAnnotationsIsMutable();
            annotations.addAll(other.annotations);
          }

        }
        if (!other.keys.isEmpty()) {
          if (keys.isEmpty()) {
            keys = other.keys;
            bitField0 = (bitField0 & ~0x00000080);
          } else {
            ensureKeysIsMutable();
            keys.addAll(other.keys);
          }

        }
        if (!other.labels.isEmpty()) {
          if (values.isEmpty()) {
            values = other.labels;
            bitField0 = (bitField0 & ~0x00000100);
          } else {
            ensureValuesIsMutable();
            values.addAll(other.labels);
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
        if (!other.extras.isEmpty()) {
          if (children.isEmpty()) {
            children = other.extras;
            bitField0 = (bitField0 & ~0x00002000);
          } else {
            ensureChildrenIsMutable();
            children.addAll(other.extras);
          }

        }
        if (!other.codes.isEmpty()) {
          if (codes.isEmpty()) {
            codes = other.codes;
            bitField0 = (bitField0 & ~0x00004000);
          } else {
            ensureCodesIsMutable();
            codes.addAll(other.codes);
          }

        }
        if (!other.attributes2.isEmpty()) {
          if (partials.isEmpty()) {
            partials = other.attributes2;
            bitField0 = (bitField0 & ~0x00008000);
          } else {
            ensurePartialsIsMutable();
            partials.addAll(other.attributes2);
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
              Attributes.newBuilderFrom(attributes).mergeMessage(value).buildPartial();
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
              Process.newBuilderFrom(session).mergeMessage(value).buildPartial();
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
              ErrorInfo.newBuilderFrom(metadata).mergeMessage(value).buildPartial();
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
        result.message = message;
        if ((fromBitField0 & 0x00000002) == 0x00000002) {
          toBitField0 |= 0x00000002;
        }
        result.fatal = fatal;
        // For list fields, the builder bit means "list is a private mutable copy", not "present".
        // Once a list is wrapped unmodifiable and shared with the result, the bit is cleared. A
        // later add then copies it again instead of changing the built message.
        if ((bitField0 & 0x00000004) == 0x00000004) {
          // The list object is handed to the result without copying, so it must be frozen here.
          // Otherwise later builder edits would show through the already built message.
          frames = java.util.Collections.unmodifiableList(frames);
          bitField0 = (bitField0 & ~0x00000004);
        }
        result.events = frames;
        if ((fromBitField0 & 0x00000008) == 0x00000008) {
          toBitField0 |= 0x00000004;
        }
        result.level = level;
        if ((fromBitField0 & 0x00000010) == 0x00000010) {
          toBitField0 |= 0x00000008;
        }
        result.tag = tag;
        if ((fromBitField0 & 0x00000020) == 0x00000020) {
          toBitField0 |= 0x00000010;
        }
        result.crashed = silent;
        if ((bitField0 & 0x00000040) == 0x00000040) {
          annotations = java.util.Collections.unmodifiableList(annotations);
          bitField0 = (bitField0 & ~0x00000040);
        }
        result.annotations = annotations;
        if ((bitField0 & 0x00000080) == 0x00000080) {
          keys = java.util.Collections.unmodifiableList(keys);
          bitField0 = (bitField0 & ~0x00000080);
        }
        result.keys = keys;
        if ((bitField0 & 0x00000100) == 0x00000100) {
          values = java.util.Collections.unmodifiableList(values);
          bitField0 = (bitField0 & ~0x00000100);
        }
        result.labels = values;
        if ((fromBitField0 & 0x00000200) == 0x00000200) {
          toBitField0 |= 0x00000020;
        }
        result.attributes = attributes;
        if ((fromBitField0 & 0x00000400) == 0x00000400) {
          toBitField0 |= 0x00000040;
        }
        result.device = errorInfo;
        if ((fromBitField0 & 0x00000800) == 0x00000800) {
          toBitField0 |= 0x00000080;
        }
        result.context = context;
        if ((fromBitField0 & 0x00001000) == 0x00001000) {
          toBitField0 |= 0x00000100;
        }
        result.process = session;
        if ((bitField0 & 0x00002000) == 0x00002000) {
          children = java.util.Collections.unmodifiableList(children);
          bitField0 = (bitField0 & ~0x00002000);
        }
        result.extras = children;
        if ((bitField0 & 0x00004000) == 0x00004000) {
          codes = java.util.Collections.unmodifiableList(codes);
          bitField0 = (bitField0 & ~0x00004000);
        }
        result.codes = codes;
        if ((bitField0 & 0x00008000) == 0x00008000) {
          partials = java.util.Collections.unmodifiableList(partials);
          bitField0 = (bitField0 & ~0x00008000);
        }
        result.attributes2 = partials;
        if ((fromBitField0 & 0x00010000) == 0x00010000) {
          toBitField0 |= 0x00000200;
        }
        result.errorInfo = metadata;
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

  /**
   * Each constant has an ordinal index and a wire number that is one higher. For example, ERROR
   * has index 4 and wire number 5. Only the wire number is kept.
   */
  public enum LogLevel
      implements com.google.protobuf.Internal.EnumLite {
    VERBOSE(0, 1),
    DEBUG(1, 2),
    INFO(2, 3),
    WARNING(3, 4),
    ERROR(4, 5),
    ASSERT(5, 6),
    ;

    private static com.google.protobuf.Internal.EnumLiteMap<LogLevel>
        internalValueMap =
        new LogLevelMap();

    private final int value;

    private LogLevel(int index, int value) {
      this.value = value;
    }

    /**
     * Maps a wire number back to a constant. Numbers outside 1 to 6 return null, so callers must
     * handle an unknown level.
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
      return value;
    }

  }

  public interface ContainerOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface FieldOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface ChunkOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface BlockOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface HeaderOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface BytesMessageOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface ChunkOrBuilder2
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface AnnotationOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface AttributesOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface HeaderOrBuilder2
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface RequestOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface ErrorInfoOrBuilder2
      extends com.google.protobuf.MessageLiteOrBuilder {

  }

}

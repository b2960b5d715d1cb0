package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class holds the message types and enums for this protocol. Each message parses from and
 * serializes to the protobuf wire format.
 */
public final class ShepherdMessages2 {

    public interface HeaderOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ItemOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ErrorInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ContextOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ValueOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface AttributesOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface AnnotationOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface EventOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface PayloadOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface RecordOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface PropertyOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface EntryOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ElementOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public interface ContainerOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    public enum LogLevel
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>VERBOSE = 1;</code>
         */
        VERBOSE(0, 1),
        /**
         * <code>DEBUG = 2;</code>
         */
        DEBUG(1, 2),
        /**
         * <code>INFO = 3;</code>
         */
        INFO(2, 3),
        /**
         * <code>WARNING = 4;</code>
         */
        WARNING(3, 4),
        /**
         * <code>ERROR = 5;</code>
         */
        ERROR(4, 5),
        /**
         * <code>ASSERT = 6;</code>
         */
        ASSERT(5, 6),
        ;


        /**
         * This is the protobuf wire number, 1..6, not the ordinal. For example, DEBUG has ordinal
         * 1 but number 2.
         */
        public final int getNumber() { return value; }

        /**
         * This returns null for any number outside 1..6. Callers must handle null, as the LogEntry
         * parser does by ignoring the field.
         */
        public static LogLevel forNumber(int value) {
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

        private static com.google.protobuf.Internal.EnumLiteMap<LogLevel>
                internalValueMap = new LogLevelMap();

        private final int value;

        /**
         * Only the wire number is kept. The first argument, the declaration index, is not stored.
         */
        private LogLevel(int index, int value) {
            this.value = value;
        }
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
                            Attributes.Builder subBuilder = null;
                            // If field 10 appears more than once, the later occurrence is merged
                            // into the earlier one rather than replacing it. This follows
                            // protobuf's rule for repeated singular message fields. The same
                            // pattern repeats for device_, context_, process_ and errorInfo_.
                            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                subBuilder = attributes_.toBuilderFromThis();
                            }
                            attributes_ = input.readMessage(Attributes.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(attributes_);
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
                            Context.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                                subBuilder = context_.toBuilderFromThis();
                            }
                            context_ = input.readMessage(Context.PARSER,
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
                            ErrorInfo.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                                subBuilder = errorInfo_.toBuilderFromThis();
                            }
                            errorInfo_ = input.readMessage(ErrorInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeMessage(errorInfo_);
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

        private Context context_;
        public boolean hasContext() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public Context getContext() {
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
            context_ = Context.getDefaultInstance();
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

    }


}

/*
 * Defines two protobuf-lite messages and reads and writes them in the protobuf wire format. The
 * first, a response, carries a single ActionResult. The second, a client description, has eight
 * byte or text fields, a Platform enum and a repeated text list. Each message keeps a bit mask of
 * present fields, and parsing, writing, size counting and builder merging all consult it, so a
 * field whose bit is clear is neither written nor merged. Messages come from builders: setters
 * fill the builder and set bits, buildUnchecked copies values and translates bits into a fresh
 * message, and mergeFrom pulls in a parsed or existing message.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.List;

/**
 * Holds only nested types; it has no instance members of its own.
 */
public final class EngineProtos {

    /**
     * Response message with one optional enum field, number 1, whose presence is tracked by bit
     * 0x1 of bitField0; instances come from the builder, the parsing constructor or the shared
     * default instance.
     */
    public static final class ActionResponse extends GeneratedMessageLite
            implements ActionResponseOrBuilder {
        /**
         * Shared parser used by parseFrom, getParserForType and the builder's stream mergeFrom.
         */
        public static Parser<ActionResponse> parser = new ActionResponseParser();

        private static final ActionResponse defaultInstance;

        static {
            // The default instance is made with the no-init constructor and then given field
            // defaults, so its bit mask stays 0: hasResult is false while getResult returns
            // SUCCESS.
            defaultInstance = new ActionResponse(true);
            defaultInstance.initFields();
        }

        // Reads the message fields from the wire format
        private ActionResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set first so a stream that never carries field 1 still yields SUCCESS
            // with the has-bit clear.
            initFields();
            boolean done = false;
            try {
              while (!done) {
                // Each tag packs field number and wire type as (number << 3) | type; a tag of 0
                // means the input is exhausted and ends the loop.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tag 8 is field 1 as a varint, (1 << 3) | 0. A number forNumber does not know,
                  // such as 7, is dropped and leaves result and its bit as they were; a second
                  // field 1 overwrites the first.
                  case 8: {
                    ActionResult value = ActionResult.forNumber(input.readEnum());
                    if (value != null) {
                      bitField0 |= 0x00000001;
                      result = value;
                    }
                    break;
                  }
                  default:
                    // Tags for other fields are handed to parseUnknownField; a false return stops
                    // reading.
                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                      done = true;
                    }
                    break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception so a caller, such as the
              // builder's stream mergeFrom, can still recover the fields read before the failure.
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              // Plain I/O failures are rewrapped as InvalidProtocolBufferException with the same
              // partial message attached, matching the single exception type this constructor
              // declares.
              throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
              makeExtensionsImmutable();
            }
        }

        // Use ActionResponse.newBuilder() to construct.
        private ActionResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Used only for the default instance; fields stay unset until the static block calls
         * initFields.
         */
        private ActionResponse(boolean noInit) {}

        public static ActionResponse getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Reads one message from the stream through the shared parser.
         */
        public static ActionResponse parseFrom(InputStream input) throws IOException {
            return parser.parseFrom(input);
        }

        public ActionResponse getDefaultInstanceValue() {
            return defaultInstance;
        }

        /**
         * Returns the same shared default instance as the static getDefaultInstance.
         */
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceValue();
        }

        @Override
        public Parser<ActionResponse> getParserForType() {
            return parser;
        }

        /**
         * Enum constants whose wire numbers are 1 to 3; getNumber returns the second constructor
         * argument, so FAILURE(1, 2) encodes as 2.
         */
        public enum ActionResult implements Internal.EnumLite {
            SUCCESS(0, 1),
            FAILURE(1, 2),
            REDIRECT_ID_EXISTS(2, 3), ;

            @Override
            public final int getNumber() { return value; }

            /**
             * Returns null for any number outside 1 to 3, including 0; the parsing constructor
             * treats null as an unknown value and skips it.
             */
            public static ActionResult forNumber(int value) {
              switch (value) {
                case 1: return SUCCESS;
                case 2: return FAILURE;
                case 3: return REDIRECT_ID_EXISTS;
                default: return null;
              }
            }

            private static Internal.EnumLiteMap<ActionResult>
                internalValueMap =
                  new ActionResultValueMap();

            private final int value;

            private ActionResult(int index, int value) {
              this.value = value;
            }
          }

          /**
           * Bit 0x1 records whether result was supplied; no other bit is used by this message.
           */
          private int bitField0;
          private ActionResult result;
          public boolean hasResult() {
            return ((bitField0 & 0x00000001) == 0x00000001);
          }
          /**
           * Gives SUCCESS when the bit is clear, so hasResult is the only way to tell an explicit
           * SUCCESS from an absent field.
           */
          public ActionResult getResult() {
            return result;
          }

          private void initFields() {
            result = ActionResult.SUCCESS;
          }
          /**
           * Cache for isInitialized: -1 means not yet computed, 1 means true. There are no
           * required fields, so the first call stores 1 and every call returns true.
           */
          private byte memoizedIsInitialized = -1;
          @Override
          public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            
            memoizedIsInitialized = 1;
            return true;
          }

          @Override
          public void writeTo(CodedOutputStream output)
                              throws java.io.IOException {
            // Fills the size cache before any bytes are written; the returned value itself is not
            // needed here.
            getSerializedSize();
            // Only a present field is written, so a message with the bit clear serializes to zero
            // bytes even though getResult returns SUCCESS.
            if (((bitField0 & 0x00000001) == 0x00000001)) {
              output.writeEnum(1, result.getNumber());
            }
          }

          /**
           * -1 marks the size as not yet computed; the fields are only assigned during
           * construction or by buildUnchecked, so the first computed value stays valid.
           */
          private int memoizedSerializedSize = -1;
          @Override
          public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0 & 0x00000001) == 0x00000001)) {
              // For example FAILURE, number 2, costs one tag byte plus one varint byte, giving 2.
              size += CodedOutputStream
                .computeEnumSize(1, result.getNumber());
            }
            memoizedSerializedSize = size;
            return size;
          }

          @Override
          protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
          }

          @Override
          public MessageLite.Builder toBuilder() {
            return createBuilderFrom();
          }

          public static ActionResponseBuilder newBuilder(ActionResponse prototype) {
            // Starts from an empty builder and copies the prototype's present fields; passing the
            // default instance returns the empty builder unchanged.
            return newBuilder().mergeFromResponse(prototype);
          }

          public ActionResponseBuilder createBuilderFrom() {
            return newBuilder(this);
          }

          @Override
          public MessageLite.Builder newBuilderForType() {
            return createBuilder();
          }

          public static ActionResponseBuilder newBuilder() {
            return ActionResponseBuilder.create();
          }

          public ActionResponseBuilder createBuilder() {
            return newBuilder();
          }

          /**
           * Mutable holder for the response's field; its own bit 0x1 tracks whether setResult or a
           * merge supplied a value, and buildUnchecked copies that bit into the new message.
           */
          public static final class ActionResponseBuilder extends
              GeneratedMessageLite.Builder
              implements ActionResponseOrBuilder {
            // Construct using EngineProtos.ActionResponse.newBuilder()
            private ActionResponseBuilder() {
              
              maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static ActionResponseBuilder create() {
              return new ActionResponseBuilder();
            }

            @Override
            public ActionResponseBuilder clear() {
              // Resets the value to SUCCESS and drops the presence bit, so a following build
              // yields a message with the same content as the default instance.
              super.clear();
              result = ActionResult.SUCCESS;
              bitField0 = (bitField0 & ~0x00000001);
              return this;
            }

            @Override
            public ActionResponseBuilder clone() {
              // Copies by building an unchecked message from the current state and merging it into
              // a fresh builder, so only fields with their bit set carry over.
              return create().mergeFromResponse(buildUnchecked());
            }

            @Override
            public ActionResponse getDefaultInstanceForType() {
              return ActionResponse.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
              // Goes through buildChecked; since the message's isInitialized always returns true,
              // that check never throws here.
              return buildChecked();
            }

            public ActionResponse buildChecked() {
              ActionResponse result = buildUnchecked();
              if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
              }
              return result;
            }

            public MessageLite buildPartial() {
              return buildUnchecked();
            }

            public ActionResponse buildUnchecked() {
              // The value is copied whether or not its bit is set; only the bit decides whether
              // the new message reports and writes it. A builder never given a value yields result
              // SUCCESS with hasResult false.
              ActionResponse result = new ActionResponse(this);
              int from_bitField0 = bitField0;
              int to_bitField0 = 0;
              if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                to_bitField0 |= 0x00000001;
              }
              result.result = this.result;
              result.bitField0 = to_bitField0;
              return result;
            }

            @Override
            public final boolean isInitialized() {
              return true;
            }

            @Override
            public ActionResponseBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
              // Parses a whole message and merges it into this builder. If parsing fails, the
              // partial message attached to the exception is still merged in the finally block
              // before the exception propagates, so fields read before the error stay in the
              // builder.
              ActionResponse parsedMessage = null;
              try {
                parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
              } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ActionResponse) e.getUnfinishedMessage();
                throw e;
              } finally {
                if (parsedMessage != null) {
                  mergeFromResponse(parsedMessage);
                }
              }
              return this;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                // Casts without a check, so a message of another type throws ClassCastException.
                return mergeFromResponse((ActionResponse) other);
            }

            public ActionResponseBuilder mergeFromResponse(ActionResponse other) {
              // Identity check against the shared default instance skips work; that instance has
              // no bits set, so the checks below would copy nothing anyway.
              if (other == ActionResponse.getDefaultInstance()) return this;
              // Only a field present in other overwrites this builder's value; an absent field
              // leaves the current value and bit alone.
              if (other.hasResult()) {
                setResult(other.getResult());
              }
              return this;
            }

            private int bitField0;
            
            private ActionResult result = ActionResult.SUCCESS;
            /**
             * Rejects null with NullPointerException before touching state; setting SUCCESS still
             * sets the bit, so that value is then written explicitly.
             */
            public ActionResponseBuilder setResult(ActionResult value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000001;
              result = value;
              
              return this;
            }
          }
    }

    /**
     * Marker interface shared by the message and its builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface ActionResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Client description message: fields 1 to 8 are length-delimited, field 9 is a Platform enum
     * and field 10 a repeated string list. Message bits 0x1 to 0x80 map to fields 1 to 8 and 0x100
     * to the platform; the list has no bit and counts as present when not empty.
     */
    public static final class ClientInfo extends GeneratedMessageLite
            implements ClientInfoOrBuilder {
        public static Parser<ClientInfo> parser = new ClientInfoParser();

        private static final ClientInfo defaultInstance;

        static {
            // Same pattern as the response: no bits set, so every has-method is false and getters
            // return the initFields defaults.
            defaultInstance = new ClientInfo(true);
            defaultInstance.initFields();
        }

        // Reads the message fields from the wire format
        private ClientInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag for whether textList has been replaced by a fresh list during this parse;
            // the value from initFields is a shared empty list that must not be appended to.
            int mutableBitField0 = 0;
            boolean done = false;
            try {
              while (!done) {
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tags 10 to 66 step by 8: field n with wire type 2 gives (n << 3) | 2, so tag
                  // 26 is field 3. Values are stored as the ByteString read, and a field seen
                  // twice keeps the last value.
                  case 10:
                    bitField0 |= 0x00000001;
                    firstText = input.readBytes();
                    break;
                  case 18:
                    bitField0 |= 0x00000002;
                    secondText = input.readBytes();
                    break;
                  case 26:
                    bitField0 |= 0x00000004;
                    thirdText = input.readBytes();
                    break;
                  case 34:
                    bitField0 |= 0x00000008;
                    fourthText = input.readBytes();
                    break;
                  case 42:
                    bitField0 |= 0x00000010;
                    fifthText = input.readBytes();
                    break;
                  case 50:
                    bitField0 |= 0x00000020;
                    sixthBytes = input.readBytes();
                    break;
                  case 58:
                    bitField0 |= 0x00000040;
                    seventhText = input.readBytes();
                    break;
                  case 66:
                    bitField0 |= 0x00000080;
                    eighthText = input.readBytes();
                    break;
                  // Tag 72 is field 9 as a varint. As with the response enum, an unknown number
                  // such as 4 is skipped and leaves platform and its bit unchanged.
                  case 72: {
                    Platform value = Platform.forNumber(input.readEnum());
                    if (value != null) {
                      bitField0 |= 0x00000100;
                      platform = value;
                    }
                    break;
                  }
                  // Tag 82 is field 10. The first element allocates a new list and sets the local
                  // flag; later elements append, so wire order and duplicates are kept, e.g.
                  // elements a then b give [a, b].
                  case 82:
                    if ((mutableBitField0 & 0x00000100) != 0x00000100) {
                      textList = new LazyStringArrayList();
                      mutableBitField0 |= 0x00000100;
                    }
                    textList.add(input.readBytes());
                    break;
                  default:
                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                      done = true;
                    }
                    break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
              // On every exit, a list built during this parse is wrapped read-only so the
              // message's list cannot be changed through getTextList; the untouched shared empty
              // list is left as is.
              if ((mutableBitField0 & 0x00000100) == 0x00000100) {
                textList = new UnmodifiableLazyStringList(textList);
              }
              makeExtensionsImmutable();
            }
        }

        // Use ClientInfo.newBuilder() to construct.
        private ClientInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private ClientInfo(boolean noInit) {}

        public static ClientInfo getDefaultInstance() {
            return defaultInstance;
        }

        public ClientInfo getDefaultInstanceValue() {
            return defaultInstance;
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceValue();
        }

        @Override
        public Parser<ClientInfo> getParserForType() {
            return parser;
        }

          /**
           * Presence bits 0x1 to 0x80 for fields 1 to 8 and 0x100 for platform.
           */
          private int bitField0;
          /**
           * Text fields are held as Object: a ByteString after parsing, or a String when copied
           * from a builder setter.
           */
          private Object firstText;
          public boolean hasFirstText() {
            return ((bitField0 & 0x00000001) == 0x00000001);
          }
          /**
           * A String is encoded as UTF-8 and stored back in place of the String, so later calls
           * return the same ByteString; a ByteString is returned as is.
           */
          public ByteString getFirstText() {
            Object ref = firstText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              firstText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private Object secondText;
          public boolean hasSecondText() {
            return ((bitField0 & 0x00000002) == 0x00000002);
          }
          /**
           * Same UTF-8 conversion and caching as getFirstText.
           */
          public ByteString getSecondText() {
            Object ref = secondText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              secondText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private Object thirdText;
          public boolean hasThirdText() {
            return ((bitField0 & 0x00000004) == 0x00000004);
          }
          public ByteString getThirdText() {
            Object ref = thirdText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              thirdText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private Object fourthText;
          public boolean hasFourthText() {
            return ((bitField0 & 0x00000008) == 0x00000008);
          }
          public ByteString getFourthText() {
            Object ref = fourthText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              fourthText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private Object fifthText;
          public boolean hasFifthText() {
            return ((bitField0 & 0x00000010) == 0x00000010);
          }
          public ByteString getFifthText() {
            Object ref = fifthText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              fifthText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          /**
           * Unlike the text fields, field 6 is held as a ByteString from the start and needs no
           * conversion.
           */
          private ByteString sixthBytes;
          public boolean hasSixthBytes() {
            return ((bitField0 & 0x00000020) == 0x00000020);
          }
          public ByteString getSixthBytes() {
            return sixthBytes;
          }

          private Object seventhText;
          public boolean hasSeventhText() {
            return ((bitField0 & 0x00000040) == 0x00000040);
          }
          public ByteString getSeventhText() {
            Object ref = seventhText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              seventhText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private Object eighthText;
          public boolean hasEighthText() {
            return ((bitField0 & 0x00000080) == 0x00000080);
          }
          public ByteString getEighthText() {
            Object ref = eighthText;
            if (ref instanceof String) {
              ByteString b = 
                  ByteString.copyFromUtf8((String) ref);
              eighthText = b;
              return b;
            } else {
              return (ByteString) ref;
            }
          }

          private LazyStringList textList;
          /**
           * Returns the held list itself, not a copy.
           */
          public List<String> getTextList() {
            return textList;
          }

          /**
           * Reported with message bit 0x100, but the builder tracks it with bit 0x200;
           * buildUnchecked translates between them.
           */
          private Platform platform;
          public boolean hasPlatform() {
            return ((bitField0 & 0x00000100) == 0x00000100);
          }
          public Platform getPlatform() {
            return platform;
          }

          /**
           * Defaults used by the default instance and before parsing: empty strings, empty bytes,
           * the shared empty list and WIN.
           */
          private void initFields() {
            firstText = "";
            secondText = "";
            thirdText = "";
            fourthText = "";
            fifthText = "";
            sixthBytes = ByteString.EMPTY;
            seventhText = "";
            eighthText = "";
            textList = LazyStringArrayList.EMPTY;
            platform = Platform.WIN;
          }
          /**
           * Same one-time cache as in the response; with no required fields it always ends up
           * true.
           */
          private byte memoizedIsInitialized = -1;
          @Override
          public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            
            memoizedIsInitialized = 1;
            return true;
          }

          @Override
          public void writeTo(CodedOutputStream output)
                              throws java.io.IOException {
            // Computing the size first also runs every text getter, so any String-held field is
            // converted to ByteString before writing.
            getSerializedSize();
            // Fields are written in number order 1 to 9, each only when its bit is set; an
            // explicitly set empty string therefore writes a tag and a zero length.
            if (((bitField0 & 0x00000001) == 0x00000001)) {
              output.writeBytes(1, getFirstText());
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
              output.writeBytes(2, getSecondText());
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
              output.writeBytes(3, getThirdText());
            }
            if (((bitField0 & 0x00000008) == 0x00000008)) {
              output.writeBytes(4, getFourthText());
            }
            if (((bitField0 & 0x00000010) == 0x00000010)) {
              output.writeBytes(5, getFifthText());
            }
            if (((bitField0 & 0x00000020) == 0x00000020)) {
              output.writeBytes(6, sixthBytes);
            }
            if (((bitField0 & 0x00000040) == 0x00000040)) {
              output.writeBytes(7, getSeventhText());
            }
            if (((bitField0 & 0x00000080) == 0x00000080)) {
              output.writeBytes(8, getEighthText());
            }
            if (((bitField0 & 0x00000100) == 0x00000100)) {
              output.writeEnum(9, platform.getNumber());
            }
            // Each list element is written as its own field 10 entry; an empty list writes
            // nothing.
            for (int i = 0; i < textList.size(); i++) {
              output.writeBytes(10, textList.getByteString(i));
            }
          }

          /**
           * Computed once; the getters may swap a String for its UTF-8 ByteString but the encoded
           * bytes are the same, so the cached size stays valid.
           */
          private int memoizedSerializedSize = -1;
          @Override
          public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0 & 0x00000001) == 0x00000001)) {
              // computeBytesSize counts the tag, the length varint and the bytes, so a 3-byte
              // value in field 1 costs 1 + 1 + 3 = 5.
              size += CodedOutputStream
                .computeBytesSize(1, getFirstText());
            }
            if (((bitField0 & 0x00000002) == 0x00000002)) {
              size += CodedOutputStream
                .computeBytesSize(2, getSecondText());
            }
            if (((bitField0 & 0x00000004) == 0x00000004)) {
              size += CodedOutputStream
                .computeBytesSize(3, getThirdText());
            }
            if (((bitField0 & 0x00000008) == 0x00000008)) {
              size += CodedOutputStream
                .computeBytesSize(4, getFourthText());
            }
            if (((bitField0 & 0x00000010) == 0x00000010)) {
              size += CodedOutputStream
                .computeBytesSize(5, getFifthText());
            }
            if (((bitField0 & 0x00000020) == 0x00000020)) {
              size += CodedOutputStream
                .computeBytesSize(6, sixthBytes);
            }
            if (((bitField0 & 0x00000040) == 0x00000040)) {
              size += CodedOutputStream
                .computeBytesSize(7, getSeventhText());
            }
            if (((bitField0 & 0x00000080) == 0x00000080)) {
              size += CodedOutputStream
                .computeBytesSize(8, getEighthText());
            }
            if (((bitField0 & 0x00000100) == 0x00000100)) {
              size += CodedOutputStream
                .computeEnumSize(9, platform.getNumber());
            }
            {
              // Field 10's tag, (10 << 3) | 2 = 82, fits in one byte, so each element adds its
              // length varint and bytes plus 1 for the tag. Example: [ab, c] gives (1 + 2) + (1 +
              // 1) + 2 = 7.
              int dataSize = 0;
              for (int i = 0; i < textList.size(); i++) {
                dataSize += CodedOutputStream
                  .computeBytesSizeNoTag(textList.getByteString(i));
              }
              size += dataSize;
              size += 1 * getTextList().size();
            }
            memoizedSerializedSize = size;
            return size;
          }

          @Override
          protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
          }

          @Override
          public MessageLite.Builder toBuilder() {
            // Returns a new builder preloaded with this message's present fields and list.
            return createBuilderFrom();
          }

          public static ClientInfoBuilder newBuilder(ClientInfo prototype) {
            // Copies only present fields and a non-empty list; the default instance leaves the
            // builder empty.
            return newBuilder().mergeFromInfo(prototype);
          }

          public ClientInfoBuilder createBuilderFrom() {
            return newBuilder(this);
          }

          @Override
          public MessageLite.Builder newBuilderForType() {
            return createBuilder();
          }

          public static ClientInfoBuilder newBuilder() {
            return ClientInfoBuilder.create();
          }

          public ClientInfoBuilder createBuilder() {
            return newBuilder();
          }

          /**
           * Builder for ClientInfo. Its bits 0x1 to 0x80 match the message, but 0x100 means
           * textList is this builder's own mutable copy and 0x200 means platform was set.
           */
          public static final class ClientInfoBuilder extends
              GeneratedMessageLite.Builder
              implements ClientInfoOrBuilder {
            // Construct using EngineProtos.ClientInfo.newBuilder()
            private ClientInfoBuilder() {
              
              maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static ClientInfoBuilder create() {
              return new ClientInfoBuilder();
            }

            @Override
            public ClientInfoBuilder clear() {
              // Resets each field and its bit; clearing 0x100 means the next addText copies the
              // shared empty list instead of appending to it.
              super.clear();
              firstText = "";
              bitField0 = (bitField0 & ~0x00000001);
              secondText = "";
              bitField0 = (bitField0 & ~0x00000002);
              thirdText = "";
              bitField0 = (bitField0 & ~0x00000004);
              fourthText = "";
              bitField0 = (bitField0 & ~0x00000008);
              fifthText = "";
              bitField0 = (bitField0 & ~0x00000010);
              sixthBytes = ByteString.EMPTY;
              bitField0 = (bitField0 & ~0x00000020);
              seventhText = "";
              bitField0 = (bitField0 & ~0x00000040);
              eighthText = "";
              bitField0 = (bitField0 & ~0x00000080);
              textList = LazyStringArrayList.EMPTY;
              bitField0 = (bitField0 & ~0x00000100);
              platform = Platform.WIN;
              bitField0 = (bitField0 & ~0x00000200);
              return this;
            }

            @Override
            public ClientInfoBuilder clone() {
              // buildUnchecked hands the list to the built message and clears this builder's
              // ownership bit, so both the clone and this builder copy the shared list before
              // their next add.
              return create().mergeFromInfo(buildUnchecked());
            }

            @Override
            public ClientInfo getDefaultInstanceForType() {
              return ClientInfo.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
              // Goes through buildChecked, which never throws here because the message is always
              // initialized.
              return buildChecked();
            }

            public ClientInfo buildChecked() {
              ClientInfo result = buildUnchecked();
              if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
              }
              return result;
            }

            public MessageLite buildPartial() {
              return buildUnchecked();
            }

            /**
             * Copies every field value regardless of its bit and rebuilds the message's presence
             * mask. Text fields are copied as whatever Object they hold, so a String set here
             * reaches the message as a String until its getter converts it.
             */
            public ClientInfo buildUnchecked() {
              ClientInfo result = new ClientInfo(this);
              int from_bitField0 = bitField0;
              int to_bitField0 = 0;
              if (((from_bitField0 & 0x00000001) == 0x00000001)) {
                to_bitField0 |= 0x00000001;
              }
              result.firstText = firstText;
              if (((from_bitField0 & 0x00000002) == 0x00000002)) {
                to_bitField0 |= 0x00000002;
              }
              result.secondText = secondText;
              if (((from_bitField0 & 0x00000004) == 0x00000004)) {
                to_bitField0 |= 0x00000004;
              }
              result.thirdText = thirdText;
              if (((from_bitField0 & 0x00000008) == 0x00000008)) {
                to_bitField0 |= 0x00000008;
              }
              result.fourthText = fourthText;
              if (((from_bitField0 & 0x00000010) == 0x00000010)) {
                to_bitField0 |= 0x00000010;
              }
              result.fifthText = fifthText;
              if (((from_bitField0 & 0x00000020) == 0x00000020)) {
                to_bitField0 |= 0x00000020;
              }
              result.sixthBytes = sixthBytes;
              if (((from_bitField0 & 0x00000040) == 0x00000040)) {
                to_bitField0 |= 0x00000040;
              }
              result.seventhText = seventhText;
              if (((from_bitField0 & 0x00000080) == 0x00000080)) {
                to_bitField0 |= 0x00000080;
              }
              result.eighthText = eighthText;
              // If this builder owns a mutable list, it is wrapped read-only and the ownership bit
              // cleared before the message takes it, so a later addText on this builder copies
              // rather than altering the built message's list.
              if (((bitField0 & 0x00000100) == 0x00000100)) {
                textList = new UnmodifiableLazyStringList(textList);
                bitField0 = (bitField0 & ~0x00000100);
              }
              result.textList = textList;
              // Builder bit 0x200 becomes message bit 0x100, while the builder's list bit is not
              // carried over; e.g. a builder mask of 0x301 gives a message mask of 0x101.
              if (((from_bitField0 & 0x00000200) == 0x00000200)) {
                to_bitField0 |= 0x00000100;
              }
              result.platform = platform;
              result.bitField0 = to_bitField0;
              return result;
            }

            @Override
            public final boolean isInitialized() {
              return true;
            }

            @Override
            public ClientInfoBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
              // As in the response builder, a parse failure still merges the partial message from
              // the exception before rethrowing.
              ClientInfo parsedMessage = null;
              try {
                parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
              } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ClientInfo) e.getUnfinishedMessage();
                throw e;
              } finally {
                if (parsedMessage != null) {
                  mergeFromInfo(parsedMessage);
                }
              }
              return this;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                // Casts without a check, so a message of another type throws ClassCastException.
                return mergeFromInfo((ClientInfo) other);
              }

            public ClientInfoBuilder mergeFromInfo(ClientInfo other) {
              // Identity shortcut; the default instance has no bits set and an empty list, so
              // nothing would be copied anyway.
              if (other == ClientInfo.getDefaultInstance()) return this;
              // Text fields present in other are copied as the raw stored Object, skipping the
              // setters' null check; absent fields keep this builder's value and bit.
              if (other.hasFirstText()) {
                bitField0 |= 0x00000001;
                firstText = other.firstText;
                
              }
              if (other.hasSecondText()) {
                bitField0 |= 0x00000002;
                secondText = other.secondText;
                
              }
              if (other.hasThirdText()) {
                bitField0 |= 0x00000004;
                thirdText = other.thirdText;
                
              }
              if (other.hasFourthText()) {
                bitField0 |= 0x00000008;
                fourthText = other.fourthText;
                
              }
              if (other.hasFifthText()) {
                bitField0 |= 0x00000010;
                fifthText = other.fifthText;
                
              }
              // Bytes and platform go through their setters, which set this builder's bits;
              // platform lands on builder bit 0x200 although other reports it with bit 0x100.
              if (other.hasSixthBytes()) {
                setSixthBytes(other.getSixthBytes());
              }
              if (other.hasSeventhText()) {
                bitField0 |= 0x00000040;
                seventhText = other.seventhText;
                
              }
              if (other.hasEighthText()) {
                bitField0 |= 0x00000080;
                eighthText = other.eighthText;
                
              }
              // Lists are concatenated, not replaced. An empty local list simply takes other's
              // list and clears the ownership bit so the next add copies it; otherwise the local
              // list is made mutable and extended. Example: [a] merged with [b, c] gives [a, b,
              // c], duplicates kept.
              if (!other.textList.isEmpty()) {
                if (textList.isEmpty()) {
                  textList = other.textList;
                  bitField0 = (bitField0 & ~0x00000100);
                } else {
                  ensureTextListIsMutable();
                  textList.addAll(other.textList);
                }
                
              }
              if (other.hasPlatform()) {
                setPlatform(other.getPlatform());
              }
              return this;
            }

            private int bitField0;
            
            /**
             * Holds a String after setFirstText, or the raw value taken from a merged message.
             */
            private Object firstText = "";
            /**
             * Null is rejected before any change; an empty string still sets the bit, so the field
             * is then written with zero length.
             */
            public ClientInfoBuilder setFirstText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000001;
              firstText = value;
              
              return this;
            }

            private Object secondText = "";

            private Object thirdText = "";
            public ClientInfoBuilder setThirdText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000004;
              thirdText = value;
              
              return this;
            }

            private Object fourthText = "";
            public ClientInfoBuilder setFourthText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000008;
              fourthText = value;
              
              return this;
            }

            private Object fifthText = "";
            public ClientInfoBuilder setFifthText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000010;
              fifthText = value;
              
              return this;
            }

            private ByteString sixthBytes = ByteString.EMPTY;
            /**
             * Stores the given ByteString and sets bit 0x20; mergeFromInfo also uses this setter
             * for field 6.
             */
            public ClientInfoBuilder setSixthBytes(ByteString value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000020;
              sixthBytes = value;
              
              return this;
            }

            private Object seventhText = "";
            public ClientInfoBuilder setSeventhText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000040;
              seventhText = value;
              
              return this;
            }

            private Object eighthText = "";
            public ClientInfoBuilder setEighthText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000080;
              eighthText = value;
              
              return this;
            }

            /**
             * Starts as the shared empty list; bit 0x100 says whether textList is this builder's
             * own mutable copy.
             */
            private LazyStringList textList = LazyStringArrayList.EMPTY;
            /**
             * Copies the current list into a new LazyStringArrayList the first time a change is
             * needed, so the shared empty list or a list taken from another message is never
             * altered.
             */
            private void ensureTextListIsMutable() {
              if (!((bitField0 & 0x00000100) == 0x00000100)) {
                textList = new LazyStringArrayList(textList);
                bitField0 |= 0x00000100;
              }
            }
            /**
             * Null is rejected before ensureTextListIsMutable runs, so a failed call neither
             * copies the list nor sets the ownership bit.
             */
            public ClientInfoBuilder addText(String value) {
              if (value == null) {
                throw new NullPointerException();
              }
              ensureTextListIsMutable();
              textList.add(value);
              
              return this;
            }

            private Platform platform = Platform.WIN;
            /**
             * Sets builder bit 0x200, which buildUnchecked turns into message bit 0x100; WIN set
             * explicitly is therefore written as 1 rather than left absent.
             */
            public ClientInfoBuilder setPlatform(Platform value) {
              if (value == null) {
                throw new NullPointerException();
              }
              bitField0 |= 0x00000200;
              platform = value;
              
              return this;
            }
          }
    }

    /**
     * Marker interface shared by ClientInfo and its builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface ClientInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Wire numbers 1 to 3 for WIN, MAC and ANDROID; getNumber returns the second constructor
     * argument and forNumber maps it back.
     */
    public enum Platform implements Internal.EnumLite {
        WIN(0, 1),
        MAC(1, 2),
        ANDROID(2, 3), ;

        @Override
        public final int getNumber() { return value; }

        /**
         * Any other number, including 0, gives null, which the parsing constructor treats as
         * unknown and skips.
         */
        public static Platform forNumber(int value) {
          switch (value) {
            case 1: return WIN;
            case 2: return MAC;
            case 3: return ANDROID;
            default: return null;
          }
        }

        private static Internal.EnumLiteMap<Platform>
            internalValueMap =
              new PlatformValueMap();

        private final int value;

        private Platform(int index, int value) {
          this.value = value;
        }
    }
}

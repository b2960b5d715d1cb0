package com.avast.android.shepherd.obfuscated;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ShepherdMessages2 {

	public interface ChunkOrBuilder2 extends MessageLiteOrBuilder {
	}

	public interface FieldOrBuilder extends MessageLiteOrBuilder {
	}

	public interface DetailOrBuilder extends MessageLiteOrBuilder {
	}

	public interface HeaderOrBuilder extends MessageLiteOrBuilder {
	}

	public interface BlockOrBuilder extends MessageLiteOrBuilder {
	}

	public interface AmountOrBuilder extends MessageLiteOrBuilder {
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
	
}

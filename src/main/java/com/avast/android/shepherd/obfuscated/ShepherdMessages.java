/*
 * Defines seven protobuf-lite message types, each with an immutable message class, a mutable
 * builder and an empty OrBuilder interface, all nested in one holder class. A message can be
 * filled from a CodedInputStream by a private constructor that loops over tags, stores each known
 * field and records its presence in a bit mask; writeTo writes the fields back in ascending field
 * order after getSerializedSize has cached the byte count. Builders keep their own values and bit
 * mask, buildPartial copies both into a new message, and the merge methods copy only present
 * fields while combining nested messages field by field. Identifier is nested in Group, Event,
 * Record and Payload, BrowserProfile in Group and Record, and Schedule in Payload; default
 * instances built in static blocks fill absent nested fields.
 */
package com.avast.android.shepherd.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder with no state or methods of its own; every message, builder, enum and interface here is a
 * static nested member, so callers name them as ShepherdMessages.Event and so on.
 */
public final class ShepherdMessages {

	/**
	 * Immutable message with ten optional fields: eight byte strings, the Browser enum and one
	 * int. Presence lives in bitField0 rather than in null checks, because unset fields still hold
	 * EMPTY, CHROME or 0.
	 */
	public static final class BrowserProfile extends com.google.protobuf.GeneratedMessageLite
		implements BrowserProfileOrBuilder {
	  // Use BrowserProfile.newBuilder() to construct.
	  private BrowserProfile(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    // Only buildPartial reaches this constructor; the new object starts with null fields and
	    // zero bits, and buildPartial assigns every field and the bit mask right after it returns.
	    super(builder);
	  }
	  /**
	   * Used only by the static block to make the default instance; the boolean is ignored and the
	   * fields stay null until initFields runs right after.
	   */
	  private BrowserProfile(boolean noInit) {}
	  
	  /**
	   * Shared instance with no bits set and every field at its default; merge methods compare
	   * against it by reference to skip work, and Group and Record start their profile field from
	   * it.
	   */
	  private static final BrowserProfile defaultInstance;
	  public static BrowserProfile getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Enum stored in field 5; each constant's wire number equals its position, CHROME 0 through
	   * VIDEO 6.
	   */
	  public enum Browser
	      implements com.google.protobuf.Internal.EnumLite {
	    CHROME(0, 0),
	    FIREFOX(1, 1),
	    IE(2, 2),
	    OPERA(3, 3),
	    SAFAR(4, 4),
	    PRODUCTS(5, 5),
	    VIDEO(6, 6),
	    ;
	    
	    public final int getNumber() { return value; }
	    
	    /**
	     * Maps a wire number back to a constant and returns null for anything outside 0 to 6, e.g.
	     * 7 or -1; the parse constructor relies on that null to drop numbers it does not know.
	     */
	    public static Browser forNumber(int value) {
	      switch (value) {
	        case 0: return CHROME;
	        case 1: return FIREFOX;
	        case 2: return IE;
	        case 3: return OPERA;
	        case 4: return SAFAR;
	        case 5: return PRODUCTS;
	        case 6: return VIDEO;
	        default: return null;
	      }
	    }
	    
	    private static com.google.protobuf.Internal.EnumLiteMap<Browser> valueMap =
	        new BrowserValueMap();
	    
	    private final int value;
	    
	    /**
	     * The index argument is not stored; only value is kept and returned by getNumber, so the
	     * numbers on the wire do not depend on ordinal().
	     */
	    private Browser(int index, int value) {
	      this.value = value;
	    }
	  }
	  
	  /**
	   * Presence mask with one bit per field in declaration order, 0x001 for name up to 0x200 for
	   * deviceId, so browser, the fifth field, is 0x010. A bit is set only when the field was
	   * parsed or set on a builder, which lets hasX tell an explicit CHROME or 0 from the default.
	   */
	  private int bitField0;
	  private com.google.protobuf.ByteString name_;
	  /**
	   * Tests bit 0x001 only; getName still returns EMPTY rather than null when this is false,
	   * because initFields or the builder default filled the field.
	   */
	  public boolean hasName() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  public com.google.protobuf.ByteString getName() {
	    return name_;
	  }
	  
	  private com.google.protobuf.ByteString description_;
	  public boolean hasDescription() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public com.google.protobuf.ByteString getDescription() {
	    return description_;
	  }
	  
	  private com.google.protobuf.ByteString vendor_;
	  public boolean hasVendor() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public com.google.protobuf.ByteString getVendor() {
	    return vendor_;
	  }
	  
	  private com.google.protobuf.ByteString platform_;
	  public boolean hasPlatform() {
	    return ((bitField0 & 0x00000008) == 0x00000008);
	  }
	  public com.google.protobuf.ByteString getPlatform() {
	    return platform_;
	  }
	  
	  private Browser browser_;
	  public boolean hasBrowser() {
	    return ((bitField0 & 0x00000010) == 0x00000010);
	  }
	  /**
	   * Returns CHROME both when the field is absent and when the stream carried an unknown
	   * number, since the parse constructor leaves the default in place; only hasBrowser tells
	   * these apart from a real CHROME.
	   */
	  public Browser getBrowser() {
	    return browser_;
	  }
	  
	  /**
	   * Plain int with 0 as its default; hasMajorVersion separates an explicit 0 from an absent
	   * value.
	   */
	  private int majorVersion_;
	  public boolean hasMajorVersion() {
	    return ((bitField0 & 0x00000020) == 0x00000020);
	  }
	  public int getMajorVersion() {
	    return majorVersion_;
	  }
	  
	  private com.google.protobuf.ByteString osName_;
	  public boolean hasOsName() {
	    return ((bitField0 & 0x00000040) == 0x00000040);
	  }
	  public com.google.protobuf.ByteString getOsName() {
	    return osName_;
	  }
	  
	  private com.google.protobuf.ByteString osVersion_;
	  public boolean hasOsVersion() {
	    return ((bitField0 & 0x00000080) == 0x00000080);
	  }
	  public com.google.protobuf.ByteString getOsVersion() {
	    return osVersion_;
	  }
	  
	  private com.google.protobuf.ByteString locale_;
	  public boolean hasLocale() {
	    return ((bitField0 & 0x00000100) == 0x00000100);
	  }
	  public com.google.protobuf.ByteString getLocale() {
	    return locale_;
	  }
	  
	  private com.google.protobuf.ByteString deviceId_;
	  public boolean hasDeviceId() {
	    return ((bitField0 & 0x00000200) == 0x00000200);
	  }
	  public com.google.protobuf.ByteString getDeviceId() {
	    return deviceId_;
	  }
	  
	  /**
	   * Puts every field at its default so getters never return null; the parse constructor and
	   * the static block both call it before any field is read. The bit mask is not touched and
	   * stays zero.
	   */
	  private void initFields() {
	    name_ = com.google.protobuf.ByteString.EMPTY;
	    description_ = com.google.protobuf.ByteString.EMPTY;
	    vendor_ = com.google.protobuf.ByteString.EMPTY;
	    platform_ = com.google.protobuf.ByteString.EMPTY;
	    browser_ = Browser.CHROME;
	    majorVersion_ = 0;
	    osName_ = com.google.protobuf.ByteString.EMPTY;
	    osVersion_ = com.google.protobuf.ByteString.EMPTY;
	    locale_ = com.google.protobuf.ByteString.EMPTY;
	    deviceId_ = com.google.protobuf.ByteString.EMPTY;
	  }
	  /**
	   * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false; the shown code only
	   * ever stores 1.
	   */
	  private byte memoizedIsInitialized = -1;
	  /**
	   * No field is required, so after the first call caches 1 the answer is true on every call;
	   * build relies on this and so never throws for this type.
	   */
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Writes only fields whose bit is set, in ascending field number 1 to 10, so a message with
	   * no bits set writes nothing. The byte-string fields go through writeBytes with their field
	   * numbers, browser through output.c and majorVersion through output.d.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    // The result is discarded; the call only fills memoizedSerializedSize so the size is
	    // cached before any byte is written.
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.writeBytes(1, name_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.writeBytes(2, description_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.writeBytes(3, vendor_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      output.writeBytes(4, platform_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      // The enum's getNumber, not its ordinal, is handed over; e.g. OPERA goes out as 3.
	      output.c(5, browser_.getNumber());
	    }
	    if (((bitField0 & 0x00000020) == 0x00000020)) {
	      output.d(6, majorVersion_);
	    }
	    if (((bitField0 & 0x00000040) == 0x00000040)) {
	      output.writeBytes(7, osName_);
	    }
	    if (((bitField0 & 0x00000080) == 0x00000080)) {
	      output.writeBytes(8, osVersion_);
	    }
	    if (((bitField0 & 0x00000100) == 0x00000100)) {
	      output.writeBytes(9, locale_);
	    }
	    if (((bitField0 & 0x00000200) == 0x00000200)) {
	      output.writeBytes(10, deviceId_);
	    }
	  }
	  
	  /**
	   * -1 marks the size as not yet computed; fields are assigned only before the message is
	   * handed out by buildPartial, the parse constructor or the static block, so one computed
	   * value stays valid afterwards.
	   */
	  private int memoizedSerializedSize = -1;
	  /**
	   * Sums the encoded size of every present field, using the same bit tests and field numbers
	   * as writeTo so the count matches what writeTo emits. Worked example: only name set to three
	   * bytes gives computeBytesSize(1, name_) = 1 tag byte + 1 length byte + 3 data bytes = 5.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(1, name_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(2, description_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(3, vendor_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(4, platform_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      // Sized from the enum number, the same number that writeTo hands to output.c.
	      size += com.google.protobuf.CodedOutputStream
	        .g(5, browser_.getNumber());
	    }
	    if (((bitField0 & 0x00000020) == 0x00000020)) {
	      size += com.google.protobuf.CodedOutputStream
	        .h(6, majorVersion_);
	    }
	    if (((bitField0 & 0x00000040) == 0x00000040)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(7, osName_);
	    }
	    if (((bitField0 & 0x00000080) == 0x00000080)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(8, osVersion_);
	    }
	    if (((bitField0 & 0x00000100) == 0x00000100)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(9, locale_);
	    }
	    if (((bitField0 & 0x00000200) == 0x00000200)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(10, deviceId_);
	    }
	    // Cached for writeTo and later callers; an empty message caches 0, which is distinct from
	    // the -1 sentinel.
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  /**
	   * Shared parser for this type; the builder's stream mergeFrom and the nested reads in Group
	   * and Record go through it.
	   */
	  public static com.google.protobuf.Parser<BrowserProfile> parser = new BrowserProfileParser();
	  public com.google.protobuf.Parser<BrowserProfile> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    // Uses the no-init constructor and then initFields, so the default instance has all
	    // defaults and no bits. Static initializers run in textual order, so parser above is
	    // already set when this block runs.
	    defaultInstance = new BrowserProfile(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Fills a new message from a stream: fields start at their defaults, then each tag updates
	   * one field and its presence bit until the loop stops. A later occurrence of the same field
	   * overwrites the earlier value.
	   */
	  private BrowserProfile(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        // The value returned by input.a() is compared against tags of the form (field << 3) |
	        // wire type; 0 ends the loop.
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          // Tags not listed below, such as one for a field 11, go to parseUnknownField; a
	          // false result ends the loop just like tag 0.
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          // Field 1, length-delimited: (1 << 3) | 2 = 10. The same pattern gives 18, 26 and 34
	          // for fields 2 to 4 and 58, 66, 74 and 82 for fields 7 to 10.
	          case 10: {
	            bitField0 |= 0x00000001;
	            name_ = input.readBytes();
	            break;
	          }
	          case 18: {
	            bitField0 |= 0x00000002;
	            description_ = input.readBytes();
	            break;
	          }
	          case 26: {
	            bitField0 |= 0x00000004;
	            vendor_ = input.readBytes();
	            break;
	          }
	          case 34: {
	            bitField0 |= 0x00000008;
	            platform_ = input.readBytes();
	            break;
	          }
	          // Field 5 as a varint, (5 << 3) | 0 = 40; the raw number from input.n() is turned
	          // into a Browser before anything is stored.
	          case 40: {
	            int rawValue = input.n();
	            Browser value = Browser.forNumber(rawValue);
	            // Unknown browser numbers are skipped.
	            if (value != null) {
	              bitField0 |= 0x00000010;
	              browser_ = value;
	            }
	            break;
	          }
	          // Field 6 as a varint, (6 << 3) | 0 = 48; the value returned by input.q() becomes
	          // majorVersion_.
	          case 48: {
	            bitField0 |= 0x00000020;
	            majorVersion_ = input.q();
	            break;
	          }
	          case 58: {
	            bitField0 |= 0x00000040;
	            osName_ = input.readBytes();
	            break;
	          }
	          case 66: {
	            bitField0 |= 0x00000080;
	            osVersion_ = input.readBytes();
	            break;
	          }
	          case 74: {
	            bitField0 |= 0x00000100;
	            locale_ = input.readBytes();
	            break;
	          }
	          case 82: {
	            bitField0 |= 0x00000200;
	            deviceId_ = input.readBytes();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      // Attaches the half-filled message to the exception, so a builder's mergeFrom can still
	      // merge the fields read before the failure.
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      // Any other IOException is rewrapped with its message so callers see one exception type,
	      // again carrying the partial message.
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      // Runs on success and on every failure path, so a partial message handed out with an
	      // exception has gone through the same final step as a complete one.
	      makeExtensionsImmutable();
	    }
	  }
	  
	  /**
	   * Each call returns a fresh builder with every field at its default and no bits set.
	   */
	  public static BrowserProfileBuilder newBuilder() { return BrowserProfileBuilder.create(); }
	  public BrowserProfileBuilder newBuilderForType() { return newBuilder(); }
	  /**
	   * Starts from a fresh builder and merges the prototype, so only the prototype's present
	   * fields are copied and the prototype itself is not changed.
	   */
	  public static BrowserProfileBuilder newBuilder(BrowserProfile prototype) {
	    return newBuilder().mergeProfile(prototype);
	  }
	  /**
	   * Edits on the returned builder never reach this message, because building always makes a
	   * new object.
	   */
	  public BrowserProfileBuilder toBuilder() { return newBuilder(this); }
	  
	  /**
	   * Mutable counterpart of BrowserProfile with its own copies of the ten fields and its own
	   * bitField0; setters set a bit, clear resets them, and buildPartial copies both into a new
	   * message. The builder stays usable after building, and later setter calls do not reach
	   * messages already built.
	   */
	  public static final class BrowserProfileBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements BrowserProfileOrBuilder {
	    // Construct using ShepherdMessages.BrowserProfile.newBuilder()
	    private BrowserProfileBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static BrowserProfileBuilder create() {
	      return new BrowserProfileBuilder();
	    }
	    
	    /**
	     * Resets each field to the same default initFields uses and clears its bit, so a following
	     * buildPartial yields a message with no field present.
	     */
	    public BrowserProfileBuilder clear() {
	      super.clear();
	      name_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000001);
	      description_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000002);
	      vendor_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000004);
	      platform_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000008);
	      browser_ = Browser.CHROME;
	      bitField0 = (bitField0 & ~0x00000010);
	      majorVersion_ = 0;
	      bitField0 = (bitField0 & ~0x00000020);
	      osName_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000040);
	      osVersion_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000080);
	      locale_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000100);
	      deviceId_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000200);
	      return this;
	    }
	    
	    /**
	     * Builds a partial message from the current state and merges it into a new builder, so the
	     * clone has the same present values and bits while later edits on either builder stay
	     * separate.
	     */
	    public BrowserProfileBuilder clone() {
	      return create().mergeProfile(buildPartial());
	    }
	    
	    public BrowserProfile getDefaultInstanceForType() {
	      return BrowserProfile.getDefaultInstance();
	    }
	    
	    /**
	     * Checks isInitialized on the result; since that is always true for this type, build
	     * behaves like buildPartial.
	     */
	    public BrowserProfile build() {
	      BrowserProfile result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Creates the message, copies every field value whether present or not, and rebuilds the
	     * bit mask bit by bit; an absent field still carries its default, the same value
	     * initFields would give. References are shared rather than copied, and ByteString and enum
	     * constants are immutable.
	     */
	    public BrowserProfile buildPartial() {
	      BrowserProfile result = new BrowserProfile(this);
	      // The builder's mask is read once into from_bitField0_; to_bitField0_ collects the same
	      // bit positions, since builder and message use one layout.
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.name_ = name_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.description_ = description_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.vendor_ = vendor_;
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	        to_bitField0_ |= 0x00000008;
	      }
	      result.platform_ = platform_;
	      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
	        to_bitField0_ |= 0x00000010;
	      }
	      result.browser_ = browser_;
	      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
	        to_bitField0_ |= 0x00000020;
	      }
	      result.majorVersion_ = majorVersion_;
	      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
	        to_bitField0_ |= 0x00000040;
	      }
	      result.osName_ = osName_;
	      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
	        to_bitField0_ |= 0x00000080;
	      }
	      result.osVersion_ = osVersion_;
	      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
	        to_bitField0_ |= 0x00000100;
	      }
	      result.locale_ = locale_;
	      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
	        to_bitField0_ |= 0x00000200;
	      }
	      result.deviceId_ = deviceId_;
	      // Assigned last so the result's mask matches the copied values; e.g. a builder with name
	      // and browser set gives 0x001 | 0x010 = 0x011.
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      // Generic entry used by the base builder; because of the cast, passing any message type
	      // other than BrowserProfile fails with ClassCastException.
	      return mergeProfile((BrowserProfile) other);
	    }
	    
	    /**
	     * Copies each field present in other through its setter, which also sets the matching bit
	     * here; fields absent in other keep this builder's values. Example: this holds name and
	     * locale, other holds only name, and the result has other's name with this locale.
	     */
	    public BrowserProfileBuilder mergeProfile(BrowserProfile other) {
	      // Reference check only: the default instance has no bits set, so merging it would change
	      // nothing and is skipped early.
	      if (other == BrowserProfile.getDefaultInstance()) return this;
	      if (other.hasName()) {
	        setName(other.getName());
	      }
	      if (other.hasDescription()) {
	        setDescription(other.getDescription());
	      }
	      if (other.hasVendor()) {
	        setVendor(other.getVendor());
	      }
	      if (other.hasPlatform()) {
	        setPlatform(other.getPlatform());
	      }
	      if (other.hasBrowser()) {
	        setBrowser(other.getBrowser());
	      }
	      if (other.hasMajorVersion()) {
	        setMajorVersion(other.getMajorVersion());
	      }
	      if (other.hasOsName()) {
	        setOsName(other.getOsName());
	      }
	      if (other.hasOsVersion()) {
	        setOsVersion(other.getOsVersion());
	      }
	      if (other.hasLocale()) {
	        setLocale(other.getLocale());
	      }
	      if (other.hasDeviceId()) {
	        setDeviceId(other.getDeviceId());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    /**
	     * Parses one message from the stream and merges it into this builder. On a parse error the
	     * partial message is taken from the exception, the exception is rethrown, and the finally
	     * block still merges that partial message, so the builder keeps whatever was read before
	     * the failure.
	     */
	    public BrowserProfileBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      BrowserProfile parsedMessage = null;
	      try {
	        parsedMessage = BrowserProfile.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        // Can be null when the exception carries no message; the null test in finally covers
	        // that case.
	        parsedMessage = (BrowserProfile) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeProfile(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    /**
	     * Builder-side presence mask with the same bit layout as the message's bitField0;
	     * buildPartial reads it.
	     */
	    private int bitField0;
	    
	    private com.google.protobuf.ByteString name_ = com.google.protobuf.ByteString.EMPTY;
	    /**
	     * Rejects null with NullPointerException before touching state, so a failed call leaves
	     * both the bit and the old value as they were.
	     */
	    public BrowserProfileBuilder setName(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	      name_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString description_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setDescription(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000002;
	      description_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString vendor_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setVendor(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	      vendor_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString platform_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setPlatform(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000008;
	      platform_ = value;
	      return this;
	    }
	    
	    private Browser browser_ = Browser.CHROME;
	    public BrowserProfileBuilder setBrowser(Browser value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000010;
	      browser_ = value;
	      return this;
	    }
	    
	    private int majorVersion_ ;
	    /**
	     * A primitive needs no null check; any int, including 0 and negatives, marks the field
	     * present.
	     */
	    public BrowserProfileBuilder setMajorVersion(int value) {
	      bitField0 |= 0x00000020;
	      majorVersion_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString osName_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setOsName(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000040;
	      osName_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString osVersion_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setOsVersion(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000080;
	      osVersion_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString locale_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setLocale(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000100;
	      locale_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString deviceId_ = com.google.protobuf.ByteString.EMPTY;
	    public BrowserProfileBuilder setDeviceId(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000200;
	      deviceId_ = value;
	      return this;
	    }
	  }
	  
	}
	/**
	 * Empty marker shared by BrowserProfile and its builder; it adds nothing beyond the library's
	 * MessageLiteOrBuilder.
	 */
	public interface BrowserProfileOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with a single optional byte-string field, value, under bit 0x1; Group, Event, Record
	 * and Payload nest it and merge it through IdentifierBuilder.
	 */
	public static final class Identifier extends com.google.protobuf.GeneratedMessageLite
		implements IdentifierOrBuilder {
	  // Use Identifier.newBuilder() to construct.
	  private Identifier(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Identifier(boolean noInit) {}
	  
	  private static final Identifier defaultInstance;
	  public static Identifier getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  private int bitField0;
	  private com.google.protobuf.ByteString value_;
	  public boolean hasValue() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  /**
	   * Returns EMPTY, not null, when hasValue is false, since initFields or the builder default
	   * filled the field.
	   */
	  public com.google.protobuf.ByteString getValue() {
	    return value_;
	  }
	  
	  private void initFields() {
	    value_ = com.google.protobuf.ByteString.EMPTY;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Writes field 1 only when bit 0x1 is set; an Identifier with no value serializes to zero
	   * bytes.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.writeBytes(1, value_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  /**
	   * Worked example: a four-byte value gives computeBytesSize(1, value_) = 1 + 1 + 4 = 6; with
	   * no value set the result is 0 and that 0 is cached.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(1, value_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Identifier> parser = new IdentifierParser();
	  public com.google.protobuf.Parser<Identifier> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Identifier(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Same loop as BrowserProfile's parse constructor with one known tag; a repeated field 1
	   * keeps the last value read.
	   */
	  private Identifier(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    // Makes value_ EMPTY first, so a stream with no field 1 still yields a non-null value.
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          // (1 << 3) | 2 = 10, field 1 length-delimited.
	          case 10: {
	            bitField0 |= 0x00000001;
	            value_ = input.readBytes();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static IdentifierBuilder newBuilder() { return IdentifierBuilder.create(); }
	  public IdentifierBuilder newBuilderForType() { return newBuilder(); }
	  public static IdentifierBuilder newBuilder(Identifier prototype) {
	    return newBuilder().mergeIdentifier(prototype);
	  }
	  public IdentifierBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class IdentifierBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements IdentifierOrBuilder {
	    // Construct using ShepherdMessages.Identifier.newBuilder()
	    private IdentifierBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static IdentifierBuilder create() {
	      return new IdentifierBuilder();
	    }
	    
	    /**
	     * Clears the single field and its bit; buildPartial afterwards gives an Identifier with
	     * hasValue false.
	     */
	    public IdentifierBuilder clear() {
	      super.clear();
	      value_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000001);
	      return this;
	    }
	    
	    public IdentifierBuilder clone() {
	      return create().mergeIdentifier(buildPartial());
	    }
	    
	    public Identifier getDefaultInstanceForType() {
	      return Identifier.getDefaultInstance();
	    }
	    
	    public Identifier build() {
	      Identifier result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Copies value_ and translates bit 0x1; the value is copied even when absent, in which
	     * case it is EMPTY.
	     */
	    public Identifier buildPartial() {
	      Identifier result = new Identifier(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.value_ = value_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergeIdentifier((Identifier) other);
	    }
	    
	    /**
	     * Other's value replaces this one only when other has it, so merging an Identifier without
	     * a value keeps the current one.
	     */
	    public IdentifierBuilder mergeIdentifier(Identifier other) {
	      if (other == Identifier.getDefaultInstance()) return this;
	      if (other.hasValue()) {
	        setValue(other.getValue());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    /**
	     * On failure the partial Identifier from the exception is merged in the finally block
	     * before the exception leaves, so the fields read so far are kept.
	     */
	    public IdentifierBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Identifier parsedMessage = null;
	      try {
	        parsedMessage = Identifier.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Identifier) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeIdentifier(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private com.google.protobuf.ByteString value_ = com.google.protobuf.ByteString.EMPTY;
	    /**
	     * Null is rejected before the bit is set, so the builder never holds a present but null
	     * value.
	     */
	    public IdentifierBuilder setValue(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	      value_ = value;
	      return this;
	    }
	  }
	  
	}
	public interface IdentifierOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with Identifier under field 1, BrowserProfile under field 2 and a byte-string name
	 * under field 3. A nested field that appears twice is merged rather than replaced, both while
	 * parsing and in the builder.
	 */
	public static final class Group extends com.google.protobuf.GeneratedMessageLite
		implements GroupOrBuilder {
	  // Use Group.newBuilder() to construct.
	  private Group(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Group(boolean noInit) {}
	  
	  private static final Group defaultInstance;
	  public static Group getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Bits 0x1, 0x2 and 0x4 track identifier, profile and name in that order.
	   */
	  private int bitField0;
	  private Identifier identifier_;
	  public boolean hasIdentifier() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  /**
	   * Returns the Identifier default instance when absent, never null, since initFields and the
	   * builder both start from it.
	   */
	  public Identifier getIdentifier() {
	    return identifier_;
	  }
	  
	  private BrowserProfile profile_;
	  public boolean hasProfile() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public BrowserProfile getProfile() {
	    return profile_;
	  }
	  
	  private com.google.protobuf.ByteString name_;
	  public boolean hasName() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public com.google.protobuf.ByteString getName() {
	    return name_;
	  }
	  
	  /**
	   * Nested fields start as the shared default instances; reading them triggers class
	   * initialization of Identifier and BrowserProfile on first use, which the JVM handles.
	   */
	  private void initFields() {
	    identifier_ = Identifier.getDefaultInstance();
	    profile_ = BrowserProfile.getDefaultInstance();
	    name_ = com.google.protobuf.ByteString.EMPTY;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Nested messages are passed whole to output.a with field numbers 1 and 2; name goes through
	   * writeBytes as field 3.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    // The discarded call fills this message's cached size before writing.
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.a(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.a(2, profile_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.writeBytes(3, name_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  /**
	   * Nested sizes come from CodedOutputStream.b for fields 1 and 2 and computeBytesSize for
	   * field 3, under the same bit tests as writeTo.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(2, profile_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(3, name_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Group> parser = new GroupParser();
	  public com.google.protobuf.Parser<Group> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Group(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Reads fields 1 to 3; nested messages are read whole through readMessage with their own
	   * parsers.
	   */
	  private Group(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          // If field 1 already appeared, the earlier Identifier becomes a builder, the new one
	          // is merged on top and the result replaces it; a lone field 1 is stored directly.
	          // Example: two field-1 entries, the second without a value, leave the first value in
	          // place.
	          case 10: {
	            Identifier.IdentifierBuilder subBuilder = null;
	            if (((bitField0 & 0x00000001) == 0x00000001)) {
	              subBuilder = identifier_.toBuilder();
	            }
	            // The nested parse reuses Identifier.parser and the same extension registry.
	            identifier_ = input.readMessage(Identifier.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeIdentifier(identifier_);
	              identifier_ = subBuilder.buildPartial();
	            }
	            // Because the bit is set only after the read, a failure inside readMessage leaves
	            // both field and bit as they were in the partial message.
	            bitField0 |= 0x00000001;
	            break;
	          }
	          // Same merge-on-repeat rule for BrowserProfile: a second field-2 entry overrides
	          // only the profile fields it carries.
	          case 18: {
	            BrowserProfile.BrowserProfileBuilder subBuilder = null;
	            if (((bitField0 & 0x00000002) == 0x00000002)) {
	              subBuilder = profile_.toBuilder();
	            }
	            profile_ = input.readMessage(BrowserProfile.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeProfile(profile_);
	              profile_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000002;
	            break;
	          }
	          case 26: {
	            bitField0 |= 0x00000004;
	            name_ = input.readBytes();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static GroupBuilder newBuilder() { return GroupBuilder.create(); }
	  public GroupBuilder newBuilderForType() { return newBuilder(); }
	  public static GroupBuilder newBuilder(Group prototype) {
	    return newBuilder().mergeGroup(prototype);
	  }
	  public GroupBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class GroupBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements GroupOrBuilder {
	    // Construct using ShepherdMessages.Group.newBuilder()
	    private GroupBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static GroupBuilder create() {
	      return new GroupBuilder();
	    }
	    
	    /**
	     * Nested fields return to their default instances and name to EMPTY, with all three bits
	     * cleared.
	     */
	    public GroupBuilder clear() {
	      super.clear();
	      identifier_ = Identifier.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000001);
	      profile_ = BrowserProfile.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000002);
	      name_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000004);
	      return this;
	    }
	    
	    public GroupBuilder clone() {
	      return create().mergeGroup(buildPartial());
	    }
	    
	    public Group getDefaultInstanceForType() {
	      return Group.getDefaultInstance();
	    }
	    
	    public Group build() {
	      Group result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Nested messages are handed over by reference; the builder only ever replaces them with
	     * new objects and never edits them, so a built Group does not change when the builder
	     * does.
	     */
	    public Group buildPartial() {
	      Group result = new Group(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.identifier_ = identifier_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.profile_ = profile_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.name_ = name_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergeGroup((Group) other);
	    }
	    
	    /**
	     * Nested fields go through mergeIdentifier and mergeProfile, so they combine field by
	     * field; name is overwritten only when other has it.
	     */
	    public GroupBuilder mergeGroup(Group other) {
	      if (other == Group.getDefaultInstance()) return this;
	      if (other.hasIdentifier()) {
	        mergeIdentifier(other.getIdentifier());
	      }
	      if (other.hasProfile()) {
	        mergeProfile(other.getProfile());
	      }
	      if (other.hasName()) {
	        setName(other.getName());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    public GroupBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Group parsedMessage = null;
	      try {
	        parsedMessage = Group.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Group) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeGroup(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private Identifier identifier_ = Identifier.getDefaultInstance();
	    /**
	     * Calls build() on the given builder at once and stores the result, so later edits to that
	     * builder have no effect here.
	     */
	    public GroupBuilder setIdentifier(
	        Identifier.IdentifierBuilder builderForValue) {
	      identifier_ = builderForValue.build();
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    /**
	     * With an Identifier already present and not the default instance, the two are merged and
	     * value's present fields win; otherwise value replaces it. Example: current value A and
	     * incoming value B give B, while an incoming Identifier without a value keeps A.
	     */
	    public GroupBuilder mergeIdentifier(Identifier value) {
	      if (((bitField0 & 0x00000001) == 0x00000001) &&
	          identifier_ != Identifier.getDefaultInstance()) {
	        identifier_ =
	          Identifier.newBuilder(identifier_).mergeIdentifier(value).buildPartial();
	      } else {
	        identifier_ = value;
	      }
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    
	    private BrowserProfile profile_ = BrowserProfile.getDefaultInstance();
	    /**
	     * Unlike mergeProfile, this replaces the whole profile, so fields absent from value are
	     * lost rather than kept.
	     */
	    public GroupBuilder setProfile(BrowserProfile value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  profile_ = value;
	      bitField0 |= 0x00000002;
	      return this;
	    }
	    /**
	     * Merges into an existing non-default profile through a temporary BrowserProfileBuilder,
	     * so each field present in value overrides and the rest keep their values; with no profile
	     * present, value is stored as is.
	     */
	    public GroupBuilder mergeProfile(BrowserProfile value) {
	      if (((bitField0 & 0x00000002) == 0x00000002) &&
	          profile_ != BrowserProfile.getDefaultInstance()) {
	        profile_ =
	          BrowserProfile.newBuilder(profile_).mergeProfile(value).buildPartial();
	      } else {
	        profile_ = value;
	      }
	      bitField0 |= 0x00000002;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString name_ = com.google.protobuf.ByteString.EMPTY;
	    public GroupBuilder setName(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	      name_ = value;
	      return this;
	    }
	  }
	  
	}
	public interface GroupOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with Identifier under field 1, byte-string tag and payload under fields 2 and 3, and
	 * a long timestamp under field 4; it also offers parseFrom for an InputStream.
	 */
	public static final class Event extends com.google.protobuf.GeneratedMessageLite
		implements EventOrBuilder {
	  // Use Event.newBuilder() to construct.
	  private Event(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Event(boolean noInit) {}
	  
	  private static final Event defaultInstance;
	  public static Event getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Delegates to the shared parser; malformed input surfaces as
	   * InvalidProtocolBufferException.
	   */
	  public static Event parseFrom(InputStream input)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return parser.parseFrom(input);
	  }
	  
	  private int bitField0;
	  private Identifier identifier_;
	  public boolean hasIdentifier() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  public Identifier getIdentifier() {
	    return identifier_;
	  }
	  
	  private com.google.protobuf.ByteString tag_;
	  public boolean hasTag() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public com.google.protobuf.ByteString getTag() {
	    return tag_;
	  }
	  
	  private com.google.protobuf.ByteString payload_;
	  public boolean hasPayload() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public com.google.protobuf.ByteString getPayload() {
	    return payload_;
	  }
	  
	  /**
	   * Long with 0 as its default; hasTimestamp distinguishes an explicit 0 from an absent value.
	   */
	  private long timestamp_;
	  public boolean hasTimestamp() {
	    return ((bitField0 & 0x00000008) == 0x00000008);
	  }
	  public long getTimestamp() {
	    return timestamp_;
	  }
	  
	  private void initFields() {
	    identifier_ = Identifier.getDefaultInstance();
	    tag_ = com.google.protobuf.ByteString.EMPTY;
	    payload_ = com.google.protobuf.ByteString.EMPTY;
	    timestamp_ = 0L;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Fields go out in order 1 to 4; the long timestamp goes through output.a with field number
	   * 4 after the two byte strings.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.a(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.writeBytes(2, tag_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.writeBytes(3, payload_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      output.a(4, timestamp_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(2, tag_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(3, payload_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      size += com.google.protobuf.CodedOutputStream
	        .c(4, timestamp_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Event> parser = new EventParser();
	  public com.google.protobuf.Parser<Event> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Event(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Same loop as the other types: a repeated field 1 merges the nested Identifiers, while a
	   * repeated tag, payload or timestamp keeps the last value.
	   */
	  private Event(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          case 10: {
	            Identifier.IdentifierBuilder subBuilder = null;
	            if (((bitField0 & 0x00000001) == 0x00000001)) {
	              subBuilder = identifier_.toBuilder();
	            }
	            identifier_ = input.readMessage(Identifier.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeIdentifier(identifier_);
	              identifier_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000001;
	            break;
	          }
	          case 18: {
	            bitField0 |= 0x00000002;
	            tag_ = input.readBytes();
	            break;
	          }
	          case 26: {
	            bitField0 |= 0x00000004;
	            payload_ = input.readBytes();
	            break;
	          }
	          // Field 4 as a varint, (4 << 3) | 0 = 32; the value returned by input.f() becomes
	          // timestamp_.
	          case 32: {
	            bitField0 |= 0x00000008;
	            timestamp_ = input.f();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static EventBuilder newBuilder() { return EventBuilder.create(); }
	  public EventBuilder newBuilderForType() { return newBuilder(); }
	  public static EventBuilder newBuilder(Event prototype) {
	    return newBuilder().mergeEvent(prototype);
	  }
	  public EventBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class EventBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements EventOrBuilder {
	    // Construct using ShepherdMessages.Event.newBuilder()
	    private EventBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static EventBuilder create() {
	      return new EventBuilder();
	    }
	    
	    /**
	     * Resets identifier to its default instance, tag and payload to EMPTY and timestamp to 0,
	     * clearing all four bits.
	     */
	    public EventBuilder clear() {
	      super.clear();
	      identifier_ = Identifier.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000001);
	      tag_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000002);
	      payload_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000004);
	      timestamp_ = 0L;
	      bitField0 = (bitField0 & ~0x00000008);
	      return this;
	    }
	    
	    public EventBuilder clone() {
	      return create().mergeEvent(buildPartial());
	    }
	    
	    public Event getDefaultInstanceForType() {
	      return Event.getDefaultInstance();
	    }
	    
	    public Event build() {
	      Event result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Copies all four fields and rebuilds the mask; e.g. a builder with only timestamp set
	     * gives a result mask of 0x8.
	     */
	    public Event buildPartial() {
	      Event result = new Event(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.identifier_ = identifier_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.tag_ = tag_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.payload_ = payload_;
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	        to_bitField0_ |= 0x00000008;
	      }
	      result.timestamp_ = timestamp_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergeEvent((Event) other);
	    }
	    
	    /**
	     * identifier is merged field by field; tag, payload and timestamp are copied only when
	     * other has them, each overwriting this builder's value.
	     */
	    public EventBuilder mergeEvent(Event other) {
	      if (other == Event.getDefaultInstance()) return this;
	      if (other.hasIdentifier()) {
	        mergeIdentifier(other.getIdentifier());
	      }
	      if (other.hasTag()) {
	        setTag(other.getTag());
	      }
	      if (other.hasPayload()) {
	        setPayload(other.getPayload());
	      }
	      if (other.hasTimestamp()) {
	        setTimestamp(other.getTimestamp());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    public EventBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Event parsedMessage = null;
	      try {
	        parsedMessage = Event.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Event) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeEvent(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private Identifier identifier_ = Identifier.getDefaultInstance();
	    /**
	     * EventBuilder has only this merge form for identifier, so replacing an existing one
	     * outright takes clear or a fresh builder first.
	     */
	    public EventBuilder mergeIdentifier(Identifier value) {
	      if (((bitField0 & 0x00000001) == 0x00000001) &&
	          identifier_ != Identifier.getDefaultInstance()) {
	        identifier_ =
	          Identifier.newBuilder(identifier_).mergeIdentifier(value).buildPartial();
	      } else {
	        identifier_ = value;
	      }
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString tag_ = com.google.protobuf.ByteString.EMPTY;
	    public EventBuilder setTag(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000002;
	      tag_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;
	    public EventBuilder setPayload(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	      payload_ = value;
	      return this;
	    }
	    
	    private long timestamp_ ;
	    /**
	     * Accepts any long, including negatives and 0, and marks field 4 present.
	     */
	    public EventBuilder setTimestamp(long value) {
	      bitField0 |= 0x00000008;
	      timestamp_ = value;
	      return this;
	    }
	  }
	  
	}
	public interface EventOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with Identifier and BrowserProfile under fields 1 and 2, three ints (code, flags,
	 * version), a long timestamp and a byte-string payload. Field numbers skip 3: code is 4, flags
	 * 5, timestamp 6, payload 7 and version 8.
	 */
	public static final class Record extends com.google.protobuf.GeneratedMessageLite
		implements RecordOrBuilder {
	  // Use Record.newBuilder() to construct.
	  private Record(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Record(boolean noInit) {}
	  
	  private static final Record defaultInstance;
	  public static Record getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  private int bitField0;
	  private Identifier identifier_;
	  public boolean hasIdentifier() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  public Identifier getIdentifier() {
	    return identifier_;
	  }
	  
	  private BrowserProfile profile_;
	  public boolean hasProfile() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public BrowserProfile getProfile() {
	    return profile_;
	  }
	  
	  /**
	   * Bit 0x04 belongs to code even though its field number is 4, because bits follow
	   * declaration order, not field numbers; every later field here is offset the same way.
	   */
	  private int code_;
	  public boolean hasCode() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public int getCode() {
	    return code_;
	  }
	  
	  private int flags_;
	  public boolean hasFlags() {
	    return ((bitField0 & 0x00000008) == 0x00000008);
	  }
	  public int getFlags() {
	    return flags_;
	  }
	  
	  private long timestamp_;
	  public boolean hasTimestamp() {
	    return ((bitField0 & 0x00000010) == 0x00000010);
	  }
	  public long getTimestamp() {
	    return timestamp_;
	  }
	  
	  private com.google.protobuf.ByteString payload_;
	  public boolean hasPayload() {
	    return ((bitField0 & 0x00000020) == 0x00000020);
	  }
	  public com.google.protobuf.ByteString getPayload() {
	    return payload_;
	  }
	  
	  private int version_;
	  public boolean hasVersion() {
	    return ((bitField0 & 0x00000040) == 0x00000040);
	  }
	  public int getVersion() {
	    return version_;
	  }
	  
	  private void initFields() {
	    identifier_ = Identifier.getDefaultInstance();
	    profile_ = BrowserProfile.getDefaultInstance();
	    code_ = 0;
	    flags_ = 0;
	    timestamp_ = 0L;
	    payload_ = com.google.protobuf.ByteString.EMPTY;
	    version_ = 0;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Writes fields in the order 1, 2, 4, 5, 6, 7, 8; no field 3 exists in this type.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.a(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.a(2, profile_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.a(4, code_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      output.a(5, flags_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      output.a(6, timestamp_);
	    }
	    if (((bitField0 & 0x00000020) == 0x00000020)) {
	      output.writeBytes(7, payload_);
	    }
	    if (((bitField0 & 0x00000040) == 0x00000040)) {
	      output.a(8, version_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  /**
	   * Sizes code, flags and version through CodedOutputStream.e, timestamp through c and the
	   * nested messages through b, under the same bit tests as writeTo.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(2, profile_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .e(4, code_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      size += com.google.protobuf.CodedOutputStream
	        .e(5, flags_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      size += com.google.protobuf.CodedOutputStream
	        .c(6, timestamp_);
	    }
	    if (((bitField0 & 0x00000020) == 0x00000020)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(7, payload_);
	    }
	    if (((bitField0 & 0x00000040) == 0x00000040)) {
	      size += com.google.protobuf.CodedOutputStream
	        .e(8, version_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Record> parser = new RecordParser();
	  public com.google.protobuf.Parser<Record> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Record(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Reads seven known tags; anything else, including an entry for field 3, goes to
	   * parseUnknownField.
	   */
	  private Record(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          case 10: {
	            Identifier.IdentifierBuilder subBuilder = null;
	            if (((bitField0 & 0x00000001) == 0x00000001)) {
	              subBuilder = identifier_.toBuilder();
	            }
	            identifier_ = input.readMessage(Identifier.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeIdentifier(identifier_);
	              identifier_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000001;
	            break;
	          }
	          case 18: {
	            BrowserProfile.BrowserProfileBuilder subBuilder = null;
	            if (((bitField0 & 0x00000002) == 0x00000002)) {
	              subBuilder = profile_.toBuilder();
	            }
	            profile_ = input.readMessage(BrowserProfile.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeProfile(profile_);
	              profile_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000002;
	            break;
	          }
	          // Field 4 as a varint, (4 << 3) | 0 = 32, stored as code_ from input.g().
	          case 32: {
	            bitField0 |= 0x00000004;
	            code_ = input.g();
	            break;
	          }
	          // Field 5 as a varint, (5 << 3) | 0 = 40, read the same way as code.
	          case 40: {
	            bitField0 |= 0x00000008;
	            flags_ = input.g();
	            break;
	          }
	          // Field 6 as a varint, (6 << 3) | 0 = 48, read into the long timestamp.
	          case 48: {
	            bitField0 |= 0x00000010;
	            timestamp_ = input.f();
	            break;
	          }
	          // Field 7 length-delimited, (7 << 3) | 2 = 58.
	          case 58: {
	            bitField0 |= 0x00000020;
	            payload_ = input.readBytes();
	            break;
	          }
	          // Field 8 as a varint, (8 << 3) | 0 = 64, read like code and flags.
	          case 64: {
	            bitField0 |= 0x00000040;
	            version_ = input.g();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static RecordBuilder newBuilder() { return RecordBuilder.create(); }
	  public RecordBuilder newBuilderForType() { return newBuilder(); }
	  public static RecordBuilder newBuilder(Record prototype) {
	    return newBuilder().mergeRecord(prototype);
	  }
	  public RecordBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class RecordBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements RecordOrBuilder {
	    // Construct using ShepherdMessages.Record.newBuilder()
	    private RecordBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static RecordBuilder create() {
	      return new RecordBuilder();
	    }
	    
	    /**
	     * Nested fields return to their default instances, the numbers to 0 and payload to EMPTY,
	     * with all seven bits cleared.
	     */
	    public RecordBuilder clear() {
	      super.clear();
	      identifier_ = Identifier.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000001);
	      profile_ = BrowserProfile.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000002);
	      code_ = 0;
	      bitField0 = (bitField0 & ~0x00000004);
	      flags_ = 0;
	      bitField0 = (bitField0 & ~0x00000008);
	      timestamp_ = 0L;
	      bitField0 = (bitField0 & ~0x00000010);
	      payload_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000020);
	      version_ = 0;
	      bitField0 = (bitField0 & ~0x00000040);
	      return this;
	    }
	    
	    public RecordBuilder clone() {
	      return create().mergeRecord(buildPartial());
	    }
	    
	    public Record getDefaultInstanceForType() {
	      return Record.getDefaultInstance();
	    }
	    
	    public Record build() {
	      Record result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Copies all seven fields whether present or not and rebuilds the mask; e.g. code and
	     * version set give 0x04 | 0x40 = 0x44.
	     */
	    public Record buildPartial() {
	      Record result = new Record(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.identifier_ = identifier_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.profile_ = profile_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.code_ = code_;
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	        to_bitField0_ |= 0x00000008;
	      }
	      result.flags_ = flags_;
	      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
	        to_bitField0_ |= 0x00000010;
	      }
	      result.timestamp_ = timestamp_;
	      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
	        to_bitField0_ |= 0x00000020;
	      }
	      result.payload_ = payload_;
	      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
	        to_bitField0_ |= 0x00000040;
	      }
	      result.version_ = version_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergeRecord((Record) other);
	    }
	    
	    /**
	     * Nested identifier and profile merge field by field; the five scalar fields are copied
	     * through their setters only when present in other.
	     */
	    public RecordBuilder mergeRecord(Record other) {
	      if (other == Record.getDefaultInstance()) return this;
	      if (other.hasIdentifier()) {
	        mergeIdentifier(other.getIdentifier());
	      }
	      if (other.hasProfile()) {
	        mergeProfile(other.getProfile());
	      }
	      if (other.hasCode()) {
	        setCode(other.getCode());
	      }
	      if (other.hasFlags()) {
	        setFlags(other.getFlags());
	      }
	      if (other.hasTimestamp()) {
	        setTimestamp(other.getTimestamp());
	      }
	      if (other.hasPayload()) {
	        setPayload(other.getPayload());
	      }
	      if (other.hasVersion()) {
	        setVersion(other.getVersion());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    public RecordBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Record parsedMessage = null;
	      try {
	        parsedMessage = Record.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Record) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeRecord(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private Identifier identifier_ = Identifier.getDefaultInstance();
	    /**
	     * Returns the builder's current Identifier, the default instance until one is set or
	     * merged.
	     */
	    public Identifier getIdentifier() {
	      return identifier_;
	    }
	    /**
	     * Stores builderForValue.build() taken at call time; later edits to that builder are not
	     * seen.
	     */
	    public RecordBuilder setIdentifier(
	        Identifier.IdentifierBuilder builderForValue) {
	      identifier_ = builderForValue.build();
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    /**
	     * Same rule as the other builders: merge with a present non-default Identifier, otherwise
	     * replace.
	     */
	    public RecordBuilder mergeIdentifier(Identifier value) {
	      if (((bitField0 & 0x00000001) == 0x00000001) &&
	          identifier_ != Identifier.getDefaultInstance()) {
	        identifier_ =
	          Identifier.newBuilder(identifier_).mergeIdentifier(value).buildPartial();
	      } else {
	        identifier_ = value;
	      }
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    
	    private BrowserProfile profile_ = BrowserProfile.getDefaultInstance();
	    public RecordBuilder setProfile(BrowserProfile value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  profile_ = value;
	      bitField0 |= 0x00000002;
	      return this;
	    }
	    /**
	     * With a non-default profile already present, value is merged on top through a fresh
	     * BrowserProfileBuilder; e.g. current name and locale plus an incoming locale keeps name
	     * and takes the incoming locale.
	     */
	    public RecordBuilder mergeProfile(BrowserProfile value) {
	      if (((bitField0 & 0x00000002) == 0x00000002) &&
	          profile_ != BrowserProfile.getDefaultInstance()) {
	        profile_ =
	          BrowserProfile.newBuilder(profile_).mergeProfile(value).buildPartial();
	      } else {
	        profile_ = value;
	      }
	      bitField0 |= 0x00000002;
	      return this;
	    }
	    
	    private int code_ ;
	    /**
	     * Any int is accepted and marks bit 0x04; code has no range check.
	     */
	    public RecordBuilder setCode(int value) {
	      bitField0 |= 0x00000004;
	      code_ = value;
	      return this;
	    }
	    
	    private int flags_ ;
	    /**
	     * Any int is accepted and sets bit 0x08; flags_ is stored as given.
	     */
	    public RecordBuilder setFlags(int value) {
	      bitField0 |= 0x00000008;
	      flags_ = value;
	      return this;
	    }
	    
	    private long timestamp_ ;
	    public RecordBuilder setTimestamp(long value) {
	      bitField0 |= 0x00000010;
	      timestamp_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;
	    public RecordBuilder setPayload(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000020;
	      payload_ = value;
	      return this;
	    }
	    
	    private int version_ ;
	    /**
	     * Sets bit 0x40, the seventh declared field, though version is field number 8.
	     */
	    public RecordBuilder setVersion(int value) {
	      bitField0 |= 0x00000040;
	      version_ = value;
	      return this;
	    }
	  }
	  
	}
	public interface RecordOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with an Action enum under field 1, byte-string key and value under fields 2 and 3,
	 * and two longs, delay and expiry, under fields 4 and 5; Payload nests it as field 2.
	 */
	public static final class Schedule extends com.google.protobuf.GeneratedMessageLite
		implements ScheduleOrBuilder {
	  // Use Schedule.newBuilder() to construct.
	  private Schedule(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Schedule(boolean noInit) {}
	  
	  private static final Schedule defaultInstance;
	  public static Schedule getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Enum carried in field 1; wire numbers are REMOVE 0, LATER 1 and SEND 2.
	   */
	  public enum Action
	      implements com.google.protobuf.Internal.EnumLite {
	    REMOVE(0, 0),
	    LATER(1, 1),
	    SEND(2, 2),
	    ;
	    
	    public final int getNumber() { return value; }
	    
	    /**
	     * Returns null for any number other than 0, 1 or 2, which the parse constructor treats as
	     * unknown and drops.
	     */
	    public static Action forNumber(int value) {
	      switch (value) {
	        case 0: return REMOVE;
	        case 1: return LATER;
	        case 2: return SEND;
	        default: return null;
	      }
	    }
	    
	    private static com.google.protobuf.Internal.EnumLiteMap<Action> valueMap =
	        new ActionValueMap();
	    
	    private final int value;
	    
	    /**
	     * Only value is stored; index is ignored, as in Browser.
	     */
	    private Action(int index, int value) {
	      this.value = value;
	    }
	  }
	  
	  /**
	   * Bits 0x01 to 0x10 cover action, key, value, delay and expiry in that order.
	   */
	  private int bitField0;
	  private Action action_;
	  public boolean hasAction() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  /**
	   * Returns REMOVE both when the field is absent and when an unknown number was parsed;
	   * hasAction tells these apart from an explicit REMOVE.
	   */
	  public Action getAction() {
	    return action_;
	  }
	  
	  private com.google.protobuf.ByteString key_;
	  public boolean hasKey() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public com.google.protobuf.ByteString getKey() {
	    return key_;
	  }
	  
	  private com.google.protobuf.ByteString value_;
	  public boolean hasValue() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public com.google.protobuf.ByteString getValue() {
	    return value_;
	  }
	  
	  private long delay_;
	  public boolean hasDelay() {
	    return ((bitField0 & 0x00000008) == 0x00000008);
	  }
	  public long getDelay() {
	    return delay_;
	  }
	  
	  private long expiry_;
	  public boolean hasExpiry() {
	    return ((bitField0 & 0x00000010) == 0x00000010);
	  }
	  public long getExpiry() {
	    return expiry_;
	  }
	  
	  /**
	   * REMOVE, number 0, is the default action, so an empty Schedule reads as REMOVE with no key,
	   * value, delay or expiry present.
	   */
	  private void initFields() {
	    action_ = Action.REMOVE;
	    key_ = com.google.protobuf.ByteString.EMPTY;
	    value_ = com.google.protobuf.ByteString.EMPTY;
	    delay_ = 0L;
	    expiry_ = 0L;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Writes up to five fields in order 1 to 5; the action goes out as its number through
	   * output.c and the two longs through output.a.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.c(1, action_.getNumber());
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.writeBytes(2, key_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.writeBytes(3, value_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      output.a(4, delay_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      output.a(5, expiry_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  /**
	   * Worked example: action SEND alone gives CodedOutputStream.g(1, 2); a two-byte key adds
	   * computeBytesSize(2, key_) = 1 + 1 + 2 = 4.
	   */
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .g(1, action_.getNumber());
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(2, key_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(3, value_);
	    }
	    if (((bitField0 & 0x00000008) == 0x00000008)) {
	      size += com.google.protobuf.CodedOutputStream
	        .c(4, delay_);
	    }
	    if (((bitField0 & 0x00000010) == 0x00000010)) {
	      size += com.google.protobuf.CodedOutputStream
	        .c(5, expiry_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Schedule> parser = new ScheduleParser();
	  public com.google.protobuf.Parser<Schedule> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Schedule(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Same loop as the other types; action is the only field here whose parsed value can be
	   * dropped.
	   */
	  private Schedule(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          // Field 1 as a varint, (1 << 3) | 0 = 8. A raw value such as 5 gives null from
	          // forNumber, so neither the bit nor action_ changes and an action read earlier
	          // survives.
	          case 8: {
	            int rawValue = input.n();
	            Action value = Action.forNumber(rawValue);
	            // Unknown action numbers are skipped.
	            if (value != null) {
	              bitField0 |= 0x00000001;
	              action_ = value;
	            }
	            break;
	          }
	          case 18: {
	            bitField0 |= 0x00000002;
	            key_ = input.readBytes();
	            break;
	          }
	          case 26: {
	            bitField0 |= 0x00000004;
	            value_ = input.readBytes();
	            break;
	          }
	          // Field 4 as a varint, (4 << 3) | 0 = 32, and field 5 below uses 40; both are read
	          // with input.f().
	          case 32: {
	            bitField0 |= 0x00000008;
	            delay_ = input.f();
	            break;
	          }
	          case 40: {
	            bitField0 |= 0x00000010;
	            expiry_ = input.f();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static ScheduleBuilder newBuilder() { return ScheduleBuilder.create(); }
	  public ScheduleBuilder newBuilderForType() { return newBuilder(); }
	  public static ScheduleBuilder newBuilder(Schedule prototype) {
	    return newBuilder().mergeSchedule(prototype);
	  }
	  public ScheduleBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class ScheduleBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements ScheduleOrBuilder {
	    // Construct using ShepherdMessages.Schedule.newBuilder()
	    private ScheduleBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static ScheduleBuilder create() {
	      return new ScheduleBuilder();
	    }
	    
	    /**
	     * Resets action to REMOVE and the other fields to EMPTY or 0, clearing all five bits.
	     */
	    public ScheduleBuilder clear() {
	      super.clear();
	      action_ = Action.REMOVE;
	      bitField0 = (bitField0 & ~0x00000001);
	      key_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000002);
	      value_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000004);
	      delay_ = 0L;
	      bitField0 = (bitField0 & ~0x00000008);
	      expiry_ = 0L;
	      bitField0 = (bitField0 & ~0x00000010);
	      return this;
	    }
	    
	    public ScheduleBuilder clone() {
	      return create().mergeSchedule(buildPartial());
	    }
	    
	    public Schedule getDefaultInstanceForType() {
	      return Schedule.getDefaultInstance();
	    }
	    
	    public Schedule build() {
	      Schedule result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Copies all five fields and rebuilds the mask; e.g. action and expiry set give 0x01 |
	     * 0x10 = 0x11.
	     */
	    public Schedule buildPartial() {
	      Schedule result = new Schedule(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.action_ = action_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.key_ = key_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.value_ = value_;
	      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
	        to_bitField0_ |= 0x00000008;
	      }
	      result.delay_ = delay_;
	      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
	        to_bitField0_ |= 0x00000010;
	      }
	      result.expiry_ = expiry_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergeSchedule((Schedule) other);
	    }
	    
	    /**
	     * Copies each present field of other through its setter; Schedule has no nested messages,
	     * so every field here is simply overwritten.
	     */
	    public ScheduleBuilder mergeSchedule(Schedule other) {
	      if (other == Schedule.getDefaultInstance()) return this;
	      if (other.hasAction()) {
	        setAction(other.getAction());
	      }
	      if (other.hasKey()) {
	        setKey(other.getKey());
	      }
	      if (other.hasValue()) {
	        setValue(other.getValue());
	      }
	      if (other.hasDelay()) {
	        setDelay(other.getDelay());
	      }
	      if (other.hasExpiry()) {
	        setExpiry(other.getExpiry());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    /**
	     * Merges the partial Schedule from a failed parse before the exception propagates, just
	     * like the other builders.
	     */
	    public ScheduleBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Schedule parsedMessage = null;
	      try {
	        parsedMessage = Schedule.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Schedule) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergeSchedule(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private Action action_ = Action.REMOVE;
	    /**
	     * Null is rejected before the bit is set; any of the three constants is accepted.
	     */
	    public ScheduleBuilder setAction(Action value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	      action_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString key_ = com.google.protobuf.ByteString.EMPTY;
	    public ScheduleBuilder setKey(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000002;
	      key_ = value;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString value_ = com.google.protobuf.ByteString.EMPTY;
	    public ScheduleBuilder setValue(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	      value_ = value;
	      return this;
	    }
	    
	    private long delay_ ;
	    /**
	     * Any long is accepted, including negatives; no relation to expiry is enforced.
	     */
	    public ScheduleBuilder setDelay(long value) {
	      bitField0 |= 0x00000008;
	      delay_ = value;
	      return this;
	    }
	    
	    private long expiry_ ;
	    /**
	     * Any long is accepted and sets bit 0x10, independent of delay.
	     */
	    public ScheduleBuilder setExpiry(long value) {
	      bitField0 |= 0x00000010;
	      expiry_ = value;
	      return this;
	    }
	  }
	  
	}
	public interface ScheduleOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
	/**
	 * Message with Identifier under field 1, Schedule under field 2 and a byte-string token under
	 * field 3; it offers parseFrom for a byte array.
	 */
	public static final class Payload extends com.google.protobuf.GeneratedMessageLite
		implements PayloadOrBuilder {
	  // Use Payload.newBuilder() to construct.
	  private Payload(com.google.protobuf.GeneratedMessageLite.Builder builder) {
	    super(builder);
	  }
	  private Payload(boolean noInit) {}
	  
	  private static final Payload defaultInstance;
	  public static Payload getDefaultInstance() {
	    return defaultInstance;
	  }
	  
	  /**
	   * Parses the whole array with the shared parser and throws InvalidProtocolBufferException on
	   * malformed data.
	   */
	  public static Payload parseFrom(byte[] data)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    return parser.parseFrom(data);
	  }
	  
	  private int bitField0;
	  private Identifier identifier_;
	  public boolean hasIdentifier() {
	    return ((bitField0 & 0x00000001) == 0x00000001);
	  }
	  public Identifier getIdentifier() {
	    return identifier_;
	  }
	  
	  private Schedule schedule_;
	  public boolean hasSchedule() {
	    return ((bitField0 & 0x00000002) == 0x00000002);
	  }
	  public Schedule getSchedule() {
	    return schedule_;
	  }
	  
	  private com.google.protobuf.ByteString token_;
	  public boolean hasToken() {
	    return ((bitField0 & 0x00000004) == 0x00000004);
	  }
	  public com.google.protobuf.ByteString getToken() {
	    return token_;
	  }
	  
	  /**
	   * Both nested fields start as the shared default instances, so getIdentifier and getSchedule
	   * never return null.
	   */
	  private void initFields() {
	    identifier_ = Identifier.getDefaultInstance();
	    schedule_ = Schedule.getDefaultInstance();
	    token_ = com.google.protobuf.ByteString.EMPTY;
	  }
	  private byte memoizedIsInitialized = -1;
	  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;
	    
	    memoizedIsInitialized = 1;
	    return true;
	  }
	  
	  /**
	   * Identifier and Schedule go out whole through output.a as fields 1 and 2, and token through
	   * writeBytes as field 3.
	   */
	  public void writeTo(com.google.protobuf.CodedOutputStream output)
	                      throws IOException {
	    getSerializedSize();
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      output.a(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      output.a(2, schedule_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      output.writeBytes(3, token_);
	    }
	  }
	  
	  private int memoizedSerializedSize = -1;
	  public int getSerializedSize() {
	    int size = memoizedSerializedSize;
	    if (size != -1) return size;
	  
	    size = 0;
	    if (((bitField0 & 0x00000001) == 0x00000001)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(1, identifier_);
	    }
	    if (((bitField0 & 0x00000002) == 0x00000002)) {
	      size += com.google.protobuf.CodedOutputStream
	        .b(2, schedule_);
	    }
	    if (((bitField0 & 0x00000004) == 0x00000004)) {
	      size += com.google.protobuf.CodedOutputStream
	        .computeBytesSize(3, token_);
	    }
	    memoizedSerializedSize = size;
	    return size;
	  }
	  
	  @Override
	  protected Object writeReplace()
	      throws ObjectStreamException {
	    return super.writeReplace();
	  }
	  
	  public static com.google.protobuf.Parser<Payload> parser = new PayloadParser();
	  public com.google.protobuf.Parser<Payload> getParserForType() {
	    return parser;
	  }
	  
	  static {
	    defaultInstance = new Payload(true);
	    defaultInstance.initFields();
	  }
	  
	  /**
	   * Reads the three known tags; repeated nested fields are merged and a repeated token keeps
	   * the last value.
	   */
	  private Payload(
	      com.google.protobuf.CodedInputStream input,
	      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	      throws com.google.protobuf.InvalidProtocolBufferException {
	    initFields();
	    try {
	      boolean done = false;
	      while (!done) {
	        int tag = input.a();
	        switch (tag) {
	          case 0:
	            done = true;
	            break;
	          default: {
	            if (!parseUnknownField(input, extensionRegistry, tag)) {
	              done = true;
	            }
	            break;
	          }
	          case 10: {
	            Identifier.IdentifierBuilder subBuilder = null;
	            if (((bitField0 & 0x00000001) == 0x00000001)) {
	              subBuilder = identifier_.toBuilder();
	            }
	            identifier_ = input.readMessage(Identifier.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeIdentifier(identifier_);
	              identifier_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000001;
	            break;
	          }
	          // If a Schedule was already read, the new one is merged on top through
	          // ScheduleBuilder; e.g. a first entry with key and delay followed by one with only
	          // delay ends with the first key and the second delay.
	          case 18: {
	            Schedule.ScheduleBuilder subBuilder = null;
	            if (((bitField0 & 0x00000002) == 0x00000002)) {
	              subBuilder = schedule_.toBuilder();
	            }
	            schedule_ = input.readMessage(Schedule.parser, extensionRegistry);
	            if (subBuilder != null) {
	              subBuilder.mergeSchedule(schedule_);
	              schedule_ = subBuilder.buildPartial();
	            }
	            bitField0 |= 0x00000002;
	            break;
	          }
	          case 26: {
	            bitField0 |= 0x00000004;
	            token_ = input.readBytes();
	            break;
	          }
	        }
	      }
	    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	      throw e.setUnfinishedMessage(this);
	    } catch (IOException e) {
	      throw new com.google.protobuf.InvalidProtocolBufferException(
	          e.getMessage()).setUnfinishedMessage(this);
	    } finally {
	      makeExtensionsImmutable();
	    }
	  }
	  
	  public static PayloadBuilder newBuilder() { return PayloadBuilder.create(); }
	  public PayloadBuilder newBuilderForType() { return newBuilder(); }
	  public static PayloadBuilder newBuilder(Payload prototype) {
	    return newBuilder().mergePayload(prototype);
	  }
	  public PayloadBuilder toBuilder() { return newBuilder(this); }
	  
	  public static final class PayloadBuilder extends
	      com.google.protobuf.GeneratedMessageLite.Builder
	      implements PayloadOrBuilder {
	    // Construct using ShepherdMessages.Payload.newBuilder()
	    private PayloadBuilder() {
	      super();
	      initBuilder();
	    }
	    private void initBuilder() {
	    }
	    private static PayloadBuilder create() {
	      return new PayloadBuilder();
	    }
	    
	    /**
	     * Nested fields go back to their default instances and token to EMPTY, with all three bits
	     * cleared.
	     */
	    public PayloadBuilder clear() {
	      super.clear();
	      identifier_ = Identifier.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000001);
	      schedule_ = Schedule.getDefaultInstance();
	      bitField0 = (bitField0 & ~0x00000002);
	      token_ = com.google.protobuf.ByteString.EMPTY;
	      bitField0 = (bitField0 & ~0x00000004);
	      return this;
	    }
	    
	    public PayloadBuilder clone() {
	      return create().mergePayload(buildPartial());
	    }
	    
	    public Payload getDefaultInstanceForType() {
	      return Payload.getDefaultInstance();
	    }
	    
	    public Payload build() {
	      Payload result = buildPartial();
	      if (!result.isInitialized()) {
	        throw newUninitializedMessageException(result);
	      }
	      return result;
	    }
	    /**
	     * Copies both nested references and the token, then rebuilds the mask from the builder's
	     * bits.
	     */
	    public Payload buildPartial() {
	      Payload result = new Payload(this);
	      int from_bitField0_ = bitField0;
	      int to_bitField0_ = 0;
	      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
	        to_bitField0_ |= 0x00000001;
	      }
	      result.identifier_ = identifier_;
	      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
	        to_bitField0_ |= 0x00000002;
	      }
	      result.schedule_ = schedule_;
	      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
	        to_bitField0_ |= 0x00000004;
	      }
	      result.token_ = token_;
	      result.bitField0 = to_bitField0_;
	      return result;
	    }
	    
	    @Override
	    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
	      return mergePayload((Payload) other);
	    }
	    
	    /**
	     * identifier and schedule merge field by field through this builder's merge methods; token
	     * is overwritten only when other has it.
	     */
	    public PayloadBuilder mergePayload(Payload other) {
	      if (other == Payload.getDefaultInstance()) return this;
	      if (other.hasIdentifier()) {
	        mergeIdentifier(other.getIdentifier());
	      }
	      if (other.hasSchedule()) {
	        mergeSchedule(other.getSchedule());
	      }
	      if (other.hasToken()) {
	        setToken(other.getToken());
	      }
	      return this;
	    }
	    
	    public final boolean isInitialized() {
	      return true;
	    }
	    
	    /**
	     * A parse failure still merges the partial Payload from the exception before rethrowing,
	     * so fields read before the error stay in the builder.
	     */
	    public PayloadBuilder mergeFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      Payload parsedMessage = null;
	      try {
	        parsedMessage = Payload.parser.parsePartialFrom(input, extensionRegistry);
	      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
	        parsedMessage = (Payload) e.getUnfinishedMessage();
	        throw e;
	      } finally {
	        if (parsedMessage != null) {
	          mergePayload(parsedMessage);
	        }
	      }
	      return this;
	    }
	    
	    private int bitField0;
	    
	    private Identifier identifier_ = Identifier.getDefaultInstance();
	    /**
	     * Merges into a present non-default Identifier, otherwise stores value directly; the bit
	     * is set either way.
	     */
	    public PayloadBuilder mergeIdentifier(Identifier value) {
	      if (((bitField0 & 0x00000001) == 0x00000001) &&
	          identifier_ != Identifier.getDefaultInstance()) {
	        identifier_ =
	          Identifier.newBuilder(identifier_).mergeIdentifier(value).buildPartial();
	      } else {
	        identifier_ = value;
	      }
	      bitField0 |= 0x00000001;
	      return this;
	    }
	    
	    private Schedule schedule_ = Schedule.getDefaultInstance();
	    /**
	     * With a non-default schedule present, value's present fields override through a temporary
	     * ScheduleBuilder; otherwise value replaces it.
	     */
	    public PayloadBuilder mergeSchedule(Schedule value) {
	      if (((bitField0 & 0x00000002) == 0x00000002) &&
	          schedule_ != Schedule.getDefaultInstance()) {
	        schedule_ =
	          Schedule.newBuilder(schedule_).mergeSchedule(value).buildPartial();
	      } else {
	        schedule_ = value;
	      }
	      bitField0 |= 0x00000002;
	      return this;
	    }
	    
	    private com.google.protobuf.ByteString token_ = com.google.protobuf.ByteString.EMPTY;
	    /**
	     * Null is rejected before the bit is set; a zero-length ByteString is accepted and still
	     * sets the bit.
	     */
	    public PayloadBuilder setToken(com.google.protobuf.ByteString value) {
	      if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	      token_ = value;
	      return this;
	    }
	  }
	  
	}
	/**
	 * Empty marker implemented by both Payload and PayloadBuilder, like the other OrBuilder
	 * interfaces here.
	 */
	public interface PayloadOrBuilder
	    extends com.google.protobuf.MessageLiteOrBuilder {
	}
	
}

/*
 * Defines four message types, BrowserInfo, Event, Request and Token, each with a builder, a parse
 * constructor, a shared default instance and code that hands its fields to an output by field
 * number. Request nests a Token and a BrowserInfo, and Event nests a Token, so decoding a Request
 * runs Token.parser and BrowserInfo.parser for the nested parts. Each message and builder keeps a
 * bitField0_ whose bits record which fields were set. The has methods read these bits, writeTo and
 * getSerializedSize act only on flagged fields, and buildUnchecked copies the bits from builder to
 * message. Merges treat a message identical to the default instance as having nothing to
 * contribute.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Serves only as a container for the message classes and their marker interfaces; it holds no
 * state of its own.
 */
public final class Messages {

  /**
   * Holds ten optional fields at numbers 1 to 10. Eight of them share the com.google.protobuf.c
   * type, field 5 is a BrowserType and field 6 is an int. Instances come from BrowserInfoBuilder,
   * from the parse constructor, or as the shared default.
   */
  public static final class BrowserInfo extends
      com.google.protobuf.h implements
      BrowserInfoOrBuilder {
    // Use BrowserInfo.newBuilder() to construct.
    private BrowserInfo(com.google.protobuf.h.a_2 builder) {
      super(builder);
    }
    /**
     * Leaves every field at its Java default and bitField0_ at 0; in this code the static block at
     * the end of the class calls it and then runs initFields.
     */
    private BrowserInfo(boolean noInit) {}

    /**
     * Shared instance with no presence bits set and each field at its initFields value;
     * mergeFromBrowserInfo and Request's mergeBrowserInfo compare against it by reference rather
     * than by content.
     */
    private static final BrowserInfo defaultInstance;
    public static BrowserInfo getDefaultInstance() {
      return defaultInstance;
    }

    public BrowserInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Decodes fields from input until it gets tag 0 or parseUnknownField returns false. initFields
     * runs first, so any field missing from the input keeps its default. A field that appears
     * twice keeps the later value, because each case overwrites the field. Failures are rethrown
     * as com.google.protobuf.j, and makeExtensionsImmutable runs in finally whether or not
     * decoding finished.
     */
    private BrowserInfo(
        com.google.protobuf.d input,
        com.google.protobuf.f extensionRegistry)
        throws com.google.protobuf.j {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          // Under the protocol buffers encoding each tag is field number times 8 plus a wire type.
          // So 10 = 1*8+2 is field 1, length-delimited, and 40 = 5*8+0 is field 5 as a varint.
          // These numbers match the ones writeTo passes to output.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            // The default label sits first, but Java matches case labels by value, so tags 10 to
            // 82 still reach their own cases. Any other nonzero tag goes to parseUnknownField.
            default: {
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Each field case sets its own bit before it stores the value. Field 1 maps to 0x1,
              // field 2 to 0x2, and so on up to field 10 at 0x200, the same masks the has methods
              // test.
              bitField0_ |= 0x00000001;
              name_ = input.l();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              version_ = input.l();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              engine_ = input.l();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              language_ = input.l();
              break;
            }
            case 40: {
              // The raw number is kept only when forNumber recognizes it. For example, 9 gives
              // null, so browser_ stays CHROME from initFields, bit 0x10 stays clear, and
              // hasBrowser returns false as if field 5 were absent.
              int rawValue = input.n();
              BrowserType value = BrowserType.forNumber(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000010;
                browser_ = value;
              }
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              majorVersion_ = input.q();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              cookies_ = input.l();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              history_ = input.l();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              plugins_ = input.l();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              fingerprint_ = input.l();
              break;
            }
          }
        }
      } catch (com.google.protobuf.j e) {
        // This instance is passed to the exception's a method before the exception is rethrown;
        // BrowserInfoBuilder.mergeFrom later reads a message back from a caught exception through
        // e.a().
        throw e.a(this);
      } catch (java.io.IOException e) {
        // Any other IOException becomes a new com.google.protobuf.j carrying the same message
        // text, so callers deal with a single checked exception type from this constructor.
        throw new com.google.protobuf.j(
            e.getMessage()).a(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Public, static and not final. getParserForType returns it, BrowserInfoBuilder.mergeFrom
     * calls it, and Request's parse constructor passes it in when it reads a nested BrowserInfo at
     * field 2.
     */
    public static com.google.protobuf.q<BrowserInfo> parser =
        new BrowserInfoParser();

    @Override
    public com.google.protobuf.q<BrowserInfo> getParserForType() {
      return parser;
    }

    /**
     * Maps wire numbers 0 to 6 to constants. The constructor's first argument is not stored;
     * getNumber returns the second, which is the value written for field 5.
     */
    public enum BrowserType
        implements com.google.protobuf.i.a_2 {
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
       * Returns null for any number outside 0 to 6; the parse constructor relies on that null to
       * leave the field unset.
       */
      public static BrowserType forNumber(int value) {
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

      private static com.google.protobuf.i.b<BrowserType>
          internalValueMap =
            new BrowserTypeValueMap();

      private final int value;

      private BrowserType(int index, int value) {
        this.value = value;
      }
    }

    /**
     * Presence flags, one bit per field, from 0x1 for name to 0x200 for fingerprint. For example,
     * a value of 0x21 means name and majorVersion were set, so hasName and hasMajorVersion return
     * true and the other eight has methods return false.
     */
    private int bitField0_;
    private com.google.protobuf.c name_;
    public boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the stored value whether or not bit 0x1 is set. With the bit clear that is the
     * initFields default, so callers need hasName to tell an absent name from one set to the
     * default.
     */
    public com.google.protobuf.c getName() {
      return name_;
    }

    private com.google.protobuf.c version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.c getVersion() {
      return version_;
    }

    private com.google.protobuf.c engine_;
    public boolean hasEngine() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.c getEngine() {
      return engine_;
    }

    private com.google.protobuf.c language_;
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public com.google.protobuf.c getLanguage() {
      return language_;
    }

    private BrowserType browser_;
    public boolean hasBrowser() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public BrowserType getBrowser() {
      return browser_;
    }

    private int majorVersion_;
    public boolean hasMajorVersion() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getMajorVersion() {
      return majorVersion_;
    }

    private com.google.protobuf.c cookies_;
    public boolean hasCookies() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.google.protobuf.c getCookies() {
      return cookies_;
    }

    private com.google.protobuf.c history_;
    public boolean hasHistory() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public com.google.protobuf.c getHistory() {
      return history_;
    }

    private com.google.protobuf.c plugins_;
    public boolean hasPlugins() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public com.google.protobuf.c getPlugins() {
      return plugins_;
    }

    private com.google.protobuf.c fingerprint_;
    public boolean hasFingerprint() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public com.google.protobuf.c getFingerprint() {
      return fingerprint_;
    }

    /**
     * Puts every field at its default: com.google.protobuf.c.a for the eight c-typed fields,
     * CHROME for browser_ and 0 for majorVersion_. It leaves bitField0_ untouched, so presence
     * stays as it was.
     */
    private void initFields() {
      name_ = com.google.protobuf.c.a;
      version_ = com.google.protobuf.c.a;
      engine_ = com.google.protobuf.c.a;
      language_ = com.google.protobuf.c.a;
      browser_ = BrowserType.CHROME;
      majorVersion_ = 0;
      cookies_ = com.google.protobuf.c.a;
      history_ = com.google.protobuf.c.a;
      plugins_ = com.google.protobuf.c.a;
      fingerprint_ = com.google.protobuf.c.a;
    }
    /**
     * Caches the isInitialized answer: -1 means not yet computed and 1 means initialized.
     * BrowserInfo has no checks to run, so the first call stores 1 and returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Hands each field whose bit is set to output with its field number, in order 1 to 10. These
     * are the same numbers the parse constructor accepts, so output from here can be decoded back
     * by parser.
     */
    public void writeTo(com.google.protobuf.e output)
                        throws java.io.IOException {
      // Called for its side effect of filling memoizedSerializedSize before any field is handed to
      // output; the value it returns is discarded here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, version_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(3, engine_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(4, language_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // The enum goes out as its getNumber value, so CHROME is passed as 0 and VIDEO as 6, which
        // forNumber maps back on decoding.
        output.c(5, browser_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.d(6, majorVersion_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.a(7, cookies_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.a(8, history_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.a(9, plugins_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.a(10, fingerprint_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds one amount per present field, taken from the static methods on com.google.protobuf.e,
     * over the same fields writeTo handles. It caches the total, with -1 marking that nothing is
     * cached yet. The cache stays valid because the fields here are assigned only while an
     * instance is being constructed or built, before it is handed out.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.e
          .b(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.e
          .b(2, version_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.e
          .b(3, engine_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.e
          .b(4, language_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.e
          .g(5, browser_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.e
          .h(6, majorVersion_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.e
          .b(7, cookies_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.e
          .b(8, history_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.e
          .b(9, plugins_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.e
          .b(10, fingerprint_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the superclass, so Java serialization of a BrowserInfo uses whatever object
     * super.writeReplace returns.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static BrowserInfoBuilder newBuilder() { return BrowserInfoBuilder.create(); }
    public BrowserInfoBuilder createBuilder() {
      return newBuilder();
    }
    /**
     * Starts from an empty builder and merges the prototype, so only fields whose bits are set in
     * prototype are carried over. If prototype is the default instance, the merge returns at once
     * and the builder stays empty.
     */
    public static BrowserInfoBuilder newBuilder(BrowserInfo prototype) {
      return newBuilder().mergeFromBrowserInfo(prototype);
    }
    public BrowserInfoBuilder toBuilderCopy() { return newBuilder(this); }

    /**
     * These library-typed overrides only forward: newBuilderForType to an empty builder, and
     * toBuilder to one preloaded with this message's set fields.
     */
    @Override
    public com.google.protobuf.o.a_2 newBuilderForType() {
      return createBuilder();
    }

    @Override
    public com.google.protobuf.o.a_2 toBuilder() {
      return toBuilderCopy();
    }

    /**
     * Mutable counterpart of BrowserInfo with its own copies of the ten fields and of bitField0_.
     * Setters set a bit and store a value, clear resets both, and buildUnchecked snapshots the
     * current state into a new BrowserInfo while the builder stays usable.
     */
    public static final class BrowserInfoBuilder extends
        com.google.protobuf.h.a_2
       implements
      BrowserInfoOrBuilder {
      // Construct using BrowserInfo.newBuilder()
      private BrowserInfoBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static BrowserInfoBuilder create() {
        BrowserInfoBuilder builder = new BrowserInfoBuilder();
        return builder;
      }

      /**
       * Calls super.clear first, then returns each field to its initFields value and removes its
       * bit. Once all ten masks are cleared, bitField0_ is 0 and the builder matches a freshly
       * created one.
       */
      public BrowserInfoBuilder clear() {
        super.clear();
        name_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000002);
        engine_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000004);
        language_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000008);
        browser_ = BrowserType.CHROME;
        bitField0_ = (bitField0_ & ~0x00000010);
        majorVersion_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        cookies_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000040);
        history_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000080);
        plugins_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000100);
        fingerprint_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      /**
       * Takes an unchecked snapshot and merges it into a fresh builder. The snapshot is a new
       * object, never the default instance, so the early return in mergeFromBrowserInfo does not
       * fire and each set field is copied.
       */
      public BrowserInfoBuilder clone() {
        return create().mergeFromBrowserInfo(buildUnchecked());
      }

      public BrowserInfo getDefaultInstanceForType() {
        return BrowserInfo.getDefaultInstance();
      }

      /**
       * build goes through buildChecked and its isInitialized test; buildPartial skips that test.
       * For BrowserInfo both give the same result, because a new instance's isInitialized returns
       * true.
       */
      public com.google.protobuf.o build() {
        return buildChecked();
      }

      public com.google.protobuf.o buildPartial() {
        return buildUnchecked();
      }

      public BrowserInfo buildChecked() {
        BrowserInfo result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into the new message, set or not, but transfers only the bits that are
       * set here. For example, a builder whose bitField0_ is 0x5 yields a message where only
       * hasName and hasEngine are true. Fields are assigned by reference, and later setter calls
       * on the builder replace its own fields without changing this result.
       */
      public BrowserInfo buildUnchecked() {
        BrowserInfo result = new BrowserInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.engine_ = engine_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.language_ = language_;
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
        result.cookies_ = cookies_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.history_ = history_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.plugins_ = plugins_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.fingerprint_ = fingerprint_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Casts to BrowserInfo, so passing any other message type throws ClassCastException before
       * any field is merged.
       */
      @Override
      public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
        return mergeFromBrowserInfo((BrowserInfo) other);
      }

      /**
       * Overwrites each builder field for which other has its bit set and leaves the rest alone.
       * For example, merging a message with only version set into a builder holding name and
       * version keeps the builder's name and takes other's version. The default instance has no
       * bits set, so the reference check skips it early.
       */
      public BrowserInfoBuilder mergeFromBrowserInfo(BrowserInfo other) {
        if (other == BrowserInfo.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasEngine()) {
          setEngine(other.getEngine());
        }
        if (other.hasLanguage()) {
          setLanguage(other.getLanguage());
        }
        if (other.hasBrowser()) {
          setBrowser(other.getBrowser());
        }
        if (other.hasMajorVersion()) {
          setMajorVersion(other.getMajorVersion());
        }
        if (other.hasCookies()) {
          setCookies(other.getCookies());
        }
        if (other.hasHistory()) {
          setHistory(other.getHistory());
        }
        if (other.hasPlugins()) {
          setPlugins(other.getPlugins());
        }
        if (other.hasFingerprint()) {
          setFingerprint(other.getFingerprint());
        }
        return this;
      }

      /**
       * BrowserInfo has no required fields, so the builder reports itself complete at any point,
       * even with no field set.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a BrowserInfo with parser and merges it into this builder. Whatever message was
       * obtained, whether from the parse or from the caught exception through e.a(), is merged in
       * finally before the exception leaves the method. If none was obtained, the builder is left
       * as it was.
       */
      public BrowserInfoBuilder mergeFrom(
          com.google.protobuf.d input,
          com.google.protobuf.f extensionRegistry)
          throws IOException {
        BrowserInfo parsedMessage = null;
        try {
          parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.j e) {
          parsedMessage = (BrowserInfo) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromBrowserInfo(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.google.protobuf.c name_ = com.google.protobuf.c.a;
      /**
       * Rejects null with NullPointerException before touching the bit, so a failed call leaves
       * both name_ and bitField0_ unchanged; the same pattern holds for each c-typed setter below.
       */
      public BrowserInfoBuilder setName(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        name_ = value;

        return this;
      }

      private com.google.protobuf.c version_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setVersion(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        version_ = value;

        return this;
      }

      private com.google.protobuf.c engine_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setEngine(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        engine_ = value;

        return this;
      }

      private com.google.protobuf.c language_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setLanguage(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        language_ = value;

        return this;
      }

      private BrowserType browser_ = BrowserType.CHROME;
      /**
       * Takes the enum constant itself, so no number check is needed here. Null is rejected just
       * as in the c-typed setters.
       */
      public BrowserInfoBuilder setBrowser(BrowserType value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        browser_ = value;

        return this;
      }

      private int majorVersion_ ;
      /**
       * Accepts any int, negative values included. Setting 0 still sets bit 0x20, so
       * hasMajorVersion becomes true and writeTo passes field 6 even though 0 equals the default.
       */
      public BrowserInfoBuilder setMajorVersion(int value) {
        bitField0_ |= 0x00000020;
        majorVersion_ = value;

        return this;
      }

      private com.google.protobuf.c cookies_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setCookies(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        cookies_ = value;

        return this;
      }

      private com.google.protobuf.c history_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setHistory(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        history_ = value;

        return this;
      }

      private com.google.protobuf.c plugins_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setPlugins(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        plugins_ = value;

        return this;
      }

      private com.google.protobuf.c fingerprint_ = com.google.protobuf.c.a;
      public BrowserInfoBuilder setFingerprint(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        fingerprint_ = value;

        return this;
      }
    }

    static {
      // Builds the shared default with the no-init constructor, then fills the defaults through
      // initFields. Its bitField0_ stays 0, so each has method on it returns false. Static
      // initializers run in source order, so parser is already assigned when this block runs.
      defaultInstance = new BrowserInfo(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Marker interface shared by BrowserInfo and BrowserInfoBuilder; it adds no methods to
   * com.google.protobuf.p.
   */
  public interface BrowserInfoOrBuilder extends
      com.google.protobuf.p {
  }

  /**
   * Holds four optional fields: a nested Token at number 1, two c-typed values at 2 and 3, and a
   * long timestamp at 4. It is the only type here with a public parseFrom taking an InputStream.
   */
  public static final class Event extends
      com.google.protobuf.h implements
      EventOrBuilder {
    // Use Event.newBuilder() to construct.
    private Event(com.google.protobuf.h.a_2 builder) {
      super(builder);
    }
    private Event(boolean noInit) {}

    private static final Event defaultInstance;
    public static Event getDefaultInstance() {
      return defaultInstance;
    }

    public Event getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Decodes an Event with the same loop as BrowserInfo, stopping at tag 0 or when
     * parseUnknownField returns false. The nested Token at field 1 is handed to Token.parser, and
     * a repeated Token is merged rather than replaced.
     */
    private Event(
        com.google.protobuf.d input,
        com.google.protobuf.f extensionRegistry)
        throws com.google.protobuf.j {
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
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // If a Token was already read, that one becomes a builder and the new one is merged
            // into it, so both occurrences combine. For example, a Token with value A followed by
            // an empty Token keeps value A, while a following Token with value B ends with B.
            case 10: {
              Token.TokenBuilder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = token_.toBuilderCopy();
              }
              token_ = input.a(Token.parser, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFromToken(token_);
                token_ = subBuilder.buildUnchecked();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              data_ = input.l();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              extra_ = input.l();
              break;
            }
            // Tag 32 is 4*8+0, field 4 as a varint, stored in the long timestamp_. A second
            // occurrence overwrites the first.
            case 32: {
              bitField0_ |= 0x00000008;
              timestamp_ = input.f();
              break;
            }
          }
        }
      } catch (com.google.protobuf.j e) {
        throw e.a(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.j(
            e.getMessage()).a(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.q<Event> parser =
        new EventParser();

    @Override
    public com.google.protobuf.q<Event> getParserForType() {
      return parser;
    }

    /**
     * Presence bits: 0x1 for token, 0x2 for data, 0x4 for extra and 0x8 for timestamp.
     */
    private int bitField0_;
    private Token token_;
    public boolean hasToken() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Token getToken() {
      return token_;
    }

    private com.google.protobuf.c data_;
    public boolean hasData() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.c getData() {
      return data_;
    }

    private com.google.protobuf.c extra_;
    public boolean hasExtra() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.c getExtra() {
      return extra_;
    }

    private long timestamp_;
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public long getTimestamp() {
      return timestamp_;
    }

    /**
     * token_ starts as Token's shared default rather than null, so getToken on an Event without a
     * token returns an empty Token, and mergeToken can compare it by reference.
     */
    private void initFields() {
      token_ = Token.getDefaultInstance();
      data_ = com.google.protobuf.c.a;
      extra_ = com.google.protobuf.c.a;
      timestamp_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Hands present fields to output in order 1 to 4. The nested Token at field 1 is passed as the
     * object itself.
     */
    public void writeTo(com.google.protobuf.e output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, token_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, data_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(3, extra_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(4, timestamp_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Uses the same caching as BrowserInfo: -1 means not computed, and the total is the sum over
     * present fields only, so an Event with no bits set caches 0.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.e
          .b(1, token_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.e
          .b(2, data_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.e
          .b(3, extra_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.e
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

    /**
     * Hands the whole stream to parser and returns what it produces; parser failures reach the
     * caller as IOException.
     */
    public static Event parseFrom(InputStream input)
        throws IOException {
      return parser.parseFrom(input);
    }

    public static EventBuilder newBuilder() { return EventBuilder.create(); }
    public EventBuilder createBuilder() {
      return newBuilder();
    }
    /**
     * Builds from an empty builder merged with prototype; passing the default instance returns an
     * empty builder because of the reference check in mergeFromEvent.
     */
    public static EventBuilder newBuilder(Event prototype) {
      return newBuilder().mergeFromEvent(prototype);
    }
    public EventBuilder toBuilderCopy() { return newBuilder(this); }

    @Override
    public com.google.protobuf.o.a_2 newBuilderForType() {
      return createBuilder();
    }

    @Override
    public com.google.protobuf.o.a_2 toBuilder() {
      return toBuilderCopy();
    }

    /**
     * Mutable counterpart of Event. Scalars go through setters, while the nested Token goes
     * through mergeToken, which combines with a Token already held instead of replacing it.
     */
    public static final class EventBuilder extends
        com.google.protobuf.h.a_2
       implements
      EventOrBuilder {
      // Construct using Event.newBuilder()
      private EventBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static EventBuilder create() {
        EventBuilder builder = new EventBuilder();
        return builder;
      }

      /**
       * Calls super.clear, puts token_ back to Token's default and the other three fields to their
       * initFields values, and removes each of the four bits.
       */
      public EventBuilder clear() {
        super.clear();
        token_ = Token.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        data_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000002);
        extra_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000004);
        timestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      /**
       * Snapshots the builder with buildUnchecked and merges that new Event into a fresh builder,
       * so the copy has the same set fields and bits.
       */
      public EventBuilder clone() {
        return create().mergeFromEvent(buildUnchecked());
      }

      public Event getDefaultInstanceForType() {
        return Event.getDefaultInstance();
      }

      public com.google.protobuf.o build() {
        return buildChecked();
      }

      public com.google.protobuf.o buildPartial() {
        return buildUnchecked();
      }

      public Event buildChecked() {
        Event result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all four values and only the set bits. For example, bitField0_ 0x9 yields an Event
       * where hasToken and hasTimestamp are true and hasData and hasExtra are false.
       */
      public Event buildUnchecked() {
        Event result = new Event(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.token_ = token_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.data_ = data_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.extra_ = extra_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.timestamp_ = timestamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
        return mergeFromEvent((Event) other);
      }

      /**
       * Scalar fields present in other overwrite the builder's. The Token goes through mergeToken,
       * so its fields are combined with any Token the builder already holds.
       */
      public EventBuilder mergeFromEvent(Event other) {
        if (other == Event.getDefaultInstance()) return this;
        if (other.hasToken()) {
          mergeToken(other.getToken());
        }
        if (other.hasData()) {
          setData(other.getData());
        }
        if (other.hasExtra()) {
          setExtra(other.getExtra());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Same pattern as BrowserInfoBuilder.mergeFrom: a message obtained either from the parse or
       * from the exception is merged in finally before any exception propagates.
       */
      public EventBuilder mergeFrom(
          com.google.protobuf.d input,
          com.google.protobuf.f extensionRegistry)
          throws IOException {
        Event parsedMessage = null;
        try {
          parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.j e) {
          parsedMessage = (Event) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromEvent(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private Token token_ = Token.getDefaultInstance();
      /**
       * If the builder already holds a Token with bit 0x1 set and that Token is not the shared
       * default, the two are merged, with value's set fields winning. Otherwise value is stored as
       * given. Either way bit 0x1 ends up set.
       */
      public EventBuilder mergeToken(Token value) {
        token_ =
          ((bitField0_ & 0x00000001) == 0x00000001) &&
                token_ != Token.getDefaultInstance() ?
                Token.newBuilder(token_).mergeFromToken(value).buildUnchecked() :
                value;

        bitField0_ |= 0x00000001;
        return this;
      }

      private com.google.protobuf.c data_ = com.google.protobuf.c.a;
      /**
       * Rejects null before changing anything; on success data_ is replaced and bit 0x2 is set.
       */
      public EventBuilder setData(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        data_ = value;

        return this;
      }

      private com.google.protobuf.c extra_ = com.google.protobuf.c.a;
      public EventBuilder setExtra(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        extra_ = value;

        return this;
      }

      private long timestamp_ ;
      /**
       * Accepts any long, 0L included, and sets bit 0x8, so a timestamp of 0 is still reported as
       * present.
       */
      public EventBuilder setTimestamp(long value) {
        bitField0_ |= 0x00000008;
        timestamp_ = value;

        return this;
      }
    }

    static {
      // Event's initFields reads Token.getDefaultInstance, so initializing Event causes Token to
      // be initialized if it has not been already.
      defaultInstance = new Event(true);
      defaultInstance.initFields();
    }
  }

  public interface EventOrBuilder extends
      com.google.protobuf.p {
  }

  /**
   * Holds a nested Token at field 1, a nested BrowserInfo at field 2 and a c-typed signature at
   * field 3. Both nested fields are merged on repeat occurrences, both when decoding and in the
   * builder.
   */
  public static final class Request extends
      com.google.protobuf.h implements
      RequestOrBuilder {
    // Use Request.newBuilder() to construct.
    private Request(com.google.protobuf.h.a_2 builder) {
      super(builder);
    }
    private Request(boolean noInit) {}

    private static final Request defaultInstance;
    public static Request getDefaultInstance() {
      return defaultInstance;
    }

    public Request getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Decodes a Request by reading tags until tag 0 or until parseUnknownField returns false. The
     * nested parts are passed to Token.parser and BrowserInfo.parser, so their own field rules,
     * such as dropping an unknown BrowserType number, apply inside.
     */
    private Request(
        com.google.protobuf.d input,
        com.google.protobuf.f extensionRegistry)
        throws com.google.protobuf.j {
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
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1, length-delimited. A second Token merges into the first through a
            // TokenBuilder, so fields set only in the earlier occurrence survive.
            case 10: {
              Token.TokenBuilder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = token_.toBuilderCopy();
              }
              token_ = input.a(Token.parser, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFromToken(token_);
                token_ = subBuilder.buildUnchecked();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18 is field 2, length-delimited. A repeated BrowserInfo merges into the one
            // already held, and the later occurrence's set fields override. For example, name X
            // with version 1 followed by version 2 gives name X and version 2.
            case 18: {
              BrowserInfo.BrowserInfoBuilder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = browserInfo_.toBuilderCopy();
              }
              browserInfo_ = input.a(BrowserInfo.parser, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFromBrowserInfo(browserInfo_);
                browserInfo_ = subBuilder.buildUnchecked();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 is field 3. As a plain value, a later occurrence replaces an earlier one.
            case 26: {
              bitField0_ |= 0x00000004;
              signature_ = input.l();
              break;
            }
          }
        }
      } catch (com.google.protobuf.j e) {
        throw e.a(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.j(
            e.getMessage()).a(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.q<Request> parser =
        new RequestParser();

    @Override
    public com.google.protobuf.q<Request> getParserForType() {
      return parser;
    }

    /**
     * Presence bits: 0x1 for token, 0x2 for browserInfo and 0x4 for signature.
     */
    private int bitField0_;
    private Token token_;
    public boolean hasToken() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public Token getToken() {
      return token_;
    }

    private BrowserInfo browserInfo_;
    public boolean hasBrowserInfo() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public BrowserInfo getBrowserInfo() {
      return browserInfo_;
    }

    private com.google.protobuf.c signature_;
    public boolean hasSignature() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.c getSignature() {
      return signature_;
    }

    /**
     * Both nested fields start at their types' shared defaults, so getToken and getBrowserInfo do
     * not return null when the field is absent.
     */
    private void initFields() {
      token_ = Token.getDefaultInstance();
      browserInfo_ = BrowserInfo.getDefaultInstance();
      signature_ = com.google.protobuf.c.a;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Hands present fields to output in order 1 to 3, with the nested messages passed as objects.
     */
    public void writeTo(com.google.protobuf.e output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, token_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, browserInfo_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(3, signature_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Caches the sum of per-field amounts for the present fields. A Request with only signature
     * set adds just the field 3 term.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.e
          .b(1, token_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.e
          .b(2, browserInfo_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.e
          .b(3, signature_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static RequestBuilder newBuilder() { return RequestBuilder.create(); }
    public RequestBuilder createBuilder() {
      return newBuilder();
    }
    public static RequestBuilder newBuilder(Request prototype) {
      return newBuilder().mergeFromRequest(prototype);
    }
    public RequestBuilder toBuilderCopy() { return newBuilder(this); }

    @Override
    public com.google.protobuf.o.a_2 newBuilderForType() {
      return createBuilder();
    }

    @Override
    public com.google.protobuf.o.a_2 toBuilder() {
      return toBuilderCopy();
    }

    /**
     * Mutable counterpart of Request. It offers setToken taking a TokenBuilder, mergeToken,
     * setBrowserInfo, mergeBrowserInfo and setSignature, and keeps its own presence bits.
     */
    public static final class RequestBuilder extends
        com.google.protobuf.h.a_2
       implements
      RequestOrBuilder {
      // Construct using Request.newBuilder()
      private RequestBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static RequestBuilder create() {
        RequestBuilder builder = new RequestBuilder();
        return builder;
      }

      /**
       * Calls super.clear, resets both nested fields to their shared defaults and signature_ to
       * com.google.protobuf.c.a, and clears all three bits.
       */
      public RequestBuilder clear() {
        super.clear();
        token_ = Token.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        browserInfo_ = BrowserInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        signature_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public RequestBuilder clone() {
        return create().mergeFromRequest(buildUnchecked());
      }

      public Request getDefaultInstanceForType() {
        return Request.getDefaultInstance();
      }

      public com.google.protobuf.o build() {
        return buildChecked();
      }

      public com.google.protobuf.o buildPartial() {
        return buildUnchecked();
      }

      public Request buildChecked() {
        Request result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the three values and only the set bits into a new Request. The nested Token and
       * BrowserInfo are shared by reference with the builder.
       */
      public Request buildUnchecked() {
        Request result = new Request(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.token_ = token_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.browserInfo_ = browserInfo_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.signature_ = signature_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
        return mergeFromRequest((Request) other);
      }

      /**
       * Nested fields present in other are merged through mergeToken and mergeBrowserInfo, while
       * signature is replaced through setSignature.
       */
      public RequestBuilder mergeFromRequest(Request other) {
        if (other == Request.getDefaultInstance()) return this;
        if (other.hasToken()) {
          mergeToken(other.getToken());
        }
        if (other.hasBrowserInfo()) {
          mergeBrowserInfo(other.getBrowserInfo());
        }
        if (other.hasSignature()) {
          setSignature(other.getSignature());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a Request and merges whatever message was obtained, from the parse or from the
       * caught exception, in finally before any exception goes on to the caller.
       */
      public RequestBuilder mergeFrom(
          com.google.protobuf.d input,
          com.google.protobuf.f extensionRegistry)
          throws IOException {
        Request parsedMessage = null;
        try {
          parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.j e) {
          parsedMessage = (Request) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromRequest(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private Token token_ = Token.getDefaultInstance();
      /**
       * Stores the result of buildChecked on the given TokenBuilder, a new Token that later
       * changes to that builder do not affect. A new Token passes the isInitialized check, so that
       * check does not make this throw.
       */
      public RequestBuilder setToken(
          Token.TokenBuilder builderForValue) {
        token_ = builderForValue.buildChecked();
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges with an existing non-default Token when bit 0x1 is set, letting value's set fields
       * win; otherwise it stores value as given. Bit 0x1 is set in both cases.
       */
      public RequestBuilder mergeToken(Token value) {
        token_ =
          ((bitField0_ & 0x00000001) == 0x00000001) &&
                token_ != Token.getDefaultInstance() ?
                Token.newBuilder(token_).mergeFromToken(value).buildUnchecked() :
                value;

        bitField0_ |= 0x00000001;
        return this;
      }

      private BrowserInfo browserInfo_ = BrowserInfo.getDefaultInstance();
      /**
       * Replaces the held BrowserInfo outright, dropping any fields the previous one had;
       * mergeBrowserInfo combines them instead.
       */
      public RequestBuilder setBrowserInfo(BrowserInfo value) {
        if (value == null) {
    throw new NullPointerException();
  }
  browserInfo_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * If a non-default BrowserInfo is already held, it becomes a builder and value is merged
       * into it. For example, a held name X merged with a value carrying only cookies C gives both
       * X and C. Otherwise value is stored as given.
       */
      public RequestBuilder mergeBrowserInfo(BrowserInfo value) {
        browserInfo_ =
          ((bitField0_ & 0x00000002) == 0x00000002) &&
                browserInfo_ != BrowserInfo.getDefaultInstance() ?
                BrowserInfo.newBuilder(browserInfo_).mergeFromBrowserInfo(value).buildUnchecked() :
                value;

        bitField0_ |= 0x00000002;
        return this;
      }

      private com.google.protobuf.c signature_ = com.google.protobuf.c.a;
      /**
       * Rejects null and otherwise sets bit 0x4; a later call replaces the signature rather than
       * merging it.
       */
      public RequestBuilder setSignature(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        signature_ = value;

        return this;
      }
    }

    static {
      // Request's initFields reads the default instances of Token and BrowserInfo, so initializing
      // Request causes both of those classes to be initialized first.
      defaultInstance = new Request(true);
      defaultInstance.initFields();
    }
  }

  public interface RequestOrBuilder extends
      com.google.protobuf.p {
  }

  /**
   * Holds a single c-typed field, value, at number 1 with presence bit 0x1. Event and Request both
   * place it at their own field 1.
   */
  public static final class Token extends
      com.google.protobuf.h implements
      TokenOrBuilder {
    // Use Token.newBuilder() to construct.
    private Token(com.google.protobuf.h.a_2 builder) {
      super(builder);
    }
    private Token(boolean noInit) {}

    private static final Token defaultInstance;
    public static Token getDefaultInstance() {
      return defaultInstance;
    }

    public Token getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tag 10 is field 1, length-delimited, and stores value_ with bit 0x1; any other nonzero tag
     * goes to parseUnknownField, and tag 0 ends the loop.
     */
    private Token(
        com.google.protobuf.d input,
        com.google.protobuf.f extensionRegistry)
        throws com.google.protobuf.j {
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
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              value_ = input.l();
              break;
            }
          }
        }
      } catch (com.google.protobuf.j e) {
        throw e.a(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.j(
            e.getMessage()).a(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Event's and Request's parse constructors pass this to read their nested Token, so changing
     * how Token decodes changes both.
     */
    public static com.google.protobuf.q<Token> parser =
        new TokenParser();

    @Override
    public com.google.protobuf.q<Token> getParserForType() {
      return parser;
    }

    private int bitField0_;
    private com.google.protobuf.c value_;
    public boolean hasValue() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.google.protobuf.c getValue() {
      return value_;
    }

    /**
     * Resets value_ to com.google.protobuf.c.a; the static block and the parse constructor both
     * call it.
     */
    private void initFields() {
      value_ = com.google.protobuf.c.a;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Caches 1 on the first call and returns true, since Token has no checks to run.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Hands value_ to output under number 1 only when bit 0x1 is set, so a Token with no value set
     * passes nothing.
     */
    public void writeTo(com.google.protobuf.e output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, value_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Computes the value_ amount once when bit 0x1 is set, gives 0 otherwise, and caches the
     * result.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.e
          .b(1, value_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static TokenBuilder newBuilder() { return TokenBuilder.create(); }
    public TokenBuilder createBuilder() {
      return newBuilder();
    }
    public static TokenBuilder newBuilder(Token prototype) {
      return newBuilder().mergeFromToken(prototype);
    }
    public TokenBuilder toBuilderCopy() { return newBuilder(this); }

    @Override
    public com.google.protobuf.o.a_2 newBuilderForType() {
      return createBuilder();
    }

    @Override
    public com.google.protobuf.o.a_2 toBuilder() {
      return toBuilderCopy();
    }

    /**
     * Mutable counterpart of Token. It holds one value and one presence bit, and is used by Event
     * and Request to merge repeated or combined Tokens.
     */
    public static final class TokenBuilder extends
        com.google.protobuf.h.a_2
       implements
      TokenOrBuilder {
      // Construct using Token.newBuilder()
      private TokenBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static TokenBuilder create() {
        TokenBuilder builder = new TokenBuilder();
        return builder;
      }

      /**
       * Calls super.clear, restores value_ to its default, and clears bit 0x1.
       */
      public TokenBuilder clear() {
        super.clear();
        value_ = com.google.protobuf.c.a;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public TokenBuilder clone() {
        return create().mergeFromToken(buildUnchecked());
      }

      public Token getDefaultInstanceForType() {
        return Token.getDefaultInstance();
      }

      public com.google.protobuf.o build() {
        return buildChecked();
      }

      public com.google.protobuf.o buildPartial() {
        return buildUnchecked();
      }

      public Token buildChecked() {
        Token result = buildUnchecked();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies value_ and carries bit 0x1 only if it is set, so building an untouched builder
       * gives a Token whose hasValue is false.
       */
      public Token buildUnchecked() {
        Token result = new Token(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.value_ = value_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public com.google.protobuf.h.a_2 mergeFrom(com.google.protobuf.h other) {
        return mergeFromToken((Token) other);
      }

      /**
       * Copies value only when other has it set, so merging an empty Token leaves the builder's
       * value in place. This is what lets Event and Request keep an earlier Token's value when a
       * later, empty one arrives.
       */
      public TokenBuilder mergeFromToken(Token other) {
        if (other == Token.getDefaultInstance()) return this;
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a Token and merges whatever message was obtained, from the parse or from the caught
       * exception, in finally before any exception goes on to the caller.
       */
      public TokenBuilder mergeFrom(
          com.google.protobuf.d input,
          com.google.protobuf.f extensionRegistry)
          throws IOException {
        Token parsedMessage = null;
        try {
          parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.j e) {
          parsedMessage = (Token) e.a();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromToken(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.google.protobuf.c value_ = com.google.protobuf.c.a;
      /**
       * Rejects null before touching the bit; on success value_ is replaced and bit 0x1 is set.
       */
      public TokenBuilder setValue(com.google.protobuf.c value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        value_ = value;

        return this;
      }
    }

    static {
      // Creates the shared default with no bits set. Event's and Request's initFields read it, so
      // this block runs before theirs can finish.
      defaultInstance = new Token(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Marker interface shared by Token and TokenBuilder; it adds no methods to
   * com.google.protobuf.p.
   */
  public interface TokenOrBuilder extends
      com.google.protobuf.p {
  }
}

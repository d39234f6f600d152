/*
 * Defines the message types for TV-search replies and their protocol-buffer wire encoding. The
 * types are a status with an error code, TV results built from content, channel and availability
 * records, and QsbResult entries. Each message keeps a presence flag beside every singular value,
 * writes only present fields in field-number order, and caches its encoded size after the first
 * computation. Parsing feeds a fresh Builder that switches on raw wire tags. A builder mutates one
 * private result object and hands that same object out exactly once, after which clear and build
 * throw. Default instances are created in two steps so that Content and EpisodeDetails can refer
 * to each other's defaults during class setup.
 */
package com.google.tv.tvsearch.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response messages returned by the TV-search backend.
 */
public final class ApiResponse {
  /**
   * Only nested types and static helpers live here, so the private constructor keeps the outer
   * class from being instantiated.
   */
  private ApiResponse() {}
  /**
   * None of the messages here declares extensions, so there is nothing to add and the registry is
   * left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * The first constructor argument is the declaration position and the second is the number sent
   * on the wire, so AUTH_FAILED travels as 1, not 0. ResponseStatus stores its error code as a
   * plain int32, so callers who want a constant must convert it through valueOf.
   */
  public enum ErrorCode
      implements com.google.protobuf.Internal.EnumLite {
    AUTH_FAILED(0, 1),
    AUTH_MISSING(1, 2),
    INVALID_HMAC_TIME(2, 3),
    INVALID_HMAC(3, 4),
    NOT_FOUND(4, 5),
    ;

    /**
     * Returns the wire number, the second constructor argument, rather than the ordinal: NOT_FOUND
     * gives 5 while its ordinal is 4.
     */
    public final int getNumber() { return value; }

    /**
     * Reverse of getNumber. Any number outside 1..5, including 0 and negatives, yields null
     * instead of throwing, so callers must null-check. This overloads, and does not replace, the
     * implicit valueOf(String) every Java enum has.
     */
    public static ErrorCode valueOf(int value) {
      switch (value) {
        case 1: return AUTH_FAILED;
        case 2: return AUTH_MISSING;
        case 3: return INVALID_HMAC_TIME;
        case 4: return INVALID_HMAC;
        case 5: return NOT_FOUND;
        default: return null;
      }
    }

    /**
     * Exposes the number-to-constant lookup through the library's EnumLiteMap interface, so
     * generic code can resolve numbers without knowing this enum type.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
            // Forwards to valueOf, so unknown numbers map to null here as well.
            public ErrorCode findValueByNumber(int number) {
              return ErrorCode.valueOf(number);
            }
          };

    /**
     * Declaration position starting at 0. Only value is reachable from outside, through getNumber.
     */
    private final int index;
    private final int value;

    private ErrorCode(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * An optional numeric error code plus an optional description text. Neither field is required,
   * so any well-formed byte stream parses, and an empty stream yields an instance with nothing
   * set.
   */
  public static final class ResponseStatus extends GeneratedMessageLite {
    // Use ResponseStatus.newBuilder() to construct.
    private ResponseStatus() {
      // New instances run initFields so that non-primitive defaults are in place. For this type
      // initFields is empty, and the field initializers already supply 0 and the empty string.
      initFields();
    }
    /**
     * Only the static block uses this constructor. It skips initFields so that the default
     * instance can be assigned before any defaults that point at other classes are filled in.
     */
    private ResponseStatus(boolean noInit) {}

    /**
     * A shared instance with no fields set. It is returned for unset nested ResponseStatus fields,
     * and mergeFrom compares against it by identity to skip work.
     */
    private static final ResponseStatus defaultInstance;
    /**
     * Always returns the same object, so == against it tells whether a reference is the untouched
     * default.
     */
    public static ResponseStatus getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance form of getDefaultInstance, so code holding any ResponseStatus can reach the
     * default without naming the class.
     */
    public ResponseStatus getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 error_code = 1;
    public static final int ERROR_CODE_FIELD_NUMBER = 1;
    /**
     * Kept apart from errorCode_ because 0 is both the default and a legal code. setErrorCode(0)
     * sets this flag and the 0 is written, while a code that was never set is left out of the
     * output entirely.
     */
    private boolean hasErrorCode;
    /**
     * Holds any int32. This class does not check it against the ErrorCode numbers 1..5.
     */
    private int errorCode_ = 0;
    public boolean hasErrorCode() { return hasErrorCode; }
    public int getErrorCode() { return errorCode_; }

    // optional string error_description = 2;
    public static final int ERROR_DESCRIPTION_FIELD_NUMBER = 2;
    /**
     * Tells an explicitly sent empty description apart from one that was never sent. Both read
     * back as "".
     */
    private boolean hasErrorDescription;
    /**
     * Starts as the empty string, so getErrorDescription never returns null, even when
     * hasErrorDescription is false.
     */
    private String errorDescription_ = "";
    public boolean hasErrorDescription() { return hasErrorDescription; }
    public String getErrorDescription() { return errorDescription_; }

    /**
     * Has nothing to do because both fields have inline defaults. Other message types put enum and
     * sub-message defaults here instead.
     */
    private void initFields() {
    }
    /**
     * Always true because no field is declared required, so build and buildParsed never reject a
     * ResponseStatus for missing data.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes each present field as tag plus payload in ascending field-number order. Absent fields
     * produce no bytes, so a status with nothing set encodes to zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      // Called only for its side effect of filling memoizedSerializedSize; the returned value is
      // discarded. Later size queries, such as the one a parent makes to write this message's
      // length prefix, then hit the cache.
      getSerializedSize();
      // Tests the presence flag, not the value, so an explicitly set 0 is still written.
      if (hasErrorCode()) {
        output.writeInt32(1, getErrorCode());
      }
      if (hasErrorDescription()) {
        output.writeString(2, getErrorDescription());
      }
    }

    /**
     * -1 means not yet computed. A real size is never negative, so the sentinel cannot collide
     * with one. The cache is never cleared, so it stays correct only while the fields stay fixed
     * after the builder releases the message.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag-plus-payload sizes of the present fields. Example: code 5 and description "abc"
     * give computeInt32Size(1, 5) = 1 tag byte + 1 value byte = 2, and computeStringSize(2, "abc")
     * = 1 tag + 1 length + 3 bytes = 5, for a total of 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached value on every call after the first, including the call inside writeTo.
      if (size != -1) return size;

      // Starts from zero, so a status with no fields set costs nothing and a parent only pays its
      // own tag and zero-length prefix.
      size = 0;
      if (hasErrorCode()) {
        // Negative codes are sign-extended to a 10-byte varint, so setErrorCode(-1) costs 11 bytes
        // including the tag, against 2 for a small positive code.
        size += CodedOutputStream.computeInt32Size(1, getErrorCode());
      }
      if (hasErrorDescription()) {
        // Counts UTF-8 bytes, not chars, so "é" takes two payload bytes plus the tag and length
        // bytes.
        size += CodedOutputStream.computeStringSize(2, getErrorDescription());
      }
      // Stores the total before returning so that every later call is a plain field read.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom variant feeds a fresh builder and finishes with buildParsed. Malformed bytes
     * surface as InvalidProtocolBufferException, and the half-filled builder is simply dropped.
     */
    public static ResponseStatus parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is handed down to parseUnknownField. Since no extensions are declared for this
     * type, the result matches the registry-free form.
     */
    public static ResponseStatus parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Same path as the ByteString form; the array is read as one complete message.
     */
    public static ResponseStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ResponseStatus parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as a single message with no length prefix. The stream therefore
     * cannot carry anything after this message, and read failures propagate as IOException.
     */
    public static ResponseStatus parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ResponseStatus parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads from the coded stream's current position until it reports the end, so callers can hand
     * in a stream that is already limited to one message.
     */
    public static ResponseStatus parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ResponseStatus parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call creates a builder around a new empty ResponseStatus, so builders never share
     * state.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields whose presence flag is set in the prototype. Passing the default
     * instance yields an empty builder through the identity shortcut in mergeFrom.
     */
    public static Builder newBuilder(ResponseStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns an editable copy. The original message stays untouched because the builder owns a
     * separate result object.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutates one private ResponseStatus in place and hands out that same object on build. After
     * that, result is null and the builder cannot be used again.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ResponseStatus, Builder> {
      /**
       * Non-null until buildPartialTyped transfers ownership. Every setter writes straight into
       * this object, so nothing is copied at build time.
       */
      private ResponseStatus result;

      // Construct using ResponseStatus.newBuilder()
      private Builder() {}

      /**
       * The only way to obtain a builder. The private constructor leaves result null, so result
       * must be assigned here before any setter runs.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ResponseStatus();
        return builder;
      }

      /**
       * Protected accessor for the message under construction. Like every other read of result, it
       * returns null once build has run.
       */
      protected ResponseStatus internalGetResult() {
        return result;
      }

      /**
       * Swaps in a fresh object instead of resetting fields. Any message built earlier from a
       * different result is therefore never affected.
       */
      public Builder clear() {
        // result is null only after a build, so this guard stops a spent builder from being
        // revived by clear.
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // Resetting to a new instance also resets every presence flag to false and every value to
        // its default in one step.
        result = new ResponseStatus();
        return this;
      }

      /**
       * Copies the set fields into a new builder. Strings are shared by reference, which works
       * because built messages are not changed afterwards.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      /**
       * Builder counterpart of the message's getDefaultInstanceForType, used by library code that
       * needs the prototype.
       */
      public ResponseStatus getDefaultInstanceForType() {
        return ResponseStatus.getDefaultInstance();
      }

      /**
       * Delegates to the message, which always answers true.
       */
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Since isInitialized is always true, the only possible failure is the IllegalStateException
       * from buildPartialTyped when build is called a second time.
       */
      public ResponseStatus build() {
        // The null test lets a second build fall through to buildPartialTyped, which raises the
        // clearer "already been called" error.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * The parse path reports missing required fields as a protocol error rather than an
       * unchecked exception. With no required fields here, it simply returns the result.
       */
      private ResponseStatus buildParsed()
          throws InvalidProtocolBufferException {
        // No null test is needed because buildParsed is only reached on a builder that was just
        // created by parseFrom.
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Same as buildPartialTyped; it keeps the name the library's builder interface declares.
       */
      public ResponseStatus buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Transfers ownership. It returns result and nulls the field, so any later build,
       * buildPartial or clear throws IllegalStateException.
       */
      public ResponseStatus buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Result is captured in a local before the field is cleared, so the object handed out is
        // the one all setters wrote into.
        ResponseStatus returnMe = result;
        // Dropping the reference means the builder can no longer change the message the caller now
        // holds.
        result = null;
        return returnMe;
      }

      /**
       * Copies each field that other has set, overwriting what this builder holds; fields unset in
       * other keep their current values. Example: this builder holds code 3 and other holds only
       * description "x", so the result has code 3 and description "x".
       */
      public Builder mergeFrom(ResponseStatus other) {
        // Identity shortcut. The default instance has no fields set, so merging it would change
        // nothing.
        if (other == ResponseStatus.getDefaultInstance()) return this;
        // Presence, not value, decides: an explicitly set code of 0 in other overwrites a nonzero
        // code here.
        if (other.hasErrorCode()) {
          setErrorCode(other.getErrorCode());
        }
        if (other.hasErrorDescription()) {
          setErrorDescription(other.getErrorDescription());
        }
        return this;
      }

      /**
       * Reads tag after tag until the input ends. It dispatches on the whole tag value, which is
       * the field number shifted left three bits ORed with the wire type. When a scalar field
       * occurs more than once, the last occurrence wins.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The loop only exits through a return; a read error leaves by exception and keeps
        // whatever was set so far.
        while (true) {
          // readTag returns 0 at the end of the input, which the first case turns into a normal
          // return.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 is never a valid field tag, so it safely marks the end of input.
            case 0:
              return this;
            // Tags this switch doesn't list, such as fields from a newer schema, are skipped by
            // the library helper. Placing default before the other cases does not change which
            // case matches.
            default: {
              // A false return means an end-group tag was read, so this message ends here and the
              // caller checks the tag.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0: field 1, varint wire type.
            case 8: {
              setErrorCode(input.readInt32());
              break;
            }
            // 18 = (2 << 3) | 2: field 2, length-delimited. readString decodes the bytes as UTF-8.
            case 18: {
              setErrorDescription(input.readString());
              break;
            }
          }
        }
      }

      // optional int32 error_code = 1;
      public Builder setErrorCode(int value) {
        // No range check, so any int32 is accepted and written, including negatives and numbers
        // with no ErrorCode constant.
        result.hasErrorCode = true;
        result.errorCode_ = value;
        return this;
      }
      /**
       * Clears the flag and restores 0, leaving the builder as if the code had never been set, so
       * writeTo omits it.
       */
      public Builder clearErrorCode() {
        result.hasErrorCode = false;
        result.errorCode_ = 0;
        return this;
      }

      // optional string error_description = 2;
      public Builder setErrorDescription(String value) {
        // Rejects null so that getErrorDescription never returns null. The empty string is
        // accepted and still counts as present.
        if (value == null) {
          throw new NullPointerException();
        }
        // The flag is set before the value is stored. Both happen on the same object, so no reader
        // can see them out of step before build.
        result.hasErrorDescription = true;
        result.errorDescription_ = value;
        return this;
      }
      /**
       * Restores "" along with the flag, matching a freshly created message.
       */
      public Builder clearErrorDescription() {
        result.hasErrorDescription = false;
        result.errorDescription_ = "";
        return this;
      }
    }

    static {
      // Step one of the default's setup: the noInit constructor assigns defaultInstance without
      // running initFields.
      defaultInstance = new ResponseStatus(true);
      // Triggers ApiResponse's class initialization if it has not yet run; the method itself has
      // no body.
      ApiResponse.internalForceInit();
      // Because defaults are filled in after the reference is assigned, any class whose initFields
      // asks for this default during its own setup receives a non-null object.
      defaultInstance.initFields();
    }
  }

  /**
   * Describes one image by URI plus an optional category, background style and pixel dimensions.
   * ChannelInfo, Content, VodAvailability and OnlineAvailability hold lists of it.
   */
  public static final class ImageInfo extends GeneratedMessageLite {
    // Use ImageInfo.newBuilder() to construct.
    private ImageInfo() {
      // initFields sets category_ to BANNER and background_ to OPAQUE, so those getters never
      // return null, even when the fields were never set.
      initFields();
    }
    /**
     * Leaves both enum fields null until the static block calls initFields on the default
     * instance.
     */
    private ImageInfo(boolean noInit) {}

    private static final ImageInfo defaultInstance;
    public static ImageInfo getDefaultInstance() {
      return defaultInstance;
    }

    public ImageInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses wire numbers 1..3. BANNER (1) is also what getCategory returns when no category was
     * sent, so check hasCategory to tell the two apart.
     */
    public enum Category
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * The first argument is the position (0) and the second is the wire number (1).
       */
      BANNER(0, 1),
      LOGO(1, 2),
      PHOTO(2, 3),
      ;

      public final int getNumber() { return value; }

      /**
       * Returns null for any other number, such as 0 or 4. The parser relies on that null to drop
       * categories it doesn't recognize.
       */
      public static Category valueOf(int value) {
        switch (value) {
          case 1: return BANNER;
          case 2: return LOGO;
          case 3: return PHOTO;
          default: return null;
        }
      }

      /**
       * Lets library code resolve a category number through EnumLiteMap. It gives the same null
       * for unknown numbers as valueOf.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<Category>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Category>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Category>() {
              public Category findValueByNumber(int number) {
                return Category.valueOf(number);
              }
            };

      /**
       * Position in declaration order. Callers only see value, through getNumber.
       */
      private final int index;
      private final int value;

      private Category(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * Follows the same scheme as Category: numbers 1..3, with OPAQUE (1) doubling as the unset
     * default.
     */
    public enum Background
        implements com.google.protobuf.Internal.EnumLite {
      OPAQUE(0, 1),
      TRANSPARENT_DARK(1, 2),
      TRANSPARENT_LIGHT(2, 3),
      ;

      public final int getNumber() { return value; }

      /**
       * Returns null for unknown numbers; the parser then leaves background_ as it was.
       */
      public static Background valueOf(int value) {
        switch (value) {
          case 1: return OPAQUE;
          case 2: return TRANSPARENT_DARK;
          case 3: return TRANSPARENT_LIGHT;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Background>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Background>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Background>() {
              public Background findValueByNumber(int number) {
                return Background.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private Background(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string uri = 1;
    public static final int URI_FIELD_NUMBER = 1;
    /**
     * Distinguishes "no URI sent" from an empty URI; both read back as "".
     */
    private boolean hasUri;
    private String uri_ = "";
    public boolean hasUri() { return hasUri; }
    public String getUri() { return uri_; }

    // optional Category category = 2;
    public static final int CATEGORY_FIELD_NUMBER = 2;
    /**
     * Needed because getCategory returns BANNER whether or not a category was sent.
     */
    private boolean hasCategory;
    /**
     * Has no inline initializer. The enum default comes from initFields, which the noInit
     * constructor skips, so only the default instance can have this field null, and only during
     * its static setup.
     */
    private ImageInfo.Category category_;
    public boolean hasCategory() { return hasCategory; }
    public ImageInfo.Category getCategory() { return category_; }

    // optional Background background = 3;
    public static final int BACKGROUND_FIELD_NUMBER = 3;
    private boolean hasBackground;
    /**
     * Set to OPAQUE by initFields; hasBackground says whether that value was actually sent.
     */
    private ImageInfo.Background background_;
    public boolean hasBackground() { return hasBackground; }
    public ImageInfo.Background getBackground() { return background_; }

    // optional int32 width = 4;
    public static final int WIDTH_FIELD_NUMBER = 4;
    /**
     * A width of 0 set on purpose and a width never sent both read back as 0, so this flag is the
     * only way to tell them apart.
     */
    private boolean hasWidth;
    private int width_ = 0;
    public boolean hasWidth() { return hasWidth; }
    public int getWidth() { return width_; }

    // optional int32 height = 5;
    public static final int HEIGHT_FIELD_NUMBER = 5;
    private boolean hasHeight;
    private int height_ = 0;
    public boolean hasHeight() { return hasHeight; }
    public int getHeight() { return height_; }

    /**
     * Enum fields cannot rely on a field initializer here because the noInit constructor must
     * leave them for later, so their defaults are set in this method.
     */
    private void initFields() {
      // Must match clearCategory, which restores the same constant, so a cleared field looks the
      // same as a new one.
      category_ = ImageInfo.Category.BANNER;
      background_ = ImageInfo.Background.OPAQUE;
    }
    /**
     * Always true because no field is required, so images of any shape build and parse.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes present fields in order 1 to 5. Enum fields are written as their wire number, not
     * their ordinal, so PHOTO goes out as 3.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasUri()) {
        output.writeString(1, getUri());
      }
      if (hasCategory()) {
        // getNumber gives the wire value; the category's position never reaches the output.
        output.writeEnum(2, getCategory().getNumber());
      }
      if (hasBackground()) {
        output.writeEnum(3, getBackground().getNumber());
      }
      if (hasWidth()) {
        output.writeInt32(4, getWidth());
      }
      if (hasHeight()) {
        output.writeInt32(5, getHeight());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: uri "a.png" costs 1 tag + 1 length + 5 bytes = 7, category LOGO costs 1 + 1 = 2,
     * and width 640 needs a 2-byte varint, so 1 + 2 = 3. The total is 12.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasUri()) {
        // Counts UTF-8 bytes, so a URI with non-ASCII characters costs more than its char count.
        size += CodedOutputStream.computeStringSize(1, getUri());
      }
      if (hasCategory()) {
        // Every enum number here is below 128, so each present enum field costs exactly 2 bytes.
        size += CodedOutputStream.computeEnumSize(2, getCategory().getNumber());
      }
      if (hasBackground()) {
        size += CodedOutputStream.computeEnumSize(3, getBackground().getNumber());
      }
      if (hasWidth()) {
        // Widths up to 127 cost 2 bytes with the tag, 128 to 16383 cost 3, and negative widths
        // cost 11.
        size += CodedOutputStream.computeInt32Size(4, getWidth());
      }
      if (hasHeight()) {
        size += CodedOutputStream.computeInt32Size(5, getHeight());
      }
      // Cached once computed. A parent's length prefix and this message's own writeTo both use
      // this value.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one complete ImageInfo. An unknown category or background number inside the bytes
     * does not fail the parse; that field is simply left unset.
     */
    public static ImageInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ImageInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ImageInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ImageInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ImageInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ImageInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ImageInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ImageInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts with initFields defaults, so getCategory on an unbuilt result already
     * gives BANNER.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ImageInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Same ownership rules as the other builders: one mutable ImageInfo, handed out once.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ImageInfo, Builder> {
      private ImageInfo result;

      // Construct using ImageInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ImageInfo();
        return builder;
      }

      protected ImageInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // The new instance runs initFields, so the enum defaults come back along with cleared
        // flags.
        result = new ImageInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public ImageInfo getDefaultInstanceForType() {
        return ImageInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public ImageInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private ImageInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public ImageInfo buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Hands over the single ImageInfo. With no repeated fields there is nothing to freeze, so
       * the object is returned as is.
       */
      public ImageInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ImageInfo returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Every set field in other overwrites this one. Example: merging an image that has only
       * width 320 into one with width 640 and height 480 gives width 320 and height 480.
       */
      public Builder mergeFrom(ImageInfo other) {
        // Comparing by identity is enough, because the default instance is the only shared empty
        // ImageInfo.
        if (other == ImageInfo.getDefaultInstance()) return this;
        if (other.hasUri()) {
          setUri(other.getUri());
        }
        if (other.hasCategory()) {
          setCategory(other.getCategory());
        }
        if (other.hasBackground()) {
          setBackground(other.getBackground());
        }
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Walks the tag stream until its end. The three varint fields and both enums arrive with
        // wire type 0, and the URI arrives with wire type 2.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // End of input: the builder is returned with whatever fields were read.
            case 0:
              return this;
            // Unrecognized tags are skipped, so newer senders can add fields without breaking this
            // reader.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the URI as a length-delimited string.
            case 10: {
              setUri(input.readString());
              break;
            }
            // 16 = (2 << 3) | 0: the category as a varint.
            case 16: {
              int rawValue = input.readEnum();
              // An unknown number, for example 7, is read and then dropped: valueOf returns null,
              // setCategory is not called, and the field keeps its earlier state.
              ImageInfo.Category value = ImageInfo.Category.valueOf(rawValue);
              // Checking for null here keeps setCategory's NullPointerException from firing on
              // data a newer sender may legitimately produce.
              if (value != null) {
                setCategory(value);
              }
              break;
            }
            // 24 = (3 << 3) | 0: the background, filtered through Background.valueOf in the same
            // way.
            case 24: {
              int rawValue = input.readEnum();
              // A null result means the number has no Background constant, and the background
              // field is left as it was.
              ImageInfo.Background value = ImageInfo.Background.valueOf(rawValue);
              if (value != null) {
                setBackground(value);
              }
              break;
            }
            // 32 = (4 << 3) | 0: width. A second occurrence in the same stream replaces the first.
            case 32: {
              setWidth(input.readInt32());
              break;
            }
            // 40 = (5 << 3) | 0: height.
            case 40: {
              setHeight(input.readInt32());
              break;
            }
          }
        }
      }

      // optional string uri = 1;
      public Builder setUri(String value) {
        // Rejects null so that getUri never returns null. clearUri is the way to unset the URI.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUri = true;
        result.uri_ = value;
        return this;
      }
      public Builder clearUri() {
        result.hasUri = false;
        result.uri_ = "";
        return this;
      }

      // optional Category category = 2;
      public Builder setCategory(ImageInfo.Category value) {
        // Null is refused; clearCategory is the way to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCategory = true;
        result.category_ = value;
        return this;
      }
      /**
       * Restores BANNER to match initFields, so a cleared builder behaves like a fresh one.
       */
      public Builder clearCategory() {
        result.hasCategory = false;
        // The getter keeps returning a non-null constant after a clear.
        result.category_ = ImageInfo.Category.BANNER;
        return this;
      }

      // optional Background background = 3;
      public Builder setBackground(ImageInfo.Background value) {
        // Null is refused; clearBackground resets the field to OPAQUE.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackground = true;
        result.background_ = value;
        return this;
      }
      /**
       * Unsets the flag and restores OPAQUE, the same value initFields assigns.
       */
      public Builder clearBackground() {
        result.hasBackground = false;
        result.background_ = ImageInfo.Background.OPAQUE;
        return this;
      }

      // optional int32 width = 4;
      public Builder setWidth(int value) {
        // No range check, so a negative width is stored and later costs 11 bytes on the wire.
        result.hasWidth = true;
        result.width_ = value;
        return this;
      }
      public Builder clearWidth() {
        result.hasWidth = false;
        result.width_ = 0;
        return this;
      }

      // optional int32 height = 5;
      public Builder setHeight(int value) {
        // Any int32 is accepted, 0 included; hasHeight becomes true either way.
        result.hasHeight = true;
        result.height_ = value;
        return this;
      }
      public Builder clearHeight() {
        result.hasHeight = false;
        result.height_ = 0;
        return this;
      }
    }

    static {
      // Same two-step setup as every message here: the default is assigned first and its enum
      // defaults are filled in after.
      defaultInstance = new ImageInfo(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * A 64-bit amount paired with a currency-code string. VodAvailability and OnlineAvailability
   * each embed one, and merging into them combines Cost fields one by one.
   */
  public static final class Cost extends GeneratedMessageLite {
    // Use Cost.newBuilder() to construct.
    private Cost() {
      initFields();
    }
    private Cost(boolean noInit) {}

    private static final Cost defaultInstance;
    public static Cost getDefaultInstance() {
      return defaultInstance;
    }

    public Cost getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int64 amount_micros = 1;
    public static final int AMOUNT_MICROS_FIELD_NUMBER = 1;
    /**
     * Needed because an amount of 0 and an amount never sent both read back as 0L.
     */
    private boolean hasAmountMicros;
    /**
     * Stored as a plain long, so negative amounts are allowed and written as 10-byte varints.
     */
    private long amountMicros_ = 0L;
    public boolean hasAmountMicros() { return hasAmountMicros; }
    public long getAmountMicros() { return amountMicros_; }

    // optional string currency_code = 2;
    public static final int CURRENCY_CODE_FIELD_NUMBER = 2;
    private boolean hasCurrencyCode;
    /**
     * Empty until set; hasCurrencyCode separates "not sent" from an empty code.
     */
    private String currencyCode_ = "";
    public boolean hasCurrencyCode() { return hasCurrencyCode; }
    public String getCurrencyCode() { return currencyCode_; }

    /**
     * Has nothing to assign because both fields have inline defaults.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the amount as a varint int64 under field 1, then the code under field 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasAmountMicros()) {
        // A positive amount takes one byte per 7 bits, so 1,500,000 needs three bytes.
        output.writeInt64(1, getAmountMicros());
      }
      if (hasCurrencyCode()) {
        output.writeString(2, getCurrencyCode());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: amount 1,500,000 fits in 21 bits, a 3-byte varint, so the field costs 1 + 3 = 4
     * bytes; currency "USD" adds 1 + 1 + 3 = 5, for a total of 9.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasAmountMicros()) {
        // Any negative amount costs 1 + 10 = 11 bytes because int64 varints do not zigzag-encode.
        size += CodedOutputStream.computeInt64Size(1, getAmountMicros());
      }
      if (hasCurrencyCode()) {
        // Sized from the UTF-8 encoding of the code, just as writeString will emit it.
        size += CodedOutputStream.computeStringSize(2, getCurrencyCode());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Cost parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      // Parses exactly one Cost from the bytes; the amount is read as a full 64-bit value.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Cost parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Cost parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Cost parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Cost parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Cost parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Cost parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Cost parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Cost prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * One mutable Cost per builder, released once by buildPartialTyped.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<Cost, Builder> {
      private Cost result;

      // Construct using Cost.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Cost();
        return builder;
      }

      protected Cost internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Cost();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Cost getDefaultInstanceForType() {
        return Cost.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Cost build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Cost buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Cost buildPartial() {
        return buildPartialTyped();
      }

      public Cost buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        Cost returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Set fields in other replace the current ones. Example: other carries only currency "EUR",
       * so the amount here stays and the code becomes "EUR".
       */
      public Builder mergeFrom(Cost other) {
        if (other == Cost.getDefaultInstance()) return this;
        if (other.hasAmountMicros()) {
          setAmountMicros(other.getAmountMicros());
        }
        if (other.hasCurrencyCode()) {
          setCurrencyCode(other.getCurrencyCode());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Reads field 1 as an int64 varint and field 2 as a string, skipping any other tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0. readInt64 keeps all 64 bits, so large amounts survive a round
            // trip.
            case 8: {
              setAmountMicros(input.readInt64());
              break;
            }
            // 18 = (2 << 3) | 2: the currency code.
            case 18: {
              setCurrencyCode(input.readString());
              break;
            }
          }
        }
      }

      // optional int64 amount_micros = 1;
      public Builder setAmountMicros(long value) {
        // Accepts any long, 0 and negatives included, and marks it present.
        result.hasAmountMicros = true;
        result.amountMicros_ = value;
        return this;
      }
      /**
       * Restores 0L and drops the flag, so the amount is no longer written.
       */
      public Builder clearAmountMicros() {
        result.hasAmountMicros = false;
        result.amountMicros_ = 0L;
        return this;
      }

      // optional string currency_code = 2;
      public Builder setCurrencyCode(String value) {
        // Null is refused so that getCurrencyCode is always non-null.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCurrencyCode = true;
        result.currencyCode_ = value;
        return this;
      }
      public Builder clearCurrencyCode() {
        result.hasCurrencyCode = false;
        result.currencyCode_ = "";
        return this;
      }
    }

    static {
      // Creates the shared empty Cost that VodAvailability and OnlineAvailability use as their
      // placeholder.
      defaultInstance = new Cost(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Identifies a channel through six optional strings, an HD flag and a list of images. It is the
   * first type here with a repeated field, so its builder shows the list-handling pattern the
   * later types repeat.
   */
  public static final class ChannelInfo extends GeneratedMessageLite {
    // Use ChannelInfo.newBuilder() to construct.
    private ChannelInfo() {
      initFields();
    }
    private ChannelInfo(boolean noInit) {}

    private static final ChannelInfo defaultInstance;
    public static ChannelInfo getDefaultInstance() {
      return defaultInstance;
    }

    public ChannelInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string channel_id = 1;
    public static final int CHANNEL_ID_FIELD_NUMBER = 1;
    /**
     * Each of the six string fields has its own flag; any subset may be present.
     */
    private boolean hasChannelId;
    private String channelId_ = "";
    public boolean hasChannelId() { return hasChannelId; }
    public String getChannelId() { return channelId_; }

    // optional string station_id = 2;
    public static final int STATION_ID_FIELD_NUMBER = 2;
    private boolean hasStationId;
    private String stationId_ = "";
    public boolean hasStationId() { return hasStationId; }
    public String getStationId() { return stationId_; }

    // optional string call_sign = 3;
    public static final int CALL_SIGN_FIELD_NUMBER = 3;
    private boolean hasCallSign;
    private String callSign_ = "";
    public boolean hasCallSign() { return hasCallSign; }
    public String getCallSign() { return callSign_; }

    // optional string station_name = 4;
    public static final int STATION_NAME_FIELD_NUMBER = 4;
    /**
     * Like the other names here, it is stored and written as sent, without trimming or checks.
     */
    private boolean hasStationName;
    private String stationName_ = "";
    public boolean hasStationName() { return hasStationName; }
    public String getStationName() { return stationName_; }

    // optional string short_name = 5;
    public static final int SHORT_NAME_FIELD_NUMBER = 5;
    private boolean hasShortName;
    private String shortName_ = "";
    public boolean hasShortName() { return hasShortName; }
    public String getShortName() { return shortName_; }

    // optional string display_name = 6;
    public static final int DISPLAY_NAME_FIELD_NUMBER = 6;
    private boolean hasDisplayName;
    private String displayName_ = "";
    public boolean hasDisplayName() { return hasDisplayName; }
    public String getDisplayName() { return displayName_; }

    // optional bool is_hd = 7;
    public static final int IS_HD_FIELD_NUMBER = 7;
    /**
     * false is both the default and a legal value, so this flag records whether the HD flag was
     * actually sent.
     */
    private boolean hasIsHd;
    /**
     * Stays false until set. A true value costs 2 bytes on the wire, and so does an explicit
     * false.
     */
    private boolean isHd_ = false;
    public boolean hasIsHd() { return hasIsHd; }
    public boolean getIsHd() { return isHd_; }

    // repeated ImageInfo image_info = 8;
    public static final int IMAGE_INFO_FIELD_NUMBER = 8;
    /**
     * Starts as the shared immutable empty list. The builder swaps in an ArrayList on the first
     * add, and buildPartialTyped wraps it read-only, so callers of getImageInfoList cannot change
     * a built message.
     */
    private java.util.List<ImageInfo> imageInfo_ =
      java.util.Collections.emptyList();
    /**
     * Returns the live list, not a copy. On a built message it is read-only; on the builder's
     * result it is the mutable list itself.
     */
    public java.util.List<ImageInfo> getImageInfoList() {
      return imageInfo_;
    }
    /**
     * Zero when no image was added; there is no separate presence flag for repeated fields.
     */
    public int getImageInfoCount() { return imageInfo_.size(); }
    /**
     * An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
     */
    public ImageInfo getImageInfo(int index) {
      return imageInfo_.get(index);
    }

    /**
     * Has nothing to set because the list starts empty and the strings start as "".
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the seven singular fields in number order, then one tag-66 record per image in list
     * order; an empty list writes nothing.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasChannelId()) {
        output.writeString(1, getChannelId());
      }
      if (hasStationId()) {
        output.writeString(2, getStationId());
      }
      if (hasCallSign()) {
        output.writeString(3, getCallSign());
      }
      if (hasStationName()) {
        output.writeString(4, getStationName());
      }
      if (hasShortName()) {
        output.writeString(5, getShortName());
      }
      if (hasDisplayName()) {
        output.writeString(6, getDisplayName());
      }
      if (hasIsHd()) {
        // A bool is one varint byte, so the field costs 2 bytes with its tag.
        output.writeBool(7, getIsHd());
      }
      // Each image goes out as tag, length prefix and body, with the length read from the image's
      // cached size.
      for (ImageInfo element : getImageInfoList()) {
        output.writeMessage(8, element);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: call sign "ABC" costs 1 + 1 + 3 = 5, is_hd costs 2, and two images of 12 bytes each
     * cost 2 × (1 + 1 + 12) = 28, for a total of 35.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasChannelId()) {
        size += CodedOutputStream.computeStringSize(1, getChannelId());
      }
      if (hasStationId()) {
        size += CodedOutputStream.computeStringSize(2, getStationId());
      }
      if (hasCallSign()) {
        size += CodedOutputStream.computeStringSize(3, getCallSign());
      }
      if (hasStationName()) {
        size += CodedOutputStream.computeStringSize(4, getStationName());
      }
      if (hasShortName()) {
        size += CodedOutputStream.computeStringSize(5, getShortName());
      }
      if (hasDisplayName()) {
        size += CodedOutputStream.computeStringSize(6, getDisplayName());
      }
      if (hasIsHd()) {
        // Costs 2 bytes whether the flag is true or false, as long as it is present.
        size += CodedOutputStream.computeBoolSize(7, getIsHd());
      }
      // computeMessageSize asks each image for its own size, which fills that image's cache as a
      // side effect.
      for (ImageInfo element : getImageInfoList()) {
        size += CodedOutputStream.computeMessageSize(8, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ChannelInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ChannelInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ChannelInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ChannelInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ChannelInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ChannelInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ChannelInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ChannelInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ChannelInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Collects strings and images into one mutable ChannelInfo. The image list is frozen only when
     * the message is handed out.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ChannelInfo, Builder> {
      private ChannelInfo result;

      // Construct using ChannelInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ChannelInfo();
        return builder;
      }

      protected ChannelInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ChannelInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public ChannelInfo getDefaultInstanceForType() {
        return ChannelInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Succeeds on the first call. A later call hits the null check in buildPartialTyped.
       */
      public ChannelInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private ChannelInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public ChannelInfo buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes the image list and then hands over the message. Singular fields need no such step
       * because strings and booleans are already immutable.
       */
      public ChannelInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity check against EMPTY_LIST. The shared empty list is already immutable and needs
        // no wrapper, and Collections.emptyList() returns that same object.
        if (result.imageInfo_ != java.util.Collections.EMPTY_LIST) {
          // Wraps the list instead of copying it. The builder drops its own reference right after,
          // so the wrapper is the only way left to reach the ArrayList.
          result.imageInfo_ =
            java.util.Collections.unmodifiableList(result.imageInfo_);
        }
        // From here the message is complete and its cached size is still unset.
        ChannelInfo returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Singular fields overwrite while the image list appends. Merging a channel with 2 images
       * into a builder holding 1 yields 3, ordered old first, then new.
       */
      public Builder mergeFrom(ChannelInfo other) {
        if (other == ChannelInfo.getDefaultInstance()) return this;
        if (other.hasChannelId()) {
          setChannelId(other.getChannelId());
        }
        if (other.hasStationId()) {
          setStationId(other.getStationId());
        }
        if (other.hasCallSign()) {
          setCallSign(other.getCallSign());
        }
        if (other.hasStationName()) {
          setStationName(other.getStationName());
        }
        if (other.hasShortName()) {
          setShortName(other.getShortName());
        }
        if (other.hasDisplayName()) {
          setDisplayName(other.getDisplayName());
        }
        if (other.hasIsHd()) {
          setIsHd(other.getIsHd());
        }
        // Does nothing when other has no images. Otherwise it makes sure result holds its own
        // ArrayList before appending.
        if (!other.imageInfo_.isEmpty()) {
          // An empty list here may be the shared immutable one, which cannot take additions, so it
          // is replaced. Replacing an empty ArrayList instead loses nothing.
          if (result.imageInfo_.isEmpty()) {
            result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
          }
          // Copies the element references into this builder's own list. The other message's list
          // is only read, never shared.
          result.imageInfo_.addAll(other.imageInfo_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses one ChannelInfo. The six string fields and the bool overwrite on repeat, while
        // every image record adds a list entry.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 through 50 in steps of 8 are fields 1 to 6 with wire type 2: 10, 18, 26, 34, 42,
            // 50.
            case 10: {
              setChannelId(input.readString());
              break;
            }
            case 18: {
              setStationId(input.readString());
              break;
            }
            case 26: {
              setCallSign(input.readString());
              break;
            }
            case 34: {
              setStationName(input.readString());
              break;
            }
            case 42: {
              setShortName(input.readString());
              break;
            }
            case 50: {
              setDisplayName(input.readString());
              break;
            }
            // 56 = (7 << 3) | 0: the HD flag as a varint, where any nonzero value reads as true.
            case 56: {
              setIsHd(input.readBool());
              break;
            }
            // 66 = (8 << 3) | 2. Each occurrence builds a fresh ImageInfo and appends it, unlike
            // singular sub-messages, which merge into the existing value.
            case 66: {
              // A new builder per record means two image records never merge, even when they are
              // identical.
              ImageInfo.Builder subBuilder = ImageInfo.newBuilder();
              // readMessage reads the length prefix and limits the sub-builder to that many bytes,
              // so a nested parse cannot consume the channel's remaining fields.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartialTyped skips the isInitialized check, which costs nothing because
              // ImageInfo has no required fields.
              addImageInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string channel_id = 1;
      public Builder setChannelId(String value) {
        // Null is refused here and in the other five string setters, which keeps every getter
        // non-null.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasChannelId = true;
        result.channelId_ = value;
        return this;
      }
      public Builder clearChannelId() {
        result.hasChannelId = false;
        result.channelId_ = "";
        return this;
      }

      // optional string station_id = 2;
      public Builder setStationId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasStationId = true;
        result.stationId_ = value;
        return this;
      }
      public Builder clearStationId() {
        result.hasStationId = false;
        result.stationId_ = "";
        return this;
      }

      // optional string call_sign = 3;
      public Builder setCallSign(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCallSign = true;
        result.callSign_ = value;
        return this;
      }
      public Builder clearCallSign() {
        result.hasCallSign = false;
        result.callSign_ = "";
        return this;
      }

      // optional string station_name = 4;
      public Builder setStationName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasStationName = true;
        result.stationName_ = value;
        return this;
      }
      public Builder clearStationName() {
        result.hasStationName = false;
        result.stationName_ = "";
        return this;
      }

      // optional string short_name = 5;
      public Builder setShortName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasShortName = true;
        result.shortName_ = value;
        return this;
      }
      public Builder clearShortName() {
        result.hasShortName = false;
        result.shortName_ = "";
        return this;
      }

      // optional string display_name = 6;
      public Builder setDisplayName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDisplayName = true;
        result.displayName_ = value;
        return this;
      }
      public Builder clearDisplayName() {
        result.hasDisplayName = false;
        result.displayName_ = "";
        return this;
      }

      // optional bool is_hd = 7;
      public Builder setIsHd(boolean value) {
        result.hasIsHd = true;
        result.isHd_ = value;
        return this;
      }
      /**
       * Restores false and drops the flag, so is_hd is no longer written.
       */
      public Builder clearIsHd() {
        result.hasIsHd = false;
        result.isHd_ = false;
        return this;
      }

      // repeated ImageInfo image_info = 8;
      public Builder addImageInfo(ImageInfo value) {
        // Nulls are refused so that writeTo and getSerializedSize never meet a null element.
        if (value == null) {
          throw new NullPointerException();
        }
        // Upgrades the shared empty list to an ArrayList on the first add; later adds reuse that
        // list.
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        // Appends at the end, so images keep their insertion order on the wire.
        result.imageInfo_.add(value);
        return this;
      }
      /**
       * Consumes the given builder through build(), so that builder cannot be built again. A null
       * builder fails at the build call.
       */
      public Builder addImageInfo(ImageInfo.Builder builderForValue) {
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        // The image is built before it is added, so a builder that fails to build leaves this list
        // unchanged.
        result.imageInfo_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends every element of values in iteration order through the library's addAll helper.
       */
      public Builder addAllImageInfo(
          java.lang.Iterable<? extends ImageInfo> values) {
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        // The list is guaranteed mutable at this point because of the upgrade just above.
        super.addAll(values, result.imageInfo_);
        return this;
      }
      /**
       * Puts back the shared empty list instead of clearing the ArrayList, so the next add
       * allocates a new one.
       */
      public Builder clearImageInfo() {
        result.imageInfo_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      // Creates the shared empty ChannelInfo, whose image list is the immutable empty list.
      defaultInstance = new ChannelInfo(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Pairs a name string with one Role. Content uses this type for both its cast and crew lists, so
   * the same shape appears under two field numbers there.
   */
  public static final class PersonRole extends GeneratedMessageLite {
    // Use PersonRole.newBuilder() to construct.
    private PersonRole() {
      initFields();
    }
    private PersonRole(boolean noInit) {}

    private static final PersonRole defaultInstance;
    public static PersonRole getDefaultInstance() {
      return defaultInstance;
    }

    public PersonRole getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses wire numbers 1..4. ACTOR (1) is also the value reported when no role was sent.
     */
    public enum Role
        implements com.google.protobuf.Internal.EnumLite {
      ACTOR(0, 1),
      DIRECTOR(1, 2),
      WRITER(2, 3),
      PRODUCER(3, 4),
      ;

      public final int getNumber() { return value; }

      /**
       * Maps 1..4 to constants and returns null for everything else, such as 0 or 5.
       */
      public static Role valueOf(int value) {
        switch (value) {
          case 1: return ACTOR;
          case 2: return DIRECTOR;
          case 3: return WRITER;
          case 4: return PRODUCER;
          // The null result lets the parser ignore roles it does not know, without failing the
          // message.
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Role>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Role>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Role>() {
              public Role findValueByNumber(int number) {
                return Role.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private Role(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string real_name = 1;
    public static final int REAL_NAME_FIELD_NUMBER = 1;
    /**
     * Tells an empty name that was sent apart from one that was never sent.
     */
    private boolean hasRealName;
    private String realName_ = "";
    public boolean hasRealName() { return hasRealName; }
    public String getRealName() { return realName_; }

    // optional Role role = 2;
    public static final int ROLE_FIELD_NUMBER = 2;
    private boolean hasRole;
    /**
     * Null only in the default instance between construction and initFields; after that it is
     * always a Role constant.
     */
    private PersonRole.Role role_;
    public boolean hasRole() { return hasRole; }
    public PersonRole.Role getRole() { return role_; }

    /**
     * Assigns the enum default, which cannot be set inline because the noInit constructor must
     * skip it.
     */
    private void initFields() {
      // Has to agree with clearRole, which restores the same constant.
      role_ = PersonRole.Role.ACTOR;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the name under field 1, then the role number under field 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasRealName()) {
        output.writeString(1, getRealName());
      }
      if (hasRole()) {
        // Writes the wire number: PRODUCER goes out as 4.
        output.writeEnum(2, getRole().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a 10-character ASCII name costs 1 + 1 + 10 = 12 and role WRITER costs 1 + 1 = 2, so
     * 14 bytes in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasRealName()) {
        size += CodedOutputStream.computeStringSize(1, getRealName());
      }
      if (hasRole()) {
        // Every role number is a single varint byte, so the field always costs 2 bytes.
        size += CodedOutputStream.computeEnumSize(2, getRole().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static PersonRole parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static PersonRole parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static PersonRole parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static PersonRole parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static PersonRole parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static PersonRole parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static PersonRole parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static PersonRole parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PersonRole prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<PersonRole, Builder> {
      private PersonRole result;

      // Construct using PersonRole.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new PersonRole();
        return builder;
      }

      protected PersonRole internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new PersonRole();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public PersonRole getDefaultInstanceForType() {
        return PersonRole.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public PersonRole build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private PersonRole buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public PersonRole buildPartial() {
        return buildPartialTyped();
      }

      public PersonRole buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        PersonRole returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Overwrites the name and role when other has them; an unset role in other leaves the
       * current role alone.
       */
      public Builder mergeFrom(PersonRole other) {
        if (other == PersonRole.getDefaultInstance()) return this;
        if (other.hasRealName()) {
          setRealName(other.getRealName());
        }
        if (other.hasRole()) {
          setRole(other.getRole());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the name string.
            case 10: {
              setRealName(input.readString());
              break;
            }
            // 16 = (2 << 3) | 0: the role number.
            case 16: {
              int rawValue = input.readEnum();
              // A number such as 9 is consumed and then discarded, so a role set by an earlier
              // occurrence of this field stays in place.
              PersonRole.Role value = PersonRole.Role.valueOf(rawValue);
              // Passing null on would make setRole throw, so unknown roles are filtered out here.
              if (value != null) {
                setRole(value);
              }
              break;
            }
          }
        }
      }

      // optional string real_name = 1;
      public Builder setRealName(String value) {
        // Null is refused so that getRealName stays non-null.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRealName = true;
        result.realName_ = value;
        return this;
      }
      public Builder clearRealName() {
        result.hasRealName = false;
        result.realName_ = "";
        return this;
      }

      // optional Role role = 2;
      public Builder setRole(PersonRole.Role value) {
        // Null is refused; clearRole is the way to unset the role.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRole = true;
        result.role_ = value;
        return this;
      }
      /**
       * Drops the flag and restores ACTOR, so the role is no longer written.
       */
      public Builder clearRole() {
        result.hasRole = false;
        // Keeps getRole non-null after a clear.
        result.role_ = PersonRole.Role.ACTOR;
        return this;
      }
    }

    static {
      // Assigns the default before initFields, then sets its role to ACTOR.
      defaultInstance = new PersonRole(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Holds up to two ratings, one from each nested enum. Each is optional on its own, so a record
   * may carry either, both or neither.
   */
  public static final class RatingInfo extends GeneratedMessageLite {
    // Use RatingInfo.newBuilder() to construct.
    private RatingInfo() {
      initFields();
    }
    private RatingInfo(boolean noInit) {}

    private static final RatingInfo defaultInstance;
    public static RatingInfo getDefaultInstance() {
      return defaultInstance;
    }

    public RatingInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses wire numbers 1..5. G (1) is the unset default, so an unset rating and a G rating differ
     * only in hasMpaaRating.
     */
    public enum MpaaRating
        implements com.google.protobuf.Internal.EnumLite {
      G(0, 1),
      PG(1, 2),
      PG_13(2, 3),
      R(3, 4),
      NC_17(4, 5),
      ;

      public final int getNumber() { return value; }

      /**
       * Any number outside 1..5 yields null, which the parser treats as "ignore".
       */
      public static MpaaRating valueOf(int value) {
        switch (value) {
          case 1: return G;
          case 2: return PG;
          case 3: return PG_13;
          case 4: return R;
          case 5: return NC_17;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<MpaaRating>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<MpaaRating>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<MpaaRating>() {
              public MpaaRating findValueByNumber(int number) {
                return MpaaRating.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private MpaaRating(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * Uses wire numbers 1..7. TV_Y (1) is the unset default, so a missing rating and a TV_Y rating
     * look alike unless hasUsaParentalRating is checked.
     */
    public enum UsaParentalRating
        implements com.google.protobuf.Internal.EnumLite {
      TV_Y(0, 1),
      TV_Y7(1, 2),
      TV_Y7_FV(2, 3),
      TV_G(3, 4),
      TV_PG(4, 5),
      TV_14(5, 6),
      TV_MA(6, 7),
      ;

      public final int getNumber() { return value; }

      /**
       * Returns null for unknown numbers, so new rating values from a sender are dropped rather
       * than rejected.
       */
      public static UsaParentalRating valueOf(int value) {
        switch (value) {
          case 1: return TV_Y;
          case 2: return TV_Y7;
          case 3: return TV_Y7_FV;
          case 4: return TV_G;
          case 5: return TV_PG;
          case 6: return TV_14;
          case 7: return TV_MA;
          // Reached for 0, for negatives, and for anything above 7.
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<UsaParentalRating>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<UsaParentalRating>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<UsaParentalRating>() {
              public UsaParentalRating findValueByNumber(int number) {
                return UsaParentalRating.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private UsaParentalRating(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional MpaaRating mpaa_rating = 1;
    public static final int MPAA_RATING_FIELD_NUMBER = 1;
    /**
     * Needed because getMpaaRating returns G even when nothing was sent.
     */
    private boolean hasMpaaRating;
    /**
     * Filled by initFields; only the default instance's setup sees it null.
     */
    private RatingInfo.MpaaRating mpaaRating_;
    public boolean hasMpaaRating() { return hasMpaaRating; }
    public RatingInfo.MpaaRating getMpaaRating() { return mpaaRating_; }

    // optional UsaParentalRating usa_parental_rating = 2;
    public static final int USA_PARENTAL_RATING_FIELD_NUMBER = 2;
    /**
     * Tracks presence for the second enum independently of the first.
     */
    private boolean hasUsaParentalRating;
    private RatingInfo.UsaParentalRating usaParentalRating_;
    public boolean hasUsaParentalRating() { return hasUsaParentalRating; }
    public RatingInfo.UsaParentalRating getUsaParentalRating() { return usaParentalRating_; }

    /**
     * Gives both enum fields their first constants, so neither getter ever returns null.
     */
    private void initFields() {
      mpaaRating_ = RatingInfo.MpaaRating.G;
      usaParentalRating_ = RatingInfo.UsaParentalRating.TV_Y;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes field 1 and then field 2, each as a single varint number.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasMpaaRating()) {
        output.writeEnum(1, getMpaaRating().getNumber());
      }
      if (hasUsaParentalRating()) {
        output.writeEnum(2, getUsaParentalRating().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Both fields set cost 2 + 2 = 4 bytes and an empty RatingInfo costs 0, though a parent that
     * marks the field present still spends 2 bytes on tag and zero length.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasMpaaRating()) {
        size += CodedOutputStream.computeEnumSize(1, getMpaaRating().getNumber());
      }
      if (hasUsaParentalRating()) {
        // All seven numbers fit in one varint byte.
        size += CodedOutputStream.computeEnumSize(2, getUsaParentalRating().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RatingInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RatingInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RatingInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RatingInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RatingInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RatingInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RatingInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RatingInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RatingInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<RatingInfo, Builder> {
      private RatingInfo result;

      // Construct using RatingInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new RatingInfo();
        return builder;
      }

      protected RatingInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RatingInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public RatingInfo getDefaultInstanceForType() {
        return RatingInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RatingInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private RatingInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public RatingInfo buildPartial() {
        return buildPartialTyped();
      }

      public RatingInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RatingInfo returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Overwrites only the ratings that other has set. Merging a record with just TV_14 into one
       * with PG keeps PG and adds TV_14.
       */
      public Builder mergeFrom(RatingInfo other) {
        if (other == RatingInfo.getDefaultInstance()) return this;
        if (other.hasMpaaRating()) {
          setMpaaRating(other.getMpaaRating());
        }
        if (other.hasUsaParentalRating()) {
          setUsaParentalRating(other.getUsaParentalRating());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0: the first rating enum.
            case 8: {
              int rawValue = input.readEnum();
              // An unknown number yields null and the value is dropped, so the earlier state of
              // the field is kept.
              RatingInfo.MpaaRating value = RatingInfo.MpaaRating.valueOf(rawValue);
              if (value != null) {
                setMpaaRating(value);
              }
              break;
            }
            // 16 = (2 << 3) | 0: the second rating enum, filtered the same way.
            case 16: {
              int rawValue = input.readEnum();
              RatingInfo.UsaParentalRating value = RatingInfo.UsaParentalRating.valueOf(rawValue);
              if (value != null) {
                setUsaParentalRating(value);
              }
              break;
            }
          }
        }
      }

      // optional MpaaRating mpaa_rating = 1;
      public Builder setMpaaRating(RatingInfo.MpaaRating value) {
        // Null is refused; clearMpaaRating resets the field to G.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMpaaRating = true;
        result.mpaaRating_ = value;
        return this;
      }
      /**
       * Restores G with the flag cleared, matching initFields.
       */
      public Builder clearMpaaRating() {
        result.hasMpaaRating = false;
        result.mpaaRating_ = RatingInfo.MpaaRating.G;
        return this;
      }

      // optional UsaParentalRating usa_parental_rating = 2;
      public Builder setUsaParentalRating(RatingInfo.UsaParentalRating value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUsaParentalRating = true;
        result.usaParentalRating_ = value;
        return this;
      }
      /**
       * Restores TV_Y with the flag cleared, so the field is no longer written.
       */
      public Builder clearUsaParentalRating() {
        result.hasUsaParentalRating = false;
        result.usaParentalRating_ = RatingInfo.UsaParentalRating.TV_Y;
        return this;
      }
    }

    static {
      // The default instance has both enum fields filled only after initFields runs on this line's
      // object.
      defaultInstance = new RatingInfo(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Holds one optional value of each of two enum types from Common. Content embeds it, and merging
   * into Content combines the two fields one by one.
   */
  public static final class GenreInfo extends GeneratedMessageLite {
    // Use GenreInfo.newBuilder() to construct.
    private GenreInfo() {
      initFields();
    }
    private GenreInfo(boolean noInit) {}

    private static final GenreInfo defaultInstance;
    public static GenreInfo getDefaultInstance() {
      return defaultInstance;
    }

    public GenreInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional OnDemandGenreGroup ondemand_group = 1;
    public static final int ONDEMAND_GROUP_FIELD_NUMBER = 1;
    /**
     * Needed because the getter returns the initFields constant whether or not a value was sent.
     */
    private boolean hasOndemandGroup;
    /**
     * Assigned only in initFields, or by a setter or clear.
     */
    private Common.OnDemandGenreGroup ondemandGroup_;
    public boolean hasOndemandGroup() { return hasOndemandGroup; }
    public Common.OnDemandGenreGroup getOndemandGroup() { return ondemandGroup_; }

    // optional LiveTvGenreGroup live_group = 2;
    public static final int LIVE_GROUP_FIELD_NUMBER = 2;
    private boolean hasLiveGroup;
    private Common.LiveTvGenreGroup liveGroup_;
    public boolean hasLiveGroup() { return hasLiveGroup; }
    public Common.LiveTvGenreGroup getLiveGroup() { return liveGroup_; }

    /**
     * Defaults are the Common constants MOVIES_COMEDY and TV_MOVIES, and these read back when the
     * fields are unset.
     */
    private void initFields() {
      ondemandGroup_ = Common.OnDemandGenreGroup.MOVIES_COMEDY;
      liveGroup_ = Common.LiveTvGenreGroup.TV_MOVIES;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes each present enum as its number, obtained from getNumber.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasOndemandGroup()) {
        output.writeEnum(1, getOndemandGroup().getNumber());
      }
      if (hasLiveGroup()) {
        output.writeEnum(2, getLiveGroup().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Each present field costs the tag byte plus the varint size of its number.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasOndemandGroup()) {
        size += CodedOutputStream.computeEnumSize(1, getOndemandGroup().getNumber());
      }
      if (hasLiveGroup()) {
        size += CodedOutputStream.computeEnumSize(2, getLiveGroup().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static GenreInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GenreInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GenreInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GenreInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GenreInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GenreInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static GenreInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GenreInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GenreInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<GenreInfo, Builder> {
      private GenreInfo result;

      // Construct using GenreInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new GenreInfo();
        return builder;
      }

      protected GenreInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new GenreInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public GenreInfo getDefaultInstanceForType() {
        return GenreInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public GenreInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private GenreInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public GenreInfo buildPartial() {
        return buildPartialTyped();
      }

      public GenreInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        GenreInfo returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Replaces each group that other has set and keeps the rest.
       */
      public Builder mergeFrom(GenreInfo other) {
        if (other == GenreInfo.getDefaultInstance()) return this;
        if (other.hasOndemandGroup()) {
          setOndemandGroup(other.getOndemandGroup());
        }
        if (other.hasLiveGroup()) {
          setLiveGroup(other.getLiveGroup());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0: the first group.
            case 8: {
              int rawValue = input.readEnum();
              // The number is mapped through Common's valueOf; a null result means no constant,
              // and the value is dropped.
              Common.OnDemandGenreGroup value = Common.OnDemandGenreGroup.valueOf(rawValue);
              // Only non-null values reach the setter, which would otherwise throw.
              if (value != null) {
                setOndemandGroup(value);
              }
              break;
            }
            // 16 = (2 << 3) | 0: the second group, handled the same way.
            case 16: {
              int rawValue = input.readEnum();
              Common.LiveTvGenreGroup value = Common.LiveTvGenreGroup.valueOf(rawValue);
              if (value != null) {
                setLiveGroup(value);
              }
              break;
            }
          }
        }
      }

      // optional OnDemandGenreGroup ondemand_group = 1;
      public Builder setOndemandGroup(Common.OnDemandGenreGroup value) {
        // Null is refused, as for every enum setter here.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasOndemandGroup = true;
        result.ondemandGroup_ = value;
        return this;
      }
      /**
       * Restores MOVIES_COMEDY, the value initFields uses, and drops the flag.
       */
      public Builder clearOndemandGroup() {
        result.hasOndemandGroup = false;
        result.ondemandGroup_ = Common.OnDemandGenreGroup.MOVIES_COMEDY;
        return this;
      }

      // optional LiveTvGenreGroup live_group = 2;
      public Builder setLiveGroup(Common.LiveTvGenreGroup value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLiveGroup = true;
        result.liveGroup_ = value;
        return this;
      }
      /**
       * Restores TV_MOVIES and drops the flag.
       */
      public Builder clearLiveGroup() {
        result.hasLiveGroup = false;
        result.liveGroup_ = Common.LiveTvGenreGroup.TV_MOVIES;
        return this;
      }
    }

    static {
      // Setting up this default also initializes Common's two enum classes through initFields.
      defaultInstance = new GenreInfo(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Two optional int32 values, a release year and a duration in seconds. Content embeds it as
   * field 15.
   */
  public static final class MovieDetails extends GeneratedMessageLite {
    // Use MovieDetails.newBuilder() to construct.
    private MovieDetails() {
      initFields();
    }
    private MovieDetails(boolean noInit) {}

    private static final MovieDetails defaultInstance;
    public static MovieDetails getDefaultInstance() {
      return defaultInstance;
    }

    public MovieDetails getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 release_year = 1;
    public static final int RELEASE_YEAR_FIELD_NUMBER = 1;
    /**
     * Separates a year of 0 that was sent from no year at all.
     */
    private boolean hasReleaseYear;
    private int releaseYear_ = 0;
    public boolean hasReleaseYear() { return hasReleaseYear; }
    public int getReleaseYear() { return releaseYear_; }

    // optional int32 duration_sec = 2;
    public static final int DURATION_SEC_FIELD_NUMBER = 2;
    /**
     * The same flag pattern applies to the duration.
     */
    private boolean hasDurationSec;
    private int durationSec_ = 0;
    public boolean hasDurationSec() { return hasDurationSec; }
    public int getDurationSec() { return durationSec_; }

    /**
     * Has nothing to assign because both fields default to 0 inline.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the year under field 1 and the duration under field 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasReleaseYear()) {
        output.writeInt32(1, getReleaseYear());
      }
      if (hasDurationSec()) {
        output.writeInt32(2, getDurationSec());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: year 1999 needs a 2-byte varint, 3 bytes with its tag, and a duration of 7200 is
     * also 2 bytes, 3 with its tag, for a total of 6.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasReleaseYear()) {
        // Any year from 128 to 16383 costs 3 bytes with its tag.
        size += CodedOutputStream.computeInt32Size(1, getReleaseYear());
      }
      if (hasDurationSec()) {
        size += CodedOutputStream.computeInt32Size(2, getDurationSec());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static MovieDetails parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MovieDetails parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MovieDetails parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MovieDetails parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MovieDetails parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MovieDetails parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static MovieDetails parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MovieDetails parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(MovieDetails prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<MovieDetails, Builder> {
      private MovieDetails result;

      // Construct using MovieDetails.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new MovieDetails();
        return builder;
      }

      protected MovieDetails internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new MovieDetails();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public MovieDetails getDefaultInstanceForType() {
        return MovieDetails.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public MovieDetails build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private MovieDetails buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public MovieDetails buildPartial() {
        return buildPartialTyped();
      }

      public MovieDetails buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        MovieDetails returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Each set field of other replaces the current one; unset fields leave this builder's values
       * alone.
       */
      public Builder mergeFrom(MovieDetails other) {
        if (other == MovieDetails.getDefaultInstance()) return this;
        if (other.hasReleaseYear()) {
          setReleaseYear(other.getReleaseYear());
        }
        if (other.hasDurationSec()) {
          setDurationSec(other.getDurationSec());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 8 = (1 << 3) | 0: the release year.
            case 8: {
              setReleaseYear(input.readInt32());
              break;
            }
            // 16 = (2 << 3) | 0: the duration.
            case 16: {
              setDurationSec(input.readInt32());
              break;
            }
          }
        }
      }

      // optional int32 release_year = 1;
      public Builder setReleaseYear(int value) {
        // No validation is done, so a year of 0 or a negative value is stored as sent.
        result.hasReleaseYear = true;
        result.releaseYear_ = value;
        return this;
      }
      public Builder clearReleaseYear() {
        result.hasReleaseYear = false;
        result.releaseYear_ = 0;
        return this;
      }

      // optional int32 duration_sec = 2;
      public Builder setDurationSec(int value) {
        // Any int32 is accepted, including negatives, which then cost 11 bytes on the wire.
        result.hasDurationSec = true;
        result.durationSec_ = value;
        return this;
      }
      public Builder clearDurationSec() {
        result.hasDurationSec = false;
        result.durationSec_ = 0;
        return this;
      }
    }

    static {
      // Creates the shared empty MovieDetails that Content uses while field 15 is unset.
      defaultInstance = new MovieDetails(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Groups an external id, a user name, a 64-bit subscriber count and two featured-item ids.
   * SeriesDetails embeds it as field 3.
   */
  public static final class YouTubeChannelDetails extends GeneratedMessageLite {
    // Use YouTubeChannelDetails.newBuilder() to construct.
    private YouTubeChannelDetails() {
      initFields();
    }
    private YouTubeChannelDetails(boolean noInit) {}

    private static final YouTubeChannelDetails defaultInstance;
    public static YouTubeChannelDetails getDefaultInstance() {
      return defaultInstance;
    }

    public YouTubeChannelDetails getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string external_id = 1;
    public static final int EXTERNAL_ID_FIELD_NUMBER = 1;
    private boolean hasExternalId;
    private String externalId_ = "";
    public boolean hasExternalId() { return hasExternalId; }
    public String getExternalId() { return externalId_; }

    // optional string user_name = 2;
    public static final int USER_NAME_FIELD_NUMBER = 2;
    private boolean hasUserName;
    private String userName_ = "";
    public boolean hasUserName() { return hasUserName; }
    public String getUserName() { return userName_; }

    // optional int64 subscriber_count = 3;
    public static final int SUBSCRIBER_COUNT_FIELD_NUMBER = 3;
    /**
     * Needed because a count of 0 and a count never sent both read back as 0L.
     */
    private boolean hasSubscriberCount;
    /**
     * A long, so counts beyond the int32 range survive a round trip.
     */
    private long subscriberCount_ = 0L;
    public boolean hasSubscriberCount() { return hasSubscriberCount; }
    public long getSubscriberCount() { return subscriberCount_; }

    // optional string featured_video_id = 4;
    public static final int FEATURED_VIDEO_ID_FIELD_NUMBER = 4;
    private boolean hasFeaturedVideoId;
    private String featuredVideoId_ = "";
    public boolean hasFeaturedVideoId() { return hasFeaturedVideoId; }
    public String getFeaturedVideoId() { return featuredVideoId_; }

    // optional string featured_playlist_id = 5;
    public static final int FEATURED_PLAYLIST_ID_FIELD_NUMBER = 5;
    private boolean hasFeaturedPlaylistId;
    private String featuredPlaylistId_ = "";
    public boolean hasFeaturedPlaylistId() { return hasFeaturedPlaylistId; }
    public String getFeaturedPlaylistId() { return featuredPlaylistId_; }

    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields 1 to 5 in order; only field 3 is a varint, and the rest are strings.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasExternalId()) {
        output.writeString(1, getExternalId());
      }
      if (hasUserName()) {
        output.writeString(2, getUserName());
      }
      // Written as an int64 varint, so a negative count costs 10 bytes plus the tag.
      if (hasSubscriberCount()) {
        output.writeInt64(3, getSubscriberCount());
      }
      if (hasFeaturedVideoId()) {
        output.writeString(4, getFeaturedVideoId());
      }
      if (hasFeaturedPlaylistId()) {
        output.writeString(5, getFeaturedPlaylistId());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a count of 300 takes a 2-byte varint, 3 bytes with its tag, while a count of
     * 2,000,000,000 needs 31 bits, a 5-byte varint, 6 bytes with its tag.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasExternalId()) {
        size += CodedOutputStream.computeStringSize(1, getExternalId());
      }
      if (hasUserName()) {
        size += CodedOutputStream.computeStringSize(2, getUserName());
      }
      if (hasSubscriberCount()) {
        // The only numeric field here; all the other sizes come from UTF-8 string lengths.
        size += CodedOutputStream.computeInt64Size(3, getSubscriberCount());
      }
      if (hasFeaturedVideoId()) {
        size += CodedOutputStream.computeStringSize(4, getFeaturedVideoId());
      }
      if (hasFeaturedPlaylistId()) {
        size += CodedOutputStream.computeStringSize(5, getFeaturedPlaylistId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static YouTubeChannelDetails parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static YouTubeChannelDetails parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(YouTubeChannelDetails prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<YouTubeChannelDetails, Builder> {
      private YouTubeChannelDetails result;

      // Construct using YouTubeChannelDetails.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new YouTubeChannelDetails();
        return builder;
      }

      protected YouTubeChannelDetails internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new YouTubeChannelDetails();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public YouTubeChannelDetails getDefaultInstanceForType() {
        return YouTubeChannelDetails.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public YouTubeChannelDetails build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private YouTubeChannelDetails buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public YouTubeChannelDetails buildPartial() {
        return buildPartialTyped();
      }

      public YouTubeChannelDetails buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        YouTubeChannelDetails returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Copies each set field of other over this builder's value.
       */
      public Builder mergeFrom(YouTubeChannelDetails other) {
        if (other == YouTubeChannelDetails.getDefaultInstance()) return this;
        if (other.hasExternalId()) {
          setExternalId(other.getExternalId());
        }
        if (other.hasUserName()) {
          setUserName(other.getUserName());
        }
        if (other.hasSubscriberCount()) {
          setSubscriberCount(other.getSubscriberCount());
        }
        if (other.hasFeaturedVideoId()) {
          setFeaturedVideoId(other.getFeaturedVideoId());
        }
        if (other.hasFeaturedPlaylistId()) {
          setFeaturedPlaylistId(other.getFeaturedPlaylistId());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 and 18 are fields 1 and 2 with wire type 2.
            case 10: {
              setExternalId(input.readString());
              break;
            }
            case 18: {
              setUserName(input.readString());
              break;
            }
            // 24 = (3 << 3) | 0: the subscriber count, read as a full int64.
            case 24: {
              setSubscriberCount(input.readInt64());
              break;
            }
            // 34 = (4 << 3) | 2: the featured video id.
            case 34: {
              setFeaturedVideoId(input.readString());
              break;
            }
            // 42 = (5 << 3) | 2: the featured playlist id.
            case 42: {
              setFeaturedPlaylistId(input.readString());
              break;
            }
          }
        }
      }

      // optional string external_id = 1;
      public Builder setExternalId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasExternalId = true;
        result.externalId_ = value;
        return this;
      }
      public Builder clearExternalId() {
        result.hasExternalId = false;
        result.externalId_ = "";
        return this;
      }

      // optional string user_name = 2;
      public Builder setUserName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUserName = true;
        result.userName_ = value;
        return this;
      }
      public Builder clearUserName() {
        result.hasUserName = false;
        result.userName_ = "";
        return this;
      }

      // optional int64 subscriber_count = 3;
      public Builder setSubscriberCount(long value) {
        // Any long is accepted and marked present.
        result.hasSubscriberCount = true;
        result.subscriberCount_ = value;
        return this;
      }
      public Builder clearSubscriberCount() {
        result.hasSubscriberCount = false;
        result.subscriberCount_ = 0L;
        return this;
      }

      // optional string featured_video_id = 4;
      public Builder setFeaturedVideoId(String value) {
        // Null is refused here, as in the other three string setters.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFeaturedVideoId = true;
        result.featuredVideoId_ = value;
        return this;
      }
      public Builder clearFeaturedVideoId() {
        result.hasFeaturedVideoId = false;
        result.featuredVideoId_ = "";
        return this;
      }

      // optional string featured_playlist_id = 5;
      public Builder setFeaturedPlaylistId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFeaturedPlaylistId = true;
        result.featuredPlaylistId_ = value;
        return this;
      }
      public Builder clearFeaturedPlaylistId() {
        result.hasFeaturedPlaylistId = false;
        result.featuredPlaylistId_ = "";
        return this;
      }
    }

    static {
      // This default is what SeriesDetails.initFields reads, so it must be assigned before
      // SeriesDetails finishes its own setup.
      defaultInstance = new YouTubeChannelDetails(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Premiere and finale years plus an optional nested YouTubeChannelDetails. It is the first type
   * here with a singular sub-message, and its set, merge and clear trio is the pattern the later
   * types repeat.
   */
  public static final class SeriesDetails extends GeneratedMessageLite {
    // Use SeriesDetails.newBuilder() to construct.
    private SeriesDetails() {
      initFields();
    }
    private SeriesDetails(boolean noInit) {}

    private static final SeriesDetails defaultInstance;
    public static SeriesDetails getDefaultInstance() {
      return defaultInstance;
    }

    public SeriesDetails getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 premiere_year = 1;
    public static final int PREMIERE_YEAR_FIELD_NUMBER = 1;
    private boolean hasPremiereYear;
    private int premiereYear_ = 0;
    public boolean hasPremiereYear() { return hasPremiereYear; }
    public int getPremiereYear() { return premiereYear_; }

    // optional int32 finale_year = 2;
    public static final int FINALE_YEAR_FIELD_NUMBER = 2;
    private boolean hasFinaleYear;
    private int finaleYear_ = 0;
    public boolean hasFinaleYear() { return hasFinaleYear; }
    public int getFinaleYear() { return finaleYear_; }

    // optional YouTubeChannelDetails youtube_channel_details = 3;
    public static final int YOUTUBE_CHANNEL_DETAILS_FIELD_NUMBER = 3;
    /**
     * Needed because the getter returns a placeholder object even when nothing was set.
     */
    private boolean hasYoutubeChannelDetails;
    /**
     * Points at YouTubeChannelDetails' default instance until set, so getYoutubeChannelDetails
     * never returns null; hasYoutubeChannelDetails tells a real value from that placeholder.
     */
    private YouTubeChannelDetails youtubeChannelDetails_;
    public boolean hasYoutubeChannelDetails() { return hasYoutubeChannelDetails; }
    public YouTubeChannelDetails getYoutubeChannelDetails() { return youtubeChannelDetails_; }

    /**
     * Fills in the sub-message placeholder, the only field here without an inline default.
     */
    private void initFields() {
      // Asking for this default may trigger YouTubeChannelDetails' class setup, which has no
      // dependency back on this class.
      youtubeChannelDetails_ = YouTubeChannelDetails.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the two years as varints, then the nested details as a length-delimited record.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasPremiereYear()) {
        output.writeInt32(1, getPremiereYear());
      }
      if (hasFinaleYear()) {
        output.writeInt32(2, getFinaleYear());
      }
      // Written as tag 26, a varint length and then the nested bytes. An explicitly set but empty
      // sub-message still writes that 2-byte header.
      if (hasYoutubeChannelDetails()) {
        output.writeMessage(3, getYoutubeChannelDetails());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: premiere 2005 costs 3 bytes and nested details of 20 bytes cost 1 + 1 + 20 = 22, so
     * 25 bytes in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasPremiereYear()) {
        size += CodedOutputStream.computeInt32Size(1, getPremiereYear());
      }
      if (hasFinaleYear()) {
        size += CodedOutputStream.computeInt32Size(2, getFinaleYear());
      }
      if (hasYoutubeChannelDetails()) {
        // Uses the nested message's cached size, so writing that message later does not recompute
        // it.
        size += CodedOutputStream.computeMessageSize(3, getYoutubeChannelDetails());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SeriesDetails parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static SeriesDetails parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static SeriesDetails parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static SeriesDetails parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static SeriesDetails parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static SeriesDetails parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static SeriesDetails parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static SeriesDetails parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SeriesDetails prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<SeriesDetails, Builder> {
      private SeriesDetails result;

      // Construct using SeriesDetails.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new SeriesDetails();
        return builder;
      }

      protected SeriesDetails internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new SeriesDetails();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public SeriesDetails getDefaultInstanceForType() {
        return SeriesDetails.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public SeriesDetails build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private SeriesDetails buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public SeriesDetails buildPartial() {
        return buildPartialTyped();
      }

      public SeriesDetails buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        SeriesDetails returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Years overwrite and the nested details merge.
       */
      public Builder mergeFrom(SeriesDetails other) {
        if (other == SeriesDetails.getDefaultInstance()) return this;
        if (other.hasPremiereYear()) {
          setPremiereYear(other.getPremiereYear());
        }
        if (other.hasFinaleYear()) {
          setFinaleYear(other.getFinaleYear());
        }
        // The sub-message merges field by field instead of being replaced, so a featured video id
        // held here survives a merge that only brings a user name.
        if (other.hasYoutubeChannelDetails()) {
          mergeYoutubeChannelDetails(other.getYoutubeChannelDetails());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              setPremiereYear(input.readInt32());
              break;
            }
            case 16: {
              setFinaleYear(input.readInt32());
              break;
            }
            // 26 = (3 << 3) | 2: the nested details.
            case 26: {
              // Starts from an empty sub-builder and seeds it below only when the field is already
              // present.
              YouTubeChannelDetails.Builder subBuilder = YouTubeChannelDetails.newBuilder();
              // If the field was read before, its current value seeds the sub-builder, so two
              // occurrences of field 3 in one stream merge as if concatenated.
              if (result.hasYoutubeChannelDetails()) {
                subBuilder.mergeFrom(result.getYoutubeChannelDetails());
              }
              // Parses the nested bytes on top of any seeded values; fields the record lacks keep
              // their seeded state.
              input.readMessage(subBuilder, extensionRegistry);
              // Stores the merged result as the new value, replacing the old reference.
              setYoutubeChannelDetails(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional int32 premiere_year = 1;
      public Builder setPremiereYear(int value) {
        result.hasPremiereYear = true;
        result.premiereYear_ = value;
        return this;
      }
      public Builder clearPremiereYear() {
        result.hasPremiereYear = false;
        result.premiereYear_ = 0;
        return this;
      }

      // optional int32 finale_year = 2;
      public Builder setFinaleYear(int value) {
        result.hasFinaleYear = true;
        result.finaleYear_ = value;
        return this;
      }
      public Builder clearFinaleYear() {
        result.hasFinaleYear = false;
        result.finaleYear_ = 0;
        return this;
      }

      // optional YouTubeChannelDetails youtube_channel_details = 3;
      public Builder setYoutubeChannelDetails(YouTubeChannelDetails value) {
        // Null is refused; clearYoutubeChannelDetails puts back the placeholder.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasYoutubeChannelDetails = true;
        result.youtubeChannelDetails_ = value;
        return this;
      }
      /**
       * Builds the sub-builder's message and stores it. The sub-builder cannot be used again
       * afterwards.
       */
      public Builder setYoutubeChannelDetails(YouTubeChannelDetails.Builder builderForValue) {
        result.hasYoutubeChannelDetails = true;
        result.youtubeChannelDetails_ = builderForValue.build();
        return this;
      }
      /**
       * Merges only when a non-default value is already present; otherwise value is stored as is.
       * Example: current details with user name "a" merged with details carrying subscriber count
       * 5 hold both fields; with no current value, value itself is kept by reference.
       */
      public Builder mergeYoutubeChannelDetails(YouTubeChannelDetails value) {
        // The identity test against the default instance avoids building a copy that would only
        // equal value.
        if (result.hasYoutubeChannelDetails() &&
            result.youtubeChannelDetails_ != YouTubeChannelDetails.getDefaultInstance()) {
          // Builds a new merged message rather than changing the current one, since built messages
          // are not modified.
          result.youtubeChannelDetails_ =
            YouTubeChannelDetails.newBuilder(result.youtubeChannelDetails_).mergeFrom(value).buildPartialTyped();
        } else {
          // Keeps value by reference and copies nothing.
          result.youtubeChannelDetails_ = value;
        }
        // The flag is set on both branches, so after a merge the field is always present.
        result.hasYoutubeChannelDetails = true;
        return this;
      }
      /**
       * Puts back the default instance and drops the flag, so the field is no longer written.
       */
      public Builder clearYoutubeChannelDetails() {
        result.hasYoutubeChannelDetails = false;
        // Keeps the getter non-null after a clear.
        result.youtubeChannelDetails_ = YouTubeChannelDetails.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default of this type holds YouTubeChannelDetails' default once initFields has run.
      defaultInstance = new SeriesDetails(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Season and episode numbers, an air time in seconds, a duration, and a nested Content for the
   * series. Its Content field and Content's episode_details field refer to each other's types.
   */
  public static final class EpisodeDetails extends GeneratedMessageLite {
    // Use EpisodeDetails.newBuilder() to construct.
    private EpisodeDetails() {
      initFields();
    }
    private EpisodeDetails(boolean noInit) {}

    private static final EpisodeDetails defaultInstance;
    public static EpisodeDetails getDefaultInstance() {
      return defaultInstance;
    }

    public EpisodeDetails getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional Content series_content = 1;
    public static final int SERIES_CONTENT_FIELD_NUMBER = 1;
    /**
     * Needed because the getter returns Content's default instance when nothing was sent.
     */
    private boolean hasSeriesContent;
    /**
     * Set to Content's default instance in initFields. That default is itself created in two
     * steps, which keeps the mutual reference between these two classes from seeing null during
     * class setup.
     */
    private Content seriesContent_;
    public boolean hasSeriesContent() { return hasSeriesContent; }
    public Content getSeriesContent() { return seriesContent_; }

    // optional int32 season_number = 2;
    public static final int SEASON_NUMBER_FIELD_NUMBER = 2;
    private boolean hasSeasonNumber;
    private int seasonNumber_ = 0;
    public boolean hasSeasonNumber() { return hasSeasonNumber; }
    public int getSeasonNumber() { return seasonNumber_; }

    // optional int32 episode_number = 3;
    public static final int EPISODE_NUMBER_FIELD_NUMBER = 3;
    private boolean hasEpisodeNumber;
    private int episodeNumber_ = 0;
    public boolean hasEpisodeNumber() { return hasEpisodeNumber; }
    public int getEpisodeNumber() { return episodeNumber_; }

    // optional int32 original_air_date_utc_sec = 4;
    public static final int ORIGINAL_AIR_DATE_UTC_SEC_FIELD_NUMBER = 4;
    private boolean hasOriginalAirDateUtcSec;
    /**
     * Stored as an int32 and written as a plain varint, so a negative value costs 11 bytes.
     */
    private int originalAirDateUtcSec_ = 0;
    public boolean hasOriginalAirDateUtcSec() { return hasOriginalAirDateUtcSec; }
    public int getOriginalAirDateUtcSec() { return originalAirDateUtcSec_; }

    // optional int32 duration_sec = 5;
    public static final int DURATION_SEC_FIELD_NUMBER = 5;
    private boolean hasDurationSec;
    private int durationSec_ = 0;
    public boolean hasDurationSec() { return hasDurationSec; }
    public int getDurationSec() { return durationSec_; }

    /**
     * Only the Content field needs a default here; the four ints default to 0 inline.
     */
    private void initFields() {
      // If Content is still in the middle of its own class setup, this returns Content's
      // already-assigned default, which is why those statics assign defaultInstance before calling
      // initFields.
      seriesContent_ = Content.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the nested series Content first, then the four int32 fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasSeriesContent()) {
        output.writeMessage(1, getSeriesContent());
      }
      if (hasSeasonNumber()) {
        output.writeInt32(2, getSeasonNumber());
      }
      if (hasEpisodeNumber()) {
        output.writeInt32(3, getEpisodeNumber());
      }
      if (hasOriginalAirDateUtcSec()) {
        output.writeInt32(4, getOriginalAirDateUtcSec());
      }
      if (hasDurationSec()) {
        output.writeInt32(5, getDurationSec());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a series Content of 20 bytes, season 3 and episode 12 cost 1 + 1 + 20 = 22, then 2
     * and 2, for a total of 26.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasSeriesContent()) {
        // Asking the nested Content for its size can recurse through further nested details before
        // returning.
        size += CodedOutputStream.computeMessageSize(1, getSeriesContent());
      }
      if (hasSeasonNumber()) {
        size += CodedOutputStream.computeInt32Size(2, getSeasonNumber());
      }
      if (hasEpisodeNumber()) {
        size += CodedOutputStream.computeInt32Size(3, getEpisodeNumber());
      }
      if (hasOriginalAirDateUtcSec()) {
        size += CodedOutputStream.computeInt32Size(4, getOriginalAirDateUtcSec());
      }
      if (hasDurationSec()) {
        size += CodedOutputStream.computeInt32Size(5, getDurationSec());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static EpisodeDetails parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static EpisodeDetails parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static EpisodeDetails parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static EpisodeDetails parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static EpisodeDetails parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static EpisodeDetails parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static EpisodeDetails parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static EpisodeDetails parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(EpisodeDetails prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<EpisodeDetails, Builder> {
      private EpisodeDetails result;

      // Construct using EpisodeDetails.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new EpisodeDetails();
        return builder;
      }

      protected EpisodeDetails internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new EpisodeDetails();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public EpisodeDetails getDefaultInstanceForType() {
        return EpisodeDetails.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public EpisodeDetails build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private EpisodeDetails buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public EpisodeDetails buildPartial() {
        return buildPartialTyped();
      }

      public EpisodeDetails buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        EpisodeDetails returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Numbers overwrite and the series content merges.
       */
      public Builder mergeFrom(EpisodeDetails other) {
        if (other == EpisodeDetails.getDefaultInstance()) return this;
        // Merging Content appends its lists, so descriptions present on both sides end up listed
        // twice.
        if (other.hasSeriesContent()) {
          mergeSeriesContent(other.getSeriesContent());
        }
        if (other.hasSeasonNumber()) {
          setSeasonNumber(other.getSeasonNumber());
        }
        if (other.hasEpisodeNumber()) {
          setEpisodeNumber(other.getEpisodeNumber());
        }
        if (other.hasOriginalAirDateUtcSec()) {
          setOriginalAirDateUtcSec(other.getOriginalAirDateUtcSec());
        }
        if (other.hasDurationSec()) {
          setDurationSec(other.getDurationSec());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the nested series Content.
            case 10: {
              Content.Builder subBuilder = Content.newBuilder();
              // An earlier occurrence seeds the sub-builder, so repeated field-1 records combine
              // instead of replacing each other.
              if (result.hasSeriesContent()) {
                subBuilder.mergeFrom(result.getSeriesContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // The merged Content becomes the stored value.
              setSeriesContent(subBuilder.buildPartialTyped());
              break;
            }
            // 16, 24, 32 and 40 are fields 2 to 5 with varint wire type.
            case 16: {
              setSeasonNumber(input.readInt32());
              break;
            }
            case 24: {
              setEpisodeNumber(input.readInt32());
              break;
            }
            // 32 = (4 << 3) | 0: the air time, read as int32.
            case 32: {
              setOriginalAirDateUtcSec(input.readInt32());
              break;
            }
            case 40: {
              setDurationSec(input.readInt32());
              break;
            }
          }
        }
      }

      // optional Content series_content = 1;
      public Builder setSeriesContent(Content value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSeriesContent = true;
        result.seriesContent_ = value;
        return this;
      }
      /**
       * Builds and stores the sub-builder's Content; that builder cannot be built again.
       */
      public Builder setSeriesContent(Content.Builder builderForValue) {
        result.hasSeriesContent = true;
        result.seriesContent_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into a present, non-default Content, or else adopts value directly.
       */
      public Builder mergeSeriesContent(Content value) {
        // The default-instance identity check covers a field that is flagged present but still
        // points at the placeholder.
        if (result.hasSeriesContent() &&
            result.seriesContent_ != Content.getDefaultInstance()) {
          result.seriesContent_ =
            Content.newBuilder(result.seriesContent_).mergeFrom(value).buildPartialTyped();
        } else {
          // Adopts the given Content by reference.
          result.seriesContent_ = value;
        }
        result.hasSeriesContent = true;
        return this;
      }
      /**
       * Drops the flag and restores the placeholder.
       */
      public Builder clearSeriesContent() {
        result.hasSeriesContent = false;
        result.seriesContent_ = Content.getDefaultInstance();
        return this;
      }

      // optional int32 season_number = 2;
      public Builder setSeasonNumber(int value) {
        result.hasSeasonNumber = true;
        result.seasonNumber_ = value;
        return this;
      }
      public Builder clearSeasonNumber() {
        result.hasSeasonNumber = false;
        result.seasonNumber_ = 0;
        return this;
      }

      // optional int32 episode_number = 3;
      public Builder setEpisodeNumber(int value) {
        result.hasEpisodeNumber = true;
        result.episodeNumber_ = value;
        return this;
      }
      public Builder clearEpisodeNumber() {
        result.hasEpisodeNumber = false;
        result.episodeNumber_ = 0;
        return this;
      }

      // optional int32 original_air_date_utc_sec = 4;
      public Builder setOriginalAirDateUtcSec(int value) {
        // Any int32 is accepted; there is no check against a calendar.
        result.hasOriginalAirDateUtcSec = true;
        result.originalAirDateUtcSec_ = value;
        return this;
      }
      public Builder clearOriginalAirDateUtcSec() {
        result.hasOriginalAirDateUtcSec = false;
        result.originalAirDateUtcSec_ = 0;
        return this;
      }

      // optional int32 duration_sec = 5;
      public Builder setDurationSec(int value) {
        result.hasDurationSec = true;
        result.durationSec_ = value;
        return this;
      }
      public Builder clearDurationSec() {
        result.hasDurationSec = false;
        result.durationSec_ = 0;
        return this;
      }
    }

    static {
      // Assigns this default first so that Content.initFields, if it is already running, gets a
      // non-null EpisodeDetails.
      defaultInstance = new EpisodeDetails(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * The central record, holding ids, a type, a title, descriptions, genres, images, cast and crew,
   * three rating or save sub-messages and movie, series and episode detail blocks. Program, Series
   * and EpisodeDetails embed it, and it embeds EpisodeDetails in turn, so a Content can nest
   * inside an episode inside another Content.
   */
  public static final class Content extends GeneratedMessageLite {
    // Use Content.newBuilder() to construct.
    private Content() {
      initFields();
    }
    private Content(boolean noInit) {}

    private static final Content defaultInstance;
    public static Content getDefaultInstance() {
      return defaultInstance;
    }

    public Content getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    private boolean hasId;
    private String id_ = "";
    public boolean hasId() { return hasId; }
    public String getId() { return id_; }

    // optional string root_id = 2;
    public static final int ROOT_ID_FIELD_NUMBER = 2;
    private boolean hasRootId;
    private String rootId_ = "";
    public boolean hasRootId() { return hasRootId; }
    public String getRootId() { return rootId_; }

    // optional string tms_id = 3;
    public static final int TMS_ID_FIELD_NUMBER = 3;
    private boolean hasTmsId;
    private String tmsId_ = "";
    public boolean hasTmsId() { return hasTmsId; }
    public String getTmsId() { return tmsId_; }

    // optional ContentType type = 4;
    public static final int TYPE_FIELD_NUMBER = 4;
    /**
     * Needed because getType returns a constant even when no type was sent.
     */
    private boolean hasType;
    /**
     * Set to Common.ContentType.MOVIE by initFields, so an unset type reads back as MOVIE; check
     * hasType.
     */
    private Common.ContentType type_;
    public boolean hasType() { return hasType; }
    public Common.ContentType getType() { return type_; }

    // optional string title = 5;
    public static final int TITLE_FIELD_NUMBER = 5;
    private boolean hasTitle;
    private String title_ = "";
    public boolean hasTitle() { return hasTitle; }
    public String getTitle() { return title_; }

    // repeated string description = 6;
    public static final int DESCRIPTION_FIELD_NUMBER = 6;
    /**
     * Repeated strings, each written as its own tag-50 record in list order.
     */
    private java.util.List<String> description_ =
      java.util.Collections.emptyList();
    /**
     * Returns the live list, which is read-only once built.
     */
    public java.util.List<String> getDescriptionList() {
      return description_;
    }
    public int getDescriptionCount() { return description_.size(); }
    public String getDescription(int index) {
      return description_.get(index);
    }

    // optional GenreInfo genre_info = 7;
    public static final int GENRE_INFO_FIELD_NUMBER = 7;
    private boolean hasGenreInfo;
    private GenreInfo genreInfo_;
    public boolean hasGenreInfo() { return hasGenreInfo; }
    public GenreInfo getGenreInfo() { return genreInfo_; }

    // repeated ImageInfo image_info = 8;
    public static final int IMAGE_INFO_FIELD_NUMBER = 8;
    private java.util.List<ImageInfo> imageInfo_ =
      java.util.Collections.emptyList();
    public java.util.List<ImageInfo> getImageInfoList() {
      return imageInfo_;
    }
    public int getImageInfoCount() { return imageInfo_.size(); }
    public ImageInfo getImageInfo(int index) {
      return imageInfo_.get(index);
    }

    // repeated PersonRole cast = 9;
    public static final int CAST_FIELD_NUMBER = 9;
    /**
     * Cast and crew both hold PersonRole but are separate fields (9 and 10), so the same entry can
     * appear in both lists.
     */
    private java.util.List<PersonRole> cast_ =
      java.util.Collections.emptyList();
    public java.util.List<PersonRole> getCastList() {
      return cast_;
    }
    public int getCastCount() { return cast_.size(); }
    public PersonRole getCast(int index) {
      return cast_.get(index);
    }

    // repeated PersonRole crew = 10;
    public static final int CREW_FIELD_NUMBER = 10;
    /**
     * Kept apart from cast_ on the wire and in merges; each list appends independently.
     */
    private java.util.List<PersonRole> crew_ =
      java.util.Collections.emptyList();
    public java.util.List<PersonRole> getCrewList() {
      return crew_;
    }
    public int getCrewCount() { return crew_.size(); }
    public PersonRole getCrew(int index) {
      return crew_.get(index);
    }

    // optional RatingInfo rating_info = 11;
    public static final int RATING_INFO_FIELD_NUMBER = 11;
    /**
     * The three rating and save fields hold Common or local sub-messages, each with its own
     * presence flag.
     */
    private boolean hasRatingInfo;
    private RatingInfo ratingInfo_;
    public boolean hasRatingInfo() { return hasRatingInfo; }
    public RatingInfo getRatingInfo() { return ratingInfo_; }

    // optional ComputedRating computed_rating = 12;
    public static final int COMPUTED_RATING_FIELD_NUMBER = 12;
    private boolean hasComputedRating;
    /**
     * Holds Common's default instance until set.
     */
    private Common.ComputedRating computedRating_;
    public boolean hasComputedRating() { return hasComputedRating; }
    public Common.ComputedRating getComputedRating() { return computedRating_; }

    // optional UserRating user_rating = 13;
    public static final int USER_RATING_FIELD_NUMBER = 13;
    private boolean hasUserRating;
    private Common.UserRating userRating_;
    public boolean hasUserRating() { return hasUserRating; }
    public Common.UserRating getUserRating() { return userRating_; }

    // optional ContentSave content_save = 14;
    public static final int CONTENT_SAVE_FIELD_NUMBER = 14;
    private boolean hasContentSave;
    private Common.ContentSave contentSave_;
    public boolean hasContentSave() { return hasContentSave; }
    public Common.ContentSave getContentSave() { return contentSave_; }

    // optional MovieDetails movie_details = 15;
    public static final int MOVIE_DETAILS_FIELD_NUMBER = 15;
    /**
     * The three detail blocks are independent, and nothing here prevents movie, series and episode
     * details from being set together.
     */
    private boolean hasMovieDetails;
    private MovieDetails movieDetails_;
    public boolean hasMovieDetails() { return hasMovieDetails; }
    public MovieDetails getMovieDetails() { return movieDetails_; }

    // optional SeriesDetails series_details = 16;
    public static final int SERIES_DETAILS_FIELD_NUMBER = 16;
    private boolean hasSeriesDetails;
    private SeriesDetails seriesDetails_;
    public boolean hasSeriesDetails() { return hasSeriesDetails; }
    public SeriesDetails getSeriesDetails() { return seriesDetails_; }

    // optional EpisodeDetails episode_details = 17;
    public static final int EPISODE_DETAILS_FIELD_NUMBER = 17;
    private boolean hasEpisodeDetails;
    private EpisodeDetails episodeDetails_;
    public boolean hasEpisodeDetails() { return hasEpisodeDetails; }
    public EpisodeDetails getEpisodeDetails() { return episodeDetails_; }

    /**
     * Every sub-message field starts at its type's default instance. Reading those defaults can
     * trigger the other classes' setup, including EpisodeDetails, which in turn asks for Content's
     * default, already assigned by the static block.
     */
    private void initFields() {
      // The enum default comes from Common.
      type_ = Common.ContentType.MOVIE;
      // Each of these calls may run that class's static block the first time it is reached.
      genreInfo_ = GenreInfo.getDefaultInstance();
      ratingInfo_ = RatingInfo.getDefaultInstance();
      computedRating_ = Common.ComputedRating.getDefaultInstance();
      userRating_ = Common.UserRating.getDefaultInstance();
      contentSave_ = Common.ContentSave.getDefaultInstance();
      movieDetails_ = MovieDetails.getDefaultInstance();
      seriesDetails_ = SeriesDetails.getDefaultInstance();
      // Closes the cycle: EpisodeDetails' setup reads Content's default, which already exists by
      // this point.
      episodeDetails_ = EpisodeDetails.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields strictly in number order, mixing repeated and singular ones, so the byte
     * layout matches the size computed below.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasId()) {
        output.writeString(1, getId());
      }
      if (hasRootId()) {
        output.writeString(2, getRootId());
      }
      if (hasTmsId()) {
        output.writeString(3, getTmsId());
      }
      if (hasType()) {
        output.writeEnum(4, getType().getNumber());
      }
      if (hasTitle()) {
        output.writeString(5, getTitle());
      }
      // Each description is a separate string record; an empty list adds nothing.
      for (String element : getDescriptionList()) {
        output.writeString(6, element);
      }
      if (hasGenreInfo()) {
        output.writeMessage(7, getGenreInfo());
      }
      // Images, cast and crew follow in field order 8, 9, 10, each element written as its own
      // record.
      for (ImageInfo element : getImageInfoList()) {
        output.writeMessage(8, element);
      }
      for (PersonRole element : getCastList()) {
        output.writeMessage(9, element);
      }
      for (PersonRole element : getCrewList()) {
        output.writeMessage(10, element);
      }
      if (hasRatingInfo()) {
        output.writeMessage(11, getRatingInfo());
      }
      if (hasComputedRating()) {
        output.writeMessage(12, getComputedRating());
      }
      if (hasUserRating()) {
        output.writeMessage(13, getUserRating());
      }
      if (hasContentSave()) {
        output.writeMessage(14, getContentSave());
      }
      // The fields from 16 on use two-byte tags, 130 and 138, because field numbers above 15 do
      // not fit a one-byte tag.
      if (hasMovieDetails()) {
        output.writeMessage(15, getMovieDetails());
      }
      if (hasSeriesDetails()) {
        // Field 16: one extra tag byte compared with the earlier fields.
        output.writeMessage(16, getSeriesDetails());
      }
      if (hasEpisodeDetails()) {
        output.writeMessage(17, getEpisodeDetails());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: id "x" costs 3, type costs 2, two 4-byte descriptions cost 2 × 6 = 12, and 10-byte
     * series details cost 2 tag + 1 length + 10 = 13, so 30 bytes in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasId()) {
        size += CodedOutputStream.computeStringSize(1, getId());
      }
      if (hasRootId()) {
        size += CodedOutputStream.computeStringSize(2, getRootId());
      }
      if (hasTmsId()) {
        size += CodedOutputStream.computeStringSize(3, getTmsId());
      }
      if (hasType()) {
        size += CodedOutputStream.computeEnumSize(4, getType().getNumber());
      }
      if (hasTitle()) {
        size += CodedOutputStream.computeStringSize(5, getTitle());
      }
      // Each description costs tag, length prefix and UTF-8 bytes.
      for (String element : getDescriptionList()) {
        size += CodedOutputStream.computeStringSize(6, element);
      }
      if (hasGenreInfo()) {
        size += CodedOutputStream.computeMessageSize(7, getGenreInfo());
      }
      for (ImageInfo element : getImageInfoList()) {
        size += CodedOutputStream.computeMessageSize(8, element);
      }
      for (PersonRole element : getCastList()) {
        size += CodedOutputStream.computeMessageSize(9, element);
      }
      for (PersonRole element : getCrewList()) {
        size += CodedOutputStream.computeMessageSize(10, element);
      }
      if (hasRatingInfo()) {
        size += CodedOutputStream.computeMessageSize(11, getRatingInfo());
      }
      if (hasComputedRating()) {
        size += CodedOutputStream.computeMessageSize(12, getComputedRating());
      }
      if (hasUserRating()) {
        size += CodedOutputStream.computeMessageSize(13, getUserRating());
      }
      if (hasContentSave()) {
        size += CodedOutputStream.computeMessageSize(14, getContentSave());
      }
      if (hasMovieDetails()) {
        size += CodedOutputStream.computeMessageSize(15, getMovieDetails());
      }
      if (hasSeriesDetails()) {
        // computeMessageSize includes the two-byte tag for field 16.
        size += CodedOutputStream.computeMessageSize(16, getSeriesDetails());
      }
      if (hasEpisodeDetails()) {
        // For field 17 the nested episode's size may include another nested Content.
        size += CodedOutputStream.computeMessageSize(17, getEpisodeDetails());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Content parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Content parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Content parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Content parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Content parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Content parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Content parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Content parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Content prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<Content, Builder> {
      private Content result;

      // Construct using Content.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Content();
        return builder;
      }

      protected Content internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Content();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Content getDefaultInstanceForType() {
        return Content.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Content build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Content buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Content buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes all four repeated lists. Singular sub-messages need no treatment because they are
       * already built, immutable messages.
       */
      public Content buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Each list is wrapped only if the builder replaced the shared empty list.
        if (result.description_ != java.util.Collections.EMPTY_LIST) {
          result.description_ =
            java.util.Collections.unmodifiableList(result.description_);
        }
        if (result.imageInfo_ != java.util.Collections.EMPTY_LIST) {
          result.imageInfo_ =
            java.util.Collections.unmodifiableList(result.imageInfo_);
        }
        // Cast and crew are frozen separately, each keeping its own order.
        if (result.cast_ != java.util.Collections.EMPTY_LIST) {
          result.cast_ =
            java.util.Collections.unmodifiableList(result.cast_);
        }
        if (result.crew_ != java.util.Collections.EMPTY_LIST) {
          result.crew_ =
            java.util.Collections.unmodifiableList(result.crew_);
        }
        Content returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Scalars overwrite, the four lists append, and the nine sub-message fields merge
       * recursively through the mergeXxx helpers.
       */
      public Builder mergeFrom(Content other) {
        if (other == Content.getDefaultInstance()) return this;
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasRootId()) {
          setRootId(other.getRootId());
        }
        if (other.hasTmsId()) {
          setTmsId(other.getTmsId());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasTitle()) {
          setTitle(other.getTitle());
        }
        // Appends other's descriptions after the current ones; duplicates are kept.
        if (!other.description_.isEmpty()) {
          if (result.description_.isEmpty()) {
            result.description_ = new java.util.ArrayList<String>();
          }
          result.description_.addAll(other.description_);
        }
        // Merging the genre block combines its two enum fields.
        if (other.hasGenreInfo()) {
          mergeGenreInfo(other.getGenreInfo());
        }
        // The image, cast and crew lists follow the same append rule as descriptions.
        if (!other.imageInfo_.isEmpty()) {
          if (result.imageInfo_.isEmpty()) {
            result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
          }
          result.imageInfo_.addAll(other.imageInfo_);
        }
        if (!other.cast_.isEmpty()) {
          if (result.cast_.isEmpty()) {
            result.cast_ = new java.util.ArrayList<PersonRole>();
          }
          result.cast_.addAll(other.cast_);
        }
        if (!other.crew_.isEmpty()) {
          if (result.crew_.isEmpty()) {
            result.crew_ = new java.util.ArrayList<PersonRole>();
          }
          result.crew_.addAll(other.crew_);
        }
        // Each sub-message merge builds a new combined message when a non-default value is already
        // present.
        if (other.hasRatingInfo()) {
          mergeRatingInfo(other.getRatingInfo());
        }
        if (other.hasComputedRating()) {
          mergeComputedRating(other.getComputedRating());
        }
        if (other.hasUserRating()) {
          mergeUserRating(other.getUserRating());
        }
        if (other.hasContentSave()) {
          mergeContentSave(other.getContentSave());
        }
        // Merging movie details overwrites year and duration one by one.
        if (other.hasMovieDetails()) {
          mergeMovieDetails(other.getMovieDetails());
        }
        if (other.hasSeriesDetails()) {
          mergeSeriesDetails(other.getSeriesDetails());
        }
        if (other.hasEpisodeDetails()) {
          mergeEpisodeDetails(other.getEpisodeDetails());
        }
        return this;
      }

      /**
       * Parses one Content, handling seventeen field tags from 10 up to 138.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              setId(input.readString());
              break;
            }
            case 18: {
              setRootId(input.readString());
              break;
            }
            case 26: {
              setTmsId(input.readString());
              break;
            }
            // 32 = (4 << 3) | 0: the content type number.
            case 32: {
              int rawValue = input.readEnum();
              // Common's valueOf maps the number; a null result means it is unknown, and the value
              // is dropped.
              Common.ContentType value = Common.ContentType.valueOf(rawValue);
              if (value != null) {
                setType(value);
              }
              break;
            }
            case 42: {
              setTitle(input.readString());
              break;
            }
            // 50 = (6 << 3) | 2: each record adds one description.
            case 50: {
              addDescription(input.readString());
              break;
            }
            // 58 = (7 << 3) | 2: genre info, merged with any earlier occurrence.
            case 58: {
              GenreInfo.Builder subBuilder = GenreInfo.newBuilder();
              // Seeding the sub-builder from the current value makes repeated field-7 records
              // accumulate.
              if (result.hasGenreInfo()) {
                subBuilder.mergeFrom(result.getGenreInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setGenreInfo(subBuilder.buildPartialTyped());
              break;
            }
            // 66, 74 and 82 are the image, cast and crew records; each occurrence appends a new
            // element.
            case 66: {
              ImageInfo.Builder subBuilder = ImageInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addImageInfo(subBuilder.buildPartialTyped());
              break;
            }
            // 74 = (9 << 3) | 2: one cast entry.
            case 74: {
              PersonRole.Builder subBuilder = PersonRole.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addCast(subBuilder.buildPartialTyped());
              break;
            }
            // 82 = (10 << 3) | 2: one crew entry, with the same PersonRole type as cast.
            case 82: {
              PersonRole.Builder subBuilder = PersonRole.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addCrew(subBuilder.buildPartialTyped());
              break;
            }
            // 90 through 122 are fields 11 to 15, the singular sub-messages, each merged with any
            // earlier value.
            case 90: {
              RatingInfo.Builder subBuilder = RatingInfo.newBuilder();
              if (result.hasRatingInfo()) {
                subBuilder.mergeFrom(result.getRatingInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setRatingInfo(subBuilder.buildPartialTyped());
              break;
            }
            case 98: {
              Common.ComputedRating.Builder subBuilder = Common.ComputedRating.newBuilder();
              if (result.hasComputedRating()) {
                subBuilder.mergeFrom(result.getComputedRating());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setComputedRating(subBuilder.buildPartialTyped());
              break;
            }
            // 106 = (13 << 3) | 2: the UserRating sub-message.
            case 106: {
              Common.UserRating.Builder subBuilder = Common.UserRating.newBuilder();
              if (result.hasUserRating()) {
                subBuilder.mergeFrom(result.getUserRating());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUserRating(subBuilder.buildPartialTyped());
              break;
            }
            case 114: {
              Common.ContentSave.Builder subBuilder = Common.ContentSave.newBuilder();
              if (result.hasContentSave()) {
                subBuilder.mergeFrom(result.getContentSave());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setContentSave(subBuilder.buildPartialTyped());
              break;
            }
            case 122: {
              MovieDetails.Builder subBuilder = MovieDetails.newBuilder();
              if (result.hasMovieDetails()) {
                subBuilder.mergeFrom(result.getMovieDetails());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setMovieDetails(subBuilder.buildPartialTyped());
              break;
            }
            // 130 = (16 << 3) | 2, which arrives as a two-byte tag.
            case 130: {
              SeriesDetails.Builder subBuilder = SeriesDetails.newBuilder();
              if (result.hasSeriesDetails()) {
                subBuilder.mergeFrom(result.getSeriesDetails());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSeriesDetails(subBuilder.buildPartialTyped());
              break;
            }
            // 138 = (17 << 3) | 2. Parsing an episode opens a nested Content parse that may itself
            // hold episode details, so the depth is bounded only by CodedInputStream's recursion
            // limit.
            case 138: {
              EpisodeDetails.Builder subBuilder = EpisodeDetails.newBuilder();
              if (result.hasEpisodeDetails()) {
                subBuilder.mergeFrom(result.getEpisodeDetails());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setEpisodeDetails(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string id = 1;
      public Builder setId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasId = true;
        result.id_ = value;
        return this;
      }
      public Builder clearId() {
        result.hasId = false;
        result.id_ = "";
        return this;
      }

      // optional string root_id = 2;
      public Builder setRootId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRootId = true;
        result.rootId_ = value;
        return this;
      }
      public Builder clearRootId() {
        result.hasRootId = false;
        result.rootId_ = "";
        return this;
      }

      // optional string tms_id = 3;
      public Builder setTmsId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTmsId = true;
        result.tmsId_ = value;
        return this;
      }
      public Builder clearTmsId() {
        result.hasTmsId = false;
        result.tmsId_ = "";
        return this;
      }

      // optional ContentType type = 4;
      public Builder setType(Common.ContentType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      public Builder clearType() {
        result.hasType = false;
        result.type_ = Common.ContentType.MOVIE;
        return this;
      }

      // optional string title = 5;
      public Builder setTitle(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTitle = true;
        result.title_ = value;
        return this;
      }
      public Builder clearTitle() {
        result.hasTitle = false;
        result.title_ = "";
        return this;
      }

      // repeated string description = 6;
      public Builder addDescription(String value) {
        // Null is refused so that description elements are never null.
        if (value == null) {
          throw new NullPointerException();
        }
        // The first add replaces the immutable empty list with an ArrayList.
        if (result.description_.isEmpty()) {
          result.description_ = new java.util.ArrayList<String>();
        }
        result.description_.add(value);
        return this;
      }
      /**
       * Appends all given strings in iteration order.
       */
      public Builder addAllDescription(
          java.lang.Iterable<? extends String> values) {
        if (result.description_.isEmpty()) {
          result.description_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.description_);
        return this;
      }
      /**
       * Resets to the shared empty list; earlier built messages keep their own frozen lists.
       */
      public Builder clearDescription() {
        result.description_ = java.util.Collections.emptyList();
        return this;
      }

      // optional GenreInfo genre_info = 7;
      public Builder setGenreInfo(GenreInfo value) {
        // Null is refused; clearGenreInfo restores the placeholder.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGenreInfo = true;
        result.genreInfo_ = value;
        return this;
      }
      /**
       * Consumes the sub-builder through build().
       */
      public Builder setGenreInfo(GenreInfo.Builder builderForValue) {
        result.hasGenreInfo = true;
        result.genreInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into a present, non-default genre block, or else stores value by reference.
       */
      public Builder mergeGenreInfo(GenreInfo value) {
        // A field flagged present but still pointing at the default is treated as empty.
        if (result.hasGenreInfo() &&
            result.genreInfo_ != GenreInfo.getDefaultInstance()) {
          result.genreInfo_ =
            GenreInfo.newBuilder(result.genreInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.genreInfo_ = value;
        }
        result.hasGenreInfo = true;
        return this;
      }
      /**
       * Restores GenreInfo's default and drops the flag.
       */
      public Builder clearGenreInfo() {
        result.hasGenreInfo = false;
        result.genreInfo_ = GenreInfo.getDefaultInstance();
        return this;
      }

      // repeated ImageInfo image_info = 8;
      public Builder addImageInfo(ImageInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        result.imageInfo_.add(value);
        return this;
      }
      public Builder addImageInfo(ImageInfo.Builder builderForValue) {
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        result.imageInfo_.add(builderForValue.build());
        return this;
      }
      public Builder addAllImageInfo(
          java.lang.Iterable<? extends ImageInfo> values) {
        if (result.imageInfo_.isEmpty()) {
          result.imageInfo_ = new java.util.ArrayList<ImageInfo>();
        }
        super.addAll(values, result.imageInfo_);
        return this;
      }
      public Builder clearImageInfo() {
        result.imageInfo_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated PersonRole cast = 9;
      public Builder addCast(PersonRole value) {
        // Null is refused, and the first add upgrades the list to an ArrayList.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.cast_.isEmpty()) {
          result.cast_ = new java.util.ArrayList<PersonRole>();
        }
        result.cast_.add(value);
        return this;
      }
      /**
       * Builds the given PersonRole builder and appends the result.
       */
      public Builder addCast(PersonRole.Builder builderForValue) {
        if (result.cast_.isEmpty()) {
          result.cast_ = new java.util.ArrayList<PersonRole>();
        }
        result.cast_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends all entries in iteration order after any existing cast.
       */
      public Builder addAllCast(
          java.lang.Iterable<? extends PersonRole> values) {
        if (result.cast_.isEmpty()) {
          result.cast_ = new java.util.ArrayList<PersonRole>();
        }
        super.addAll(values, result.cast_);
        return this;
      }
      /**
       * Restores the shared empty list, so the next addCast starts a new ArrayList.
       */
      public Builder clearCast() {
        result.cast_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated PersonRole crew = 10;
      public Builder addCrew(PersonRole value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.crew_.isEmpty()) {
          result.crew_ = new java.util.ArrayList<PersonRole>();
        }
        result.crew_.add(value);
        return this;
      }
      public Builder addCrew(PersonRole.Builder builderForValue) {
        if (result.crew_.isEmpty()) {
          result.crew_ = new java.util.ArrayList<PersonRole>();
        }
        result.crew_.add(builderForValue.build());
        return this;
      }
      public Builder addAllCrew(
          java.lang.Iterable<? extends PersonRole> values) {
        if (result.crew_.isEmpty()) {
          result.crew_ = new java.util.ArrayList<PersonRole>();
        }
        super.addAll(values, result.crew_);
        return this;
      }
      public Builder clearCrew() {
        result.crew_ = java.util.Collections.emptyList();
        return this;
      }

      // optional RatingInfo rating_info = 11;
      public Builder setRatingInfo(RatingInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRatingInfo = true;
        result.ratingInfo_ = value;
        return this;
      }
      public Builder setRatingInfo(RatingInfo.Builder builderForValue) {
        result.hasRatingInfo = true;
        result.ratingInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the other sub-messages: combine when a non-default value is present,
       * otherwise adopt.
       */
      public Builder mergeRatingInfo(RatingInfo value) {
        if (result.hasRatingInfo() &&
            result.ratingInfo_ != RatingInfo.getDefaultInstance()) {
          result.ratingInfo_ =
            RatingInfo.newBuilder(result.ratingInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.ratingInfo_ = value;
        }
        result.hasRatingInfo = true;
        return this;
      }
      public Builder clearRatingInfo() {
        result.hasRatingInfo = false;
        result.ratingInfo_ = RatingInfo.getDefaultInstance();
        return this;
      }

      // optional ComputedRating computed_rating = 12;
      public Builder setComputedRating(Common.ComputedRating value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasComputedRating = true;
        result.computedRating_ = value;
        return this;
      }
      public Builder setComputedRating(Common.ComputedRating.Builder builderForValue) {
        result.hasComputedRating = true;
        result.computedRating_ = builderForValue.build();
        return this;
      }
      /**
       * Relies on Common.ComputedRating's own builder mergeFrom to combine the two values.
       */
      public Builder mergeComputedRating(Common.ComputedRating value) {
        if (result.hasComputedRating() &&
            result.computedRating_ != Common.ComputedRating.getDefaultInstance()) {
          result.computedRating_ =
            Common.ComputedRating.newBuilder(result.computedRating_).mergeFrom(value).buildPartialTyped();
        } else {
          result.computedRating_ = value;
        }
        result.hasComputedRating = true;
        return this;
      }
      public Builder clearComputedRating() {
        result.hasComputedRating = false;
        result.computedRating_ = Common.ComputedRating.getDefaultInstance();
        return this;
      }

      // optional UserRating user_rating = 13;
      public Builder setUserRating(Common.UserRating value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUserRating = true;
        result.userRating_ = value;
        return this;
      }
      public Builder setUserRating(Common.UserRating.Builder builderForValue) {
        result.hasUserRating = true;
        result.userRating_ = builderForValue.build();
        return this;
      }
      /**
       * Works like mergeComputedRating, but for the UserRating sub-message.
       */
      public Builder mergeUserRating(Common.UserRating value) {
        if (result.hasUserRating() &&
            result.userRating_ != Common.UserRating.getDefaultInstance()) {
          result.userRating_ =
            Common.UserRating.newBuilder(result.userRating_).mergeFrom(value).buildPartialTyped();
        } else {
          result.userRating_ = value;
        }
        result.hasUserRating = true;
        return this;
      }
      public Builder clearUserRating() {
        result.hasUserRating = false;
        result.userRating_ = Common.UserRating.getDefaultInstance();
        return this;
      }

      // optional ContentSave content_save = 14;
      public Builder setContentSave(Common.ContentSave value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentSave = true;
        result.contentSave_ = value;
        return this;
      }
      public Builder setContentSave(Common.ContentSave.Builder builderForValue) {
        result.hasContentSave = true;
        result.contentSave_ = builderForValue.build();
        return this;
      }
      /**
       * Merges ContentSave values through Common's builder in the same way.
       */
      public Builder mergeContentSave(Common.ContentSave value) {
        if (result.hasContentSave() &&
            result.contentSave_ != Common.ContentSave.getDefaultInstance()) {
          result.contentSave_ =
            Common.ContentSave.newBuilder(result.contentSave_).mergeFrom(value).buildPartialTyped();
        } else {
          result.contentSave_ = value;
        }
        result.hasContentSave = true;
        return this;
      }
      public Builder clearContentSave() {
        result.hasContentSave = false;
        result.contentSave_ = Common.ContentSave.getDefaultInstance();
        return this;
      }

      // optional MovieDetails movie_details = 15;
      public Builder setMovieDetails(MovieDetails value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMovieDetails = true;
        result.movieDetails_ = value;
        return this;
      }
      public Builder setMovieDetails(MovieDetails.Builder builderForValue) {
        result.hasMovieDetails = true;
        result.movieDetails_ = builderForValue.build();
        return this;
      }
      /**
       * Combines year and duration field by field.
       */
      public Builder mergeMovieDetails(MovieDetails value) {
        if (result.hasMovieDetails() &&
            result.movieDetails_ != MovieDetails.getDefaultInstance()) {
          result.movieDetails_ =
            MovieDetails.newBuilder(result.movieDetails_).mergeFrom(value).buildPartialTyped();
        } else {
          result.movieDetails_ = value;
        }
        result.hasMovieDetails = true;
        return this;
      }
      public Builder clearMovieDetails() {
        result.hasMovieDetails = false;
        result.movieDetails_ = MovieDetails.getDefaultInstance();
        return this;
      }

      // optional SeriesDetails series_details = 16;
      public Builder setSeriesDetails(SeriesDetails value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSeriesDetails = true;
        result.seriesDetails_ = value;
        return this;
      }
      public Builder setSeriesDetails(SeriesDetails.Builder builderForValue) {
        result.hasSeriesDetails = true;
        result.seriesDetails_ = builderForValue.build();
        return this;
      }
      /**
       * Merging series details also merges their nested YouTube details.
       */
      public Builder mergeSeriesDetails(SeriesDetails value) {
        if (result.hasSeriesDetails() &&
            result.seriesDetails_ != SeriesDetails.getDefaultInstance()) {
          result.seriesDetails_ =
            SeriesDetails.newBuilder(result.seriesDetails_).mergeFrom(value).buildPartialTyped();
        } else {
          result.seriesDetails_ = value;
        }
        result.hasSeriesDetails = true;
        return this;
      }
      public Builder clearSeriesDetails() {
        result.hasSeriesDetails = false;
        result.seriesDetails_ = SeriesDetails.getDefaultInstance();
        return this;
      }

      // optional EpisodeDetails episode_details = 17;
      public Builder setEpisodeDetails(EpisodeDetails value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEpisodeDetails = true;
        result.episodeDetails_ = value;
        return this;
      }
      public Builder setEpisodeDetails(EpisodeDetails.Builder builderForValue) {
        result.hasEpisodeDetails = true;
        result.episodeDetails_ = builderForValue.build();
        return this;
      }
      /**
       * Merging episode details merges their nested series Content, which in turn appends that
       * Content's lists.
       */
      public Builder mergeEpisodeDetails(EpisodeDetails value) {
        if (result.hasEpisodeDetails() &&
            result.episodeDetails_ != EpisodeDetails.getDefaultInstance()) {
          result.episodeDetails_ =
            EpisodeDetails.newBuilder(result.episodeDetails_).mergeFrom(value).buildPartialTyped();
        } else {
          result.episodeDetails_ = value;
        }
        result.hasEpisodeDetails = true;
        return this;
      }
      /**
       * Restores EpisodeDetails' default and drops the flag.
       */
      public Builder clearEpisodeDetails() {
        result.hasEpisodeDetails = false;
        result.episodeDetails_ = EpisodeDetails.getDefaultInstance();
        return this;
      }
    }

    static {
      // Assigns Content's default before initFields, so EpisodeDetails' setup can reach it during
      // the mutual initialization.
      defaultInstance = new Content(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * One broadcast listing made of a ChannelInfo, a Common.TimeRange and an id string. Availability
   * holds a list of these as field 1.
   */
  public static final class TvAvailability extends GeneratedMessageLite {
    // Use TvAvailability.newBuilder() to construct.
    private TvAvailability() {
      initFields();
    }
    private TvAvailability(boolean noInit) {}

    private static final TvAvailability defaultInstance;
    public static TvAvailability getDefaultInstance() {
      return defaultInstance;
    }

    public TvAvailability getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional ChannelInfo channel_info = 1;
    public static final int CHANNEL_INFO_FIELD_NUMBER = 1;
    private boolean hasChannelInfo;
    /**
     * Holds ChannelInfo's default until set, so the getter is never null.
     */
    private ChannelInfo channelInfo_;
    public boolean hasChannelInfo() { return hasChannelInfo; }
    public ChannelInfo getChannelInfo() { return channelInfo_; }

    // optional TimeRange time_range = 2;
    public static final int TIME_RANGE_FIELD_NUMBER = 2;
    private boolean hasTimeRange;
    /**
     * Holds Common.TimeRange's default until set.
     */
    private Common.TimeRange timeRange_;
    public boolean hasTimeRange() { return hasTimeRange; }
    public Common.TimeRange getTimeRange() { return timeRange_; }

    // optional string tms_id = 3;
    public static final int TMS_ID_FIELD_NUMBER = 3;
    private boolean hasTmsId;
    private String tmsId_ = "";
    public boolean hasTmsId() { return hasTmsId; }
    public String getTmsId() { return tmsId_; }

    /**
     * Fills both sub-message placeholders; the id string defaults inline.
     */
    private void initFields() {
      channelInfo_ = ChannelInfo.getDefaultInstance();
      timeRange_ = Common.TimeRange.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the channel, the time range and then the id, each only if its flag is set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasChannelInfo()) {
        output.writeMessage(1, getChannelInfo());
      }
      if (hasTimeRange()) {
        output.writeMessage(2, getTimeRange());
      }
      if (hasTmsId()) {
        output.writeString(3, getTmsId());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a 30-byte channel costs 1 + 1 + 30 = 32, an 8-byte time range costs 1 + 1 + 8 = 10,
     * and id "ab" costs 4, for a total of 46.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasChannelInfo()) {
        // The channel's size includes its image list, so a channel with many images can need a
        // multi-byte length prefix.
        size += CodedOutputStream.computeMessageSize(1, getChannelInfo());
      }
      if (hasTimeRange()) {
        size += CodedOutputStream.computeMessageSize(2, getTimeRange());
      }
      if (hasTmsId()) {
        size += CodedOutputStream.computeStringSize(3, getTmsId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvAvailability parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvAvailability parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvAvailability parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvAvailability parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvAvailability parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvAvailability parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvAvailability parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvAvailability parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvAvailability prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvAvailability, Builder> {
      private TvAvailability result;

      // Construct using TvAvailability.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvAvailability();
        return builder;
      }

      protected TvAvailability internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvAvailability();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvAvailability getDefaultInstanceForType() {
        return TvAvailability.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvAvailability build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvAvailability buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvAvailability buildPartial() {
        return buildPartialTyped();
      }

      public TvAvailability buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TvAvailability returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(TvAvailability other) {
        if (other == TvAvailability.getDefaultInstance()) return this;
        // Channel and time range merge, and the id overwrites.
        if (other.hasChannelInfo()) {
          // Merging channel info appends the incoming channel's images to the existing ones: 1
          // image here plus 2 incoming gives 3.
          mergeChannelInfo(other.getChannelInfo());
        }
        if (other.hasTimeRange()) {
          // Time ranges combine through Common.TimeRange's own merge.
          mergeTimeRange(other.getTimeRange());
        }
        if (other.hasTmsId()) {
          setTmsId(other.getTmsId());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2. Two channel records in one stream merge, so their image lists are
            // joined.
            case 10: {
              ChannelInfo.Builder subBuilder = ChannelInfo.newBuilder();
              // Seeds the sub-builder with the current channel when one is already present.
              if (result.hasChannelInfo()) {
                subBuilder.mergeFrom(result.getChannelInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setChannelInfo(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: the time range, merged the same way.
            case 18: {
              Common.TimeRange.Builder subBuilder = Common.TimeRange.newBuilder();
              if (result.hasTimeRange()) {
                subBuilder.mergeFrom(result.getTimeRange());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTimeRange(subBuilder.buildPartialTyped());
              break;
            }
            // 26 = (3 << 3) | 2: the id string; the last occurrence wins.
            case 26: {
              setTmsId(input.readString());
              break;
            }
          }
        }
      }

      // optional ChannelInfo channel_info = 1;
      public Builder setChannelInfo(ChannelInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasChannelInfo = true;
        result.channelInfo_ = value;
        return this;
      }
      /**
       * Builds and stores the given ChannelInfo builder's message.
       */
      public Builder setChannelInfo(ChannelInfo.Builder builderForValue) {
        result.hasChannelInfo = true;
        result.channelInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default channel; otherwise the given value is kept as it is.
       */
      public Builder mergeChannelInfo(ChannelInfo value) {
        if (result.hasChannelInfo() &&
            result.channelInfo_ != ChannelInfo.getDefaultInstance()) {
          result.channelInfo_ =
            ChannelInfo.newBuilder(result.channelInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.channelInfo_ = value;
        }
        result.hasChannelInfo = true;
        return this;
      }
      public Builder clearChannelInfo() {
        result.hasChannelInfo = false;
        result.channelInfo_ = ChannelInfo.getDefaultInstance();
        return this;
      }

      // optional TimeRange time_range = 2;
      public Builder setTimeRange(Common.TimeRange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTimeRange = true;
        result.timeRange_ = value;
        return this;
      }
      public Builder setTimeRange(Common.TimeRange.Builder builderForValue) {
        result.hasTimeRange = true;
        result.timeRange_ = builderForValue.build();
        return this;
      }
      /**
       * Uses Common.TimeRange's builder to combine two time ranges.
       */
      public Builder mergeTimeRange(Common.TimeRange value) {
        if (result.hasTimeRange() &&
            result.timeRange_ != Common.TimeRange.getDefaultInstance()) {
          result.timeRange_ =
            Common.TimeRange.newBuilder(result.timeRange_).mergeFrom(value).buildPartialTyped();
        } else {
          result.timeRange_ = value;
        }
        result.hasTimeRange = true;
        return this;
      }
      public Builder clearTimeRange() {
        result.hasTimeRange = false;
        result.timeRange_ = Common.TimeRange.getDefaultInstance();
        return this;
      }

      // optional string tms_id = 3;
      public Builder setTmsId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTmsId = true;
        result.tmsId_ = value;
        return this;
      }
      public Builder clearTmsId() {
        result.hasTmsId = false;
        result.tmsId_ = "";
        return this;
      }
    }

    static {
      // Creates the default whose channel and time range are themselves defaults.
      defaultInstance = new TvAvailability(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Groups a URI, two id strings, a rental duration, a Cost, a time range and a list of source
   * images. Availability holds a list of these as field 2.
   */
  public static final class VodAvailability extends GeneratedMessageLite {
    // Use VodAvailability.newBuilder() to construct.
    private VodAvailability() {
      initFields();
    }
    private VodAvailability(boolean noInit) {}

    private static final VodAvailability defaultInstance;
    public static VodAvailability getDefaultInstance() {
      return defaultInstance;
    }

    public VodAvailability getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string uri = 1;
    public static final int URI_FIELD_NUMBER = 1;
    private boolean hasUri;
    private String uri_ = "";
    public boolean hasUri() { return hasUri; }
    public String getUri() { return uri_; }

    // optional string vod_source = 2;
    public static final int VOD_SOURCE_FIELD_NUMBER = 2;
    private boolean hasVodSource;
    private String vodSource_ = "";
    public boolean hasVodSource() { return hasVodSource; }
    public String getVodSource() { return vodSource_; }

    // optional string vod_operator_id = 3;
    public static final int VOD_OPERATOR_ID_FIELD_NUMBER = 3;
    private boolean hasVodOperatorId;
    private String vodOperatorId_ = "";
    public boolean hasVodOperatorId() { return hasVodOperatorId; }
    public String getVodOperatorId() { return vodOperatorId_; }

    // optional int32 rental_duration_secs = 4;
    public static final int RENTAL_DURATION_SECS_FIELD_NUMBER = 4;
    /**
     * Needed because a duration of 0 and one never sent both read back as 0.
     */
    private boolean hasRentalDurationSecs;
    private int rentalDurationSecs_ = 0;
    public boolean hasRentalDurationSecs() { return hasRentalDurationSecs; }
    public int getRentalDurationSecs() { return rentalDurationSecs_; }

    // optional Cost cost = 5;
    public static final int COST_FIELD_NUMBER = 5;
    private boolean hasCost;
    /**
     * Holds Cost's default until set, so getCost never returns null.
     */
    private Cost cost_;
    public boolean hasCost() { return hasCost; }
    public Cost getCost() { return cost_; }

    // optional TimeRange time_range = 6;
    public static final int TIME_RANGE_FIELD_NUMBER = 6;
    private boolean hasTimeRange;
    private Common.TimeRange timeRange_;
    public boolean hasTimeRange() { return hasTimeRange; }
    public Common.TimeRange getTimeRange() { return timeRange_; }

    // repeated ImageInfo source_image = 7;
    public static final int SOURCE_IMAGE_FIELD_NUMBER = 7;
    /**
     * The repeated images field, with the same list lifecycle as in ChannelInfo.
     */
    private java.util.List<ImageInfo> sourceImage_ =
      java.util.Collections.emptyList();
    public java.util.List<ImageInfo> getSourceImageList() {
      return sourceImage_;
    }
    public int getSourceImageCount() { return sourceImage_.size(); }
    public ImageInfo getSourceImage(int index) {
      return sourceImage_.get(index);
    }

    /**
     * Only the two sub-message fields need defaults here.
     */
    private void initFields() {
      cost_ = Cost.getDefaultInstance();
      timeRange_ = Common.TimeRange.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields 1 to 7 in order, with images last as one record each.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasUri()) {
        output.writeString(1, getUri());
      }
      if (hasVodSource()) {
        output.writeString(2, getVodSource());
      }
      if (hasVodOperatorId()) {
        output.writeString(3, getVodOperatorId());
      }
      if (hasRentalDurationSecs()) {
        output.writeInt32(4, getRentalDurationSecs());
      }
      if (hasCost()) {
        output.writeMessage(5, getCost());
      }
      if (hasTimeRange()) {
        output.writeMessage(6, getTimeRange());
      }
      // Each source image goes out as tag 58, a length prefix and the image bytes.
      for (ImageInfo element : getSourceImageList()) {
        output.writeMessage(7, element);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: uri "v" costs 3, duration 86400 (a 3-byte varint) costs 4, and a 9-byte Cost costs
     * 1 + 1 + 9 = 11, for a total of 18.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasUri()) {
        size += CodedOutputStream.computeStringSize(1, getUri());
      }
      if (hasVodSource()) {
        size += CodedOutputStream.computeStringSize(2, getVodSource());
      }
      if (hasVodOperatorId()) {
        size += CodedOutputStream.computeStringSize(3, getVodOperatorId());
      }
      if (hasRentalDurationSecs()) {
        size += CodedOutputStream.computeInt32Size(4, getRentalDurationSecs());
      }
      if (hasCost()) {
        // A present but empty Cost still adds 2 bytes.
        size += CodedOutputStream.computeMessageSize(5, getCost());
      }
      if (hasTimeRange()) {
        size += CodedOutputStream.computeMessageSize(6, getTimeRange());
      }
      // Adds each image's full record size, including its length prefix.
      for (ImageInfo element : getSourceImageList()) {
        size += CodedOutputStream.computeMessageSize(7, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static VodAvailability parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static VodAvailability parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static VodAvailability parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static VodAvailability parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static VodAvailability parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static VodAvailability parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static VodAvailability parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static VodAvailability parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(VodAvailability prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<VodAvailability, Builder> {
      private VodAvailability result;

      // Construct using VodAvailability.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new VodAvailability();
        return builder;
      }

      protected VodAvailability internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new VodAvailability();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public VodAvailability getDefaultInstanceForType() {
        return VodAvailability.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public VodAvailability build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private VodAvailability buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public VodAvailability buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes the image list before handing out the message.
       */
      public VodAvailability buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The shared empty list is left unwrapped because it is already immutable.
        if (result.sourceImage_ != java.util.Collections.EMPTY_LIST) {
          result.sourceImage_ =
            java.util.Collections.unmodifiableList(result.sourceImage_);
        }
        VodAvailability returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Strings and the duration overwrite, cost and time range merge, and images append.
       */
      public Builder mergeFrom(VodAvailability other) {
        if (other == VodAvailability.getDefaultInstance()) return this;
        if (other.hasUri()) {
          setUri(other.getUri());
        }
        if (other.hasVodSource()) {
          setVodSource(other.getVodSource());
        }
        if (other.hasVodOperatorId()) {
          setVodOperatorId(other.getVodOperatorId());
        }
        if (other.hasRentalDurationSecs()) {
          setRentalDurationSecs(other.getRentalDurationSecs());
        }
        // Cost merges field by field, so an incoming cost carrying only a currency keeps the
        // existing amount.
        if (other.hasCost()) {
          mergeCost(other.getCost());
        }
        if (other.hasTimeRange()) {
          mergeTimeRange(other.getTimeRange());
        }
        // Makes sure the builder owns an ArrayList before the images are appended.
        if (!other.sourceImage_.isEmpty()) {
          if (result.sourceImage_.isEmpty()) {
            result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
          }
          result.sourceImage_.addAll(other.sourceImage_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              setUri(input.readString());
              break;
            }
            case 18: {
              setVodSource(input.readString());
              break;
            }
            case 26: {
              setVodOperatorId(input.readString());
              break;
            }
            case 32: {
              setRentalDurationSecs(input.readInt32());
              break;
            }
            // 42 = (5 << 3) | 2: the cost, merged with any earlier cost record.
            case 42: {
              Cost.Builder subBuilder = Cost.newBuilder();
              // An earlier cost seeds the sub-builder, so split cost records combine.
              if (result.hasCost()) {
                subBuilder.mergeFrom(result.getCost());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCost(subBuilder.buildPartialTyped());
              break;
            }
            case 50: {
              Common.TimeRange.Builder subBuilder = Common.TimeRange.newBuilder();
              if (result.hasTimeRange()) {
                subBuilder.mergeFrom(result.getTimeRange());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTimeRange(subBuilder.buildPartialTyped());
              break;
            }
            // 58 = (7 << 3) | 2: each occurrence appends one image.
            case 58: {
              ImageInfo.Builder subBuilder = ImageInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addSourceImage(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string uri = 1;
      public Builder setUri(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUri = true;
        result.uri_ = value;
        return this;
      }
      public Builder clearUri() {
        result.hasUri = false;
        result.uri_ = "";
        return this;
      }

      // optional string vod_source = 2;
      public Builder setVodSource(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVodSource = true;
        result.vodSource_ = value;
        return this;
      }
      public Builder clearVodSource() {
        result.hasVodSource = false;
        result.vodSource_ = "";
        return this;
      }

      // optional string vod_operator_id = 3;
      public Builder setVodOperatorId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVodOperatorId = true;
        result.vodOperatorId_ = value;
        return this;
      }
      public Builder clearVodOperatorId() {
        result.hasVodOperatorId = false;
        result.vodOperatorId_ = "";
        return this;
      }

      // optional int32 rental_duration_secs = 4;
      public Builder setRentalDurationSecs(int value) {
        // Any int32 is accepted, and a negative value is stored unchanged.
        result.hasRentalDurationSecs = true;
        result.rentalDurationSecs_ = value;
        return this;
      }
      public Builder clearRentalDurationSecs() {
        result.hasRentalDurationSecs = false;
        result.rentalDurationSecs_ = 0;
        return this;
      }

      // optional Cost cost = 5;
      public Builder setCost(Cost value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCost = true;
        result.cost_ = value;
        return this;
      }
      /**
       * Builds and stores the given Cost builder's message.
       */
      public Builder setCost(Cost.Builder builderForValue) {
        result.hasCost = true;
        result.cost_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default cost, or else adopts value by reference.
       */
      public Builder mergeCost(Cost value) {
        if (result.hasCost() &&
            result.cost_ != Cost.getDefaultInstance()) {
          result.cost_ =
            Cost.newBuilder(result.cost_).mergeFrom(value).buildPartialTyped();
        } else {
          result.cost_ = value;
        }
        result.hasCost = true;
        return this;
      }
      public Builder clearCost() {
        result.hasCost = false;
        result.cost_ = Cost.getDefaultInstance();
        return this;
      }

      // optional TimeRange time_range = 6;
      public Builder setTimeRange(Common.TimeRange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTimeRange = true;
        result.timeRange_ = value;
        return this;
      }
      public Builder setTimeRange(Common.TimeRange.Builder builderForValue) {
        result.hasTimeRange = true;
        result.timeRange_ = builderForValue.build();
        return this;
      }
      public Builder mergeTimeRange(Common.TimeRange value) {
        if (result.hasTimeRange() &&
            result.timeRange_ != Common.TimeRange.getDefaultInstance()) {
          result.timeRange_ =
            Common.TimeRange.newBuilder(result.timeRange_).mergeFrom(value).buildPartialTyped();
        } else {
          result.timeRange_ = value;
        }
        result.hasTimeRange = true;
        return this;
      }
      public Builder clearTimeRange() {
        result.hasTimeRange = false;
        result.timeRange_ = Common.TimeRange.getDefaultInstance();
        return this;
      }

      // repeated ImageInfo source_image = 7;
      public Builder addSourceImage(ImageInfo value) {
        // Null is refused, so the image list never holds null.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        result.sourceImage_.add(value);
        return this;
      }
      /**
       * Consumes the given image builder through build().
       */
      public Builder addSourceImage(ImageInfo.Builder builderForValue) {
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        result.sourceImage_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends all images in iteration order.
       */
      public Builder addAllSourceImage(
          java.lang.Iterable<? extends ImageInfo> values) {
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        super.addAll(values, result.sourceImage_);
        return this;
      }
      /**
       * Resets to the shared empty list; built messages keep their own frozen lists.
       */
      public Builder clearSourceImage() {
        result.sourceImage_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      // The default instance has Cost and TimeRange defaults in its sub-message fields.
      defaultInstance = new VodAvailability(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Groups a URL and a source string, repeated package strings and images, a provider number,
   * three bool flags, a rental duration, a Cost and a time range. Availability holds a list of
   * these as field 3.
   */
  public static final class OnlineAvailability extends GeneratedMessageLite {
    // Use OnlineAvailability.newBuilder() to construct.
    private OnlineAvailability() {
      initFields();
    }
    private OnlineAvailability(boolean noInit) {}

    private static final OnlineAvailability defaultInstance;
    public static OnlineAvailability getDefaultInstance() {
      return defaultInstance;
    }

    public OnlineAvailability getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string url = 1;
    public static final int URL_FIELD_NUMBER = 1;
    private boolean hasUrl;
    private String url_ = "";
    public boolean hasUrl() { return hasUrl; }
    public String getUrl() { return url_; }

    // optional string source = 2;
    public static final int SOURCE_FIELD_NUMBER = 2;
    private boolean hasSource;
    private String source_ = "";
    public boolean hasSource() { return hasSource; }
    public String getSource() { return source_; }

    // repeated string preferred_source_package = 3;
    public static final int PREFERRED_SOURCE_PACKAGE_FIELD_NUMBER = 3;
    /**
     * Repeated strings, each written as its own tag-26 record in list order.
     */
    private java.util.List<String> preferredSourcePackage_ =
      java.util.Collections.emptyList();
    public java.util.List<String> getPreferredSourcePackageList() {
      return preferredSourcePackage_;
    }
    public int getPreferredSourcePackageCount() { return preferredSourcePackage_.size(); }
    public String getPreferredSourcePackage(int index) {
      return preferredSourcePackage_.get(index);
    }

    // repeated ImageInfo source_image = 4;
    public static final int SOURCE_IMAGE_FIELD_NUMBER = 4;
    /**
     * Repeated images under field 4; unlike VodAvailability, images here come before the scalar
     * fields on the wire.
     */
    private java.util.List<ImageInfo> sourceImage_ =
      java.util.Collections.emptyList();
    public java.util.List<ImageInfo> getSourceImageList() {
      return sourceImage_;
    }
    public int getSourceImageCount() { return sourceImage_.size(); }
    public ImageInfo getSourceImage(int index) {
      return sourceImage_.get(index);
    }

    // optional int32 subscribed_provider = 5;
    public static final int SUBSCRIBED_PROVIDER_FIELD_NUMBER = 5;
    private boolean hasSubscribedProvider;
    /**
     * A plain int32, written only when hasSubscribedProvider is set.
     */
    private int subscribedProvider_ = 0;
    public boolean hasSubscribedProvider() { return hasSubscribedProvider; }
    public int getSubscribedProvider() { return subscribedProvider_; }

    // optional bool is_subscribed = 6;
    public static final int IS_SUBSCRIBED_FIELD_NUMBER = 6;
    private boolean hasIsSubscribed;
    /**
     * false is both the default and a legal value, so the flag records whether the value was sent.
     */
    private boolean isSubscribed_ = false;
    public boolean hasIsSubscribed() { return hasIsSubscribed; }
    public boolean getIsSubscribed() { return isSubscribed_; }

    // optional bool is_blocked = 7;
    public static final int IS_BLOCKED_FIELD_NUMBER = 7;
    private boolean hasIsBlocked;
    /**
     * Has its own presence flag, separate from is_subscribed and is_hd.
     */
    private boolean isBlocked_ = false;
    public boolean hasIsBlocked() { return hasIsBlocked; }
    public boolean getIsBlocked() { return isBlocked_; }

    // optional bool is_hd = 8;
    public static final int IS_HD_FIELD_NUMBER = 8;
    private boolean hasIsHd;
    private boolean isHd_ = false;
    public boolean hasIsHd() { return hasIsHd; }
    public boolean getIsHd() { return isHd_; }

    // optional int32 rental_duration_secs = 9;
    public static final int RENTAL_DURATION_SECS_FIELD_NUMBER = 9;
    private boolean hasRentalDurationSecs;
    private int rentalDurationSecs_ = 0;
    public boolean hasRentalDurationSecs() { return hasRentalDurationSecs; }
    public int getRentalDurationSecs() { return rentalDurationSecs_; }

    // optional Cost cost = 10;
    public static final int COST_FIELD_NUMBER = 10;
    private boolean hasCost;
    private Cost cost_;
    public boolean hasCost() { return hasCost; }
    public Cost getCost() { return cost_; }

    // optional TimeRange time_range = 11;
    public static final int TIME_RANGE_FIELD_NUMBER = 11;
    private boolean hasTimeRange;
    private Common.TimeRange timeRange_;
    public boolean hasTimeRange() { return hasTimeRange; }
    public Common.TimeRange getTimeRange() { return timeRange_; }

    /**
     * Fills the cost and time range placeholders.
     */
    private void initFields() {
      cost_ = Cost.getDefaultInstance();
      timeRange_ = Common.TimeRange.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields 1 to 11 in order, with the two repeated fields placed between the strings and
     * the ints.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasUrl()) {
        output.writeString(1, getUrl());
      }
      if (hasSource()) {
        output.writeString(2, getSource());
      }
      // One record per package string, in list order.
      for (String element : getPreferredSourcePackageList()) {
        output.writeString(3, element);
      }
      for (ImageInfo element : getSourceImageList()) {
        output.writeMessage(4, element);
      }
      if (hasSubscribedProvider()) {
        output.writeInt32(5, getSubscribedProvider());
      }
      if (hasIsSubscribed()) {
        output.writeBool(6, getIsSubscribed());
      }
      if (hasIsBlocked()) {
        output.writeBool(7, getIsBlocked());
      }
      if (hasIsHd()) {
        output.writeBool(8, getIsHd());
      }
      if (hasRentalDurationSecs()) {
        output.writeInt32(9, getRentalDurationSecs());
      }
      if (hasCost()) {
        output.writeMessage(10, getCost());
      }
      if (hasTimeRange()) {
        output.writeMessage(11, getTimeRange());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: two package strings of 10 bytes each cost 2 × 12 = 24, and three present bools cost
     * 3 × 2 = 6, for a total of 30.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasUrl()) {
        size += CodedOutputStream.computeStringSize(1, getUrl());
      }
      if (hasSource()) {
        size += CodedOutputStream.computeStringSize(2, getSource());
      }
      // Each package string costs its tag, length prefix and UTF-8 bytes.
      for (String element : getPreferredSourcePackageList()) {
        size += CodedOutputStream.computeStringSize(3, element);
      }
      for (ImageInfo element : getSourceImageList()) {
        size += CodedOutputStream.computeMessageSize(4, element);
      }
      if (hasSubscribedProvider()) {
        size += CodedOutputStream.computeInt32Size(5, getSubscribedProvider());
      }
      if (hasIsSubscribed()) {
        // Each present bool adds exactly 2 bytes, whatever its value.
        size += CodedOutputStream.computeBoolSize(6, getIsSubscribed());
      }
      if (hasIsBlocked()) {
        size += CodedOutputStream.computeBoolSize(7, getIsBlocked());
      }
      if (hasIsHd()) {
        size += CodedOutputStream.computeBoolSize(8, getIsHd());
      }
      if (hasRentalDurationSecs()) {
        size += CodedOutputStream.computeInt32Size(9, getRentalDurationSecs());
      }
      if (hasCost()) {
        size += CodedOutputStream.computeMessageSize(10, getCost());
      }
      if (hasTimeRange()) {
        size += CodedOutputStream.computeMessageSize(11, getTimeRange());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static OnlineAvailability parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static OnlineAvailability parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static OnlineAvailability parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static OnlineAvailability parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static OnlineAvailability parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static OnlineAvailability parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static OnlineAvailability parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static OnlineAvailability parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OnlineAvailability prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<OnlineAvailability, Builder> {
      private OnlineAvailability result;

      // Construct using OnlineAvailability.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new OnlineAvailability();
        return builder;
      }

      protected OnlineAvailability internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new OnlineAvailability();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public OnlineAvailability getDefaultInstanceForType() {
        return OnlineAvailability.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public OnlineAvailability build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private OnlineAvailability buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public OnlineAvailability buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes both repeated lists before handing out the message.
       */
      public OnlineAvailability buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The package list is wrapped only if the builder replaced the shared empty list.
        if (result.preferredSourcePackage_ != java.util.Collections.EMPTY_LIST) {
          result.preferredSourcePackage_ =
            java.util.Collections.unmodifiableList(result.preferredSourcePackage_);
        }
        if (result.sourceImage_ != java.util.Collections.EMPTY_LIST) {
          result.sourceImage_ =
            java.util.Collections.unmodifiableList(result.sourceImage_);
        }
        OnlineAvailability returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Scalars overwrite, the two lists append, and cost and time range merge.
       */
      public Builder mergeFrom(OnlineAvailability other) {
        if (other == OnlineAvailability.getDefaultInstance()) return this;
        if (other.hasUrl()) {
          setUrl(other.getUrl());
        }
        if (other.hasSource()) {
          setSource(other.getSource());
        }
        // Appends other's package strings after the current ones, keeping duplicates.
        if (!other.preferredSourcePackage_.isEmpty()) {
          if (result.preferredSourcePackage_.isEmpty()) {
            result.preferredSourcePackage_ = new java.util.ArrayList<String>();
          }
          result.preferredSourcePackage_.addAll(other.preferredSourcePackage_);
        }
        // Images append in the same way.
        if (!other.sourceImage_.isEmpty()) {
          if (result.sourceImage_.isEmpty()) {
            result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
          }
          result.sourceImage_.addAll(other.sourceImage_);
        }
        if (other.hasSubscribedProvider()) {
          setSubscribedProvider(other.getSubscribedProvider());
        }
        if (other.hasIsSubscribed()) {
          setIsSubscribed(other.getIsSubscribed());
        }
        if (other.hasIsBlocked()) {
          setIsBlocked(other.getIsBlocked());
        }
        if (other.hasIsHd()) {
          setIsHd(other.getIsHd());
        }
        if (other.hasRentalDurationSecs()) {
          setRentalDurationSecs(other.getRentalDurationSecs());
        }
        if (other.hasCost()) {
          mergeCost(other.getCost());
        }
        if (other.hasTimeRange()) {
          mergeTimeRange(other.getTimeRange());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              setUrl(input.readString());
              break;
            }
            case 18: {
              setSource(input.readString());
              break;
            }
            // 26 = (3 << 3) | 2: each record adds one package string.
            case 26: {
              addPreferredSourcePackage(input.readString());
              break;
            }
            // 34 = (4 << 3) | 2: each record adds one image.
            case 34: {
              ImageInfo.Builder subBuilder = ImageInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addSourceImage(subBuilder.buildPartialTyped());
              break;
            }
            case 40: {
              setSubscribedProvider(input.readInt32());
              break;
            }
            // 48, 56 and 64 are fields 6, 7 and 8 as varints, read as booleans.
            case 48: {
              setIsSubscribed(input.readBool());
              break;
            }
            case 56: {
              setIsBlocked(input.readBool());
              break;
            }
            case 64: {
              setIsHd(input.readBool());
              break;
            }
            case 72: {
              setRentalDurationSecs(input.readInt32());
              break;
            }
            // 82 = (10 << 3) | 2: the cost, merged with any earlier cost.
            case 82: {
              Cost.Builder subBuilder = Cost.newBuilder();
              if (result.hasCost()) {
                subBuilder.mergeFrom(result.getCost());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCost(subBuilder.buildPartialTyped());
              break;
            }
            // 90 = (11 << 3) | 2: the time range, merged with any earlier time range.
            case 90: {
              Common.TimeRange.Builder subBuilder = Common.TimeRange.newBuilder();
              if (result.hasTimeRange()) {
                subBuilder.mergeFrom(result.getTimeRange());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTimeRange(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string url = 1;
      public Builder setUrl(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUrl = true;
        result.url_ = value;
        return this;
      }
      public Builder clearUrl() {
        result.hasUrl = false;
        result.url_ = "";
        return this;
      }

      // optional string source = 2;
      public Builder setSource(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSource = true;
        result.source_ = value;
        return this;
      }
      public Builder clearSource() {
        result.hasSource = false;
        result.source_ = "";
        return this;
      }

      // repeated string preferred_source_package = 3;
      public Builder addPreferredSourcePackage(String value) {
        // Null is refused, so package strings are never null.
        if (value == null) {
          throw new NullPointerException();
        }
        // The first add swaps the immutable empty list for an ArrayList.
        if (result.preferredSourcePackage_.isEmpty()) {
          result.preferredSourcePackage_ = new java.util.ArrayList<String>();
        }
        result.preferredSourcePackage_.add(value);
        return this;
      }
      /**
       * Appends all strings in iteration order.
       */
      public Builder addAllPreferredSourcePackage(
          java.lang.Iterable<? extends String> values) {
        if (result.preferredSourcePackage_.isEmpty()) {
          result.preferredSourcePackage_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.preferredSourcePackage_);
        return this;
      }
      /**
       * Restores the shared empty list.
       */
      public Builder clearPreferredSourcePackage() {
        result.preferredSourcePackage_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated ImageInfo source_image = 4;
      public Builder addSourceImage(ImageInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        result.sourceImage_.add(value);
        return this;
      }
      public Builder addSourceImage(ImageInfo.Builder builderForValue) {
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        result.sourceImage_.add(builderForValue.build());
        return this;
      }
      public Builder addAllSourceImage(
          java.lang.Iterable<? extends ImageInfo> values) {
        if (result.sourceImage_.isEmpty()) {
          result.sourceImage_ = new java.util.ArrayList<ImageInfo>();
        }
        super.addAll(values, result.sourceImage_);
        return this;
      }
      public Builder clearSourceImage() {
        result.sourceImage_ = java.util.Collections.emptyList();
        return this;
      }

      // optional int32 subscribed_provider = 5;
      public Builder setSubscribedProvider(int value) {
        // Any int32 is accepted and marked present.
        result.hasSubscribedProvider = true;
        result.subscribedProvider_ = value;
        return this;
      }
      public Builder clearSubscribedProvider() {
        result.hasSubscribedProvider = false;
        result.subscribedProvider_ = 0;
        return this;
      }

      // optional bool is_subscribed = 6;
      public Builder setIsSubscribed(boolean value) {
        // Marks the field present even when value is false.
        result.hasIsSubscribed = true;
        result.isSubscribed_ = value;
        return this;
      }
      public Builder clearIsSubscribed() {
        result.hasIsSubscribed = false;
        result.isSubscribed_ = false;
        return this;
      }

      // optional bool is_blocked = 7;
      public Builder setIsBlocked(boolean value) {
        result.hasIsBlocked = true;
        result.isBlocked_ = value;
        return this;
      }
      public Builder clearIsBlocked() {
        result.hasIsBlocked = false;
        result.isBlocked_ = false;
        return this;
      }

      // optional bool is_hd = 8;
      public Builder setIsHd(boolean value) {
        result.hasIsHd = true;
        result.isHd_ = value;
        return this;
      }
      public Builder clearIsHd() {
        result.hasIsHd = false;
        result.isHd_ = false;
        return this;
      }

      // optional int32 rental_duration_secs = 9;
      public Builder setRentalDurationSecs(int value) {
        result.hasRentalDurationSecs = true;
        result.rentalDurationSecs_ = value;
        return this;
      }
      public Builder clearRentalDurationSecs() {
        result.hasRentalDurationSecs = false;
        result.rentalDurationSecs_ = 0;
        return this;
      }

      // optional Cost cost = 10;
      public Builder setCost(Cost value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCost = true;
        result.cost_ = value;
        return this;
      }
      public Builder setCost(Cost.Builder builderForValue) {
        result.hasCost = true;
        result.cost_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default cost; otherwise value is stored directly.
       */
      public Builder mergeCost(Cost value) {
        if (result.hasCost() &&
            result.cost_ != Cost.getDefaultInstance()) {
          result.cost_ =
            Cost.newBuilder(result.cost_).mergeFrom(value).buildPartialTyped();
        } else {
          result.cost_ = value;
        }
        result.hasCost = true;
        return this;
      }
      public Builder clearCost() {
        result.hasCost = false;
        result.cost_ = Cost.getDefaultInstance();
        return this;
      }

      // optional TimeRange time_range = 11;
      public Builder setTimeRange(Common.TimeRange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTimeRange = true;
        result.timeRange_ = value;
        return this;
      }
      public Builder setTimeRange(Common.TimeRange.Builder builderForValue) {
        result.hasTimeRange = true;
        result.timeRange_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default time range through Common's builder.
       */
      public Builder mergeTimeRange(Common.TimeRange value) {
        if (result.hasTimeRange() &&
            result.timeRange_ != Common.TimeRange.getDefaultInstance()) {
          result.timeRange_ =
            Common.TimeRange.newBuilder(result.timeRange_).mergeFrom(value).buildPartialTyped();
        } else {
          result.timeRange_ = value;
        }
        result.hasTimeRange = true;
        return this;
      }
      public Builder clearTimeRange() {
        result.hasTimeRange = false;
        result.timeRange_ = Common.TimeRange.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default instance's lists are the shared empty lists.
      defaultInstance = new OnlineAvailability(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Groups three repeated lists, of TvAvailability, VodAvailability and OnlineAvailability
   * entries. With no singular fields, a list's length is its only presence signal.
   */
  public static final class Availability extends GeneratedMessageLite {
    // Use Availability.newBuilder() to construct.
    private Availability() {
      initFields();
    }
    private Availability(boolean noInit) {}

    private static final Availability defaultInstance;
    public static Availability getDefaultInstance() {
      return defaultInstance;
    }

    public Availability getDefaultInstanceForType() {
      return defaultInstance;
    }

    // repeated TvAvailability tv_availablity = 1;
    public static final int TV_AVAILABLITY_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list; the builder upgrades it on the first add.
     */
    private java.util.List<TvAvailability> tvAvailablity_ =
      java.util.Collections.emptyList();
    public java.util.List<TvAvailability> getTvAvailablityList() {
      return tvAvailablity_;
    }
    public int getTvAvailablityCount() { return tvAvailablity_.size(); }
    public TvAvailability getTvAvailablity(int index) {
      return tvAvailablity_.get(index);
    }

    // repeated VodAvailability vod_availablity = 2;
    public static final int VOD_AVAILABLITY_FIELD_NUMBER = 2;
    /**
     * Independent of the other two lists in storage, merging and freezing.
     */
    private java.util.List<VodAvailability> vodAvailablity_ =
      java.util.Collections.emptyList();
    public java.util.List<VodAvailability> getVodAvailablityList() {
      return vodAvailablity_;
    }
    public int getVodAvailablityCount() { return vodAvailablity_.size(); }
    public VodAvailability getVodAvailablity(int index) {
      return vodAvailablity_.get(index);
    }

    // repeated OnlineAvailability online_availability = 3;
    public static final int ONLINE_AVAILABILITY_FIELD_NUMBER = 3;
    /**
     * The third list, carried as field 3.
     */
    private java.util.List<OnlineAvailability> onlineAvailability_ =
      java.util.Collections.emptyList();
    public java.util.List<OnlineAvailability> getOnlineAvailabilityList() {
      return onlineAvailability_;
    }
    public int getOnlineAvailabilityCount() { return onlineAvailability_.size(); }
    public OnlineAvailability getOnlineAvailability(int index) {
      return onlineAvailability_.get(index);
    }

    /**
     * Has nothing to assign because all three fields are lists that start empty.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes all field-1 entries first, then field 2, then field 3. The original interleaving of
     * parsed input is not kept: a stream ordered 1, 2, 1 is written back as 1, 1, 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      // Each TvAvailability entry is one tag-10 record.
      for (TvAvailability element : getTvAvailablityList()) {
        output.writeMessage(1, element);
      }
      for (VodAvailability element : getVodAvailablityList()) {
        output.writeMessage(2, element);
      }
      // Online entries come last, as tag-26 records.
      for (OnlineAvailability element : getOnlineAvailabilityList()) {
        output.writeMessage(3, element);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: two TV entries of 46 bytes each cost 2 × 48 = 96, and one online entry of 30 bytes
     * costs 32, for a total of 128.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (TvAvailability element : getTvAvailablityList()) {
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      for (VodAvailability element : getVodAvailablityList()) {
        size += CodedOutputStream.computeMessageSize(2, element);
      }
      for (OnlineAvailability element : getOnlineAvailabilityList()) {
        size += CodedOutputStream.computeMessageSize(3, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Availability parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Availability parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Availability parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Availability parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Availability parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Availability parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Availability parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Availability parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Availability prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<Availability, Builder> {
      private Availability result;

      // Construct using Availability.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Availability();
        return builder;
      }

      protected Availability internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Availability();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Availability getDefaultInstanceForType() {
        return Availability.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Availability build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Availability buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Availability buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes the three lists independently.
       */
      public Availability buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity check leaves any list that was never added to as the shared empty list.
        if (result.tvAvailablity_ != java.util.Collections.EMPTY_LIST) {
          result.tvAvailablity_ =
            java.util.Collections.unmodifiableList(result.tvAvailablity_);
        }
        if (result.vodAvailablity_ != java.util.Collections.EMPTY_LIST) {
          result.vodAvailablity_ =
            java.util.Collections.unmodifiableList(result.vodAvailablity_);
        }
        if (result.onlineAvailability_ != java.util.Collections.EMPTY_LIST) {
          result.onlineAvailability_ =
            java.util.Collections.unmodifiableList(result.onlineAvailability_);
        }
        Availability returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * All three lists append; nothing is overwritten.
       */
      public Builder mergeFrom(Availability other) {
        if (other == Availability.getDefaultInstance()) return this;
        // Makes sure result owns an ArrayList before appending the TV entries.
        if (!other.tvAvailablity_.isEmpty()) {
          if (result.tvAvailablity_.isEmpty()) {
            result.tvAvailablity_ = new java.util.ArrayList<TvAvailability>();
          }
          result.tvAvailablity_.addAll(other.tvAvailablity_);
        }
        if (!other.vodAvailablity_.isEmpty()) {
          if (result.vodAvailablity_.isEmpty()) {
            result.vodAvailablity_ = new java.util.ArrayList<VodAvailability>();
          }
          result.vodAvailablity_.addAll(other.vodAvailablity_);
        }
        if (!other.onlineAvailability_.isEmpty()) {
          if (result.onlineAvailability_.isEmpty()) {
            result.onlineAvailability_ = new java.util.ArrayList<OnlineAvailability>();
          }
          result.onlineAvailability_.addAll(other.onlineAvailability_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Each record type appends to its own list in reading order.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: one TvAvailability entry, parsed with a fresh builder.
            case 10: {
              TvAvailability.Builder subBuilder = TvAvailability.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addTvAvailablity(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: one VodAvailability entry.
            case 18: {
              VodAvailability.Builder subBuilder = VodAvailability.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addVodAvailablity(subBuilder.buildPartialTyped());
              break;
            }
            // 26 = (3 << 3) | 2: one OnlineAvailability entry.
            case 26: {
              OnlineAvailability.Builder subBuilder = OnlineAvailability.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addOnlineAvailability(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // repeated TvAvailability tv_availablity = 1;
      public Builder addTvAvailablity(TvAvailability value) {
        // Null is refused so that writing never meets a null entry.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.tvAvailablity_.isEmpty()) {
          result.tvAvailablity_ = new java.util.ArrayList<TvAvailability>();
        }
        result.tvAvailablity_.add(value);
        return this;
      }
      /**
       * Builds the given builder's message and appends it.
       */
      public Builder addTvAvailablity(TvAvailability.Builder builderForValue) {
        if (result.tvAvailablity_.isEmpty()) {
          result.tvAvailablity_ = new java.util.ArrayList<TvAvailability>();
        }
        result.tvAvailablity_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends all entries in iteration order.
       */
      public Builder addAllTvAvailablity(
          java.lang.Iterable<? extends TvAvailability> values) {
        if (result.tvAvailablity_.isEmpty()) {
          result.tvAvailablity_ = new java.util.ArrayList<TvAvailability>();
        }
        super.addAll(values, result.tvAvailablity_);
        return this;
      }
      /**
       * Restores the shared empty list.
       */
      public Builder clearTvAvailablity() {
        result.tvAvailablity_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated VodAvailability vod_availablity = 2;
      public Builder addVodAvailablity(VodAvailability value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.vodAvailablity_.isEmpty()) {
          result.vodAvailablity_ = new java.util.ArrayList<VodAvailability>();
        }
        result.vodAvailablity_.add(value);
        return this;
      }
      public Builder addVodAvailablity(VodAvailability.Builder builderForValue) {
        if (result.vodAvailablity_.isEmpty()) {
          result.vodAvailablity_ = new java.util.ArrayList<VodAvailability>();
        }
        result.vodAvailablity_.add(builderForValue.build());
        return this;
      }
      public Builder addAllVodAvailablity(
          java.lang.Iterable<? extends VodAvailability> values) {
        if (result.vodAvailablity_.isEmpty()) {
          result.vodAvailablity_ = new java.util.ArrayList<VodAvailability>();
        }
        super.addAll(values, result.vodAvailablity_);
        return this;
      }
      public Builder clearVodAvailablity() {
        result.vodAvailablity_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated OnlineAvailability online_availability = 3;
      public Builder addOnlineAvailability(OnlineAvailability value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.onlineAvailability_.isEmpty()) {
          result.onlineAvailability_ = new java.util.ArrayList<OnlineAvailability>();
        }
        result.onlineAvailability_.add(value);
        return this;
      }
      public Builder addOnlineAvailability(OnlineAvailability.Builder builderForValue) {
        if (result.onlineAvailability_.isEmpty()) {
          result.onlineAvailability_ = new java.util.ArrayList<OnlineAvailability>();
        }
        result.onlineAvailability_.add(builderForValue.build());
        return this;
      }
      public Builder addAllOnlineAvailability(
          java.lang.Iterable<? extends OnlineAvailability> values) {
        if (result.onlineAvailability_.isEmpty()) {
          result.onlineAvailability_ = new java.util.ArrayList<OnlineAvailability>();
        }
        super.addAll(values, result.onlineAvailability_);
        return this;
      }
      /**
       * Resets the online list only; the other two lists are untouched.
       */
      public Builder clearOnlineAvailability() {
        result.onlineAvailability_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      // The default instance holds three empty lists.
      defaultInstance = new Availability(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Couples a Content with its Availability. TvApiResult and Channel each embed one.
   */
  public static final class Program extends GeneratedMessageLite {
    // Use Program.newBuilder() to construct.
    private Program() {
      initFields();
    }
    private Program(boolean noInit) {}

    private static final Program defaultInstance;
    public static Program getDefaultInstance() {
      return defaultInstance;
    }

    public Program getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional Content content = 1;
    public static final int CONTENT_FIELD_NUMBER = 1;
    /**
     * Needed because getContent returns Content's default when nothing was set.
     */
    private boolean hasContent;
    private Content content_;
    public boolean hasContent() { return hasContent; }
    public Content getContent() { return content_; }

    // optional Availability availability = 2;
    public static final int AVAILABILITY_FIELD_NUMBER = 2;
    /**
     * Availability has its own flag, so a Program may carry content without availability.
     */
    private boolean hasAvailability;
    private Availability availability_;
    public boolean hasAvailability() { return hasAvailability; }
    public Availability getAvailability() { return availability_; }

    /**
     * Both sub-message fields start at their types' defaults, which triggers those classes' setup
     * on first use.
     */
    private void initFields() {
      content_ = Content.getDefaultInstance();
      availability_ = Availability.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes content as field 1 and availability as field 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContent()) {
        output.writeMessage(1, getContent());
      }
      if (hasAvailability()) {
        output.writeMessage(2, getAvailability());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a 30-byte content and a 128-byte availability cost 1 + 1 + 30 = 32 and 1 + 2 + 128
     * = 131, because 128 needs a 2-byte length varint, for a total of 163.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContent()) {
        size += CodedOutputStream.computeMessageSize(1, getContent());
      }
      if (hasAvailability()) {
        size += CodedOutputStream.computeMessageSize(2, getAvailability());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Program parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Program parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Program parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Program parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Program parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Program parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Program parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Program parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Program prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<Program, Builder> {
      private Program result;

      // Construct using Program.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Program();
        return builder;
      }

      protected Program internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Program();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Program getDefaultInstanceForType() {
        return Program.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Program build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Program buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Program buildPartial() {
        return buildPartialTyped();
      }

      public Program buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        Program returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Both sub-messages merge recursively.
       */
      public Builder mergeFrom(Program other) {
        if (other == Program.getDefaultInstance()) return this;
        // Merging Content appends its lists, so the same description merged twice appears twice.
        if (other.hasContent()) {
          mergeContent(other.getContent());
        }
        if (other.hasAvailability()) {
          mergeAvailability(other.getAvailability());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the content, merged with any earlier content record.
            case 10: {
              Content.Builder subBuilder = Content.newBuilder();
              // An earlier content value seeds the sub-builder.
              if (result.hasContent()) {
                subBuilder.mergeFrom(result.getContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setContent(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: availability. Repeated records merge, so their three lists
            // concatenate.
            case 18: {
              Availability.Builder subBuilder = Availability.newBuilder();
              if (result.hasAvailability()) {
                subBuilder.mergeFrom(result.getAvailability());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setAvailability(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional Content content = 1;
      public Builder setContent(Content value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContent = true;
        result.content_ = value;
        return this;
      }
      public Builder setContent(Content.Builder builderForValue) {
        result.hasContent = true;
        result.content_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default content, or else stores value by reference.
       */
      public Builder mergeContent(Content value) {
        // The identity check treats a present placeholder as empty.
        if (result.hasContent() &&
            result.content_ != Content.getDefaultInstance()) {
          result.content_ =
            Content.newBuilder(result.content_).mergeFrom(value).buildPartialTyped();
        } else {
          result.content_ = value;
        }
        result.hasContent = true;
        return this;
      }
      public Builder clearContent() {
        result.hasContent = false;
        result.content_ = Content.getDefaultInstance();
        return this;
      }

      // optional Availability availability = 2;
      public Builder setAvailability(Availability value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAvailability = true;
        result.availability_ = value;
        return this;
      }
      public Builder setAvailability(Availability.Builder builderForValue) {
        result.hasAvailability = true;
        result.availability_ = builderForValue.build();
        return this;
      }
      /**
       * Merges availability, appending each of the three lists.
       */
      public Builder mergeAvailability(Availability value) {
        if (result.hasAvailability() &&
            result.availability_ != Availability.getDefaultInstance()) {
          result.availability_ =
            Availability.newBuilder(result.availability_).mergeFrom(value).buildPartialTyped();
        } else {
          result.availability_ = value;
        }
        result.hasAvailability = true;
        return this;
      }
      /**
       * Restores Availability's default and drops the flag.
       */
      public Builder clearAvailability() {
        result.hasAvailability = false;
        result.availability_ = Availability.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default instance holds the Content and Availability defaults.
      defaultInstance = new Program(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Wraps a single Content, with the same shape as Program minus availability. TvApiResult embeds
   * it as field 2.
   */
  public static final class Series extends GeneratedMessageLite {
    // Use Series.newBuilder() to construct.
    private Series() {
      initFields();
    }
    private Series(boolean noInit) {}

    private static final Series defaultInstance;
    public static Series getDefaultInstance() {
      return defaultInstance;
    }

    public Series getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional Content content = 1;
    public static final int CONTENT_FIELD_NUMBER = 1;
    /**
     * Needed because the getter returns Content's default when nothing was set.
     */
    private boolean hasContent;
    private Content content_;
    public boolean hasContent() { return hasContent; }
    public Content getContent() { return content_; }

    private void initFields() {
      content_ = Content.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the content only when it is present, so an empty Series encodes to 0 bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContent()) {
        output.writeMessage(1, getContent());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * A present content of n bytes costs 1 tag byte, the varint size of n, and n.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContent()) {
        size += CodedOutputStream.computeMessageSize(1, getContent());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Series parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Series parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Series parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Series parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Series parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Series parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Series parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Series parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Series prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<Series, Builder> {
      private Series result;

      // Construct using Series.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Series();
        return builder;
      }

      protected Series internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Series();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Series getDefaultInstanceForType() {
        return Series.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Series build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Series buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Series buildPartial() {
        return buildPartialTyped();
      }

      public Series buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        Series returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Merges the content when other has one.
       */
      public Builder mergeFrom(Series other) {
        if (other == Series.getDefaultInstance()) return this;
        if (other.hasContent()) {
          mergeContent(other.getContent());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the content, merged with any earlier occurrence.
            case 10: {
              Content.Builder subBuilder = Content.newBuilder();
              if (result.hasContent()) {
                subBuilder.mergeFrom(result.getContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setContent(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional Content content = 1;
      public Builder setContent(Content value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContent = true;
        result.content_ = value;
        return this;
      }
      public Builder setContent(Content.Builder builderForValue) {
        result.hasContent = true;
        result.content_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default content; otherwise the given value is adopted.
       */
      public Builder mergeContent(Content value) {
        if (result.hasContent() &&
            result.content_ != Content.getDefaultInstance()) {
          result.content_ =
            Content.newBuilder(result.content_).mergeFrom(value).buildPartialTyped();
        } else {
          result.content_ = value;
        }
        result.hasContent = true;
        return this;
      }
      public Builder clearContent() {
        result.hasContent = false;
        result.content_ = Content.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default instance's content is Content's default.
      defaultInstance = new Series(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Pairs a ChannelInfo with a Program. TvApiResult embeds it as field 3.
   */
  public static final class Channel extends GeneratedMessageLite {
    // Use Channel.newBuilder() to construct.
    private Channel() {
      initFields();
    }
    private Channel(boolean noInit) {}

    private static final Channel defaultInstance;
    public static Channel getDefaultInstance() {
      return defaultInstance;
    }

    public Channel getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional ChannelInfo channel_info = 1;
    public static final int CHANNEL_INFO_FIELD_NUMBER = 1;
    private boolean hasChannelInfo;
    /**
     * Holds ChannelInfo's default until set.
     */
    private ChannelInfo channelInfo_;
    public boolean hasChannelInfo() { return hasChannelInfo; }
    public ChannelInfo getChannelInfo() { return channelInfo_; }

    // optional Program program = 2;
    public static final int PROGRAM_FIELD_NUMBER = 2;
    private boolean hasProgram;
    /**
     * Holds Program's default until set, so the nested getters chain without null checks.
     */
    private Program program_;
    public boolean hasProgram() { return hasProgram; }
    public Program getProgram() { return program_; }

    private void initFields() {
      // Both defaults are read here, which may trigger ChannelInfo's and Program's setup.
      channelInfo_ = ChannelInfo.getDefaultInstance();
      program_ = Program.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes channel info as field 1, then the program as field 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasChannelInfo()) {
        output.writeMessage(1, getChannelInfo());
      }
      if (hasProgram()) {
        output.writeMessage(2, getProgram());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums the two nested records. Each costs a tag byte, its length varint and its body.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasChannelInfo()) {
        size += CodedOutputStream.computeMessageSize(1, getChannelInfo());
      }
      if (hasProgram()) {
        size += CodedOutputStream.computeMessageSize(2, getProgram());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Channel parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Channel parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Channel parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Channel parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Channel parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Channel parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static Channel parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Channel parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Channel prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<Channel, Builder> {
      private Channel result;

      // Construct using Channel.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Channel();
        return builder;
      }

      protected Channel internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new Channel();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public Channel getDefaultInstanceForType() {
        return Channel.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public Channel build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private Channel buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public Channel buildPartial() {
        return buildPartialTyped();
      }

      public Channel buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        Channel returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Both sub-messages merge recursively, so channel images append and program content merges.
       */
      public Builder mergeFrom(Channel other) {
        if (other == Channel.getDefaultInstance()) return this;
        if (other.hasChannelInfo()) {
          mergeChannelInfo(other.getChannelInfo());
        }
        if (other.hasProgram()) {
          mergeProgram(other.getProgram());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: channel info, merged with any earlier record.
            case 10: {
              ChannelInfo.Builder subBuilder = ChannelInfo.newBuilder();
              if (result.hasChannelInfo()) {
                subBuilder.mergeFrom(result.getChannelInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setChannelInfo(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: the program, merged with any earlier record.
            case 18: {
              Program.Builder subBuilder = Program.newBuilder();
              if (result.hasProgram()) {
                subBuilder.mergeFrom(result.getProgram());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setProgram(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional ChannelInfo channel_info = 1;
      public Builder setChannelInfo(ChannelInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasChannelInfo = true;
        result.channelInfo_ = value;
        return this;
      }
      public Builder setChannelInfo(ChannelInfo.Builder builderForValue) {
        result.hasChannelInfo = true;
        result.channelInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default channel info, or else stores value.
       */
      public Builder mergeChannelInfo(ChannelInfo value) {
        if (result.hasChannelInfo() &&
            result.channelInfo_ != ChannelInfo.getDefaultInstance()) {
          result.channelInfo_ =
            ChannelInfo.newBuilder(result.channelInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.channelInfo_ = value;
        }
        result.hasChannelInfo = true;
        return this;
      }
      public Builder clearChannelInfo() {
        result.hasChannelInfo = false;
        result.channelInfo_ = ChannelInfo.getDefaultInstance();
        return this;
      }

      // optional Program program = 2;
      public Builder setProgram(Program value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProgram = true;
        result.program_ = value;
        return this;
      }
      public Builder setProgram(Program.Builder builderForValue) {
        result.hasProgram = true;
        result.program_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default program, or else stores value.
       */
      public Builder mergeProgram(Program value) {
        if (result.hasProgram() &&
            result.program_ != Program.getDefaultInstance()) {
          result.program_ =
            Program.newBuilder(result.program_).mergeFrom(value).buildPartialTyped();
        } else {
          result.program_ = value;
        }
        result.hasProgram = true;
        return this;
      }
      public Builder clearProgram() {
        result.hasProgram = false;
        result.program_ = Program.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default instance holds ChannelInfo and Program defaults.
      defaultInstance = new Channel(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * One result that may carry a Program, a Series and a Channel. Nothing here requires exactly one
   * of them to be set, so readers should test each presence flag.
   */
  public static final class TvApiResult extends GeneratedMessageLite {
    // Use TvApiResult.newBuilder() to construct.
    private TvApiResult() {
      initFields();
    }
    private TvApiResult(boolean noInit) {}

    private static final TvApiResult defaultInstance;
    public static TvApiResult getDefaultInstance() {
      return defaultInstance;
    }

    public TvApiResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional Program program = 1;
    public static final int PROGRAM_FIELD_NUMBER = 1;
    /**
     * Needed because getProgram returns a default object when nothing was sent.
     */
    private boolean hasProgram;
    private Program program_;
    public boolean hasProgram() { return hasProgram; }
    public Program getProgram() { return program_; }

    // optional Series series = 2;
    public static final int SERIES_FIELD_NUMBER = 2;
    private boolean hasSeries;
    private Series series_;
    public boolean hasSeries() { return hasSeries; }
    public Series getSeries() { return series_; }

    // optional Channel channel = 3;
    public static final int CHANNEL_FIELD_NUMBER = 3;
    private boolean hasChannel;
    private Channel channel_;
    public boolean hasChannel() { return hasChannel; }
    public Channel getChannel() { return channel_; }

    /**
     * All three sub-message fields start at their defaults, so the getters never return null.
     */
    private void initFields() {
      program_ = Program.getDefaultInstance();
      series_ = Series.getDefaultInstance();
      channel_ = Channel.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes program, series and channel in field order, each only if present.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasProgram()) {
        output.writeMessage(1, getProgram());
      }
      if (hasSeries()) {
        output.writeMessage(2, getSeries());
      }
      if (hasChannel()) {
        output.writeMessage(3, getChannel());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      // Example: a 163-byte program costs 1 + 2 + 163 = 166, and an empty but present series costs
      // 2, for a total of 168.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasProgram()) {
        size += CodedOutputStream.computeMessageSize(1, getProgram());
      }
      if (hasSeries()) {
        size += CodedOutputStream.computeMessageSize(2, getSeries());
      }
      if (hasChannel()) {
        size += CodedOutputStream.computeMessageSize(3, getChannel());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvApiResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvApiResult parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvApiResult parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResult parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvApiResult parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResult parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvApiResult parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvApiResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvApiResult, Builder> {
      private TvApiResult result;

      // Construct using TvApiResult.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvApiResult();
        return builder;
      }

      protected TvApiResult internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvApiResult();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvApiResult getDefaultInstanceForType() {
        return TvApiResult.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvApiResult build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvApiResult buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvApiResult buildPartial() {
        return buildPartialTyped();
      }

      public TvApiResult buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TvApiResult returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Each of the three sub-messages merges independently.
       */
      public Builder mergeFrom(TvApiResult other) {
        if (other == TvApiResult.getDefaultInstance()) return this;
        if (other.hasProgram()) {
          mergeProgram(other.getProgram());
        }
        if (other.hasSeries()) {
          mergeSeries(other.getSeries());
        }
        if (other.hasChannel()) {
          mergeChannel(other.getChannel());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the program, merged with any earlier occurrence.
            case 10: {
              Program.Builder subBuilder = Program.newBuilder();
              if (result.hasProgram()) {
                subBuilder.mergeFrom(result.getProgram());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setProgram(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: the series.
            case 18: {
              Series.Builder subBuilder = Series.newBuilder();
              if (result.hasSeries()) {
                subBuilder.mergeFrom(result.getSeries());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSeries(subBuilder.buildPartialTyped());
              break;
            }
            // 26 = (3 << 3) | 2: the channel.
            case 26: {
              Channel.Builder subBuilder = Channel.newBuilder();
              if (result.hasChannel()) {
                subBuilder.mergeFrom(result.getChannel());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setChannel(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional Program program = 1;
      public Builder setProgram(Program value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProgram = true;
        result.program_ = value;
        return this;
      }
      public Builder setProgram(Program.Builder builderForValue) {
        result.hasProgram = true;
        result.program_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default program, or else adopts value.
       */
      public Builder mergeProgram(Program value) {
        if (result.hasProgram() &&
            result.program_ != Program.getDefaultInstance()) {
          result.program_ =
            Program.newBuilder(result.program_).mergeFrom(value).buildPartialTyped();
        } else {
          result.program_ = value;
        }
        result.hasProgram = true;
        return this;
      }
      public Builder clearProgram() {
        result.hasProgram = false;
        result.program_ = Program.getDefaultInstance();
        return this;
      }

      // optional Series series = 2;
      public Builder setSeries(Series value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSeries = true;
        result.series_ = value;
        return this;
      }
      public Builder setSeries(Series.Builder builderForValue) {
        result.hasSeries = true;
        result.series_ = builderForValue.build();
        return this;
      }
      /**
       * Merging a series merges its single content.
       */
      public Builder mergeSeries(Series value) {
        if (result.hasSeries() &&
            result.series_ != Series.getDefaultInstance()) {
          result.series_ =
            Series.newBuilder(result.series_).mergeFrom(value).buildPartialTyped();
        } else {
          result.series_ = value;
        }
        result.hasSeries = true;
        return this;
      }
      public Builder clearSeries() {
        result.hasSeries = false;
        result.series_ = Series.getDefaultInstance();
        return this;
      }

      // optional Channel channel = 3;
      public Builder setChannel(Channel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasChannel = true;
        result.channel_ = value;
        return this;
      }
      public Builder setChannel(Channel.Builder builderForValue) {
        result.hasChannel = true;
        result.channel_ = builderForValue.build();
        return this;
      }
      /**
       * Merging a channel merges its channel info and program.
       */
      public Builder mergeChannel(Channel value) {
        if (result.hasChannel() &&
            result.channel_ != Channel.getDefaultInstance()) {
          result.channel_ =
            Channel.newBuilder(result.channel_).mergeFrom(value).buildPartialTyped();
        } else {
          result.channel_ = value;
        }
        result.hasChannel = true;
        return this;
      }
      public Builder clearChannel() {
        result.hasChannel = false;
        result.channel_ = Channel.getDefaultInstance();
        return this;
      }
    }

    static {
      // The default instance holds the three sub-message defaults.
      defaultInstance = new TvApiResult(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Top-level TV reply made of a status, the list of TvApiResult entries, a response id string and
   * a list of 64-bit experiment ids.
   */
  public static final class TvApiResponse extends GeneratedMessageLite {
    // Use TvApiResponse.newBuilder() to construct.
    private TvApiResponse() {
      initFields();
    }
    private TvApiResponse(boolean noInit) {}

    private static final TvApiResponse defaultInstance;
    public static TvApiResponse getDefaultInstance() {
      return defaultInstance;
    }

    public TvApiResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional ResponseStatus response_status = 1;
    public static final int RESPONSE_STATUS_FIELD_NUMBER = 1;
    private boolean hasResponseStatus;
    /**
     * Holds ResponseStatus' default until set, so getResponseStatus is never null; use
     * hasResponseStatus to tell whether a status was sent.
     */
    private ResponseStatus responseStatus_;
    public boolean hasResponseStatus() { return hasResponseStatus; }
    public ResponseStatus getResponseStatus() { return responseStatus_; }

    // repeated TvApiResult tv_result = 2;
    public static final int TV_RESULT_FIELD_NUMBER = 2;
    /**
     * Results keep their parse or insertion order, which writeTo preserves.
     */
    private java.util.List<TvApiResult> tvResult_ =
      java.util.Collections.emptyList();
    public java.util.List<TvApiResult> getTvResultList() {
      return tvResult_;
    }
    public int getTvResultCount() { return tvResult_.size(); }
    public TvApiResult getTvResult(int index) {
      return tvResult_.get(index);
    }

    // optional string response_id = 3;
    public static final int RESPONSE_ID_FIELD_NUMBER = 3;
    private boolean hasResponseId;
    private String responseId_ = "";
    public boolean hasResponseId() { return hasResponseId; }
    public String getResponseId() { return responseId_; }

    // repeated int64 experiment_ids = 4;
    public static final int EXPERIMENT_IDS_FIELD_NUMBER = 4;
    /**
     * Holds boxed Longs, so getExperimentIds unboxes each value on read.
     */
    private java.util.List<Long> experimentIds_ =
      java.util.Collections.emptyList();
    public java.util.List<Long> getExperimentIdsList() {
      return experimentIds_;
    }
    public int getExperimentIdsCount() { return experimentIds_.size(); }
    /**
     * The conversion from Long to long happens on return.
     */
    public long getExperimentIds(int index) {
      return experimentIds_.get(index);
    }

    /**
     * Only the status needs a default; the lists start empty and the id starts as "".
     */
    private void initFields() {
      responseStatus_ = ResponseStatus.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the status, then one record per result, the id, and one varint per experiment id.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasResponseStatus()) {
        output.writeMessage(1, getResponseStatus());
      }
      // Each result goes out as a tag-18 record.
      for (TvApiResult element : getTvResultList()) {
        output.writeMessage(2, element);
      }
      if (hasResponseId()) {
        output.writeString(3, getResponseId());
      }
      // Unboxes each id and writes it as its own tag-32 varint, so a negative id costs 10 bytes
      // plus the tag.
      for (long element : getExperimentIdsList()) {
        output.writeInt64(4, element);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: ids 5 and 300 cost 1 + 1 = 2 and 1 + 2 = 3, so the id list adds 5 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasResponseStatus()) {
        size += CodedOutputStream.computeMessageSize(1, getResponseStatus());
      }
      for (TvApiResult element : getTvResultList()) {
        size += CodedOutputStream.computeMessageSize(2, element);
      }
      if (hasResponseId()) {
        size += CodedOutputStream.computeStringSize(3, getResponseId());
      }
      // Sums one tag plus varint per id; the list carries no length prefix.
      for (long element : getExperimentIdsList()) {
        size += CodedOutputStream.computeInt64Size(4, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvApiResponse parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvApiResponse parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvApiResponse parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvApiResponse parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvApiResponse parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvApiResponse parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvApiResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvApiResponse, Builder> {
      private TvApiResponse result;

      // Construct using TvApiResponse.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvApiResponse();
        return builder;
      }

      protected TvApiResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvApiResponse();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvApiResponse getDefaultInstanceForType() {
        return TvApiResponse.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvApiResponse build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvApiResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvApiResponse buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes the result and id lists before handing out the message.
       */
      public TvApiResponse buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The result list is wrapped only if the builder replaced the shared empty list.
        if (result.tvResult_ != java.util.Collections.EMPTY_LIST) {
          result.tvResult_ =
            java.util.Collections.unmodifiableList(result.tvResult_);
        }
        // The experiment id list follows the same rule.
        if (result.experimentIds_ != java.util.Collections.EMPTY_LIST) {
          result.experimentIds_ =
            java.util.Collections.unmodifiableList(result.experimentIds_);
        }
        TvApiResponse returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * The status merges, both lists append, and the id overwrites.
       */
      public Builder mergeFrom(TvApiResponse other) {
        if (other == TvApiResponse.getDefaultInstance()) return this;
        if (other.hasResponseStatus()) {
          mergeResponseStatus(other.getResponseStatus());
        }
        // Appends other's results after the current ones.
        if (!other.tvResult_.isEmpty()) {
          if (result.tvResult_.isEmpty()) {
            result.tvResult_ = new java.util.ArrayList<TvApiResult>();
          }
          result.tvResult_.addAll(other.tvResult_);
        }
        if (other.hasResponseId()) {
          setResponseId(other.getResponseId());
        }
        // Appends ids in order and keeps duplicates.
        if (!other.experimentIds_.isEmpty()) {
          if (result.experimentIds_.isEmpty()) {
            result.experimentIds_ = new java.util.ArrayList<Long>();
          }
          result.experimentIds_.addAll(other.experimentIds_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the status, merged with any earlier status.
            case 10: {
              ResponseStatus.Builder subBuilder = ResponseStatus.newBuilder();
              if (result.hasResponseStatus()) {
                subBuilder.mergeFrom(result.getResponseStatus());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setResponseStatus(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: one result, appended.
            case 18: {
              TvApiResult.Builder subBuilder = TvApiResult.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addTvResult(subBuilder.buildPartialTyped());
              break;
            }
            // 26 = (3 << 3) | 2: the response id; the last occurrence wins.
            case 26: {
              setResponseId(input.readString());
              break;
            }
            // 32 = (4 << 3) | 0: each record appends one id, matching writeTo's
            // one-tag-per-element form.
            case 32: {
              addExperimentIds(input.readInt64());
              break;
            }
          }
        }
      }

      // optional ResponseStatus response_status = 1;
      public Builder setResponseStatus(ResponseStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResponseStatus = true;
        result.responseStatus_ = value;
        return this;
      }
      /**
       * Builds and stores the given status builder's message.
       */
      public Builder setResponseStatus(ResponseStatus.Builder builderForValue) {
        result.hasResponseStatus = true;
        result.responseStatus_ = builderForValue.build();
        return this;
      }
      /**
       * Merging statuses overwrites whichever of code and description the incoming status sets.
       */
      public Builder mergeResponseStatus(ResponseStatus value) {
        if (result.hasResponseStatus() &&
            result.responseStatus_ != ResponseStatus.getDefaultInstance()) {
          result.responseStatus_ =
            ResponseStatus.newBuilder(result.responseStatus_).mergeFrom(value).buildPartialTyped();
        } else {
          result.responseStatus_ = value;
        }
        result.hasResponseStatus = true;
        return this;
      }
      public Builder clearResponseStatus() {
        result.hasResponseStatus = false;
        result.responseStatus_ = ResponseStatus.getDefaultInstance();
        return this;
      }

      // repeated TvApiResult tv_result = 2;
      public Builder addTvResult(TvApiResult value) {
        // Null is refused so that the result list never holds null.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.tvResult_.isEmpty()) {
          result.tvResult_ = new java.util.ArrayList<TvApiResult>();
        }
        result.tvResult_.add(value);
        return this;
      }
      public Builder addTvResult(TvApiResult.Builder builderForValue) {
        if (result.tvResult_.isEmpty()) {
          result.tvResult_ = new java.util.ArrayList<TvApiResult>();
        }
        result.tvResult_.add(builderForValue.build());
        return this;
      }
      public Builder addAllTvResult(
          java.lang.Iterable<? extends TvApiResult> values) {
        if (result.tvResult_.isEmpty()) {
          result.tvResult_ = new java.util.ArrayList<TvApiResult>();
        }
        super.addAll(values, result.tvResult_);
        return this;
      }
      public Builder clearTvResult() {
        result.tvResult_ = java.util.Collections.emptyList();
        return this;
      }

      // optional string response_id = 3;
      public Builder setResponseId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResponseId = true;
        result.responseId_ = value;
        return this;
      }
      public Builder clearResponseId() {
        result.hasResponseId = false;
        result.responseId_ = "";
        return this;
      }

      // repeated int64 experiment_ids = 4;
      public Builder addExperimentIds(long value) {
        // Takes a primitive, so no null check is needed; the value is boxed on add.
        if (result.experimentIds_.isEmpty()) {
          result.experimentIds_ = new java.util.ArrayList<Long>();
        }
        result.experimentIds_.add(value);
        return this;
      }
      /**
       * Appends all ids in iteration order.
       */
      public Builder addAllExperimentIds(
          java.lang.Iterable<? extends Long> values) {
        if (result.experimentIds_.isEmpty()) {
          result.experimentIds_ = new java.util.ArrayList<Long>();
        }
        super.addAll(values, result.experimentIds_);
        return this;
      }
      /**
       * Restores the shared empty list.
       */
      public Builder clearExperimentIds() {
        result.experimentIds_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      // The default instance holds an empty status and two empty lists.
      defaultInstance = new TvApiResponse(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Carries header, sub-header, format and action-URL strings plus a Type constant. QsbResponse
   * holds a list of these.
   */
  public static final class QsbResult extends GeneratedMessageLite {
    // Use QsbResult.newBuilder() to construct.
    private QsbResult() {
      initFields();
    }
    private QsbResult(boolean noInit) {}

    private static final QsbResult defaultInstance;
    public static QsbResult getDefaultInstance() {
      return defaultInstance;
    }

    public QsbResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses wire numbers 1..10, and MOVIE (1) is the unset default. Every number fits in one varint
     * byte.
     */
    public enum Type
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * The position is 0 and the wire number is 1.
       */
      MOVIE(0, 1),
      SERIES(1, 2),
      PERSON(2, 3),
      CHANNEL(3, 4),
      EVENT(4, 5),
      EPISODE(5, 6),
      CLIP(6, 7),
      NAV_SUGGEST(7, 8),
      TV_SEARCH_LINK(8, 9),
      WEB_SEARCH_LINK(9, 10),
      ;

      public final int getNumber() { return value; }

      /**
       * Maps 1..10 to constants; anything else, such as 11, gives null.
       */
      public static Type valueOf(int value) {
        switch (value) {
          case 1: return MOVIE;
          case 2: return SERIES;
          case 3: return PERSON;
          case 4: return CHANNEL;
          case 5: return EVENT;
          case 6: return EPISODE;
          case 7: return CLIP;
          case 8: return NAV_SUGGEST;
          case 9: return TV_SEARCH_LINK;
          case 10: return WEB_SEARCH_LINK;
          // The null result lets the parser skip unknown types without failing.
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Type>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Type>() {
              public Type findValueByNumber(int number) {
                return Type.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private Type(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string header = 1;
    public static final int HEADER_FIELD_NUMBER = 1;
    /**
     * Separates a header that was sent, even an empty one, from no header at all.
     */
    private boolean hasHeader;
    private String header_ = "";
    public boolean hasHeader() { return hasHeader; }
    public String getHeader() { return header_; }

    // optional string sub_header = 2;
    public static final int SUB_HEADER_FIELD_NUMBER = 2;
    private boolean hasSubHeader;
    private String subHeader_ = "";
    public boolean hasSubHeader() { return hasSubHeader; }
    public String getSubHeader() { return subHeader_; }

    // optional string format = 3;
    public static final int FORMAT_FIELD_NUMBER = 3;
    private boolean hasFormat;
    private String format_ = "";
    public boolean hasFormat() { return hasFormat; }
    public String getFormat() { return format_; }

    // optional Type type = 4;
    public static final int TYPE_FIELD_NUMBER = 4;
    private boolean hasType;
    /**
     * Assigned in initFields, so it is null only during the default instance's setup.
     */
    private QsbResult.Type type_;
    public boolean hasType() { return hasType; }
    public QsbResult.Type getType() { return type_; }

    // optional string action_url = 5;
    public static final int ACTION_URL_FIELD_NUMBER = 5;
    private boolean hasActionUrl;
    private String actionUrl_ = "";
    public boolean hasActionUrl() { return hasActionUrl; }
    public String getActionUrl() { return actionUrl_; }

    /**
     * The Type default cannot be an inline initializer because the noInit constructor must skip
     * it.
     */
    private void initFields() {
      type_ = QsbResult.Type.MOVIE;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes fields 1 to 5 in order; the type goes out as its wire number.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasHeader()) {
        output.writeString(1, getHeader());
      }
      if (hasSubHeader()) {
        output.writeString(2, getSubHeader());
      }
      if (hasFormat()) {
        output.writeString(3, getFormat());
      }
      // WEB_SEARCH_LINK goes out as 10.
      if (hasType()) {
        output.writeEnum(4, getType().getNumber());
      }
      if (hasActionUrl()) {
        output.writeString(5, getActionUrl());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: header "Hi" costs 4, type SERIES costs 2, and an action URL of 20 bytes costs 22,
     * for a total of 28.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasHeader()) {
        size += CodedOutputStream.computeStringSize(1, getHeader());
      }
      if (hasSubHeader()) {
        size += CodedOutputStream.computeStringSize(2, getSubHeader());
      }
      if (hasFormat()) {
        size += CodedOutputStream.computeStringSize(3, getFormat());
      }
      if (hasType()) {
        // A present type always costs 2 bytes.
        size += CodedOutputStream.computeEnumSize(4, getType().getNumber());
      }
      if (hasActionUrl()) {
        size += CodedOutputStream.computeStringSize(5, getActionUrl());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static QsbResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbResult parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbResult parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbResult parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbResult parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static QsbResult parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbResult parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(QsbResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<QsbResult, Builder> {
      private QsbResult result;

      // Construct using QsbResult.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new QsbResult();
        return builder;
      }

      protected QsbResult internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new QsbResult();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public QsbResult getDefaultInstanceForType() {
        return QsbResult.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public QsbResult build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private QsbResult buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public QsbResult buildPartial() {
        return buildPartialTyped();
      }

      public QsbResult buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        QsbResult returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Each set field of other overwrites the current value.
       */
      public Builder mergeFrom(QsbResult other) {
        if (other == QsbResult.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          setHeader(other.getHeader());
        }
        if (other.hasSubHeader()) {
          setSubHeader(other.getSubHeader());
        }
        if (other.hasFormat()) {
          setFormat(other.getFormat());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasActionUrl()) {
          setActionUrl(other.getActionUrl());
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              setHeader(input.readString());
              break;
            }
            case 18: {
              setSubHeader(input.readString());
              break;
            }
            case 26: {
              setFormat(input.readString());
              break;
            }
            // 32 = (4 << 3) | 0: the type number.
            case 32: {
              int rawValue = input.readEnum();
              // An unknown number gives null and the value is dropped.
              QsbResult.Type value = QsbResult.Type.valueOf(rawValue);
              // Filtering out null keeps setType's NullPointerException from firing on unknown
              // input.
              if (value != null) {
                setType(value);
              }
              break;
            }
            case 42: {
              setActionUrl(input.readString());
              break;
            }
          }
        }
      }

      // optional string header = 1;
      public Builder setHeader(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasHeader = true;
        result.header_ = value;
        return this;
      }
      public Builder clearHeader() {
        result.hasHeader = false;
        result.header_ = "";
        return this;
      }

      // optional string sub_header = 2;
      public Builder setSubHeader(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSubHeader = true;
        result.subHeader_ = value;
        return this;
      }
      public Builder clearSubHeader() {
        result.hasSubHeader = false;
        result.subHeader_ = "";
        return this;
      }

      // optional string format = 3;
      public Builder setFormat(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFormat = true;
        result.format_ = value;
        return this;
      }
      public Builder clearFormat() {
        result.hasFormat = false;
        result.format_ = "";
        return this;
      }

      // optional Type type = 4;
      public Builder setType(QsbResult.Type value) {
        // Null is refused; clearType resets the field to MOVIE.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      /**
       * Restores MOVIE and drops the flag, matching initFields.
       */
      public Builder clearType() {
        result.hasType = false;
        result.type_ = QsbResult.Type.MOVIE;
        return this;
      }

      // optional string action_url = 5;
      public Builder setActionUrl(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasActionUrl = true;
        result.actionUrl_ = value;
        return this;
      }
      public Builder clearActionUrl() {
        result.hasActionUrl = false;
        result.actionUrl_ = "";
        return this;
      }
    }

    static {
      // The default instance's type is MOVIE once initFields runs.
      defaultInstance = new QsbResult(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Top-level reply made of a status and a list of QsbResult entries.
   */
  public static final class QsbResponse extends GeneratedMessageLite {
    // Use QsbResponse.newBuilder() to construct.
    private QsbResponse() {
      initFields();
    }
    private QsbResponse(boolean noInit) {}

    private static final QsbResponse defaultInstance;
    public static QsbResponse getDefaultInstance() {
      return defaultInstance;
    }

    public QsbResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional ResponseStatus response_status = 1;
    public static final int RESPONSE_STATUS_FIELD_NUMBER = 1;
    private boolean hasResponseStatus;
    /**
     * Holds ResponseStatus' default until set, so callers can read the code without a null check.
     */
    private ResponseStatus responseStatus_;
    public boolean hasResponseStatus() { return hasResponseStatus; }
    public ResponseStatus getResponseStatus() { return responseStatus_; }

    // repeated QsbResult qsb_result = 2;
    public static final int QSB_RESULT_FIELD_NUMBER = 2;
    /**
     * Entries keep their order through parsing and writing.
     */
    private java.util.List<QsbResult> qsbResult_ =
      java.util.Collections.emptyList();
    public java.util.List<QsbResult> getQsbResultList() {
      return qsbResult_;
    }
    public int getQsbResultCount() { return qsbResult_.size(); }
    public QsbResult getQsbResult(int index) {
      return qsbResult_.get(index);
    }

    /**
     * Only the status needs a default here.
     */
    private void initFields() {
      responseStatus_ = ResponseStatus.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the status first, then one tag-18 record per entry.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasResponseStatus()) {
        output.writeMessage(1, getResponseStatus());
      }
      for (QsbResult element : getQsbResultList()) {
        output.writeMessage(2, element);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: a 7-byte status costs 1 + 1 + 7 = 9, and two 28-byte entries cost 2 × 30 = 60, for
     * a total of 69.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasResponseStatus()) {
        size += CodedOutputStream.computeMessageSize(1, getResponseStatus());
      }
      for (QsbResult element : getQsbResultList()) {
        size += CodedOutputStream.computeMessageSize(2, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static QsbResponse parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbResponse parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbResponse parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbResponse parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static QsbResponse parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbResponse parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(QsbResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<QsbResponse, Builder> {
      private QsbResponse result;

      // Construct using QsbResponse.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new QsbResponse();
        return builder;
      }

      protected QsbResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new QsbResponse();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public QsbResponse getDefaultInstanceForType() {
        return QsbResponse.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public QsbResponse build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private QsbResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public QsbResponse buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Freezes the result list before handing out the message.
       */
      public QsbResponse buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The shared empty list is left unwrapped.
        if (result.qsbResult_ != java.util.Collections.EMPTY_LIST) {
          result.qsbResult_ =
            java.util.Collections.unmodifiableList(result.qsbResult_);
        }
        QsbResponse returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * The status merges and the result list appends.
       */
      public Builder mergeFrom(QsbResponse other) {
        if (other == QsbResponse.getDefaultInstance()) return this;
        // Merging a status onto an existing one keeps the code when the incoming status only
        // carries a description.
        if (other.hasResponseStatus()) {
          mergeResponseStatus(other.getResponseStatus());
        }
        // Makes sure the builder owns an ArrayList before appending.
        if (!other.qsbResult_.isEmpty()) {
          if (result.qsbResult_.isEmpty()) {
            result.qsbResult_ = new java.util.ArrayList<QsbResult>();
          }
          result.qsbResult_.addAll(other.qsbResult_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2: the status, merged with any earlier occurrence.
            case 10: {
              ResponseStatus.Builder subBuilder = ResponseStatus.newBuilder();
              if (result.hasResponseStatus()) {
                subBuilder.mergeFrom(result.getResponseStatus());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setResponseStatus(subBuilder.buildPartialTyped());
              break;
            }
            // 18 = (2 << 3) | 2: one entry, parsed with a fresh builder and appended.
            case 18: {
              QsbResult.Builder subBuilder = QsbResult.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addQsbResult(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional ResponseStatus response_status = 1;
      public Builder setResponseStatus(ResponseStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResponseStatus = true;
        result.responseStatus_ = value;
        return this;
      }
      public Builder setResponseStatus(ResponseStatus.Builder builderForValue) {
        result.hasResponseStatus = true;
        result.responseStatus_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a present, non-default status, or else adopts value.
       */
      public Builder mergeResponseStatus(ResponseStatus value) {
        if (result.hasResponseStatus() &&
            result.responseStatus_ != ResponseStatus.getDefaultInstance()) {
          result.responseStatus_ =
            ResponseStatus.newBuilder(result.responseStatus_).mergeFrom(value).buildPartialTyped();
        } else {
          result.responseStatus_ = value;
        }
        result.hasResponseStatus = true;
        return this;
      }
      public Builder clearResponseStatus() {
        result.hasResponseStatus = false;
        result.responseStatus_ = ResponseStatus.getDefaultInstance();
        return this;
      }

      // repeated QsbResult qsb_result = 2;
      public Builder addQsbResult(QsbResult value) {
        // Null is refused so that the result list never holds null.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.qsbResult_.isEmpty()) {
          result.qsbResult_ = new java.util.ArrayList<QsbResult>();
        }
        result.qsbResult_.add(value);
        return this;
      }
      public Builder addQsbResult(QsbResult.Builder builderForValue) {
        if (result.qsbResult_.isEmpty()) {
          result.qsbResult_ = new java.util.ArrayList<QsbResult>();
        }
        result.qsbResult_.add(builderForValue.build());
        return this;
      }
      public Builder addAllQsbResult(
          java.lang.Iterable<? extends QsbResult> values) {
        if (result.qsbResult_.isEmpty()) {
          result.qsbResult_ = new java.util.ArrayList<QsbResult>();
        }
        super.addAll(values, result.qsbResult_);
        return this;
      }
      /**
       * Restores the shared empty list.
       */
      public Builder clearQsbResult() {
        result.qsbResult_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      // The default instance holds an empty status and the shared empty list.
      defaultInstance = new QsbResponse(true);
      ApiResponse.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Has no body. Calling it makes the JVM initialize ApiResponse if that has not already happened,
   * and every message's static block calls it.
   */
  public static void internalForceInit() {}
}

/*
 * Defines six protocol buffer lite request messages: rating an item, recording a view, adding or
 * removing a saved item, removing history, fetching history, and asking for more programs to rate.
 * Each message is immutable once built. A caller gets a Builder from newBuilder(), sets or merges
 * fields, and calls build(), after which the Builder drops its message and refuses to build again.
 * writeTo first fills a cached size so nested length prefixes are known, and parseFrom runs the
 * Builder's tag loop and then buildParsed. Per-field has-flags track presence, so a field set
 * explicitly to its default value is still written.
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
 * Requests of the backend's per-account history, rating and saved-item service.
 */
public final class Chuck {
  /**
   * Private constructor, so Chuck is never instantiated and only holds the nested message types
   * and the static hook they call.
   */
  private Chuck() {}
  /**
   * The body is empty, so a registry passed here comes back unchanged; none of the messages below
   * declare extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Rating request with an optional content id string (field 1) and an optional Common.UserRating
   * (field 2); with neither set it serializes to zero bytes.
   */
  public static final class UpdateRatingRequest extends GeneratedMessageLite {
    // Use UpdateRatingRequest.newBuilder() to construct.
    private UpdateRatingRequest() {
      // Only this constructor runs initFields, so every message a Builder creates starts with
      // userRating_ pointing at the UserRating default instance rather than null.
      initFields();
    }
    /**
     * Skips initFields and is reached only from the static block below, which has to force the
     * outer class to initialize before it calls initFields itself.
     */
    private UpdateRatingRequest(boolean noInit) {}

    /**
     * Shared empty message, assigned once in the static block; mergeFrom compares against it by
     * identity to skip work.
     */
    private static final UpdateRatingRequest defaultInstance;
    public static UpdateRatingRequest getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance-level access to the same shared default, for code that holds a message of this type
     * but not its class.
     */
    public UpdateRatingRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string content_id = 1;
    public static final int CONTENT_ID_FIELD_NUMBER = 1;
    /**
     * Presence is tracked apart from the value, so getContentId() returns "" when unset and
     * hasContentId() is the only way to tell an empty id from an absent one.
     */
    private boolean hasContentId;
    private String contentId_ = "";
    public boolean hasContentId() { return hasContentId; }
    public String getContentId() { return contentId_; }

    // optional UserRating user_rating = 2;
    public static final int USER_RATING_FIELD_NUMBER = 2;
    private boolean hasUserRating;
    /**
     * Never null on a message a Builder produced, because initFields and clearUserRating both
     * store the UserRating default instance here.
     */
    private Common.UserRating userRating_;
    public boolean hasUserRating() { return hasUserRating; }
    public Common.UserRating getUserRating() { return userRating_; }

    /**
     * Only the message-typed field needs work here; the string and the flags get their defaults
     * from field initializers, which run even in the no-init constructor.
     */
    private void initFields() {
      userRating_ = Common.UserRating.getDefaultInstance();
    }
    /**
     * No field is required, so this is constant true, and neither build() nor buildParsed() ever
     * throws the uninitialized-message exception for this type.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Present fields are written in ascending field number and absent ones produce no bytes. The
     * getSerializedSize call comes first so this message's size, and through computeMessageSize
     * the nested rating's size, are cached before writeMessage needs the length prefix.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContentId()) {
        output.writeString(1, getContentId());
      }
      if (hasUserRating()) {
        output.writeMessage(2, getUserRating());
      }
    }

    /**
     * Cached encoded length, where -1 means not yet computed. It is never reset, so a message must
     * not change after its size is first asked for; the Builder stops touching a message once
     * buildPartialTyped hands it out.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag, length and payload bytes of each present field. Example: content id "abc" costs 1
     * tag byte, 1 length byte and 3 data bytes, which is 5; with no rating set the total is 5, and
     * a second call returns the cached 5 without recomputing.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContentId()) {
        size += CodedOutputStream.computeStringSize(1, getContentId());
      }
      if (hasUserRating()) {
        size += CodedOutputStream.computeMessageSize(2, getUserRating());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload makes a fresh Builder, merges the whole input into it, and finishes
     * with buildParsed, so parse failures surface as InvalidProtocolBufferException or, for
     * streams, IOException.
     */
    public static UpdateRatingRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static UpdateRatingRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static UpdateRatingRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static UpdateRatingRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * The stream is consumed as a single message until readTag reports end of input with tag 0, so
     * anything after the message in the same stream is read as part of it.
     */
    public static UpdateRatingRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static UpdateRatingRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static UpdateRatingRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static UpdateRatingRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Every Builder starts from a new mutable message, never from the shared default instance, so
     * edits can't leak into getDefaultInstance().
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's present fields into a new Builder through mergeFrom; passing the
     * default instance gives an empty Builder because mergeFrom returns at once.
     */
    public static Builder newBuilder(UpdateRatingRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The original message is left untouched, since the setters only write to the Builder's own
     * copy.
     */
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<UpdateRatingRequest, Builder> {
      /**
       * The message being filled in. It becomes null once buildPartialTyped returns it, and
       * clear(), build() and buildPartialTyped() use that null to detect a spent Builder; setters
       * called afterwards fail with NullPointerException when they dereference it.
       */
      private UpdateRatingRequest result;

      // Construct using UpdateRatingRequest.newBuilder()
      private Builder() {}

      /**
       * The only way to obtain a Builder, pairing each one with a fresh message so result is
       * non-null until the first build.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new UpdateRatingRequest();
        return builder;
      }

      protected UpdateRatingRequest internalGetResult() {
        return result;
      }

      /**
       * Replaces result with a new message instead of resetting each field, so every has-flag and
       * the size cache start over together.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new UpdateRatingRequest();
        return this;
      }

      /**
       * Copies the present fields into a second Builder, so later edits on either Builder don't
       * show up in the other.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public UpdateRatingRequest getDefaultInstanceForType() {
        return UpdateRatingRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The result != null guard lets a spent Builder fall through to buildPartialTyped, so a
       * second build() fails there with IllegalStateException rather than with a
       * NullPointerException from isInitialized().
       */
      public UpdateRatingRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Called only from parseFrom. It reports an uninitialized result as
       * InvalidProtocolBufferException, so parse callers see one checked exception type.
       */
      private UpdateRatingRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public UpdateRatingRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Hands over result itself, without copying, and nulls the field so this Builder can no
       * longer change the returned message. Example: the first build() returns the message and a
       * second build() throws IllegalStateException.
       */
      public UpdateRatingRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        UpdateRatingRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * A present content id in other overwrites ours, a present rating is merged field by field
       * through mergeUserRating, and fields absent in other leave ours as they are.
       */
      public Builder mergeFrom(UpdateRatingRequest other) {
        if (other == UpdateRatingRequest.getDefaultInstance()) return this;
        if (other.hasContentId()) {
          setContentId(other.getContentId());
        }
        if (other.hasUserRating()) {
          mergeUserRating(other.getUserRating());
        }
        return this;
      }

      /**
       * Reads tags until readTag returns 0 at end of input. A tag is the field number shifted left
       * three bits plus the wire type: 10 is field 1 length-delimited (1<<3|2) and 18 is field 2
       * length-delimited (2<<3|2). Case order in a Java switch does not matter, so default catches
       * every other tag.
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
              // parseUnknownField skips over a field this message does not declare; a false return
              // signals an end-group tag, which ends this message's data.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              // A repeated occurrence of field 1 replaces the earlier value, so the last content
              // id in the input wins.
              setContentId(input.readString());
              break;
            }
            case 18: {
              // Seeding the sub-builder with the current rating makes a second occurrence of field
              // 2 merge into the first instead of replacing it, as the wire format requires for
              // embedded messages.
              Common.UserRating.Builder subBuilder = Common.UserRating.newBuilder();
              if (result.hasUserRating()) {
                subBuilder.mergeFrom(result.getUserRating());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUserRating(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string content_id = 1;
      public Builder setContentId(String value) {
        // A null id is rejected here, at the call site, rather than later in writeTo;
        // clearContentId is the way to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentId = true;
        result.contentId_ = value;
        return this;
      }
      /**
       * Restores both the flag and the "" value, so a cleared message serializes exactly like one
       * where the id was never set.
       */
      public Builder clearContentId() {
        result.hasContentId = false;
        result.contentId_ = "";
        return this;
      }

      // optional UserRating user_rating = 2;
      public Builder setUserRating(Common.UserRating value) {
        // Replaces any rating already present instead of merging with it; use mergeUserRating to
        // combine.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUserRating = true;
        result.userRating_ = value;
        return this;
      }
      /**
       * Calls build() on the passed builder right away and stores what it returns; a null argument
       * fails with NullPointerException on that call.
       */
      public Builder setUserRating(Common.UserRating.Builder builderForValue) {
        result.hasUserRating = true;
        result.userRating_ = builderForValue.build();
        return this;
      }
      /**
       * When a rating is present and is not the shared default, value is merged into it through a
       * new UserRating builder; otherwise value is stored as is. Example: a current rating with
       * one field set, merged with a value setting a different field, gives a new rating holding
       * both.
       */
      public Builder mergeUserRating(Common.UserRating value) {
        // The default-instance test avoids copying when there is nothing to merge into, and the
        // builder's new message replaces the stored one rather than altering it.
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
      /**
       * Stores the default instance rather than null, so getUserRating() keeps returning a usable
       * object after clearing.
       */
      public Builder clearUserRating() {
        result.hasUserRating = false;
        result.userRating_ = Common.UserRating.getDefaultInstance();
        return this;
      }
    }

    static {
      // Order matters here. The default instance is made without initFields. Then the outer class
      // Chuck is forced to initialize: internalForceInit's body is empty, and calling it is what
      // triggers initialization. Only then is userRating_ filled from the other class's default
      // instance.
      defaultInstance = new UpdateRatingRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * View-event request with a content id (field 1), a Common.ContentView (field 2) and a
   * ClientType enum (field 3), all optional.
   */
  public static final class AddViewRequest extends GeneratedMessageLite {
    // Use AddViewRequest.newBuilder() to construct.
    private AddViewRequest() {
      initFields();
    }
    private AddViewRequest(boolean noInit) {}

    private static final AddViewRequest defaultInstance;
    public static AddViewRequest getDefaultInstance() {
      return defaultInstance;
    }

    public AddViewRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Closed set of client kinds. Each constant holds its position (index) and its wire number
     * (value), which can differ: FULL_ALF sits at index 0 and is sent as 1.
     */
    public enum ClientType
        implements com.google.protobuf.Internal.EnumLite {
      FULL_ALF(0, 1),
      ;

      /**
       * Returns the wire number, not the position, so FULL_ALF yields 1.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number back to a constant and returns null for any number it does not know,
       * such as 0 or 2; the parser treats that null as a value to drop.
       */
      public static ClientType valueOf(int value) {
        switch (value) {
          case 1: return FULL_ALF;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<ClientType>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup object handed to the protobuf runtime for this enum; it only delegates to valueOf,
       * so both always agree.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<ClientType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ClientType>() {
              public ClientType findValueByNumber(int number) {
                return ClientType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private ClientType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string content_id = 1;
    public static final int CONTENT_ID_FIELD_NUMBER = 1;
    private boolean hasContentId;
    private String contentId_ = "";
    public boolean hasContentId() { return hasContentId; }
    public String getContentId() { return contentId_; }

    // optional ContentView content_view = 2;
    public static final int CONTENT_VIEW_FIELD_NUMBER = 2;
    private boolean hasContentView;
    private Common.ContentView contentView_;
    public boolean hasContentView() { return hasContentView; }
    public Common.ContentView getContentView() { return contentView_; }

    // optional ClientType client_type = 3;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
    private boolean hasClientType;
    /**
     * Set to FULL_ALF by initFields, so getClientType() is never null even when hasClientType() is
     * false.
     */
    private AddViewRequest.ClientType clientType_;
    public boolean hasClientType() { return hasClientType; }
    public AddViewRequest.ClientType getClientType() { return clientType_; }

    /**
     * Both reference-typed fields get defaults here, so the view getter returns the ContentView
     * default instance and the enum getter returns FULL_ALF before anything is set.
     */
    private void initFields() {
      contentView_ = Common.ContentView.getDefaultInstance();
      clientType_ = AddViewRequest.ClientType.FULL_ALF;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * The enum goes out as its getNumber() value, so an explicit FULL_ALF is written as varint 1
     * under field 3 even though 1 is also the read default.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContentId()) {
        output.writeString(1, getContentId());
      }
      if (hasContentView()) {
        output.writeMessage(2, getContentView());
      }
      if (hasClientType()) {
        output.writeEnum(3, getClientType().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: content id "abc" (5 bytes) plus client type FULL_ALF (1 tag byte and 1 varint byte,
     * so 2) totals 7 when no view is set.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContentId()) {
        size += CodedOutputStream.computeStringSize(1, getContentId());
      }
      if (hasContentView()) {
        size += CodedOutputStream.computeMessageSize(2, getContentView());
      }
      if (hasClientType()) {
        size += CodedOutputStream.computeEnumSize(3, getClientType().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static AddViewRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AddViewRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AddViewRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AddViewRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AddViewRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AddViewRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static AddViewRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AddViewRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AddViewRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<AddViewRequest, Builder> {
      /**
       * Null after build, which makes every later setter or merge on this Builder fail.
       */
      private AddViewRequest result;

      // Construct using AddViewRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new AddViewRequest();
        return builder;
      }

      protected AddViewRequest internalGetResult() {
        return result;
      }

      /**
       * The null check stops a spent Builder from being reused; after build() a new Builder has to
       * be taken from newBuilder().
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new AddViewRequest();
        return this;
      }

      /**
       * The copy goes through mergeFrom, so the content view is shared by reference while the
       * flags and scalars are copied.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public AddViewRequest getDefaultInstanceForType() {
        return AddViewRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Never throws the uninitialized-message exception here because isInitialized() is always
       * true; the only failure left is the spent-Builder IllegalStateException.
       */
      public AddViewRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private AddViewRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public AddViewRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * The returned object is the very message this Builder has been editing, so nothing is
       * copied at build time.
       */
      public AddViewRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        AddViewRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * A present client type in other overwrites ours, while a present content view is combined
       * with ours through mergeContentView.
       */
      public Builder mergeFrom(AddViewRequest other) {
        if (other == AddViewRequest.getDefaultInstance()) return this;
        if (other.hasContentId()) {
          setContentId(other.getContentId());
        }
        if (other.hasContentView()) {
          mergeContentView(other.getContentView());
        }
        if (other.hasClientType()) {
          setClientType(other.getClientType());
        }
        return this;
      }

      /**
       * Tag 24 is field 3 with wire type 0 (3<<3|0), the varint carrying the enum number; tags 10
       * and 18 carry the id and the view as length-delimited bytes.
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
              setContentId(input.readString());
              break;
            }
            case 18: {
              // If the view already appeared earlier in the input, the new bytes are merged onto
              // that earlier copy rather than starting empty.
              Common.ContentView.Builder subBuilder = Common.ContentView.newBuilder();
              if (result.hasContentView()) {
                subBuilder.mergeFrom(result.getContentView());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setContentView(subBuilder.buildPartialTyped());
              break;
            }
            case 24: {
              int rawValue = input.readEnum();
              // An unrecognised number comes back null and the field keeps whatever it held
              // before. The number read is discarded here, not kept as an unknown field.
              AddViewRequest.ClientType value = AddViewRequest.ClientType.valueOf(rawValue);
              if (value != null) {
                setClientType(value);
              }
              break;
            }
          }
        }
      }

      // optional string content_id = 1;
      public Builder setContentId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentId = true;
        result.contentId_ = value;
        return this;
      }
      public Builder clearContentId() {
        result.hasContentId = false;
        result.contentId_ = "";
        return this;
      }

      // optional ContentView content_view = 2;
      public Builder setContentView(Common.ContentView value) {
        // Null is refused before any state changes, so a failed call leaves the Builder as it was.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentView = true;
        result.contentView_ = value;
        return this;
      }
      /**
       * Takes a builder instead of a message and stores the result of its build(); there is no
       * null check on the argument.
       */
      public Builder setContentView(Common.ContentView.Builder builderForValue) {
        result.hasContentView = true;
        result.contentView_ = builderForValue.build();
        return this;
      }
      /**
       * When a non-default view is already present, value is merged into it field by field through
       * a new ContentView builder; otherwise value simply becomes the view.
       */
      public Builder mergeContentView(Common.ContentView value) {
        if (result.hasContentView() &&
            result.contentView_ != Common.ContentView.getDefaultInstance()) {
          result.contentView_ =
            Common.ContentView.newBuilder(result.contentView_).mergeFrom(value).buildPartialTyped();
        } else {
          result.contentView_ = value;
        }
        result.hasContentView = true;
        return this;
      }
      /**
       * Resets to the shared default view rather than null, matching what initFields set.
       */
      public Builder clearContentView() {
        result.hasContentView = false;
        result.contentView_ = Common.ContentView.getDefaultInstance();
        return this;
      }

      // optional ClientType client_type = 3;
      public Builder setClientType(AddViewRequest.ClientType value) {
        // Only the two-state enum can be stored; there is no way to set a number that ClientType
        // does not declare.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasClientType = true;
        result.clientType_ = value;
        return this;
      }
      /**
       * Clearing puts FULL_ALF back, the same value initFields set, so an unset field reads the
       * same before and after.
       */
      public Builder clearClientType() {
        result.hasClientType = false;
        result.clientType_ = AddViewRequest.ClientType.FULL_ALF;
        return this;
      }
    }

    static {
      // initFields fills contentView_ and clientType_ on the default instance here; before this
      // call both were null, having gone through the no-init constructor.
      defaultInstance = new AddViewRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Saved-item request with a content id (field 1), an OperationType saying whether to add or
   * remove (field 2), and a Common.ContentSave (field 3).
   */
  public static final class SaveItemRequest extends GeneratedMessageLite {
    // Use SaveItemRequest.newBuilder() to construct.
    private SaveItemRequest() {
      initFields();
    }
    private SaveItemRequest(boolean noInit) {}

    private static final SaveItemRequest defaultInstance;
    public static SaveItemRequest getDefaultInstance() {
      return defaultInstance;
    }

    public SaveItemRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * ADD and REMOVE carry wire numbers 1 and 2 at indices 0 and 1; number 0 has no constant.
     */
    public enum OperationType
        implements com.google.protobuf.Internal.EnumLite {
      ADD(0, 1),
      REMOVE(1, 2),
      ;

      public final int getNumber() { return value; }

      /**
       * Example: valueOf(2) returns REMOVE, while valueOf(0) and valueOf(3) return null.
       */
      public static OperationType valueOf(int value) {
        switch (value) {
          case 1: return ADD;
          case 2: return REMOVE;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<OperationType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<OperationType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<OperationType>() {
              public OperationType findValueByNumber(int number) {
                return OperationType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private OperationType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string content_id = 1;
    public static final int CONTENT_ID_FIELD_NUMBER = 1;
    private boolean hasContentId;
    private String contentId_ = "";
    public boolean hasContentId() { return hasContentId; }
    public String getContentId() { return contentId_; }

    // optional OperationType operation_type = 2;
    public static final int OPERATION_TYPE_FIELD_NUMBER = 2;
    private boolean hasOperationType;
    /**
     * Reads as ADD when unset because initFields puts ADD here; hasOperationType() is what tells
     * an explicit ADD apart from no value.
     */
    private SaveItemRequest.OperationType operationType_;
    public boolean hasOperationType() { return hasOperationType; }
    public SaveItemRequest.OperationType getOperationType() { return operationType_; }

    // optional ContentSave content_save = 3;
    public static final int CONTENT_SAVE_FIELD_NUMBER = 3;
    private boolean hasContentSave;
    private Common.ContentSave contentSave_;
    public boolean hasContentSave() { return hasContentSave; }
    public Common.ContentSave getContentSave() { return contentSave_; }

    /**
     * The operation default and the save-record default are both set here, so neither getter
     * returns null on a new message.
     */
    private void initFields() {
      operationType_ = SaveItemRequest.OperationType.ADD;
      contentSave_ = Common.ContentSave.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Wire order is content id, then operation, then save record. An explicit REMOVE writes tag 16
     * followed by varint 2.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContentId()) {
        output.writeString(1, getContentId());
      }
      if (hasOperationType()) {
        output.writeEnum(2, getOperationType().getNumber());
      }
      if (hasContentSave()) {
        output.writeMessage(3, getContentSave());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: content id "abc" (5 bytes) and REMOVE (1 tag byte and 1 value byte, so 2) with no
     * save record gives 7; adding an empty save record adds 2 more (tag 26 and length 0).
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContentId()) {
        size += CodedOutputStream.computeStringSize(1, getContentId());
      }
      if (hasOperationType()) {
        size += CodedOutputStream.computeEnumSize(2, getOperationType().getNumber());
      }
      if (hasContentSave()) {
        size += CodedOutputStream.computeMessageSize(3, getContentSave());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SaveItemRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static SaveItemRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static SaveItemRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static SaveItemRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static SaveItemRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static SaveItemRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static SaveItemRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static SaveItemRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SaveItemRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<SaveItemRequest, Builder> {
      /**
       * Editing target; becomes null once built, and every setter here dereferences it.
       */
      private SaveItemRequest result;

      // Construct using SaveItemRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new SaveItemRequest();
        return builder;
      }

      protected SaveItemRequest internalGetResult() {
        return result;
      }

      /**
       * Starts over with a fresh message, so the operation reads as ADD again and all has-flags
       * are false.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new SaveItemRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public SaveItemRequest getDefaultInstanceForType() {
        return SaveItemRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * build() and buildPartial() return the same thing here, since no field is required.
       */
      public SaveItemRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private SaveItemRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public SaveItemRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Releases the message and nulls result, so two build calls on the same Builder can never
       * hand out the same object twice.
       */
      public SaveItemRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        SaveItemRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * The operation is overwritten when present in other; the save record is merged, not
       * replaced, through mergeContentSave.
       */
      public Builder mergeFrom(SaveItemRequest other) {
        if (other == SaveItemRequest.getDefaultInstance()) return this;
        if (other.hasContentId()) {
          setContentId(other.getContentId());
        }
        if (other.hasOperationType()) {
          setOperationType(other.getOperationType());
        }
        if (other.hasContentSave()) {
          mergeContentSave(other.getContentSave());
        }
        return this;
      }

      /**
       * Tag 16 is field 2 as a varint (2<<3|0) and tag 26 is field 3 length-delimited (3<<3|2),
       * alongside tag 10 for the id.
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
              setContentId(input.readString());
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              // A number other than 1 or 2 maps to null and is dropped, leaving any earlier
              // operation in place.
              SaveItemRequest.OperationType value = SaveItemRequest.OperationType.valueOf(rawValue);
              if (value != null) {
                setOperationType(value);
              }
              break;
            }
            case 26: {
              // A second occurrence of field 3 is merged onto the record read so far, because the
              // sub-builder is seeded with it.
              Common.ContentSave.Builder subBuilder = Common.ContentSave.newBuilder();
              if (result.hasContentSave()) {
                subBuilder.mergeFrom(result.getContentSave());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setContentSave(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string content_id = 1;
      public Builder setContentId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentId = true;
        result.contentId_ = value;
        return this;
      }
      public Builder clearContentId() {
        result.hasContentId = false;
        result.contentId_ = "";
        return this;
      }

      // optional OperationType operation_type = 2;
      public Builder setOperationType(SaveItemRequest.OperationType value) {
        // Null is refused, so the operation is always ADD or REMOVE once hasOperationType() is
        // true.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasOperationType = true;
        result.operationType_ = value;
        return this;
      }
      /**
       * Resets to ADD, the same value initFields chose, while clearing the presence flag.
       */
      public Builder clearOperationType() {
        result.hasOperationType = false;
        result.operationType_ = SaveItemRequest.OperationType.ADD;
        return this;
      }

      // optional ContentSave content_save = 3;
      public Builder setContentSave(Common.ContentSave value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentSave = true;
        result.contentSave_ = value;
        return this;
      }
      /**
       * Stores the result of builderForValue.build() straight away; a null builder fails with
       * NullPointerException on that call.
       */
      public Builder setContentSave(Common.ContentSave.Builder builderForValue) {
        result.hasContentSave = true;
        result.contentSave_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an existing non-default record through a new ContentSave builder; if none is
       * present or only the shared default is there, value is stored as it is.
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
      /**
       * Puts the ContentSave default instance back rather than null.
       */
      public Builder clearContentSave() {
        result.hasContentSave = false;
        result.contentSave_ = Common.ContentSave.getDefaultInstance();
        return this;
      }
    }

    static {
      // After the no-init construction and the forced initialization of Chuck, initFields gives
      // the default instance ADD and the ContentSave default.
      defaultInstance = new SaveItemRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Request with two independent flags asking to remove ratings (field 1) and watched entries
   * (field 2); either may be absent.
   */
  public static final class RemoveHistoryRequest extends GeneratedMessageLite {
    // Use RemoveHistoryRequest.newBuilder() to construct.
    private RemoveHistoryRequest() {
      initFields();
    }
    private RemoveHistoryRequest(boolean noInit) {}

    private static final RemoveHistoryRequest defaultInstance;
    public static RemoveHistoryRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RemoveHistoryRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional bool remove_ratings = 1;
    public static final int REMOVE_RATINGS_FIELD_NUMBER = 1;
    private boolean hasRemoveRatings;
    /**
     * false doubles as the unset value; hasRemoveRatings() tells an explicit false from absence,
     * and an explicit false is still written.
     */
    private boolean removeRatings_ = false;
    public boolean hasRemoveRatings() { return hasRemoveRatings; }
    public boolean getRemoveRatings() { return removeRatings_; }

    // optional bool remove_watched = 2;
    public static final int REMOVE_WATCHED_FIELD_NUMBER = 2;
    private boolean hasRemoveWatched;
    private boolean removeWatched_ = false;
    public boolean hasRemoveWatched() { return hasRemoveWatched; }
    public boolean getRemoveWatched() { return removeWatched_; }

    /**
     * Empty because both fields are booleans whose defaults come from their initializers; nothing
     * here refers to another message.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Each present flag is written as a one-byte varint, 0 or 1, after its tag.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasRemoveRatings()) {
        output.writeBool(1, getRemoveRatings());
      }
      if (hasRemoveWatched()) {
        output.writeBool(2, getRemoveWatched());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: with both flags set, whatever their values, each costs 2 bytes (tag plus value), so
     * 4 in total; with neither set the size is 0.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasRemoveRatings()) {
        size += CodedOutputStream.computeBoolSize(1, getRemoveRatings());
      }
      if (hasRemoveWatched()) {
        size += CodedOutputStream.computeBoolSize(2, getRemoveWatched());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RemoveHistoryRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RemoveHistoryRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RemoveHistoryRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<RemoveHistoryRequest, Builder> {
      /**
       * Null after build, so later setRemoveRatings or setRemoveWatched calls throw
       * NullPointerException.
       */
      private RemoveHistoryRequest result;

      // Construct using RemoveHistoryRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new RemoveHistoryRequest();
        return builder;
      }

      protected RemoveHistoryRequest internalGetResult() {
        return result;
      }

      /**
       * Refuses to run on a spent Builder; otherwise resets both flags to absent by replacing the
       * message.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RemoveHistoryRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public RemoveHistoryRequest getDefaultInstanceForType() {
        return RemoveHistoryRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * With no required fields, this only fails when the Builder was already built.
       */
      public RemoveHistoryRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private RemoveHistoryRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public RemoveHistoryRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Gives up the message and nulls result, so this Builder can't change it afterwards.
       */
      public RemoveHistoryRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RemoveHistoryRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * A present flag in other overwrites ours even when it is false, so merging
       * {removeRatings=false} into {removeRatings=true} leaves false.
       */
      public Builder mergeFrom(RemoveHistoryRequest other) {
        if (other == RemoveHistoryRequest.getDefaultInstance()) return this;
        if (other.hasRemoveRatings()) {
          setRemoveRatings(other.getRemoveRatings());
        }
        if (other.hasRemoveWatched()) {
          setRemoveWatched(other.getRemoveWatched());
        }
        return this;
      }

      /**
       * Tag 8 is field 1 as a varint (1<<3|0) and 16 is field 2 as a varint (2<<3|0); readBool
       * treats any nonzero varint as true.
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
            case 8: {
              setRemoveRatings(input.readBool());
              break;
            }
            case 16: {
              setRemoveWatched(input.readBool());
              break;
            }
          }
        }
      }

      // optional bool remove_ratings = 1;
      public Builder setRemoveRatings(boolean value) {
        // A primitive needs no null check; setting always marks the field present, even for false.
        result.hasRemoveRatings = true;
        result.removeRatings_ = value;
        return this;
      }
      /**
       * Resets both the flag and the value, so a cleared field adds no bytes to the output.
       */
      public Builder clearRemoveRatings() {
        result.hasRemoveRatings = false;
        result.removeRatings_ = false;
        return this;
      }

      // optional bool remove_watched = 2;
      public Builder setRemoveWatched(boolean value) {
        // Setting false still marks the field present and costs 2 bytes on the wire.
        result.hasRemoveWatched = true;
        result.removeWatched_ = value;
        return this;
      }
      public Builder clearRemoveWatched() {
        result.hasRemoveWatched = false;
        result.removeWatched_ = false;
        return this;
      }
    }

    static {
      // Because initFields is empty here, the default instance is complete once the no-init
      // constructor returns; forcing Chuck's initialization still comes first.
      defaultInstance = new RemoveHistoryRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * History query with a limit (field 1), three fetch flags for ratings, saved items and watched
   * entries (fields 2 to 4), and a Common.ContentType filter (field 5).
   */
  public static final class HistoryRequest extends GeneratedMessageLite {
    // Use HistoryRequest.newBuilder() to construct.
    private HistoryRequest() {
      initFields();
    }
    private HistoryRequest(boolean noInit) {}

    private static final HistoryRequest defaultInstance;
    public static HistoryRequest getDefaultInstance() {
      return defaultInstance;
    }

    public HistoryRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 limit = 1;
    public static final int LIMIT_FIELD_NUMBER = 1;
    private boolean hasLimit;
    /**
     * 0 when unset, and hasLimit() tells an explicit 0 apart. Any int is accepted; writeInt32
     * sign-extends a negative to a 10-byte varint.
     */
    private int limit_ = 0;
    public boolean hasLimit() { return hasLimit; }
    public int getLimit() { return limit_; }

    // optional bool fetch_ratings = 2;
    public static final int FETCH_RATINGS_FIELD_NUMBER = 2;
    /**
     * The three fetch flags behave alike: each defaults to false, and only its has-flag shows
     * whether a false was sent.
     */
    private boolean hasFetchRatings;
    private boolean fetchRatings_ = false;
    public boolean hasFetchRatings() { return hasFetchRatings; }
    public boolean getFetchRatings() { return fetchRatings_; }

    // optional bool fetch_saved = 3;
    public static final int FETCH_SAVED_FIELD_NUMBER = 3;
    private boolean hasFetchSaved;
    private boolean fetchSaved_ = false;
    public boolean hasFetchSaved() { return hasFetchSaved; }
    public boolean getFetchSaved() { return fetchSaved_; }

    // optional bool fetch_watched = 4;
    public static final int FETCH_WATCHED_FIELD_NUMBER = 4;
    private boolean hasFetchWatched;
    private boolean fetchWatched_ = false;
    public boolean hasFetchWatched() { return hasFetchWatched; }
    public boolean getFetchWatched() { return fetchWatched_; }

    // optional ContentType content_type = 5;
    public static final int CONTENT_TYPE_FIELD_NUMBER = 5;
    private boolean hasContentType;
    /**
     * Not given an initializer; initFields and clearContentType put MOVIE here, so the getter
     * returns MOVIE when the field is unset.
     */
    private Common.ContentType contentType_;
    public boolean hasContentType() { return hasContentType; }
    public Common.ContentType getContentType() { return contentType_; }

    /**
     * Only the content type needs a default; the limit and flags get theirs from field
     * initializers.
     */
    private void initFields() {
      contentType_ = Common.ContentType.MOVIE;
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the limit, the three flags and the content type in field-number order, each only when
     * its has-flag is true.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasLimit()) {
        output.writeInt32(1, getLimit());
      }
      if (hasFetchRatings()) {
        output.writeBool(2, getFetchRatings());
      }
      if (hasFetchSaved()) {
        output.writeBool(3, getFetchSaved());
      }
      if (hasFetchWatched()) {
        output.writeBool(4, getFetchWatched());
      }
      if (hasContentType()) {
        output.writeEnum(5, getContentType().getNumber());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: limit 20 (1 tag byte and 1 varint byte) plus fetchRatings and fetchWatched (2 bytes
     * each) gives 6. A limit of -1 alone costs 11 bytes: 1 for the tag and 10 for the
     * sign-extended varint.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasLimit()) {
        size += CodedOutputStream.computeInt32Size(1, getLimit());
      }
      if (hasFetchRatings()) {
        size += CodedOutputStream.computeBoolSize(2, getFetchRatings());
      }
      if (hasFetchSaved()) {
        size += CodedOutputStream.computeBoolSize(3, getFetchSaved());
      }
      if (hasFetchWatched()) {
        size += CodedOutputStream.computeBoolSize(4, getFetchWatched());
      }
      if (hasContentType()) {
        size += CodedOutputStream.computeEnumSize(5, getContentType().getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static HistoryRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static HistoryRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static HistoryRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static HistoryRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static HistoryRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static HistoryRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static HistoryRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static HistoryRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(HistoryRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<HistoryRequest, Builder> {
      /**
       * Message under construction; becomes null after build, which all the setters rely on being
       * non-null.
       */
      private HistoryRequest result;

      // Construct using HistoryRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new HistoryRequest();
        return builder;
      }

      protected HistoryRequest internalGetResult() {
        return result;
      }

      /**
       * Throws once build has run; otherwise drops every setting, and the content type reads as
       * MOVIE again.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new HistoryRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public HistoryRequest getDefaultInstanceForType() {
        return HistoryRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * No field is required, so apart from the spent-Builder case this always succeeds.
       */
      public HistoryRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private HistoryRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public HistoryRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * Returns the edited message itself and detaches it from this Builder.
       */
      public HistoryRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        HistoryRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Every field here is a scalar or an enum, so each one present in other simply overwrites
       * ours; nothing is merged recursively.
       */
      public Builder mergeFrom(HistoryRequest other) {
        if (other == HistoryRequest.getDefaultInstance()) return this;
        if (other.hasLimit()) {
          setLimit(other.getLimit());
        }
        if (other.hasFetchRatings()) {
          setFetchRatings(other.getFetchRatings());
        }
        if (other.hasFetchSaved()) {
          setFetchSaved(other.getFetchSaved());
        }
        if (other.hasFetchWatched()) {
          setFetchWatched(other.getFetchWatched());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        return this;
      }

      /**
       * Tags 8, 16, 24, 32 and 40 are fields 1 to 5, all with wire type 0 (field<<3|0), because
       * int32, bool and enum all travel as varints.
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
            case 8: {
              // A later occurrence of the limit in the input overwrites an earlier one.
              setLimit(input.readInt32());
              break;
            }
            case 16: {
              setFetchRatings(input.readBool());
              break;
            }
            case 24: {
              setFetchSaved(input.readBool());
              break;
            }
            case 32: {
              setFetchWatched(input.readBool());
              break;
            }
            case 40: {
              int rawValue = input.readEnum();
              // A null from valueOf leaves the content type as it was, so an unmapped number
              // neither sets the field nor clears it.
              Common.ContentType value = Common.ContentType.valueOf(rawValue);
              if (value != null) {
                setContentType(value);
              }
              break;
            }
          }
        }
      }

      // optional int32 limit = 1;
      public Builder setLimit(int value) {
        // Marks the limit present even for 0, so an explicit 0 is written while an unset limit is
        // not.
        result.hasLimit = true;
        result.limit_ = value;
        return this;
      }
      public Builder clearLimit() {
        result.hasLimit = false;
        result.limit_ = 0;
        return this;
      }

      // optional bool fetch_ratings = 2;
      public Builder setFetchRatings(boolean value) {
        // Same presence rule as the other flags: setting false is still sent.
        result.hasFetchRatings = true;
        result.fetchRatings_ = value;
        return this;
      }
      public Builder clearFetchRatings() {
        result.hasFetchRatings = false;
        result.fetchRatings_ = false;
        return this;
      }

      // optional bool fetch_saved = 3;
      public Builder setFetchSaved(boolean value) {
        result.hasFetchSaved = true;
        result.fetchSaved_ = value;
        return this;
      }
      public Builder clearFetchSaved() {
        result.hasFetchSaved = false;
        result.fetchSaved_ = false;
        return this;
      }

      // optional bool fetch_watched = 4;
      public Builder setFetchWatched(boolean value) {
        result.hasFetchWatched = true;
        result.fetchWatched_ = value;
        return this;
      }
      public Builder clearFetchWatched() {
        result.hasFetchWatched = false;
        result.fetchWatched_ = false;
        return this;
      }

      // optional ContentType content_type = 5;
      public Builder setContentType(Common.ContentType value) {
        // Null is refused, so hasContentType() true always comes with a real ContentType constant.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentType = true;
        result.contentType_ = value;
        return this;
      }
      /**
       * Puts MOVIE back, the same value initFields chose, and marks the field absent.
       */
      public Builder clearContentType() {
        result.hasContentType = false;
        result.contentType_ = Common.ContentType.MOVIE;
        return this;
      }
    }

    static {
      // initFields sets MOVIE on the default instance, so getDefaultInstance().getContentType() is
      // MOVIE, not null.
      defaultInstance = new HistoryRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Request for more programs to rate, with a requested Common.ContentType (field 1), a repeated
   * list of SessionItem (field 2), a limit (field 3) and ApiRequests.DeviceSettings (field 4).
   */
  public static final class GetMoreProgramsToRateRequest extends GeneratedMessageLite {
    // Use GetMoreProgramsToRateRequest.newBuilder() to construct.
    private GetMoreProgramsToRateRequest() {
      initFields();
    }
    private GetMoreProgramsToRateRequest(boolean noInit) {}

    private static final GetMoreProgramsToRateRequest defaultInstance;
    public static GetMoreProgramsToRateRequest getDefaultInstance() {
      return defaultInstance;
    }

    public GetMoreProgramsToRateRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Nested message with a single optional root id string (field 1); the outer request holds any
     * number of them in its items list.
     */
    public static final class SessionItem extends GeneratedMessageLite {
      // Use SessionItem.newBuilder() to construct.
      private SessionItem() {
        initFields();
      }
      private SessionItem(boolean noInit) {}

      private static final SessionItem defaultInstance;
      public static SessionItem getDefaultInstance() {
        return defaultInstance;
      }

      public SessionItem getDefaultInstanceForType() {
        return defaultInstance;
      }

      // optional string root_id = 1;
      public static final int ROOT_ID_FIELD_NUMBER = 1;
      private boolean hasRootId;
      /**
       * "" when unset; hasRootId() separates an empty id from a missing one.
       */
      private String rootId_ = "";
      public boolean hasRootId() { return hasRootId; }
      public String getRootId() { return rootId_; }

      /**
       * Empty because the only field is a string whose "" default comes from its initializer.
       */
      private void initFields() {
      }
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Writes only field 1, and nothing at all when the root id is unset.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        if (hasRootId()) {
          output.writeString(1, getRootId());
        }
      }

      private int memoizedSerializedSize = -1;
      /**
       * Example: root id "r1" gives 1 tag, 1 length and 2 data bytes, so 4. An unset id gives 0,
       * yet such an item still costs 2 bytes inside the outer list (tag 18 and length 0).
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasRootId()) {
          size += CodedOutputStream.computeStringSize(1, getRootId());
        }
        memoizedSerializedSize = size;
        return size;
      }

      public static SessionItem parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static SessionItem parseFrom(ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static SessionItem parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static SessionItem parseFrom(byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static SessionItem parseFrom(InputStream input)
          throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static SessionItem parseFrom(InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      public static SessionItem parseFrom(CodedInputStream input)
          throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static SessionItem parseFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }

      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(SessionItem prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() { return newBuilder(this); }

      public static final class Builder extends
          GeneratedMessageLite.Builder<SessionItem, Builder> {
        /**
         * Null after build, so this Builder can't produce or edit a second item.
         */
        private SessionItem result;

        // Construct using SessionItem.newBuilder()
        private Builder() {}

        private static Builder create() {
          Builder builder = new Builder();
          builder.result = new SessionItem();
          return builder;
        }

        protected SessionItem internalGetResult() {
          return result;
        }

        /**
         * Fails on a spent Builder; otherwise starts a fresh item with no root id.
         */
        public Builder clear() {
          if (result == null) {
            throw new IllegalStateException(
              "Cannot call clear() after build().");
          }
          result = new SessionItem();
          return this;
        }

        public Builder clone() {
          return create().mergeFrom(result);
        }

        public SessionItem getDefaultInstanceForType() {
          return SessionItem.getDefaultInstance();
        }

        public boolean isInitialized() {
          return result.isInitialized();
        }
        /**
         * Items have no required fields, so this fails only when called a second time.
         */
        public SessionItem build() {
          if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return buildPartialTyped();
        }

        private SessionItem buildParsed()
            throws InvalidProtocolBufferException {
          if (!isInitialized()) {
            throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
          }
          return buildPartialTyped();
        }

        public SessionItem buildPartial() {
          return buildPartialTyped();
        }

        /**
         * Hands out the item being edited and nulls result, which is what makes each built item
         * immutable.
         */
        public SessionItem buildPartialTyped() {
          if (result == null) {
            throw new IllegalStateException(
              "build() has already been called on this Builder.");
          }
          SessionItem returnMe = result;
          result = null;
          return returnMe;
        }

        /**
         * Copies the root id only when other has one, so merging an item without an id keeps ours.
         */
        public Builder mergeFrom(SessionItem other) {
          if (other == SessionItem.getDefaultInstance()) return this;
          if (other.hasRootId()) {
            setRootId(other.getRootId());
          }
          return this;
        }

        /**
         * Tag 10 is field 1 length-delimited (1<<3|2), read as a string; other tags are passed to
         * parseUnknownField.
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
                setRootId(input.readString());
                break;
              }
            }
          }
        }

        // optional string root_id = 1;
        public Builder setRootId(String value) {
          // Null is refused; use clearRootId to remove the id.
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasRootId = true;
          result.rootId_ = value;
          return this;
        }
        /**
         * Resets the id to "" and marks it absent, so writeTo emits nothing for this item's field.
         */
        public Builder clearRootId() {
          result.hasRootId = false;
          result.rootId_ = "";
          return this;
        }
      }

      static {
        // The no-init constructor is followed by Chuck's forced initialization and an initFields
        // call, which is empty for this type.
        defaultInstance = new SessionItem(true);
        Chuck.internalForceInit();
        defaultInstance.initFields();
      }
    }

    // optional ContentType requested_type = 1;
    public static final int REQUESTED_TYPE_FIELD_NUMBER = 1;
    private boolean hasRequestedType;
    /**
     * Set to MOVIE by initFields when no value is sent, so the getter is never null;
     * hasRequestedType() shows whether it was actually sent.
     */
    private Common.ContentType requestedType_;
    public boolean hasRequestedType() { return hasRequestedType; }
    public Common.ContentType getRequestedType() { return requestedType_; }

    // repeated SessionItem items = 2;
    public static final int ITEMS_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the first
     * add, and buildPartialTyped wraps that list as unmodifiable, so a built message's list can't
     * be changed through getItemsList().
     */
    private java.util.List<GetMoreProgramsToRateRequest.SessionItem> items_ =
      java.util.Collections.emptyList();
    /**
     * Returns the list itself, not a copy; on a built message it is either the empty list or an
     * unmodifiable view.
     */
    public java.util.List<GetMoreProgramsToRateRequest.SessionItem> getItemsList() {
      return items_;
    }
    public int getItemsCount() { return items_.size(); }
    /**
     * Follows List.get, so an index below 0 or at or above getItemsCount() throws
     * IndexOutOfBoundsException.
     */
    public GetMoreProgramsToRateRequest.SessionItem getItems(int index) {
      return items_.get(index);
    }

    // optional int32 limit = 3;
    public static final int LIMIT_FIELD_NUMBER = 3;
    private boolean hasLimit;
    private int limit_ = 0;
    public boolean hasLimit() { return hasLimit; }
    public int getLimit() { return limit_; }

    // optional DeviceSettings settings = 4;
    public static final int SETTINGS_FIELD_NUMBER = 4;
    private boolean hasSettings;
    /**
     * Refers to ApiRequests.DeviceSettings; initFields sets its default instance here, so the
     * getter is never null.
     */
    private ApiRequests.DeviceSettings settings_;
    public boolean hasSettings() { return hasSettings; }
    public ApiRequests.DeviceSettings getSettings() { return settings_; }

    /**
     * Sets the requested type to MOVIE and the settings to their default instance; the list and
     * the limit already have their values from their initializers.
     */
    private void initFields() {
      requestedType_ = Common.ContentType.MOVIE;
      settings_ = ApiRequests.DeviceSettings.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Each list element is written as its own field 2 record in list order, between the requested
     * type and the limit; an empty list writes nothing.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasRequestedType()) {
        output.writeEnum(1, getRequestedType().getNumber());
      }
      for (GetMoreProgramsToRateRequest.SessionItem element : getItemsList()) {
        output.writeMessage(2, element);
      }
      if (hasLimit()) {
        output.writeInt32(3, getLimit());
      }
      if (hasSettings()) {
        output.writeMessage(4, getSettings());
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Example: two items with root ids "a" and "bc" have inner sizes 3 and 4; framed with 1 tag
     * and 1 length byte each, they take 5 + 6 = 11 bytes. Adding limit 10 (2 bytes) makes 13.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasRequestedType()) {
        size += CodedOutputStream.computeEnumSize(1, getRequestedType().getNumber());
      }
      for (GetMoreProgramsToRateRequest.SessionItem element : getItemsList()) {
        size += CodedOutputStream.computeMessageSize(2, element);
      }
      if (hasLimit()) {
        size += CodedOutputStream.computeInt32Size(3, getLimit());
      }
      if (hasSettings()) {
        size += CodedOutputStream.computeMessageSize(4, getSettings());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static GetMoreProgramsToRateRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GetMoreProgramsToRateRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetMoreProgramsToRateRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<GetMoreProgramsToRateRequest, Builder> {
      /**
       * Message under construction, including the mutable item list; null after build.
       */
      private GetMoreProgramsToRateRequest result;

      // Construct using GetMoreProgramsToRateRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new GetMoreProgramsToRateRequest();
        return builder;
      }

      protected GetMoreProgramsToRateRequest internalGetResult() {
        return result;
      }

      /**
       * A new message also brings back the shared empty list, so items added before clear() are
       * dropped.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new GetMoreProgramsToRateRequest();
        return this;
      }

      /**
       * mergeFrom copies the items into a new ArrayList, so adding items to the clone doesn't
       * change the original Builder's list.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public GetMoreProgramsToRateRequest getDefaultInstanceForType() {
        return GetMoreProgramsToRateRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public GetMoreProgramsToRateRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private GetMoreProgramsToRateRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public GetMoreProgramsToRateRequest buildPartial() {
        return buildPartialTyped();
      }

      /**
       * buildPartialTyped detaches the message from the Builder, like the other messages, and also
       * seals the list.
       */
      public GetMoreProgramsToRateRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity test against Collections.EMPTY_LIST leaves an untouched list as the shared
        // constant (Collections.emptyList() returns that same object) and wraps any list built up
        // here.
        if (result.items_ != java.util.Collections.EMPTY_LIST) {
          result.items_ =
            java.util.Collections.unmodifiableList(result.items_);
        }
        GetMoreProgramsToRateRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Items are appended, not replaced: other's items follow ours in order. Example: ours [a]
       * and other's [b, c] give [a, b, c]. The requested type and limit are overwritten, and the
       * settings are merged.
       */
      public Builder mergeFrom(GetMoreProgramsToRateRequest other) {
        if (other == GetMoreProgramsToRateRequest.getDefaultInstance()) return this;
        if (other.hasRequestedType()) {
          setRequestedType(other.getRequestedType());
        }
        if (!other.items_.isEmpty()) {
          // Tests emptiness rather than identity, because an empty list may still be the immutable
          // constant, whose addAll would throw UnsupportedOperationException. A fresh ArrayList
          // also means other's unmodifiable list is copied and never stored.
          if (result.items_.isEmpty()) {
            result.items_ = new java.util.ArrayList<GetMoreProgramsToRateRequest.SessionItem>();
          }
          result.items_.addAll(other.items_);
        }
        if (other.hasLimit()) {
          setLimit(other.getLimit());
        }
        if (other.hasSettings()) {
          mergeSettings(other.getSettings());
        }
        return this;
      }

      /**
       * Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, 24 is field 3 as a varint
       * and 34 is field 4 length-delimited.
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
            case 8: {
              int rawValue = input.readEnum();
              Common.ContentType value = Common.ContentType.valueOf(rawValue);
              if (value != null) {
                setRequestedType(value);
              }
              break;
            }
            case 18: {
              // Unlike the settings case, each occurrence of field 2 starts a fresh SessionItem
              // and is appended, because repeated message fields accumulate instead of merging.
              GetMoreProgramsToRateRequest.SessionItem.Builder subBuilder = GetMoreProgramsToRateRequest.SessionItem.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addItems(subBuilder.buildPartialTyped());
              break;
            }
            case 24: {
              setLimit(input.readInt32());
              break;
            }
            case 34: {
              // Settings that appear more than once in the input are merged, because the
              // sub-builder starts from the settings already read.
              ApiRequests.DeviceSettings.Builder subBuilder = ApiRequests.DeviceSettings.newBuilder();
              if (result.hasSettings()) {
                subBuilder.mergeFrom(result.getSettings());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSettings(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional ContentType requested_type = 1;
      public Builder setRequestedType(Common.ContentType value) {
        // Null is refused, so the requested type is always a real ContentType constant once it is
        // marked present.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRequestedType = true;
        result.requestedType_ = value;
        return this;
      }
      public Builder clearRequestedType() {
        result.hasRequestedType = false;
        result.requestedType_ = Common.ContentType.MOVIE;
        return this;
      }

      // repeated SessionItem items = 2;
      public Builder addItems(GetMoreProgramsToRateRequest.SessionItem value) {
        // Rejects null before touching the list; the first add replaces the immutable empty list
        // with a fresh ArrayList.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.items_.isEmpty()) {
          result.items_ = new java.util.ArrayList<GetMoreProgramsToRateRequest.SessionItem>();
        }
        result.items_.add(value);
        return this;
      }
      /**
       * Builds the passed builder at once and appends the result; there is no null check on the
       * argument, so null fails on that build() call.
       */
      public Builder addItems(GetMoreProgramsToRateRequest.SessionItem.Builder builderForValue) {
        if (result.items_.isEmpty()) {
          result.items_ = new java.util.ArrayList<GetMoreProgramsToRateRequest.SessionItem>();
        }
        result.items_.add(builderForValue.build());
        return this;
      }
      /**
       * Makes sure the list is a mutable ArrayList, then appends values through the inherited
       * addAll helper in iteration order.
       */
      public Builder addAllItems(
          java.lang.Iterable<? extends GetMoreProgramsToRateRequest.SessionItem> values) {
        if (result.items_.isEmpty()) {
          result.items_ = new java.util.ArrayList<GetMoreProgramsToRateRequest.SessionItem>();
        }
        super.addAll(values, result.items_);
        return this;
      }
      /**
       * Goes back to the shared empty list rather than clearing in place, so buildPartialTyped's
       * EMPTY_LIST test again skips the wrapping.
       */
      public Builder clearItems() {
        result.items_ = java.util.Collections.emptyList();
        return this;
      }

      // optional int32 limit = 3;
      public Builder setLimit(int value) {
        // Marks the limit present even when it is 0, so it is written.
        result.hasLimit = true;
        result.limit_ = value;
        return this;
      }
      public Builder clearLimit() {
        result.hasLimit = false;
        result.limit_ = 0;
        return this;
      }

      // optional DeviceSettings settings = 4;
      public Builder setSettings(ApiRequests.DeviceSettings value) {
        // Null is refused before the presence flag changes.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSettings = true;
        result.settings_ = value;
        return this;
      }
      /**
       * Stores the result of builderForValue.build() straight away; a null argument fails on that
       * call.
       */
      public Builder setSettings(ApiRequests.DeviceSettings.Builder builderForValue) {
        result.hasSettings = true;
        result.settings_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into existing non-default settings through a new DeviceSettings builder; if none
       * are present or only the default is stored, value replaces them.
       */
      public Builder mergeSettings(ApiRequests.DeviceSettings value) {
        if (result.hasSettings() &&
            result.settings_ != ApiRequests.DeviceSettings.getDefaultInstance()) {
          result.settings_ =
            ApiRequests.DeviceSettings.newBuilder(result.settings_).mergeFrom(value).buildPartialTyped();
        } else {
          result.settings_ = value;
        }
        result.hasSettings = true;
        return this;
      }
      /**
       * Puts the DeviceSettings default instance back, matching initFields, rather than leaving
       * null.
       */
      public Builder clearSettings() {
        result.hasSettings = false;
        result.settings_ = ApiRequests.DeviceSettings.getDefaultInstance();
        return this;
      }
    }

    static {
      // initFields fills requestedType_ and settings_ on the default instance after Chuck is
      // initialized; the empty item list comes from its field initializer.
      defaultInstance = new GetMoreProgramsToRateRequest(true);
      Chuck.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * The body is empty. Calling it from each nested message's static block is enough to make the
   * JVM initialize Chuck before that message's initFields runs.
   */
  public static void internalForceInit() {}
}

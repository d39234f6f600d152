/*
 * Defines the message classes for client app interaction logs and the code that builds, checks,
 * encodes and parses them. ClientAppInteraction holds app identity fields, one ScreenDescription
 * with its ScreenBuildingBlock entries, repeated ItemBrowseActions (each with a Position and
 * BrowseAction entries) and repeated NavigationAction records that may carry a Position. Each
 * message keeps one has-flag per singular field, caches its encoded size, writes fields in
 * field-number order, and parses by switching on wire tags. Messages are assembled through a
 * nested Builder that mutates one private instance and hands it over on build, after which that
 * builder cannot be reused. Parse entry points reject input missing any required field at any
 * depth with InvalidProtocolBufferException.
 */
package com.google.tv.tvsearch.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Holds only nested message types and two static hooks; the private constructor keeps it from
 * being instantiated.
 */
public final class GoogletvClientLogging {
  private GoogletvClientLogging() {}

  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  // Defines a single action in the app
  public static final class NavigationAction extends GeneratedMessageLite {
    // Use NavigationAction.newBuilder() to construct.
    private NavigationAction() {
      // initFields gives the enum and message fields non-null defaults, because those fields have
      // no initializers of their own; every has-flag stays false.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it, and that block calls initFields itself
     * right after construction.
     */
    private NavigationAction(boolean noInit) {}

    /**
     * Shared instance with no field set; the builders' mergeFrom compares against it by identity
     * and returns early, since merging it would change nothing.
     */
    private static final NavigationAction defaultInstance;
    public static NavigationAction getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance-level twin of getDefaultInstance; getDefaultInstanceForType forwards to it to meet
     * the library's untyped signature.
     */
    public NavigationAction getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required NavigationActionType action_type = 1;
    public static final int ACTION_TYPE_FIELD_NUMBER = 1;
    /**
     * True only after a setter or the parser stored a value; getActionType still returns
     * ALF_BACK_PRESSED while this is false, so callers must check the flag to tell unset from that
     * value.
     */
    private boolean hasActionType;
    private GoogletvClientLoggingEnums.NavigationActionType actionType_;
    public boolean hasActionType() { return hasActionType; }
    public GoogletvClientLoggingEnums.NavigationActionType getActionType() { return actionType_; }

    // required int64 timestamp_ms = 2;
    public static final int TIMESTAMP_MS_FIELD_NUMBER = 2;
    /**
     * Required; the getter returns 0 both when unset and when explicitly zero, so only this flag
     * tells them apart.
     */
    private boolean hasTimestampMs;
    private long timestampMs_ = 0L;
    public boolean hasTimestampMs() { return hasTimestampMs; }
    public long getTimestampMs() { return timestampMs_; }

    // optional Position position = 3;
    public static final int POSITION_FIELD_NUMBER = 3;
    /**
     * Optional nested message; while unset, position_ holds Position's default instance rather
     * than null, so getPosition never returns null.
     */
    private boolean hasPosition;
    private Position position_;
    public boolean hasPosition() { return hasPosition; }
    public Position getPosition() { return position_; }

    // optional string target_variant_id = 4;
    public static final int TARGET_VARIANT_ID_FIELD_NUMBER = 4;
    /**
     * Has-flag for an optional string; the string is written only when this flag is set, even if
     * the stored value equals the initializer value.
     */
    private boolean hasTargetVariantId;
    private String targetVariantId_ = "";
    public boolean hasTargetVariantId() { return hasTargetVariantId; }
    public String getTargetVariantId() { return targetVariantId_; }

    // optional string target_root_id = 5;
    public static final int TARGET_ROOT_ID_FIELD_NUMBER = 5;
    /**
     * Same has/value pairing as target_variant_id, encoded as field 5.
     */
    private boolean hasTargetRootId;
    private String targetRootId_ = "";
    public boolean hasTargetRootId() { return hasTargetRootId; }
    public String getTargetRootId() { return targetRootId_; }

    // optional ContentType target_content_type = 6;
    public static final int TARGET_CONTENT_TYPE_FIELD_NUMBER = 6;
    /**
     * Unset reads as MOVIE through initFields, so a MOVIE value alone does not show whether the
     * field was sent.
     */
    private boolean hasTargetContentType;
    private GoogletvClientLoggingEnums.ContentType targetContentType_;
    public boolean hasTargetContentType() { return hasTargetContentType; }
    public GoogletvClientLoggingEnums.ContentType getTargetContentType() { return targetContentType_; }

    // optional ScreenType target_screen = 7;
    public static final int TARGET_SCREEN_FIELD_NUMBER = 7;
    /**
     * Unset reads as GOOGLE_TV_UNKNOWN through initFields; the flag decides whether it is written.
     */
    private boolean hasTargetScreen;
    private GoogletvClientLoggingEnums.ScreenType targetScreen_;
    public boolean hasTargetScreen() { return hasTargetScreen; }
    public GoogletvClientLoggingEnums.ScreenType getTargetScreen() { return targetScreen_; }

    // optional string target_address = 8;
    public static final int TARGET_ADDRESS_FIELD_NUMBER = 8;
    /**
     * Optional string encoded as field 8, with the same flag rules as the other strings here.
     */
    private boolean hasTargetAddress;
    private String targetAddress_ = "";
    public boolean hasTargetAddress() { return hasTargetAddress; }
    public String getTargetAddress() { return targetAddress_; }

    /**
     * Only enum and message fields are assigned here; scalar and string fields already carry
     * initializers. Both constructing paths rely on this to keep getters from returning null.
     */
    private void initFields() {
      actionType_ = GoogletvClientLoggingEnums.NavigationActionType.ALF_BACK_PRESSED;
      position_ = Position.getDefaultInstance();
      targetContentType_ = GoogletvClientLoggingEnums.ContentType.MOVIE;
      targetScreen_ = GoogletvClientLoggingEnums.ScreenType.GOOGLE_TV_UNKNOWN;
    }
    /**
     * Checks the two required fields, then recurses into position only when present: an absent
     * optional Position passes, but a present one missing position_type, x or y fails the whole
     * action.
     */
    public final boolean isInitialized() {
      if (!hasActionType) return false;
      if (!hasTimestampMs) return false;
      if (hasPosition()) {
        if (!getPosition().isInitialized()) return false;
      }
      return true;
    }

    /**
     * Calls getSerializedSize first so this message and, through computeMessageSize, any nested
     * Position cache their sizes; writeMessage then reads the cached size for the length prefix
     * instead of walking the tree again. Each field is emitted only when its has-flag is set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      // Field 1 as an enum becomes tag 8 (1 << 3 | varint wire type 0), followed by the enum
      // number as a varint.
      if (hasActionType()) {
        output.writeEnum(1, getActionType().getNumber());
      }
      if (hasTimestampMs()) {
        output.writeInt64(2, getTimestampMs());
      }
      // Writes tag 26 (3 << 3 | length-delimited wire type 2), the nested size as a varint, then
      // the nested Position's own fields.
      if (hasPosition()) {
        output.writeMessage(3, getPosition());
      }
      if (hasTargetVariantId()) {
        output.writeString(4, getTargetVariantId());
      }
      if (hasTargetRootId()) {
        output.writeString(5, getTargetRootId());
      }
      if (hasTargetContentType()) {
        output.writeEnum(6, getTargetContentType().getNumber());
      }
      if (hasTargetScreen()) {
        output.writeEnum(7, getTargetScreen().getNumber());
      }
      if (hasTargetAddress()) {
        output.writeString(8, getTargetAddress());
      }
    }

    /**
     * -1 means not computed yet; a real size is zero or more, so the sentinel cannot collide. The
     * cached value is never reset afterwards, so it only stays correct once the fields stop
     * changing.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag plus payload bytes for each set field. For example, an action type whose enum
     * number is below 128 costs 2 bytes, and a timestamp of 1,000,000,000,000 ms needs 40 bits, so
     * 6 varint bytes plus 1 tag byte, making 9 bytes for the two required fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // An empty message caches 0, which is not -1, so later calls also return straight from the
      // cache.
      if (size != -1) return size;

      size = 0;
      if (hasActionType()) {
        size += CodedOutputStream.computeEnumSize(1, getActionType().getNumber());
      }
      if (hasTimestampMs()) {
        size += CodedOutputStream.computeInt64Size(2, getTimestampMs());
      }
      if (hasPosition()) {
        // computeMessageSize adds the tag, a varint length and the nested size; a 6-byte Position
        // therefore costs 1 + 1 + 6 = 8 bytes.
        size += CodedOutputStream.computeMessageSize(3, getPosition());
      }
      if (hasTargetVariantId()) {
        // A string costs its tag, a varint UTF-8 byte length and the bytes themselves: a
        // three-character ASCII id costs 1 + 1 + 3 = 5.
        size += CodedOutputStream.computeStringSize(4, getTargetVariantId());
      }
      if (hasTargetRootId()) {
        size += CodedOutputStream.computeStringSize(5, getTargetRootId());
      }
      if (hasTargetContentType()) {
        size += CodedOutputStream.computeEnumSize(6, getTargetContentType().getNumber());
      }
      if (hasTargetScreen()) {
        size += CodedOutputStream.computeEnumSize(7, getTargetScreen().getNumber());
      }
      if (hasTargetAddress()) {
        size += CodedOutputStream.computeStringSize(8, getTargetAddress());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload runs the input through the builder's tag loop via the inherited
     * mergeFrom overloads; buildParsed then rejects a result missing the action type or timestamp,
     * or holding an incomplete position, as InvalidProtocolBufferException.
     */
    public static NavigationAction parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed along to parseUnknownField and to nested readMessage calls in the tag
     * loop.
     */
    public static NavigationAction parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Same as the ByteString form; the whole array is read as one message.
     */
    public static NavigationAction parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static NavigationAction parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads until the stream ends, so a stream carrying several messages back to back needs
     * parseDelimitedFrom instead.
     */
    public static NavigationAction parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NavigationAction parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Expects a varint length prefix before the message bytes; returns null rather than throwing
     * when the stream is already at its end, so a read loop can stop on null.
     */
    public static NavigationAction parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static NavigationAction parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads tags from the stream's current position until the tag loop stops.
     */
    public static NavigationAction parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NavigationAction parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Every builder starts from a new, fully defaulted NavigationAction made by Builder.create.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype has set; passing the default instance yields an empty
     * builder because mergeFrom returns early on it.
     */
    public static Builder newBuilder(NavigationAction prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The new builder owns a separate NavigationAction, so changing it leaves this message as it
     * is; the nested Position object is taken over by reference through mergePosition.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    /**
     * Untyped bridges required by MessageLite, forwarding to the typed forms above.
     */
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      // Created through the flag constructor and then given initFields, so the default instance
      // has the same getter values as a new message while no has-flag is set.
      defaultInstance = new NavigationAction(true);
      defaultInstance.initFields();
    }

    /**
     * Mutates one private NavigationAction in place; building hands that very object to the caller
     * and clears the reference, so a builder yields at most one message, after which clear throws
     * and setters fail on the null result.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<NavigationAction, Builder> {
      /**
       * null once build or buildPartial has run; every accessor and setter below dereferences it.
       */
      private NavigationAction result;

      /**
       * Private, so create is the only way in and result is never null at the start.
       */
      private Builder() {}

      /**
       * Pairs a new builder with a new message whose enum and message fields are already at their
       * defaults.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new NavigationAction();
        return builder;
      }

      /**
       * Gives inherited builder code the message under construction; returns null once built.
       */
      protected NavigationAction internalGetResult() {
        return result;
      }

      /**
       * Discards every set field by swapping in a new NavigationAction; refused with
       * IllegalStateException once build has nulled result.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new NavigationAction();
        return this;
      }

      /**
       * Copies the set fields into a fresh builder through mergeFrom; the copy and the original
       * then change independently, apart from sharing the same nested Position object.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public NavigationAction getDefaultInstanceTyped() {
        return NavigationAction.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface, each forwarding to its
       * typed counterpart.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public NavigationAction getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * When result is already null the required-field check is skipped, and buildPartialTyped
       * then reports the reuse with IllegalStateException instead of a missing-field error.
       */
      public NavigationAction build() {
        if (result != null && !isInitialized()) {
          // Unchecked, for callers assembling messages by hand; buildParsed converts the same
          // condition into a checked parse error.
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Used only by the static parse methods: the same required-field check as build, but raised
       * as InvalidProtocolBufferException so malformed input surfaces as a parse failure.
       */
      private NavigationAction buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the message without checking required fields; the nested-message parse paths rely
       * on this and leave the check to the outermost buildParsed.
       */
      public NavigationAction buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        NavigationAction returnMe = result;
        // After this, no builder method can reach the returned message, so it no longer changes
        // through this builder.
        result = null;
        return returnMe;
      }

      /**
       * Overwrites each singular field that other has set and keeps the rest; position is merged
       * field by field instead of replaced. Example: this has timestamp 5 and target root "a",
       * other has only timestamp 9; the result has timestamp 9 and root "a".
       */
      public Builder mergeFrom(NavigationAction other) {
        // The default instance has no field set, so merging it would change nothing.
        if (other == NavigationAction.getDefaultInstance()) return this;
        if (other.hasActionType()) {
          setActionType(other.getActionType());
        }
        if (other.hasTimestampMs()) {
          setTimestampMs(other.getTimestampMs());
        }
        if (other.hasPosition()) {
          mergePosition(other.getPosition());
        }
        if (other.hasTargetVariantId()) {
          setTargetVariantId(other.getTargetVariantId());
        }
        if (other.hasTargetRootId()) {
          setTargetRootId(other.getTargetRootId());
        }
        if (other.hasTargetContentType()) {
          setTargetContentType(other.getTargetContentType());
        }
        if (other.hasTargetScreen()) {
          setTargetScreen(other.getTargetScreen());
        }
        if (other.hasTargetAddress()) {
          setTargetAddress(other.getTargetAddress());
        }
        return this;
      }

      /**
       * Reads tags until readTag returns 0, which it does at the end of the input or of the
       * enclosing length limit, and sends each known tag to its setter; a singular scalar field
       * seen twice keeps the last value.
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
            // Any other tag, including a known field number with an unexpected wire type such as
            // 10 (field 1 as length-delimited), goes to parseUnknownField; a false return ends
            // this message and returns the builder as it stands.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
            case 8: {
              int rawValue = input.readEnum();
              // valueOf yields null for a number this enum does not define; such a value is not
              // stored and the flag stays false, so buildParsed fails unless another occurrence
              // supplies a known value.
              GoogletvClientLoggingEnums.NavigationActionType value = GoogletvClientLoggingEnums.NavigationActionType.valueOf(rawValue);
              if (value != null) {
                setActionType(value);
              }
              break;
            }
            // Tag 16 is field 2 as a varint; readInt64 accepts the full signed 64-bit range.
            case 16: {
              setTimestampMs(input.readInt64());
              break;
            }
            // Tag 26 is field 3, length-delimited (3 << 3 | 2 = 26).
            case 26: {
              Position.Builder subBuilder = Position.newBuilder();
              // When a position was already read, it seeds the sub-builder, so a second occurrence
              // merges into the first instead of replacing it: x from the first and y from the
              // second both survive.
              if (hasPosition()) {
                subBuilder.mergeFrom(getPosition());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // No required-field check for the nested Position here;
              // NavigationAction.isInitialized covers it later through buildParsed.
              setPosition(subBuilder.buildPartialTyped());
              break;
            }
            // Tags 34, 42 and 66 are fields 4, 5 and 8, length-delimited: 4 << 3 | 2 = 34, 5 << 3
            // | 2 = 42, 8 << 3 | 2 = 66.
            case 34: {
              setTargetVariantId(input.readString());
              break;
            }
            case 42: {
              setTargetRootId(input.readString());
              break;
            }
            // Tags 48 and 56 are fields 6 and 7 as varints (6 << 3 = 48, 7 << 3 = 56); undefined
            // enum numbers are dropped as for tag 8.
            case 48: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.ContentType value = GoogletvClientLoggingEnums.ContentType.valueOf(rawValue);
              if (value != null) {
                setTargetContentType(value);
              }
              break;
            }
            case 56: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.ScreenType value = GoogletvClientLoggingEnums.ScreenType.valueOf(rawValue);
              if (value != null) {
                setTargetScreen(value);
              }
              break;
            }
            case 66: {
              setTargetAddress(input.readString());
              break;
            }
          }
        }
      }


      // required NavigationActionType action_type = 1;
      public boolean hasActionType() {
        return result.hasActionType();
      }
      public GoogletvClientLoggingEnums.NavigationActionType getActionType() {
        return result.getActionType();
      }
      /**
       * Rejects null so the message never holds a null enum, which writeTo and getSerializedSize
       * call getNumber on.
       */
      public Builder setActionType(GoogletvClientLoggingEnums.NavigationActionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasActionType = true;
        result.actionType_ = value;
        return this;
      }
      /**
       * Restores the initFields default along with the flag, so the getter then matches a freshly
       * created message.
       */
      public Builder clearActionType() {
        result.hasActionType = false;
        result.actionType_ = GoogletvClientLoggingEnums.NavigationActionType.ALF_BACK_PRESSED;
        return this;
      }

      // required int64 timestamp_ms = 2;
      public boolean hasTimestampMs() {
        return result.hasTimestampMs();
      }
      public long getTimestampMs() {
        return result.getTimestampMs();
      }
      /**
       * Any long is accepted, negative values included; there is no range check.
       */
      public Builder setTimestampMs(long value) {
        result.hasTimestampMs = true;
        result.timestampMs_ = value;
        return this;
      }
      public Builder clearTimestampMs() {
        result.hasTimestampMs = false;
        result.timestampMs_ = 0L;
        return this;
      }

      // optional Position position = 3;
      public boolean hasPosition() {
        return result.hasPosition();
      }
      public Position getPosition() {
        return result.getPosition();
      }
      /**
       * Replaces any earlier position outright; mergePosition combines values instead.
       */
      public Builder setPosition(Position value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPosition = true;
        result.position_ = value;
        return this;
      }
      /**
       * Calls build on the given builder, which throws if its required fields are missing and
       * leaves that builder spent.
       */
      public Builder setPosition(Position.Builder builderForValue) {
        result.hasPosition = true;
        result.position_ = builderForValue.build();
        return this;
      }
      /**
       * Combines only when a real earlier value exists; if position is unset or still Position's
       * default instance, the incoming value is stored by reference. Example: stored x = 1, y = 2
       * merged with incoming y = 7 gives x = 1, y = 7.
       */
      public Builder mergePosition(Position value) {
        if (result.hasPosition() &&
            result.position_ != Position.getDefaultInstance()) {
          // Builds a new Position from the stored one plus the incoming set fields; neither input
          // object is changed.
          result.position_ =
            Position.newBuilder(result.position_).mergeFrom(value).buildPartialTyped();
        } else {
          result.position_ = value;
        }
        result.hasPosition = true;

        return this;
      }
      /**
       * Resets to Position's default instance rather than null so getPosition stays non-null.
       */
      public Builder clearPosition() {
        result.hasPosition = false;
        result.position_ = Position.getDefaultInstance();

        return this;
      }

      // optional string target_variant_id = 4;
      public boolean hasTargetVariantId() {
        return result.hasTargetVariantId();
      }
      public String getTargetVariantId() {
        return result.getTargetVariantId();
      }
      /**
       * Stores the string as given; a value equal to the initializer still sets the flag and is
       * then serialized, unlike clear, which unsets it.
       */
      public Builder setTargetVariantId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTargetVariantId = true;
        result.targetVariantId_ = value;
        return this;
      }
      /**
       * Takes the reset value from the default instance, whose strings keep their initializer
       * values because no builder writes to that instance.
       */
      public Builder clearTargetVariantId() {
        result.hasTargetVariantId = false;
        result.targetVariantId_ = getDefaultInstance().getTargetVariantId();
        return this;
      }

      // optional string target_root_id = 5;
      public boolean hasTargetRootId() {
        return result.hasTargetRootId();
      }
      public String getTargetRootId() {
        return result.getTargetRootId();
      }
      /**
       * Same rules as setTargetVariantId, for field 5.
       */
      public Builder setTargetRootId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTargetRootId = true;
        result.targetRootId_ = value;
        return this;
      }
      public Builder clearTargetRootId() {
        result.hasTargetRootId = false;
        result.targetRootId_ = getDefaultInstance().getTargetRootId();
        return this;
      }

      // optional ContentType target_content_type = 6;
      public boolean hasTargetContentType() {
        return result.hasTargetContentType();
      }
      public GoogletvClientLoggingEnums.ContentType getTargetContentType() {
        return result.getTargetContentType();
      }
      /**
       * Null is rejected for the same reason as in setActionType.
       */
      public Builder setTargetContentType(GoogletvClientLoggingEnums.ContentType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTargetContentType = true;
        result.targetContentType_ = value;
        return this;
      }
      public Builder clearTargetContentType() {
        result.hasTargetContentType = false;
        result.targetContentType_ = GoogletvClientLoggingEnums.ContentType.MOVIE;
        return this;
      }

      // optional ScreenType target_screen = 7;
      public boolean hasTargetScreen() {
        return result.hasTargetScreen();
      }
      public GoogletvClientLoggingEnums.ScreenType getTargetScreen() {
        return result.getTargetScreen();
      }
      public Builder setTargetScreen(GoogletvClientLoggingEnums.ScreenType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTargetScreen = true;
        result.targetScreen_ = value;
        return this;
      }
      /**
       * Back to GOOGLE_TV_UNKNOWN with the flag cleared.
       */
      public Builder clearTargetScreen() {
        result.hasTargetScreen = false;
        result.targetScreen_ = GoogletvClientLoggingEnums.ScreenType.GOOGLE_TV_UNKNOWN;
        return this;
      }

      // optional string target_address = 8;
      public boolean hasTargetAddress() {
        return result.hasTargetAddress();
      }
      public String getTargetAddress() {
        return result.getTargetAddress();
      }
      /**
       * Same rules as the other string setters, for field 8.
       */
      public Builder setTargetAddress(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTargetAddress = true;
        result.targetAddress_ = value;
        return this;
      }
      public Builder clearTargetAddress() {
        result.hasTargetAddress = false;
        result.targetAddress_ = getDefaultInstance().getTargetAddress();
        return this;
      }
    }
  }

  // Collects the information for the explicit browsing action of the screen
  public static final class ItemBrowseActions extends GeneratedMessageLite {
    // Use ItemBrowseActions.newBuilder() to construct.
    private ItemBrowseActions() {
      // Sets content type to MOVIE and position to Position's default instance so getters are
      // non-null before anything is set.
      initFields();
    }
    /**
     * Skips initFields; the static block calls it after construction of the default instance.
     */
    private ItemBrowseActions(boolean noInit) {}

    /**
     * Shared instance with nothing set and an empty browse action list; mergeFrom compares against
     * it by identity.
     */
    private static final ItemBrowseActions defaultInstance;
    public static ItemBrowseActions getDefaultInstance() {
      return defaultInstance;
    }

    public ItemBrowseActions getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required string content_variant_id = 1;
    public static final int CONTENT_VARIANT_ID_FIELD_NUMBER = 1;
    /**
     * Required id; an unset id and one set to the initializer value read the same, only this flag
     * differs.
     */
    private boolean hasContentVariantId;
    private String contentVariantId_ = "";
    public boolean hasContentVariantId() { return hasContentVariantId; }
    public String getContentVariantId() { return contentVariantId_; }

    // optional string content_root_id = 2;
    public static final int CONTENT_ROOT_ID_FIELD_NUMBER = 2;
    private boolean hasContentRootId;
    private String contentRootId_ = "";
    public boolean hasContentRootId() { return hasContentRootId; }
    public String getContentRootId() { return contentRootId_; }

    // required ContentType content_type = 3;
    public static final int CONTENT_TYPE_FIELD_NUMBER = 3;
    /**
     * Required; unset reads as MOVIE through initFields.
     */
    private boolean hasContentType;
    private GoogletvClientLoggingEnums.ContentType contentType_;
    public boolean hasContentType() { return hasContentType; }
    public GoogletvClientLoggingEnums.ContentType getContentType() { return contentType_; }

    // required Position position = 4;
    public static final int POSITION_FIELD_NUMBER = 4;
    /**
     * Required here, unlike in NavigationAction, so a missing position fails isInitialized.
     */
    private boolean hasPosition;
    private Position position_;
    public boolean hasPosition() { return hasPosition; }
    public Position getPosition() { return position_; }

    // repeated BrowseAction browse_actions = 5;
    public static final int BROWSE_ACTIONS_FIELD_NUMBER = 5;
    /**
     * Starts as the shared immutable empty list; the builder swaps in an ArrayList on first add
     * and wraps it unmodifiable on build, so a built message's list cannot be changed through the
     * getter.
     */
    private java.util.List<BrowseAction> browseActions_ =
      Collections.emptyList();
    public java.util.List<BrowseAction> getBrowseActionsList() {
      return browseActions_;
    }
    /**
     * 0 while the list is still the shared empty list.
     */
    public int getBrowseActionsCount() { return browseActions_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public BrowseAction getBrowseActions(int index) {
      return browseActions_.get(index);
    }

    /**
     * Only content type and position need runtime defaults; the strings carry initializers.
     */
    private void initFields() {
      contentType_ = GoogletvClientLoggingEnums.ContentType.MOVIE;
      position_ = Position.getDefaultInstance();
    }
    /**
     * Needs variant id, content type and a complete position, and every BrowseAction must have its
     * type; one incomplete element fails the whole item. An empty browse action list passes.
     */
    public final boolean isInitialized() {
      if (!hasContentVariantId) return false;
      if (!hasContentType) return false;
      if (!hasPosition) return false;
      if (!getPosition().isInitialized()) return false;
      for (BrowseAction element : getBrowseActionsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }

    /**
     * Writes fields 1 to 4 when set, then one field-5 record per BrowseAction; an empty list
     * writes nothing for field 5.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasContentVariantId()) {
        output.writeString(1, getContentVariantId());
      }
      if (hasContentRootId()) {
        output.writeString(2, getContentRootId());
      }
      if (hasContentType()) {
        output.writeEnum(3, getContentType().getNumber());
      }
      if (hasPosition()) {
        output.writeMessage(4, getPosition());
      }
      // Each element becomes a separate length-delimited record with tag 42, so list order is the
      // order on the wire.
      for (BrowseAction element : getBrowseActionsList()) {
        output.writeMessage(5, element);
      }
    }

    /**
     * -1 until the first size computation; never reset afterwards.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds one computeMessageSize per list element. Example: two BrowseActions of 2 bytes each
     * (type only, enum number below 128) add 2 × (1 + 1 + 2) = 8 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasContentVariantId()) {
        size += CodedOutputStream.computeStringSize(1, getContentVariantId());
      }
      if (hasContentRootId()) {
        size += CodedOutputStream.computeStringSize(2, getContentRootId());
      }
      if (hasContentType()) {
        size += CodedOutputStream.computeEnumSize(3, getContentType().getNumber());
      }
      if (hasPosition()) {
        size += CodedOutputStream.computeMessageSize(4, getPosition());
      }
      for (BrowseAction element : getBrowseActionsList()) {
        size += CodedOutputStream.computeMessageSize(5, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed rejects input lacking variant id, content type or a complete position, or
     * carrying a BrowseAction without a type.
     */
    public static ItemBrowseActions parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ItemBrowseActions parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ItemBrowseActions parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ItemBrowseActions parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one message.
     */
    public static ItemBrowseActions parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ItemBrowseActions parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null when the stream is already at its end before a length prefix.
     */
    public static ItemBrowseActions parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ItemBrowseActions parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static ItemBrowseActions parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ItemBrowseActions parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new ItemBrowseActions with an empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * The prototype's browse actions are copied into a new ArrayList owned by the builder, so
     * adding to the builder never touches the prototype's unmodifiable list.
     */
    public static Builder newBuilder(ItemBrowseActions prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Changing the returned builder leaves this message unchanged; the list elements themselves
     * are shared objects.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      // Built without initFields, which the next line then applies once.
      defaultInstance = new ItemBrowseActions(true);
      defaultInstance.initFields();
    }

    /**
     * Works like NavigationAction.Builder; in addition, the repeated list moves from the shared
     * empty list to a builder-owned ArrayList and then to an unmodifiable wrapper at build.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ItemBrowseActions, Builder> {
      /**
       * null once built; all methods below dereference it.
       */
      private ItemBrowseActions result;

      private Builder() {}

      private static Builder create() {
        // The new message starts with the shared empty list and default enum and position values.
        Builder builder = new Builder();
        builder.result = new ItemBrowseActions();
        return builder;
      }

      /**
       * Exposes the message under construction to inherited builder code; null once built.
       */
      protected ItemBrowseActions internalGetResult() {
        return result;
      }

      /**
       * A new ItemBrowseActions also resets the list to the shared empty list.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new ItemBrowseActions();
        return this;
      }

      /**
       * The clone receives its own ArrayList holding the same BrowseAction objects, so adding to
       * one builder's list does not show in the other.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public ItemBrowseActions getDefaultInstanceTyped() {
        return ItemBrowseActions.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public ItemBrowseActions getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws UninitializedMessageException when a required field or an element is incomplete;
       * after a previous build, buildPartialTyped throws IllegalStateException instead.
       */
      public ItemBrowseActions build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant whose failure is a checked InvalidProtocolBufferException.
       */
      private ItemBrowseActions buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Hands over the message without any required-field check.
       */
      public ItemBrowseActions buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        // Identity check against the shared empty list, which is already immutable, so only a
        // builder-owned ArrayList gets wrapped; since result is nulled below, the wrapper becomes
        // the only path to that list.
        if (result.browseActions_ != java.util.Collections.EMPTY_LIST) {
          result.browseActions_ =
            java.util.Collections.unmodifiableList(result.browseActions_);
        }
        ItemBrowseActions returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Singular fields that other has set overwrite, position merges, and other's browse actions
       * are appended after this builder's. Example: this holds [A], other holds [B, C]; the result
       * holds [A, B, C].
       */
      public Builder mergeFrom(ItemBrowseActions other) {
        if (other == ItemBrowseActions.getDefaultInstance()) return this;
        if (other.hasContentVariantId()) {
          setContentVariantId(other.getContentVariantId());
        }
        if (other.hasContentRootId()) {
          setContentRootId(other.getContentRootId());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasPosition()) {
          mergePosition(other.getPosition());
        }
        if (!other.browseActions_.isEmpty()) {
          // A still-empty list may be the shared immutable one, so it is replaced with an
          // ArrayList before addAll.
          if (result.browseActions_.isEmpty()) {
            result.browseActions_ = new java.util.ArrayList<BrowseAction>();
          }
          result.browseActions_.addAll(other.browseActions_);
        }
        return this;
      }

      /**
       * Same loop shape as NavigationAction's: 0 or a false parseUnknownField ends the message.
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
            // Tags 10 and 18 are fields 1 and 2 as length-delimited strings (1 << 3 | 2, 2 << 3 |
            // 2).
            case 10: {
              setContentVariantId(input.readString());
              break;
            }
            case 18: {
              setContentRootId(input.readString());
              break;
            }
            // Tag 24 is field 3 as a varint; a number ContentType does not define is dropped,
            // leaving this required field unset.
            case 24: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.ContentType value = GoogletvClientLoggingEnums.ContentType.valueOf(rawValue);
              if (value != null) {
                setContentType(value);
              }
              break;
            }
            // Tag 34 is field 4; a repeated occurrence merges into the position already read.
            case 34: {
              Position.Builder subBuilder = Position.newBuilder();
              if (hasPosition()) {
                subBuilder.mergeFrom(getPosition());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setPosition(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 42 is field 5; each occurrence becomes a new list element, never merged with an
            // earlier one, and its type is checked only when the whole item is validated.
            case 42: {
              BrowseAction.Builder subBuilder = BrowseAction.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addBrowseActions(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }


      // required string content_variant_id = 1;
      public boolean hasContentVariantId() {
        return result.hasContentVariantId();
      }
      public String getContentVariantId() {
        return result.getContentVariantId();
      }
      /**
       * Null is rejected; any other string sets the flag, including the initializer value.
       */
      public Builder setContentVariantId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentVariantId = true;
        result.contentVariantId_ = value;
        return this;
      }
      /**
       * Leaves the required id unset, so build fails until it is set again.
       */
      public Builder clearContentVariantId() {
        result.hasContentVariantId = false;
        result.contentVariantId_ = getDefaultInstance().getContentVariantId();
        return this;
      }

      // optional string content_root_id = 2;
      public boolean hasContentRootId() {
        return result.hasContentRootId();
      }
      public String getContentRootId() {
        return result.getContentRootId();
      }
      /**
       * Optional string; same flag rules as the variant id.
       */
      public Builder setContentRootId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentRootId = true;
        result.contentRootId_ = value;
        return this;
      }
      public Builder clearContentRootId() {
        result.hasContentRootId = false;
        result.contentRootId_ = getDefaultInstance().getContentRootId();
        return this;
      }

      // required ContentType content_type = 3;
      public boolean hasContentType() {
        return result.hasContentType();
      }
      public GoogletvClientLoggingEnums.ContentType getContentType() {
        return result.getContentType();
      }
      /**
       * Rejects null so getNumber in writeTo never meets a null enum.
       */
      public Builder setContentType(GoogletvClientLoggingEnums.ContentType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentType = true;
        result.contentType_ = value;
        return this;
      }
      /**
       * Resets to MOVIE and clears the flag; build then fails until a type is set.
       */
      public Builder clearContentType() {
        result.hasContentType = false;
        result.contentType_ = GoogletvClientLoggingEnums.ContentType.MOVIE;
        return this;
      }

      // required Position position = 4;
      public boolean hasPosition() {
        return result.hasPosition();
      }
      public Position getPosition() {
        return result.getPosition();
      }
      /**
       * Replaces any earlier position outright.
       */
      public Builder setPosition(Position value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPosition = true;
        result.position_ = value;
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete Position throws here rather than at the
       * outer build.
       */
      public Builder setPosition(Position.Builder builderForValue) {
        result.hasPosition = true;
        result.position_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into a stored position that is not the default instance; otherwise stores the given
       * object by reference.
       */
      public Builder mergePosition(Position value) {
        if (result.hasPosition() &&
            result.position_ != Position.getDefaultInstance()) {
          result.position_ =
            Position.newBuilder(result.position_).mergeFrom(value).buildPartialTyped();
        } else {
          result.position_ = value;
        }
        result.hasPosition = true;

        return this;
      }
      /**
       * Position is required here, so clearing it makes build fail until a new one is set.
       */
      public Builder clearPosition() {
        result.hasPosition = false;
        result.position_ = Position.getDefaultInstance();

        return this;
      }

      // repeated BrowseAction browse_actions = 5;
      public java.util.List<BrowseAction> getBrowseActionsList() {
        // A read-only view over the builder's live list, so later adds show through it; changes
        // must go through the add and set methods.
        return java.util.Collections.unmodifiableList(result.browseActions_);
      }
      public int getBrowseActionsCount() {
        return result.getBrowseActionsCount();
      }
      public BrowseAction getBrowseActions(int index) {
        return result.getBrowseActions(index);
      }
      /**
       * Replaces an existing element; the index must already exist, so this cannot grow the list,
       * and on a list never added to it throws.
       */
      public Builder setBrowseActions(int index, BrowseAction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.browseActions_.set(index, value);
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete BrowseAction throws here rather than at
       * the outer build.
       */
      public Builder setBrowseActions(int index, BrowseAction.Builder builderForValue) {
        result.browseActions_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends at the end; the isEmpty test also replaces the shared immutable empty list with a
       * modifiable ArrayList before the first add.
       */
      public Builder addBrowseActions(BrowseAction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.browseActions_.isEmpty()) {
          result.browseActions_ = new java.util.ArrayList<BrowseAction>();
        }
        result.browseActions_.add(value);
        return this;
      }
      /**
       * Same as the value form, with the element built from the given builder at this call.
       */
      public Builder addBrowseActions(BrowseAction.Builder builderForValue) {
        if (result.browseActions_.isEmpty()) {
          result.browseActions_ = new java.util.ArrayList<BrowseAction>();
        }
        result.browseActions_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a modifiable list, then hands the values to the inherited addAll helper, which
       * appends them after the current elements.
       */
      public Builder addAllBrowseActions(
          Iterable<? extends BrowseAction> values) {
        if (result.browseActions_.isEmpty()) {
          result.browseActions_ = new java.util.ArrayList<BrowseAction>();
        }
        super.addAll(values, result.browseActions_);
        return this;
      }
      /**
       * Points back at the shared empty list instead of clearing in place, so a later add starts a
       * new ArrayList.
       */
      public Builder clearBrowseActions() {
        result.browseActions_ = java.util.Collections.emptyList();
        return this;
      }
    }
  }

  // Screen "coordinates" of a chosen element/action
  public static final class Position extends GeneratedMessageLite {
    // Use Position.newBuilder() to construct.
    private Position() {
      // initFields assigns the enum default; the int fields already carry initializers.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it.
     */
    private Position(boolean noInit) {}

    /**
     * Shared instance with nothing set; mergePosition in the containing builders treats a stored
     * reference to it as having no value to merge into.
     */
    private static final Position defaultInstance;
    public static Position getDefaultInstance() {
      return defaultInstance;
    }

    public Position getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required PositionType position_type = 1;
    public static final int POSITION_TYPE_FIELD_NUMBER = 1;
    /**
     * Required; unset reads as ALF_GRID through initFields.
     */
    private boolean hasPositionType;
    private GoogletvClientLoggingEnums.PositionType positionType_;
    public boolean hasPositionType() { return hasPositionType; }
    public GoogletvClientLoggingEnums.PositionType getPositionType() { return positionType_; }

    // optional int32 category_id = 2;
    public static final int CATEGORY_ID_FIELD_NUMBER = 2;
    /**
     * Optional; 0 is returned when unset, so only this flag says whether it was sent.
     */
    private boolean hasCategoryId;
    private int categoryId_ = 0;
    public boolean hasCategoryId() { return hasCategoryId; }
    public int getCategoryId() { return categoryId_; }

    // required int32 x = 3 [default = 0];
    public static final int X_FIELD_NUMBER = 3;
    /**
     * x is required even though 0 is its default: a message must still set x explicitly, and an
     * explicit 0 is written to the wire.
     */
    private boolean hasX;
    private int x_ = 0;
    public boolean hasX() { return hasX; }
    public int getX() { return x_; }

    // required int32 y = 4 [default = 0];
    public static final int Y_FIELD_NUMBER = 4;
    /**
     * Same rule as x: required, and an explicit 0 counts as set.
     */
    private boolean hasY;
    private int y_ = 0;
    public boolean hasY() { return hasY; }
    public int getY() { return y_; }

    /**
     * Only position_type needs a runtime default.
     */
    private void initFields() {
      positionType_ = GoogletvClientLoggingEnums.PositionType.ALF_GRID;
    }
    /**
     * Needs type, x and y; category id may be absent. Position holds no nested messages, so the
     * recursive checks of the containing messages stop here.
     */
    public final boolean isInitialized() {
      if (!hasPositionType) return false;
      if (!hasX) return false;
      if (!hasY) return false;
      return true;
    }

    /**
     * Writes up to four varint fields with tags 8, 16, 24 and 32, each only when its flag is set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasPositionType()) {
        output.writeEnum(1, getPositionType().getNumber());
      }
      if (hasCategoryId()) {
        output.writeInt32(2, getCategoryId());
      }
      if (hasX()) {
        output.writeInt32(3, getX());
      }
      if (hasY()) {
        output.writeInt32(4, getY());
      }
    }

    /**
     * -1 until the first computation; a Position with nothing set caches 0.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: a type with enum number below 128, x = 3, y = 4 and no category cost 2 + 2 + 2 = 6
     * bytes; with x = -1 instead, computeInt32Size sign-extends to a 10-byte varint and the total
     * becomes 2 + 11 + 2 = 15.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasPositionType()) {
        size += CodedOutputStream.computeEnumSize(1, getPositionType().getNumber());
      }
      if (hasCategoryId()) {
        size += CodedOutputStream.computeInt32Size(2, getCategoryId());
      }
      if (hasX()) {
        size += CodedOutputStream.computeInt32Size(3, getX());
      }
      if (hasY()) {
        size += CodedOutputStream.computeInt32Size(4, getY());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed rejects input lacking the type, x or y.
     */
    public static Position parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Position parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Position parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Position parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one Position.
     */
    public static Position parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Position parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at end of stream; otherwise reads one length-prefixed Position.
     */
    public static Position parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static Position parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static Position parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Position parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new Position with the ALF_GRID default and no flags set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * This is how mergePosition in the containing builders starts: a builder seeded with the
     * stored position, into which the incoming one is merged.
     */
    public static Builder newBuilder(Position prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Position holds only scalar and enum fields, so the builder shares nothing mutable with this
     * message.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      defaultInstance = new Position(true);
      defaultInstance.initFields();
    }

    /**
     * Same single-use life cycle as the other builders: result is handed over and nulled on build.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<Position, Builder> {
      private Position result;

      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new Position();
        return builder;
      }

      protected Position internalGetResult() {
        return result;
      }

      /**
       * Swaps in a new Position; refused once build has nulled result.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new Position();
        return this;
      }

      /**
       * Copies all set fields into a new builder with its own Position.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public Position getDefaultInstanceTyped() {
        return Position.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public Position getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws when type, x or y is unset.
       */
      public Position build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant with a checked exception.
       */
      private Position buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the message without a required-field check; the containing parsers rely on this
       * for nested positions.
       */
      public Position buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        Position returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Per-field overwrite of the four fields, which mergePosition in the containing builders
       * relies on. Example: this has category 4 and x 1, other has x 2 and y 3; the result has
       * category 4, x 2, y 3.
       */
      public Builder mergeFrom(Position other) {
        if (other == Position.getDefaultInstance()) return this;
        if (other.hasPositionType()) {
          setPositionType(other.getPositionType());
        }
        if (other.hasCategoryId()) {
          setCategoryId(other.getCategoryId());
        }
        if (other.hasX()) {
          setX(other.getX());
        }
        if (other.hasY()) {
          setY(other.getY());
        }
        return this;
      }

      /**
       * Reads tags until 0 or until parseUnknownField returns false.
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
            // Tag 8 is field 1 as a varint; an undefined PositionType number is dropped and the
            // type stays unset.
            case 8: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.PositionType value = GoogletvClientLoggingEnums.PositionType.valueOf(rawValue);
              if (value != null) {
                setPositionType(value);
              }
              break;
            }
            // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints; readInt32 turns a 10-byte
            // negative encoding back into the negative int.
            case 16: {
              setCategoryId(input.readInt32());
              break;
            }
            case 24: {
              setX(input.readInt32());
              break;
            }
            case 32: {
              setY(input.readInt32());
              break;
            }
          }
        }
      }


      // required PositionType position_type = 1;
      public boolean hasPositionType() {
        return result.hasPositionType();
      }
      public GoogletvClientLoggingEnums.PositionType getPositionType() {
        return result.getPositionType();
      }
      /**
       * Rejects null so writeTo never calls getNumber on null.
       */
      public Builder setPositionType(GoogletvClientLoggingEnums.PositionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPositionType = true;
        result.positionType_ = value;
        return this;
      }
      /**
       * Resets to ALF_GRID and clears the flag, so build fails until a type is set.
       */
      public Builder clearPositionType() {
        result.hasPositionType = false;
        result.positionType_ = GoogletvClientLoggingEnums.PositionType.ALF_GRID;
        return this;
      }

      // optional int32 category_id = 2;
      public boolean hasCategoryId() {
        return result.hasCategoryId();
      }
      public int getCategoryId() {
        return result.getCategoryId();
      }
      /**
       * Any int, negative included; a negative id costs 10 varint bytes on the wire.
       */
      public Builder setCategoryId(int value) {
        result.hasCategoryId = true;
        result.categoryId_ = value;
        return this;
      }
      public Builder clearCategoryId() {
        result.hasCategoryId = false;
        result.categoryId_ = 0;
        return this;
      }

      // required int32 x = 3 [default = 0];
      public boolean hasX() {
        return result.hasX();
      }
      public int getX() {
        return result.getX();
      }
      /**
       * Setting 0 still marks x present, which the required check needs.
       */
      public Builder setX(int value) {
        result.hasX = true;
        result.x_ = value;
        return this;
      }
      /**
       * Leaves x unset, so build fails until x is set again.
       */
      public Builder clearX() {
        result.hasX = false;
        result.x_ = 0;
        return this;
      }

      // required int32 y = 4 [default = 0];
      public boolean hasY() {
        return result.hasY();
      }
      public int getY() {
        return result.getY();
      }
      /**
       * Setting 0 still marks y present.
       */
      public Builder setY(int value) {
        result.hasY = true;
        result.y_ = value;
        return this;
      }
      /**
       * Leaves y unset, so build fails until y is set again.
       */
      public Builder clearY() {
        result.hasY = false;
        result.y_ = 0;
        return this;
      }
    }
  }

  // Collects the browse action type across an item.
  public static final class BrowseAction extends GeneratedMessageLite {
    // Use BrowseAction.newBuilder() to construct.
    private BrowseAction() {
      // initFields assigns the type default; the duration has an initializer.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it.
     */
    private BrowseAction(boolean noInit) {}

    /**
     * Shared instance with nothing set, compared by identity in mergeFrom.
     */
    private static final BrowseAction defaultInstance;
    public static BrowseAction getDefaultInstance() {
      return defaultInstance;
    }

    public BrowseAction getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required BrowseActionType type = 1;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Required; unset reads as ALF_DISPLAY_POSTER through initFields.
     */
    private boolean hasType;
    private GoogletvClientLoggingEnums.BrowseActionType type_;
    public boolean hasType() { return hasType; }
    public GoogletvClientLoggingEnums.BrowseActionType getType() { return type_; }

    // optional int64 duration_ms = 2;
    public static final int DURATION_MS_FIELD_NUMBER = 2;
    /**
     * Optional; 0 is returned both when unset and when explicitly zero.
     */
    private boolean hasDurationMs;
    private long durationMs_ = 0L;
    public boolean hasDurationMs() { return hasDurationMs; }
    public long getDurationMs() { return durationMs_; }

    /**
     * Only the enum needs a runtime default.
     */
    private void initFields() {
      type_ = GoogletvClientLoggingEnums.BrowseActionType.ALF_DISPLAY_POSTER;
    }
    /**
     * Only the type is required; duration may be missing.
     */
    public final boolean isInitialized() {
      if (!hasType) return false;
      return true;
    }

    /**
     * Writes tag 8 for the type and tag 16 for the duration, each only when set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasType()) {
        output.writeEnum(1, getType().getNumber());
      }
      if (hasDurationMs()) {
        output.writeInt64(2, getDurationMs());
      }
    }

    /**
     * -1 until the first computation.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: a type with enum number below 128 and a duration of 1500 ms: 2 bytes for the type,
     * and 1500 needs 11 bits, so 2 varint bytes plus the tag byte; 5 bytes in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasType()) {
        size += CodedOutputStream.computeEnumSize(1, getType().getNumber());
      }
      if (hasDurationMs()) {
        size += CodedOutputStream.computeInt64Size(2, getDurationMs());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed rejects input without a type.
     */
    public static BrowseAction parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static BrowseAction parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static BrowseAction parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static BrowseAction parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one BrowseAction.
     */
    public static BrowseAction parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static BrowseAction parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at end of stream; otherwise reads one length-prefixed BrowseAction.
     */
    public static BrowseAction parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static BrowseAction parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static BrowseAction parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static BrowseAction parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new BrowseAction with no flags set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(BrowseAction prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder gets its own BrowseAction; this message is not changed through it.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      defaultInstance = new BrowseAction(true);
      defaultInstance.initFields();
    }

    /**
     * Single-use builder: result is handed over and nulled on build.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<BrowseAction, Builder> {
      private BrowseAction result;

      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new BrowseAction();
        return builder;
      }

      protected BrowseAction internalGetResult() {
        return result;
      }

      /**
       * Swaps in a new BrowseAction; refused once build has nulled result.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new BrowseAction();
        return this;
      }

      /**
       * Copies the two fields into a new builder with its own BrowseAction.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public BrowseAction getDefaultInstanceTyped() {
        return BrowseAction.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public BrowseAction getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws when the type is unset.
       */
      public BrowseAction build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant with a checked exception.
       */
      private BrowseAction buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the message without checking the type; ItemBrowseActions.isInitialized checks each
       * element later.
       */
      public BrowseAction buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        BrowseAction returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Example: this has a type and duration 10, other has only duration 20; the result keeps the
       * type and takes duration 20.
       */
      public Builder mergeFrom(BrowseAction other) {
        if (other == BrowseAction.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasDurationMs()) {
          setDurationMs(other.getDurationMs());
        }
        return this;
      }

      /**
       * Reads tags until 0 or until parseUnknownField returns false.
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
            // Tag 8 is field 1 as a varint; an undefined BrowseActionType number is dropped and
            // the type stays unset.
            case 8: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.BrowseActionType value = GoogletvClientLoggingEnums.BrowseActionType.valueOf(rawValue);
              if (value != null) {
                setType(value);
              }
              break;
            }
            // Tag 16 is field 2; readInt64 reads the duration as a signed 64-bit value.
            case 16: {
              setDurationMs(input.readInt64());
              break;
            }
          }
        }
      }


      // required BrowseActionType type = 1;
      public boolean hasType() {
        return result.hasType();
      }
      public GoogletvClientLoggingEnums.BrowseActionType getType() {
        return result.getType();
      }
      /**
       * Rejects null so writeTo never calls getNumber on null.
       */
      public Builder setType(GoogletvClientLoggingEnums.BrowseActionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      /**
       * Resets to ALF_DISPLAY_POSTER and clears the flag, so build fails until a type is set.
       */
      public Builder clearType() {
        result.hasType = false;
        result.type_ = GoogletvClientLoggingEnums.BrowseActionType.ALF_DISPLAY_POSTER;
        return this;
      }

      // optional int64 duration_ms = 2;
      public boolean hasDurationMs() {
        return result.hasDurationMs();
      }
      public long getDurationMs() {
        return result.getDurationMs();
      }
      /**
       * Any long, negative included; there is no range check.
       */
      public Builder setDurationMs(long value) {
        result.hasDurationMs = true;
        result.durationMs_ = value;
        return this;
      }
      /**
       * Back to 0 with the flag cleared, so the duration is no longer written.
       */
      public Builder clearDurationMs() {
        result.hasDurationMs = false;
        result.durationMs_ = 0L;
        return this;
      }
    }
  }

  // Collects requested information for the current screen of the app.
  public static final class ScreenDescription extends GeneratedMessageLite {
    // Use ScreenDescription.newBuilder() to construct.
    private ScreenDescription() {
      // initFields assigns the screen type default; the other fields carry initializers.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it.
     */
    private ScreenDescription(boolean noInit) {}

    /**
     * Shared instance with nothing set and an empty block list; mergeScreenDescription treats a
     * stored reference to it as having no value to merge into.
     */
    private static final ScreenDescription defaultInstance;
    public static ScreenDescription getDefaultInstance() {
      return defaultInstance;
    }

    public ScreenDescription getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required ScreenType screen_type = 1;
    public static final int SCREEN_TYPE_FIELD_NUMBER = 1;
    /**
     * Required; unset reads as GOOGLE_TV_UNKNOWN, the same as an explicitly sent
     * GOOGLE_TV_UNKNOWN, except for this flag.
     */
    private boolean hasScreenType;
    private GoogletvClientLoggingEnums.ScreenType screenType_;
    public boolean hasScreenType() { return hasScreenType; }
    public GoogletvClientLoggingEnums.ScreenType getScreenType() { return screenType_; }

    // repeated ScreenBuildingBlock screen_building_blocks = 2;
    public static final int SCREEN_BUILDING_BLOCKS_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list; the builder swaps in an ArrayList on first add
     * and wraps it unmodifiable on build.
     */
    private java.util.List<ScreenBuildingBlock> screenBuildingBlocks_ =
      Collections.emptyList();
    public java.util.List<ScreenBuildingBlock> getScreenBuildingBlocksList() {
      return screenBuildingBlocks_;
    }
    public int getScreenBuildingBlocksCount() { return screenBuildingBlocks_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public ScreenBuildingBlock getScreenBuildingBlocks(int index) {
      return screenBuildingBlocks_.get(index);
    }

    // required int64 show_timestamp_ms = 3;
    public static final int SHOW_TIMESTAMP_MS_FIELD_NUMBER = 3;
    /**
     * Required; 0 is returned both when unset and when explicitly zero.
     */
    private boolean hasShowTimestampMs;
    private long showTimestampMs_ = 0L;
    public boolean hasShowTimestampMs() { return hasShowTimestampMs; }
    public long getShowTimestampMs() { return showTimestampMs_; }

    // optional string screen_uri = 4;
    public static final int SCREEN_URI_FIELD_NUMBER = 4;
    /**
     * Optional string; written only when this flag is set.
     */
    private boolean hasScreenUri;
    private String screenUri_ = "";
    public boolean hasScreenUri() { return hasScreenUri; }
    public String getScreenUri() { return screenUri_; }

    /**
     * Only the screen type needs a runtime default.
     */
    private void initFields() {
      screenType_ = GoogletvClientLoggingEnums.ScreenType.GOOGLE_TV_UNKNOWN;
    }
    /**
     * Needs screen type and show timestamp, and each building block must have both role and
     * response id. An empty block list passes.
     */
    public final boolean isInitialized() {
      if (!hasScreenType) return false;
      if (!hasShowTimestampMs) return false;
      for (ScreenBuildingBlock element : getScreenBuildingBlocksList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }

    /**
     * Block elements, field 2, are written between fields 1 and 3, which keeps field-number order
     * on the wire.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasScreenType()) {
        output.writeEnum(1, getScreenType().getNumber());
      }
      for (ScreenBuildingBlock element : getScreenBuildingBlocksList()) {
        output.writeMessage(2, element);
      }
      if (hasShowTimestampMs()) {
        output.writeInt64(3, getShowTimestampMs());
      }
      if (hasScreenUri()) {
        output.writeString(4, getScreenUri());
      }
    }

    /**
     * -1 until the first computation; never reset afterwards.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: type (enum number below 128) 2 bytes, one 6-byte building block costing 1 + 1 + 6 =
     * 8, and a timestamp of 1,000,000,000,000 costing 7: 17 bytes before any URI.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasScreenType()) {
        size += CodedOutputStream.computeEnumSize(1, getScreenType().getNumber());
      }
      for (ScreenBuildingBlock element : getScreenBuildingBlocksList()) {
        size += CodedOutputStream.computeMessageSize(2, element);
      }
      if (hasShowTimestampMs()) {
        size += CodedOutputStream.computeInt64Size(3, getShowTimestampMs());
      }
      if (hasScreenUri()) {
        size += CodedOutputStream.computeStringSize(4, getScreenUri());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed rejects input lacking screen type or timestamp, or with an incomplete building
     * block.
     */
    public static ScreenDescription parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ScreenDescription parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ScreenDescription parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ScreenDescription parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one ScreenDescription.
     */
    public static ScreenDescription parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ScreenDescription parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at end of stream; otherwise reads one length-prefixed ScreenDescription.
     */
    public static ScreenDescription parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ScreenDescription parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static ScreenDescription parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ScreenDescription parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new ScreenDescription with an empty block list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * The prototype's building blocks are copied into a builder-owned ArrayList, so adding to the
     * builder never touches the prototype's list.
     */
    public static Builder newBuilder(ScreenDescription prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder owns a separate message and list; the block objects themselves are shared.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      defaultInstance = new ScreenDescription(true);
      defaultInstance.initFields();
    }

    /**
     * Same life cycle as ItemBrowseActions.Builder, with the block list taking the place of the
     * browse action list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ScreenDescription, Builder> {
      private ScreenDescription result;

      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ScreenDescription();
        return builder;
      }

      protected ScreenDescription internalGetResult() {
        return result;
      }

      /**
       * A new ScreenDescription also resets the block list to the shared empty list.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new ScreenDescription();
        return this;
      }

      /**
       * The clone receives its own ArrayList of the same block objects.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public ScreenDescription getDefaultInstanceTyped() {
        return ScreenDescription.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public ScreenDescription getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws when a required field or a block is incomplete.
       */
      public ScreenDescription build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant with a checked exception.
       */
      private ScreenDescription buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the message without a required-field check; ClientAppInteraction's parse path
       * relies on this for the nested description.
       */
      public ScreenDescription buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        // Only a builder-owned ArrayList is wrapped; the shared empty list is already immutable
        // and is left as it is.
        if (result.screenBuildingBlocks_ != java.util.Collections.EMPTY_LIST) {
          result.screenBuildingBlocks_ =
            java.util.Collections.unmodifiableList(result.screenBuildingBlocks_);
        }
        ScreenDescription returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Singular fields that other has set overwrite; other's building blocks are appended after
       * this builder's, so merging two descriptions with two blocks each yields four.
       */
      public Builder mergeFrom(ScreenDescription other) {
        if (other == ScreenDescription.getDefaultInstance()) return this;
        if (other.hasScreenType()) {
          setScreenType(other.getScreenType());
        }
        if (!other.screenBuildingBlocks_.isEmpty()) {
          // A still-empty list may be the shared immutable one, so it is replaced with an
          // ArrayList before addAll.
          if (result.screenBuildingBlocks_.isEmpty()) {
            result.screenBuildingBlocks_ = new java.util.ArrayList<ScreenBuildingBlock>();
          }
          result.screenBuildingBlocks_.addAll(other.screenBuildingBlocks_);
        }
        if (other.hasShowTimestampMs()) {
          setShowTimestampMs(other.getShowTimestampMs());
        }
        if (other.hasScreenUri()) {
          setScreenUri(other.getScreenUri());
        }
        return this;
      }

      /**
       * Reads tags until 0 or until parseUnknownField returns false.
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
            // Tag 8 is field 1 as a varint; an undefined ScreenType number is dropped and the
            // required type stays unset.
            case 8: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.ScreenType value = GoogletvClientLoggingEnums.ScreenType.valueOf(rawValue);
              if (value != null) {
                setScreenType(value);
              }
              break;
            }
            // Tag 18 is field 2, length-delimited; each occurrence appends one block, parsed
            // without its own required check, which isInitialized performs later for the whole
            // list.
            case 18: {
              ScreenBuildingBlock.Builder subBuilder = ScreenBuildingBlock.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addScreenBuildingBlocks(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 24 is field 3 as a varint int64.
            case 24: {
              setShowTimestampMs(input.readInt64());
              break;
            }
            // Tag 34 is field 4 as a length-delimited string.
            case 34: {
              setScreenUri(input.readString());
              break;
            }
          }
        }
      }


      // required ScreenType screen_type = 1;
      public boolean hasScreenType() {
        return result.hasScreenType();
      }
      public GoogletvClientLoggingEnums.ScreenType getScreenType() {
        return result.getScreenType();
      }
      /**
       * Rejects null so writeTo never calls getNumber on null.
       */
      public Builder setScreenType(GoogletvClientLoggingEnums.ScreenType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasScreenType = true;
        result.screenType_ = value;
        return this;
      }
      /**
       * Resets to GOOGLE_TV_UNKNOWN and clears the flag, so build fails until a type is set.
       */
      public Builder clearScreenType() {
        result.hasScreenType = false;
        result.screenType_ = GoogletvClientLoggingEnums.ScreenType.GOOGLE_TV_UNKNOWN;
        return this;
      }

      // repeated ScreenBuildingBlock screen_building_blocks = 2;
      public java.util.List<ScreenBuildingBlock> getScreenBuildingBlocksList() {
        // A read-only view over the builder's live list, so later adds show through it; changes go
        // through the add and set methods.
        return java.util.Collections.unmodifiableList(result.screenBuildingBlocks_);
      }
      public int getScreenBuildingBlocksCount() {
        return result.getScreenBuildingBlocksCount();
      }
      public ScreenBuildingBlock getScreenBuildingBlocks(int index) {
        return result.getScreenBuildingBlocks(index);
      }
      /**
       * Replaces an existing element; the index must already exist, so this cannot grow the list.
       */
      public Builder setScreenBuildingBlocks(int index, ScreenBuildingBlock value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.screenBuildingBlocks_.set(index, value);
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete block throws here rather than at the
       * outer build.
       */
      public Builder setScreenBuildingBlocks(int index, ScreenBuildingBlock.Builder builderForValue) {
        result.screenBuildingBlocks_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends at the end; the isEmpty test replaces the shared immutable empty list with an
       * ArrayList before the first add.
       */
      public Builder addScreenBuildingBlocks(ScreenBuildingBlock value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.screenBuildingBlocks_.isEmpty()) {
          result.screenBuildingBlocks_ = new java.util.ArrayList<ScreenBuildingBlock>();
        }
        result.screenBuildingBlocks_.add(value);
        return this;
      }
      /**
       * Same as the value form, with the element built from the given builder at this call.
       */
      public Builder addScreenBuildingBlocks(ScreenBuildingBlock.Builder builderForValue) {
        if (result.screenBuildingBlocks_.isEmpty()) {
          result.screenBuildingBlocks_ = new java.util.ArrayList<ScreenBuildingBlock>();
        }
        result.screenBuildingBlocks_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a modifiable list, then hands the values to the inherited addAll helper, which
       * appends them after the current blocks.
       */
      public Builder addAllScreenBuildingBlocks(
          Iterable<? extends ScreenBuildingBlock> values) {
        if (result.screenBuildingBlocks_.isEmpty()) {
          result.screenBuildingBlocks_ = new java.util.ArrayList<ScreenBuildingBlock>();
        }
        super.addAll(values, result.screenBuildingBlocks_);
        return this;
      }
      /**
       * Points back at the shared empty list, so a later add starts a new ArrayList.
       */
      public Builder clearScreenBuildingBlocks() {
        result.screenBuildingBlocks_ = java.util.Collections.emptyList();
        return this;
      }

      // required int64 show_timestamp_ms = 3;
      public boolean hasShowTimestampMs() {
        return result.hasShowTimestampMs();
      }
      public long getShowTimestampMs() {
        return result.getShowTimestampMs();
      }
      /**
       * Any long is accepted; there is no range check.
       */
      public Builder setShowTimestampMs(long value) {
        result.hasShowTimestampMs = true;
        result.showTimestampMs_ = value;
        return this;
      }
      /**
       * Leaves the required timestamp unset, so build fails until it is set again.
       */
      public Builder clearShowTimestampMs() {
        result.hasShowTimestampMs = false;
        result.showTimestampMs_ = 0L;
        return this;
      }

      // optional string screen_uri = 4;
      public boolean hasScreenUri() {
        return result.hasScreenUri();
      }
      public String getScreenUri() {
        return result.getScreenUri();
      }
      /**
       * Null is rejected; any other string sets the flag and is written.
       */
      public Builder setScreenUri(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasScreenUri = true;
        result.screenUri_ = value;
        return this;
      }
      /**
       * Resets from the default instance's value and clears the flag, so the URI is no longer
       * written.
       */
      public Builder clearScreenUri() {
        result.hasScreenUri = false;
        result.screenUri_ = getDefaultInstance().getScreenUri();
        return this;
      }
    }
  }

  // Each individual representation on the screen for user interaction action can be
  // described as a building block.
  public static final class ScreenBuildingBlock extends GeneratedMessageLite {
    // Use ScreenBuildingBlock.newBuilder() to construct.
    private ScreenBuildingBlock() {
      // initFields assigns the role default; the response id carries an initializer.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it.
     */
    private ScreenBuildingBlock(boolean noInit) {}

    /**
     * Shared instance with nothing set, compared by identity in mergeFrom.
     */
    private static final ScreenBuildingBlock defaultInstance;
    public static ScreenBuildingBlock getDefaultInstance() {
      return defaultInstance;
    }

    public ScreenBuildingBlock getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required ScreenBuildingBlockType role = 1;
    public static final int ROLE_FIELD_NUMBER = 1;
    /**
     * Required; unset reads as ALF_GENERIC_PROGRAM_LIST through initFields.
     */
    private boolean hasRole;
    private GoogletvClientLoggingEnums.ScreenBuildingBlockType role_;
    public boolean hasRole() { return hasRole; }
    public GoogletvClientLoggingEnums.ScreenBuildingBlockType getRole() { return role_; }

    // required string response_id = 2;
    public static final int RESPONSE_ID_FIELD_NUMBER = 2;
    /**
     * Required string: it must be set explicitly, even if only to the initializer value.
     */
    private boolean hasResponseId;
    private String responseId_ = "";
    public boolean hasResponseId() { return hasResponseId; }
    public String getResponseId() { return responseId_; }

    /**
     * Only the role needs a runtime default.
     */
    private void initFields() {
      role_ = GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST;
    }
    /**
     * Both fields are required; there is nothing nested to check.
     */
    public final boolean isInitialized() {
      if (!hasRole) return false;
      if (!hasResponseId) return false;
      return true;
    }

    /**
     * Writes tag 8 for the role and tag 18 for the response id, each only when set.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasRole()) {
        output.writeEnum(1, getRole().getNumber());
      }
      if (hasResponseId()) {
        output.writeString(2, getResponseId());
      }
    }

    /**
     * -1 until the first computation.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: a role with enum number below 128 plus a 10-byte ASCII response id: 2 + (1 + 1 +
     * 10) = 14 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasRole()) {
        size += CodedOutputStream.computeEnumSize(1, getRole().getNumber());
      }
      if (hasResponseId()) {
        size += CodedOutputStream.computeStringSize(2, getResponseId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed rejects input lacking the role or the response id.
     */
    public static ScreenBuildingBlock parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ScreenBuildingBlock parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ScreenBuildingBlock parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ScreenBuildingBlock parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one ScreenBuildingBlock.
     */
    public static ScreenBuildingBlock parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ScreenBuildingBlock parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at end of stream; otherwise reads one length-prefixed block.
     */
    public static ScreenBuildingBlock parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ScreenBuildingBlock parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static ScreenBuildingBlock parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ScreenBuildingBlock parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new ScreenBuildingBlock with no flags set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ScreenBuildingBlock prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder gets its own ScreenBuildingBlock; this message is not changed through it.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      defaultInstance = new ScreenBuildingBlock(true);
      defaultInstance.initFields();
    }

    /**
     * Single-use builder: result is handed over and nulled on build.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ScreenBuildingBlock, Builder> {
      private ScreenBuildingBlock result;

      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ScreenBuildingBlock();
        return builder;
      }

      protected ScreenBuildingBlock internalGetResult() {
        return result;
      }

      /**
       * Swaps in a new ScreenBuildingBlock; refused once build has nulled result.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new ScreenBuildingBlock();
        return this;
      }

      /**
       * Copies both fields into a new builder with its own block.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public ScreenBuildingBlock getDefaultInstanceTyped() {
        return ScreenBuildingBlock.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public ScreenBuildingBlock getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws when the role or the response id is unset.
       */
      public ScreenBuildingBlock build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant with a checked exception.
       */
      private ScreenBuildingBlock buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the block without a required-field check; ScreenDescription.isInitialized checks
       * each block later.
       */
      public ScreenBuildingBlock buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        ScreenBuildingBlock returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Overwrites whichever of the two fields other has set.
       */
      public Builder mergeFrom(ScreenBuildingBlock other) {
        if (other == ScreenBuildingBlock.getDefaultInstance()) return this;
        if (other.hasRole()) {
          setRole(other.getRole());
        }
        if (other.hasResponseId()) {
          setResponseId(other.getResponseId());
        }
        return this;
      }

      /**
       * Reads tags until 0 or until parseUnknownField returns false.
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
            // Tag 8 is field 1 as a varint; an undefined ScreenBuildingBlockType number is dropped
            // and the role stays unset.
            case 8: {
              int rawValue = input.readEnum();
              GoogletvClientLoggingEnums.ScreenBuildingBlockType value = GoogletvClientLoggingEnums.ScreenBuildingBlockType.valueOf(rawValue);
              if (value != null) {
                setRole(value);
              }
              break;
            }
            // Tag 18 is field 2 as a length-delimited string.
            case 18: {
              setResponseId(input.readString());
              break;
            }
          }
        }
      }


      // required ScreenBuildingBlockType role = 1;
      public boolean hasRole() {
        return result.hasRole();
      }
      public GoogletvClientLoggingEnums.ScreenBuildingBlockType getRole() {
        return result.getRole();
      }
      /**
       * Rejects null so writeTo never calls getNumber on null.
       */
      public Builder setRole(GoogletvClientLoggingEnums.ScreenBuildingBlockType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRole = true;
        result.role_ = value;
        return this;
      }
      /**
       * Resets to ALF_GENERIC_PROGRAM_LIST and clears the flag, so build fails until a role is
       * set.
       */
      public Builder clearRole() {
        result.hasRole = false;
        result.role_ = GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST;
        return this;
      }

      // required string response_id = 2;
      public boolean hasResponseId() {
        return result.hasResponseId();
      }
      public String getResponseId() {
        return result.getResponseId();
      }
      /**
       * Null is rejected; any other string sets the required flag.
       */
      public Builder setResponseId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResponseId = true;
        result.responseId_ = value;
        return this;
      }
      /**
       * Leaves the required id unset, so build fails until it is set again.
       */
      public Builder clearResponseId() {
        result.hasResponseId = false;
        result.responseId_ = getDefaultInstance().getResponseId();
        return this;
      }
    }
  }

  // Wrapper for all the client app logs
  public static final class ClientAppInteraction extends GeneratedMessageLite {
    // Use ClientAppInteraction.newBuilder() to construct.
    private ClientAppInteraction() {
      // initFields assigns the screen description default; the other singular fields carry
      // initializers.
      initFields();
    }
    /**
     * Skips initFields; only the static block uses it.
     */
    private ClientAppInteraction(boolean noInit) {}

    /**
     * Shared instance with nothing set and empty lists, compared by identity in mergeFrom.
     */
    private static final ClientAppInteraction defaultInstance;
    public static ClientAppInteraction getDefaultInstance() {
      return defaultInstance;
    }

    public ClientAppInteraction getDefaultInstanceTyped() {
      return defaultInstance;
    }

    // required string application_id = 1;
    public static final int APPLICATION_ID_FIELD_NUMBER = 1;
    /**
     * Required string; must be set explicitly.
     */
    private boolean hasApplicationId;
    private String applicationId_ = "";
    public boolean hasApplicationId() { return hasApplicationId; }
    public String getApplicationId() { return applicationId_; }

    // required string application_version_name = 2;
    public static final int APPLICATION_VERSION_NAME_FIELD_NUMBER = 2;
    /**
     * Required string; must be set explicitly.
     */
    private boolean hasApplicationVersionName;
    private String applicationVersionName_ = "";
    public boolean hasApplicationVersionName() { return hasApplicationVersionName; }
    public String getApplicationVersionName() { return applicationVersionName_; }

    // required int32 application_version_code = 3;
    public static final int APPLICATION_VERSION_CODE_FIELD_NUMBER = 3;
    /**
     * Required int; an explicit 0 counts as set and is written, unlike an unset code.
     */
    private boolean hasApplicationVersionCode;
    private int applicationVersionCode_ = 0;
    public boolean hasApplicationVersionCode() { return hasApplicationVersionCode; }
    public int getApplicationVersionCode() { return applicationVersionCode_; }

    // required ScreenDescription screen_description = 4;
    public static final int SCREEN_DESCRIPTION_FIELD_NUMBER = 4;
    /**
     * Required; while unset, screenDescription_ holds ScreenDescription's default instance rather
     * than null.
     */
    private boolean hasScreenDescription;
    private ScreenDescription screenDescription_;
    public boolean hasScreenDescription() { return hasScreenDescription; }
    public ScreenDescription getScreenDescription() { return screenDescription_; }

    // repeated ItemBrowseActions program_browse_actions = 5;
    public static final int PROGRAM_BROWSE_ACTIONS_FIELD_NUMBER = 5;
    /**
     * Starts as the shared immutable empty list; becomes a builder-owned ArrayList on first add
     * and an unmodifiable wrapper on build.
     */
    private java.util.List<ItemBrowseActions> programBrowseActions_ =
      Collections.emptyList();
    public java.util.List<ItemBrowseActions> getProgramBrowseActionsList() {
      return programBrowseActions_;
    }
    public int getProgramBrowseActionsCount() { return programBrowseActions_.size(); }
    public ItemBrowseActions getProgramBrowseActions(int index) {
      return programBrowseActions_.get(index);
    }

    // repeated NavigationAction navigation_action = 6;
    public static final int NAVIGATION_ACTION_FIELD_NUMBER = 6;
    /**
     * Same list life cycle as programBrowseActions_, holding NavigationAction records.
     */
    private java.util.List<NavigationAction> navigationAction_ =
      Collections.emptyList();
    public java.util.List<NavigationAction> getNavigationActionList() {
      return navigationAction_;
    }
    public int getNavigationActionCount() { return navigationAction_.size(); }
    public NavigationAction getNavigationAction(int index) {
      return navigationAction_.get(index);
    }

    /**
     * Only the nested description needs a runtime default.
     */
    private void initFields() {
      screenDescription_ = ScreenDescription.getDefaultInstance();
    }
    /**
     * The deepest check here: besides its own four required fields, it walks into the screen
     * description and its blocks, every item browse action with its position and browse actions,
     * and every navigation action with its optional position; a single incomplete element anywhere
     * fails the whole record.
     */
    public final boolean isInitialized() {
      if (!hasApplicationId) return false;
      if (!hasApplicationVersionName) return false;
      if (!hasApplicationVersionCode) return false;
      if (!hasScreenDescription) return false;
      if (!getScreenDescription().isInitialized()) return false;
      for (ItemBrowseActions element : getProgramBrowseActionsList()) {
        if (!element.isInitialized()) return false;
      }
      for (NavigationAction element : getNavigationActionList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }

    /**
     * The size call below caches sizes through the whole tree, so each nested writeMessage reuses
     * them without another walk.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasApplicationId()) {
        output.writeString(1, getApplicationId());
      }
      if (hasApplicationVersionName()) {
        output.writeString(2, getApplicationVersionName());
      }
      if (hasApplicationVersionCode()) {
        output.writeInt32(3, getApplicationVersionCode());
      }
      if (hasScreenDescription()) {
        output.writeMessage(4, getScreenDescription());
      }
      // Program browse actions go out as field 5 and navigation actions as field 6, each element a
      // separate record in list order.
      for (ItemBrowseActions element : getProgramBrowseActionsList()) {
        output.writeMessage(5, element);
      }
      for (NavigationAction element : getNavigationActionList()) {
        output.writeMessage(6, element);
      }
    }

    /**
     * -1 until the first computation; never reset afterwards.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: a 3-byte ASCII application id (5 bytes), a 5-byte version name (7), version code 12
     * (2), a 17-byte screen description (1 + 1 + 17 = 19) and no list elements: 33 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasApplicationId()) {
        size += CodedOutputStream.computeStringSize(1, getApplicationId());
      }
      if (hasApplicationVersionName()) {
        size += CodedOutputStream.computeStringSize(2, getApplicationVersionName());
      }
      if (hasApplicationVersionCode()) {
        size += CodedOutputStream.computeInt32Size(3, getApplicationVersionCode());
      }
      if (hasScreenDescription()) {
        size += CodedOutputStream.computeMessageSize(4, getScreenDescription());
      }
      for (ItemBrowseActions element : getProgramBrowseActionsList()) {
        size += CodedOutputStream.computeMessageSize(5, element);
      }
      for (NavigationAction element : getNavigationActionList()) {
        size += CodedOutputStream.computeMessageSize(6, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * buildParsed validates the whole tree; a missing required field at any depth makes the parse
     * throw.
     */
    public static ClientAppInteraction parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ClientAppInteraction parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ClientAppInteraction parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ClientAppInteraction parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one record.
     */
    public static ClientAppInteraction parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ClientAppInteraction parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed record per call, so several records can follow one another in one
     * stream; null marks the end of the stream.
     */
    public static ClientAppInteraction parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ClientAppInteraction parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from the coded stream's current position until the tag loop stops.
     */
    public static ClientAppInteraction parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ClientAppInteraction parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each builder starts from a new ClientAppInteraction with empty lists.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Both lists of the prototype are copied into builder-owned ArrayLists; the screen description
     * is taken over by reference.
     */
    public static Builder newBuilder(ClientAppInteraction prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder owns a separate message and lists; nested messages are shared objects.
     */
    public Builder toBuilderTyped() { return newBuilder(this); }
    public MessageLite.Builder toBuilder() { return toBuilderTyped(); }
    public MessageLite getDefaultInstanceForType() { return getDefaultInstanceTyped(); }

    static {
      // Makes the outer class initialize before the default instance is created.
      GoogletvClientLogging.internalForceInit();
      defaultInstance = new ClientAppInteraction(true);
      defaultInstance.initFields();
    }

    /**
     * Same life cycle as the other builders, with two repeated lists and one nested message to
     * manage.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ClientAppInteraction, Builder> {
      private ClientAppInteraction result;

      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ClientAppInteraction();
        return builder;
      }

      protected ClientAppInteraction internalGetResult() {
        return result;
      }

      /**
       * A new ClientAppInteraction also resets both lists to the shared empty list.
       */
      public Builder clearTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "Cannot call clear() after build().");
        }
        result = new ClientAppInteraction();
        return this;
      }

      /**
       * The clone gets its own copies of both lists; the screen description and list elements are
       * the same objects.
       */
      public Builder cloneTyped() {
        return create().mergeFrom(result);
      }

      public ClientAppInteraction getDefaultInstanceTyped() {
        return ClientAppInteraction.getDefaultInstance();
      }

      /**
       * Untyped overrides required by the library's builder interface.
       */
      public MessageLite buildPartial() {
      return buildPartialTyped();
    }
    public MessageLite.Builder clear() {
      return clearTyped();
    }
    public Builder clone() {
      return cloneTyped();
    }
    public ClientAppInteraction getDefaultInstanceForType() {
      return getDefaultInstanceTyped();
    }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws when anything in the tree fails isInitialized.
       */
      public ClientAppInteraction build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Parse-only variant with a checked exception.
       */
      private ClientAppInteraction buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Returns the record without a required-field check.
       */
      public ClientAppInteraction buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
              "build() has already been called on this Builder.");
        }
        // Each list is wrapped separately; one still holding the shared empty list is left as it
        // is.
        if (result.programBrowseActions_ != java.util.Collections.EMPTY_LIST) {
          result.programBrowseActions_ =
            java.util.Collections.unmodifiableList(result.programBrowseActions_);
        }
        if (result.navigationAction_ != java.util.Collections.EMPTY_LIST) {
          result.navigationAction_ =
            java.util.Collections.unmodifiableList(result.navigationAction_);
        }
        ClientAppInteraction returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Example: this holds navigation actions [N1], other holds [N2] and program browse actions
       * [P1]; the result holds [N1, N2] and [P1], with the screen description merged through
       * mergeScreenDescription.
       */
      public Builder mergeFrom(ClientAppInteraction other) {
        if (other == ClientAppInteraction.getDefaultInstance()) return this;
        if (other.hasApplicationId()) {
          setApplicationId(other.getApplicationId());
        }
        if (other.hasApplicationVersionName()) {
          setApplicationVersionName(other.getApplicationVersionName());
        }
        if (other.hasApplicationVersionCode()) {
          setApplicationVersionCode(other.getApplicationVersionCode());
        }
        if (other.hasScreenDescription()) {
          mergeScreenDescription(other.getScreenDescription());
        }
        if (!other.programBrowseActions_.isEmpty()) {
          if (result.programBrowseActions_.isEmpty()) {
            result.programBrowseActions_ = new java.util.ArrayList<ItemBrowseActions>();
          }
          result.programBrowseActions_.addAll(other.programBrowseActions_);
        }
        if (!other.navigationAction_.isEmpty()) {
          if (result.navigationAction_.isEmpty()) {
            result.navigationAction_ = new java.util.ArrayList<NavigationAction>();
          }
          result.navigationAction_.addAll(other.navigationAction_);
        }
        return this;
      }

      /**
       * Reads tags until 0 or until parseUnknownField returns false.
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
            // Tags 10 and 18 are fields 1 and 2 as length-delimited strings.
            case 10: {
              setApplicationId(input.readString());
              break;
            }
            case 18: {
              setApplicationVersionName(input.readString());
              break;
            }
            // Tag 24 is field 3 as a varint int32.
            case 24: {
              setApplicationVersionCode(input.readInt32());
              break;
            }
            // Tag 34 is field 4; a second screen description in the input merges into the first,
            // so its blocks are appended to those already read.
            case 34: {
              ScreenDescription.Builder subBuilder = ScreenDescription.newBuilder();
              if (hasScreenDescription()) {
                subBuilder.mergeFrom(getScreenDescription());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setScreenDescription(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 42 is field 5; each occurrence adds one ItemBrowseActions to the list.
            case 42: {
              ItemBrowseActions.Builder subBuilder = ItemBrowseActions.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addProgramBrowseActions(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 50 is field 6 (6 << 3 | 2 = 50); each occurrence adds one NavigationAction to
            // the list.
            case 50: {
              NavigationAction.Builder subBuilder = NavigationAction.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addNavigationAction(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }


      // required string application_id = 1;
      public boolean hasApplicationId() {
        return result.hasApplicationId();
      }
      public String getApplicationId() {
        return result.getApplicationId();
      }
      /**
       * Null is rejected; any other string sets the required flag.
       */
      public Builder setApplicationId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasApplicationId = true;
        result.applicationId_ = value;
        return this;
      }
      /**
       * Leaves the required id unset, so build fails until it is set again.
       */
      public Builder clearApplicationId() {
        result.hasApplicationId = false;
        result.applicationId_ = getDefaultInstance().getApplicationId();
        return this;
      }

      // required string application_version_name = 2;
      public boolean hasApplicationVersionName() {
        return result.hasApplicationVersionName();
      }
      public String getApplicationVersionName() {
        return result.getApplicationVersionName();
      }
      /**
       * Null is rejected; any other string sets the required flag.
       */
      public Builder setApplicationVersionName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasApplicationVersionName = true;
        result.applicationVersionName_ = value;
        return this;
      }
      /**
       * Leaves the required name unset, so build fails until it is set again.
       */
      public Builder clearApplicationVersionName() {
        result.hasApplicationVersionName = false;
        result.applicationVersionName_ = getDefaultInstance().getApplicationVersionName();
        return this;
      }

      // required int32 application_version_code = 3;
      public boolean hasApplicationVersionCode() {
        return result.hasApplicationVersionCode();
      }
      public int getApplicationVersionCode() {
        return result.getApplicationVersionCode();
      }
      /**
       * Any int is accepted; a negative code costs 10 varint bytes.
       */
      public Builder setApplicationVersionCode(int value) {
        result.hasApplicationVersionCode = true;
        result.applicationVersionCode_ = value;
        return this;
      }
      /**
       * Leaves the required code unset, so build fails until it is set again.
       */
      public Builder clearApplicationVersionCode() {
        result.hasApplicationVersionCode = false;
        result.applicationVersionCode_ = 0;
        return this;
      }

      // required ScreenDescription screen_description = 4;
      public boolean hasScreenDescription() {
        return result.hasScreenDescription();
      }
      public ScreenDescription getScreenDescription() {
        return result.getScreenDescription();
      }
      /**
       * Replaces any earlier description outright.
       */
      public Builder setScreenDescription(ScreenDescription value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasScreenDescription = true;
        result.screenDescription_ = value;
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete description throws here.
       */
      public Builder setScreenDescription(ScreenDescription.Builder builderForValue) {
        result.hasScreenDescription = true;
        result.screenDescription_ = builderForValue.build();
        return this;
      }
      /**
       * If a description other than the default instance is already stored, the two merge so that
       * scalar fields from value win and blocks from both are kept in order; otherwise value is
       * stored by reference.
       */
      public Builder mergeScreenDescription(ScreenDescription value) {
        if (result.hasScreenDescription() &&
            result.screenDescription_ != ScreenDescription.getDefaultInstance()) {
          result.screenDescription_ =
            ScreenDescription.newBuilder(result.screenDescription_).mergeFrom(value).buildPartialTyped();
        } else {
          result.screenDescription_ = value;
        }
        result.hasScreenDescription = true;

        return this;
      }
      /**
       * The description is required, so build fails until a new one is set.
       */
      public Builder clearScreenDescription() {
        result.hasScreenDescription = false;
        result.screenDescription_ = ScreenDescription.getDefaultInstance();

        return this;
      }

      // repeated ItemBrowseActions program_browse_actions = 5;
      public java.util.List<ItemBrowseActions> getProgramBrowseActionsList() {
        // A read-only view over the builder's live list; changes go through the add and set
        // methods.
        return java.util.Collections.unmodifiableList(result.programBrowseActions_);
      }
      public int getProgramBrowseActionsCount() {
        return result.getProgramBrowseActionsCount();
      }
      public ItemBrowseActions getProgramBrowseActions(int index) {
        return result.getProgramBrowseActions(index);
      }
      /**
       * Replaces an existing element; the index must already exist.
       */
      public Builder setProgramBrowseActions(int index, ItemBrowseActions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.programBrowseActions_.set(index, value);
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete item throws here.
       */
      public Builder setProgramBrowseActions(int index, ItemBrowseActions.Builder builderForValue) {
        result.programBrowseActions_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends at the end; the isEmpty test replaces the shared immutable empty list with an
       * ArrayList before the first add.
       */
      public Builder addProgramBrowseActions(ItemBrowseActions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.programBrowseActions_.isEmpty()) {
          result.programBrowseActions_ = new java.util.ArrayList<ItemBrowseActions>();
        }
        result.programBrowseActions_.add(value);
        return this;
      }
      /**
       * Same as the value form, with the element built from the given builder at this call.
       */
      public Builder addProgramBrowseActions(ItemBrowseActions.Builder builderForValue) {
        if (result.programBrowseActions_.isEmpty()) {
          result.programBrowseActions_ = new java.util.ArrayList<ItemBrowseActions>();
        }
        result.programBrowseActions_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a modifiable list, then hands the values to the inherited addAll helper, which
       * appends them.
       */
      public Builder addAllProgramBrowseActions(
          Iterable<? extends ItemBrowseActions> values) {
        if (result.programBrowseActions_.isEmpty()) {
          result.programBrowseActions_ = new java.util.ArrayList<ItemBrowseActions>();
        }
        super.addAll(values, result.programBrowseActions_);
        return this;
      }
      /**
       * Points back at the shared empty list, so a later add starts a new ArrayList.
       */
      public Builder clearProgramBrowseActions() {
        result.programBrowseActions_ = java.util.Collections.emptyList();
        return this;
      }

      // repeated NavigationAction navigation_action = 6;
      public java.util.List<NavigationAction> getNavigationActionList() {
        // A read-only view over the builder's live navigation list.
        return java.util.Collections.unmodifiableList(result.navigationAction_);
      }
      public int getNavigationActionCount() {
        return result.getNavigationActionCount();
      }
      public NavigationAction getNavigationAction(int index) {
        return result.getNavigationAction(index);
      }
      /**
       * Replaces an existing element; the index must already exist.
       */
      public Builder setNavigationAction(int index, NavigationAction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.navigationAction_.set(index, value);
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete action throws here.
       */
      public Builder setNavigationAction(int index, NavigationAction.Builder builderForValue) {
        result.navigationAction_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends at the end; the isEmpty test replaces the shared immutable empty list with an
       * ArrayList before the first add.
       */
      public Builder addNavigationAction(NavigationAction value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.navigationAction_.isEmpty()) {
          result.navigationAction_ = new java.util.ArrayList<NavigationAction>();
        }
        result.navigationAction_.add(value);
        return this;
      }
      /**
       * Same as the value form, with the element built from the given builder at this call.
       */
      public Builder addNavigationAction(NavigationAction.Builder builderForValue) {
        if (result.navigationAction_.isEmpty()) {
          result.navigationAction_ = new java.util.ArrayList<NavigationAction>();
        }
        result.navigationAction_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a modifiable list, then hands the values to the inherited addAll helper, which
       * appends them.
       */
      public Builder addAllNavigationAction(
          Iterable<? extends NavigationAction> values) {
        if (result.navigationAction_.isEmpty()) {
          result.navigationAction_ = new java.util.ArrayList<NavigationAction>();
        }
        super.addAll(values, result.navigationAction_);
        return this;
      }
      /**
       * Points back at the shared empty list, so a later add starts a new ArrayList.
       */
      public Builder clearNavigationAction() {
        result.navigationAction_ = java.util.Collections.emptyList();
        return this;
      }
    }
  }

  /**
   * The body is empty; calling it only makes the JVM initialize GoogletvClientLogging, which each
   * nested message's static block does before creating its default instance.
   */
  public static void internalForceInit() {}
}

/*
 * Holds the immutable channel lineup messages and their builders on the Protocol Buffers lite
 * runtime. A LineupResponse carries a list of LineupInfo, and each LineupInfo carries a list of
 * ChannelInfo with four optional string fields. Parsing always goes through a fresh Builder:
 * parseFrom feeds the bytes to mergeFrom, which reads tags until the end of input and sets fields
 * on the builder's private result, and buildParsed then hands that result over. Each message
 * caches its encoded size. Each type keeps one shared default instance, which merges treat as
 * empty.
 */
package com.google.tv.frontend.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Channel lineup messages of the TV-search frontend.
 */
public final class SearchProto {
  /**
   * Private, so the class only serves as a namespace; registerAllExtensions leaves the registry
   * unchanged.
   */
  private SearchProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Four optional strings, each with a has-flag beside its value. The flag lets an explicitly set
   * empty string be told apart from an unset field, and a set empty string is still written out.
   */
  public static final class ChannelInfo extends GeneratedMessageLite {
    // Use ChannelInfo.newBuilder() to construct.
    private ChannelInfo() {
      initFields();
    }
    /**
     * Used only for the default instance; the static block creates it without the constructor
     * running initFields.
     */
    private ChannelInfo(boolean noInit) {}

    /**
     * Shared instance with every field unset. Builder.mergeFrom compares against it by identity
     * and returns at once.
     */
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
     * Set only by the builder setters and reset by the clear methods. writeTo and
     * getSerializedSize emit a field only while its flag is true.
     */
    private boolean hasChannelId;
    private String channelId_ = "";
    public boolean hasChannelId() { return hasChannelId; }
    public String getChannelId() { return channelId_; }

    // optional string call_sign = 2;
    public static final int CALL_SIGN_FIELD_NUMBER = 2;
    private boolean hasCallSign;
    private String callSign_ = "";
    public boolean hasCallSign() { return hasCallSign; }
    public String getCallSign() { return callSign_; }

    // optional string station_name = 3;
    public static final int STATION_NAME_FIELD_NUMBER = 3;
    private boolean hasStationName;
    private String stationName_ = "";
    public boolean hasStationName() { return hasStationName; }
    public String getStationName() { return stationName_; }

    // optional string short_name = 4;
    public static final int SHORT_NAME_FIELD_NUMBER = 4;
    private boolean hasShortName;
    private String shortName_ = "";
    public boolean hasShortName() { return hasShortName; }
    public String getShortName() { return shortName_; }

    /**
     * Has nothing to set up, because every field already starts at its empty-string default.
     */
    private void initFields() {
    }
    /**
     * No field is required, so this is always true and the uninitialized-message checks in build
     * and buildParsed never throw for this type.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Calls getSerializedSize first so the size cache is filled before writing. Fields go out in
     * field-number order and unset ones are skipped, so a message with nothing set writes zero
     * bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasChannelId()) {
        output.writeString(1, getChannelId());
      }
      if (hasCallSign()) {
        output.writeString(2, getCallSign());
      }
      if (hasStationName()) {
        output.writeString(3, getStationName());
      }
      if (hasShortName()) {
        output.writeString(4, getShortName());
      }
    }

    /**
     * -1 marks a size not yet computed. Once stored it is never recomputed, so it stays correct
     * only because a built message no longer changes.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasChannelId()) {
        // Each string costs one tag byte, a varint length and its UTF-8 bytes: a channel_id of
        // "ab" adds 1 + 1 + 2 = 4.
        size += CodedOutputStream.computeStringSize(1, getChannelId());
      }
      if (hasCallSign()) {
        size += CodedOutputStream.computeStringSize(2, getCallSign());
      }
      if (hasStationName()) {
        size += CodedOutputStream.computeStringSize(3, getStationName());
      }
      if (hasShortName()) {
        size += CodedOutputStream.computeStringSize(4, getShortName());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload makes a new Builder, merges the whole input and calls buildParsed.
     * Malformed input throws InvalidProtocolBufferException from the merge, so no partial message
     * is returned.
     */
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

    /**
     * newBuilder(prototype) copies only the set fields into a fresh builder, so toBuilder gives an
     * editable copy and leaves this message unchanged.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ChannelInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Owns one mutable result message until build hands it out. After that, result is null, and
     * clear, build and buildPartial throw IllegalStateException.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ChannelInfo, Builder> {
      private ChannelInfo result;

      // Construct using ChannelInfo.newBuilder()
      private Builder() {}

      /**
       * The only place a Builder gets its first result; the private constructor leaves result
       * null.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new ChannelInfo();
        return builder;
      }

      /**
       * Gives the library base class direct access to the message under construction. It returns
       * null once build has run.
       */
      protected ChannelInfo internalGetResult() {
        return result;
      }

      /**
       * Replaces result with a new message instead of resetting fields one by one, which also
       * drops any cached size.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ChannelInfo();
        return this;
      }

      public Builder clone() {
        // Copies the current result's set fields into a new builder, so the two builders change
        // independently afterwards.
        return create().mergeFrom(result);
      }

      public ChannelInfo getDefaultInstanceForType() {
        return ChannelInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null check lets a second build skip isInitialized, which would dereference the null
       * result. That call then reaches the IllegalStateException in buildPartialTyped instead.
       */
      public ChannelInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      /**
       * Used only by parseFrom. It makes the same check as build but reports a failure as
       * InvalidProtocolBufferException, the type that parse callers handle.
       */
      private ChannelInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      /**
       * Skips the init check and is otherwise the same as build.
       */
      public ChannelInfo buildPartial() {
        return buildPartialTyped();
      }

      public ChannelInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The instance is handed out without a copy. Nulling result afterwards keeps this builder
        // from changing a message that callers now hold.
        ChannelInfo returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(ChannelInfo other) {
        // The default instance has nothing set, so merging it is skipped. Any other message copies
        // only its set fields, overwriting values already in the builder.
        if (other == ChannelInfo.getDefaultInstance()) return this;
        if (other.hasChannelId()) {
          setChannelId(other.getChannelId());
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
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Reads tags until readTag returns 0 at the end of input. A tag is the field number
        // shifted left three bits plus the wire type, which is 2 for length-delimited strings:
        // field 1 gives 10, field 2 gives 18, field 3 gives 26 and field 4 gives 34. If a field
        // repeats in the input, the later value overwrites the earlier one.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            // Java matches cases by value, so putting default first does not shadow the tags
            // below. parseUnknownField skips a field this type does not know, and returns false on
            // an end-group tag, which ends this message.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              setChannelId(input.readString());
              break;
            }
            case 18: {
              setCallSign(input.readString());
              break;
            }
            case 26: {
              setStationName(input.readString());
              break;
            }
            case 34: {
              setShortName(input.readString());
              break;
            }
          }
        }
      }

      // optional string channel_id = 1;
      public Builder setChannelId(String value) {
        // Null is rejected up front. To unset the field, use clearChannelId, which also restores
        // the empty-string default.
        if (value == null) {
          throw new NullPointerException();
        }
        // The flag is set even when value is the empty string, so the field is still written out.
        result.hasChannelId = true;
        result.channelId_ = value;
        return this;
      }
      public Builder clearChannelId() {
        result.hasChannelId = false;
        result.channelId_ = "";
        return this;
      }

      // optional string call_sign = 2;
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

      // optional string station_name = 3;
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

      // optional string short_name = 4;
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
    }

    static {
      // Runs when the class loads. It builds the default instance through the no-init constructor
      // and then calls initFields on it explicitly. internalForceInit is empty, so the call only
      // makes sure SearchProto itself is loaded.
      defaultInstance = new ChannelInfo(true);
      SearchProto.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * A repeated list of ChannelInfo. The list starts as the shared immutable empty list, so no list
   * is allocated until the first channel is added.
   */
  public static final class LineupInfo extends GeneratedMessageLite {
    // Use LineupInfo.newBuilder() to construct.
    private LineupInfo() {
      initFields();
    }
    private LineupInfo(boolean noInit) {}

    private static final LineupInfo defaultInstance;
    public static LineupInfo getDefaultInstance() {
      return defaultInstance;
    }

    public LineupInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    // repeated ChannelInfo channel = 1;
    public static final int CHANNEL_FIELD_NUMBER = 1;
    /**
     * Every writer swaps in a new ArrayList while the list is empty, because the shared empty list
     * rejects add. On build the list is wrapped unmodifiable, so callers of getChannelList cannot
     * change a built message.
     */
    private java.util.List<ChannelInfo> channel_ =
      java.util.Collections.emptyList();
    public java.util.List<ChannelInfo> getChannelList() {
      return channel_;
    }
    public int getChannelCount() { return channel_.size(); }
    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getChannelCount() - 1.
     */
    public ChannelInfo getChannel(int index) {
      return channel_.get(index);
    }

    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    /**
     * getSerializedSize fills the size cache of this message and, through computeMessageSize, of
     * each channel. The length prefix that writeMessage puts before each element is therefore
     * already known.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      for (ChannelInfo element : getChannelList()) {
        output.writeMessage(1, element);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (ChannelInfo element : getChannelList()) {
        // Each element costs one tag byte, a varint length and its own size: a channel of size 4
        // adds 1 + 1 + 4 = 6.
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static LineupInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static LineupInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static LineupInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static LineupInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static LineupInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static LineupInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static LineupInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static LineupInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LineupInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<LineupInfo, Builder> {
      private LineupInfo result;

      // Construct using LineupInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new LineupInfo();
        return builder;
      }

      protected LineupInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new LineupInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public LineupInfo getDefaultInstanceForType() {
        return LineupInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public LineupInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private LineupInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public LineupInfo buildPartial() {
        return buildPartialTyped();
      }

      public LineupInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity check against the shared empty list, which needs no wrapping. Any other list,
        // even an emptied ArrayList, is wrapped so that the built message cannot be changed
        // through getChannelList.
        if (result.channel_ != java.util.Collections.EMPTY_LIST) {
          result.channel_ =
            java.util.Collections.unmodifiableList(result.channel_);
        }
        LineupInfo returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Appends the other message's channels after those already here, since repeated fields add
       * up rather than replace; merging the same message twice lists its channels twice.
       */
      public Builder mergeFrom(LineupInfo other) {
        if (other == LineupInfo.getDefaultInstance()) return this;
        if (!other.channel_.isEmpty()) {
          if (result.channel_.isEmpty()) {
            result.channel_ = new java.util.ArrayList<ChannelInfo>();
          }
          result.channel_.addAll(other.channel_);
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
              // Each embedded channel is read length-delimited into its own builder. It is added
              // without the init check, which cannot fail for ChannelInfo anyway.
              ChannelInfo.Builder subBuilder = ChannelInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addChannel(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // repeated ChannelInfo channel = 1;
      public Builder addChannel(ChannelInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.channel_.isEmpty()) {
          result.channel_ = new java.util.ArrayList<ChannelInfo>();
        }
        result.channel_.add(value);
        return this;
      }
      /**
       * builderForValue.build() uses up that builder, so passing the same builder again throws
       * IllegalStateException.
       */
      public Builder addChannel(ChannelInfo.Builder builderForValue) {
        if (result.channel_.isEmpty()) {
          result.channel_ = new java.util.ArrayList<ChannelInfo>();
        }
        result.channel_.add(builderForValue.build());
        return this;
      }
      /**
       * As in addChannel, the shared empty list is first replaced with an ArrayList so the values
       * can be appended.
       */
      public Builder addAllChannel(
          java.lang.Iterable<? extends ChannelInfo> values) {
        if (result.channel_.isEmpty()) {
          result.channel_ = new java.util.ArrayList<ChannelInfo>();
        }
        super.addAll(values, result.channel_);
        return this;
      }
      /**
       * Restores the shared empty list instead of clearing in place, so the next add allocates a
       * fresh list.
       */
      public Builder clearChannel() {
        result.channel_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      defaultInstance = new LineupInfo(true);
      SearchProto.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Same shape as LineupInfo, one level up: a repeated list of LineupInfo under field 1, with the
   * same empty-list handling, the same unmodifiable wrap on build and the same memoized size.
   */
  public static final class LineupResponse extends GeneratedMessageLite {
    // Use LineupResponse.newBuilder() to construct.
    private LineupResponse() {
      initFields();
    }
    private LineupResponse(boolean noInit) {}

    private static final LineupResponse defaultInstance;
    public static LineupResponse getDefaultInstance() {
      return defaultInstance;
    }

    public LineupResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    // repeated LineupInfo lineup = 1;
    public static final int LINEUP_FIELD_NUMBER = 1;
    private java.util.List<LineupInfo> lineup_ =
      java.util.Collections.emptyList();
    public java.util.List<LineupInfo> getLineupList() {
      return lineup_;
    }
    public int getLineupCount() { return lineup_.size(); }
    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getLineupCount() - 1.
     */
    public LineupInfo getLineup(int index) {
      return lineup_.get(index);
    }

    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      for (LineupInfo element : getLineupList()) {
        output.writeMessage(1, element);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each lineup's computeMessageSize sums its channels in turn, so one call fills the cache on
      // every nested message. A response holding one lineup of size 6 is 1 + 1 + 6 = 8.
      for (LineupInfo element : getLineupList()) {
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static LineupResponse parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static LineupResponse parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static LineupResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static LineupResponse parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static LineupResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static LineupResponse parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static LineupResponse parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static LineupResponse parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(LineupResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<LineupResponse, Builder> {
      private LineupResponse result;

      // Construct using LineupResponse.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new LineupResponse();
        return builder;
      }

      protected LineupResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new LineupResponse();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public LineupResponse getDefaultInstanceForType() {
        return LineupResponse.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public LineupResponse build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private LineupResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public LineupResponse buildPartial() {
        return buildPartialTyped();
      }

      public LineupResponse buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Same wrap as in LineupInfo. The lineups come from their own build, which already wrapped
        // their channel lists.
        if (result.lineup_ != java.util.Collections.EMPTY_LIST) {
          result.lineup_ =
            java.util.Collections.unmodifiableList(result.lineup_);
        }
        LineupResponse returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * Lineups are appended after the existing ones, so they accumulate just as channels do in
       * LineupInfo.
       */
      public Builder mergeFrom(LineupResponse other) {
        if (other == LineupResponse.getDefaultInstance()) return this;
        if (!other.lineup_.isEmpty()) {
          if (result.lineup_.isEmpty()) {
            result.lineup_ = new java.util.ArrayList<LineupInfo>();
          }
          result.lineup_.addAll(other.lineup_);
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
            // Each lineup is parsed recursively: its own mergeFrom reads the nested channels
            // before the lineup is added here.
            case 10: {
              LineupInfo.Builder subBuilder = LineupInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addLineup(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // repeated LineupInfo lineup = 1;
      public Builder addLineup(LineupInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.lineup_.isEmpty()) {
          result.lineup_ = new java.util.ArrayList<LineupInfo>();
        }
        result.lineup_.add(value);
        return this;
      }
      /**
       * Uses up builderForValue, as LineupInfo.addChannel does with its builder.
       */
      public Builder addLineup(LineupInfo.Builder builderForValue) {
        if (result.lineup_.isEmpty()) {
          result.lineup_ = new java.util.ArrayList<LineupInfo>();
        }
        result.lineup_.add(builderForValue.build());
        return this;
      }
      public Builder addAllLineup(
          java.lang.Iterable<? extends LineupInfo> values) {
        if (result.lineup_.isEmpty()) {
          result.lineup_ = new java.util.ArrayList<LineupInfo>();
        }
        super.addAll(values, result.lineup_);
        return this;
      }
      /**
       * Restores the shared empty list, so the next add allocates a fresh list.
       */
      public Builder clearLineup() {
        result.lineup_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      defaultInstance = new LineupResponse(true);
      SearchProto.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Empty. The static blocks of the message types call it only so that this outer class is loaded
   * first.
   */
  public static void internalForceInit() {}
}

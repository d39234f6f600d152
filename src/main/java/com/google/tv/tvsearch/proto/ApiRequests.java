/*
 * Defines the request messages for the TV-search backend, each with its own Builder.
 * DeviceSettings (with nested AvailableContentApplications) and QueryInfo describe the device and
 * the calling app. Six request types embed a QueryInfo beside their own fields, and TimeFilter
 * bounds schedule times. A Builder edits one private message in place and hands it over on build,
 * after which nothing changes it. Parsing feeds tagged input through the same Builder, writeTo
 * emits present fields in field-number order, and shared default instances stand in for unset
 * sub-messages.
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
 * Request messages sent to the TV-search backend.
 */
public final class ApiRequests {
  /**
   * No instances: the outer class only groups the message types.
   */
  private ApiRequests() {}
  /**
   * No extensions are declared here, so the body is empty and the registry is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Device description carried in QueryInfo field 1. It has three repeated fields (channels,
   * provider numbers, content applications) and thirteen singular ones. Each singular field keeps
   * a has-flag, so an explicit empty string or false is told apart from unset.
   */
  public static final class DeviceSettings extends GeneratedMessageLite {
    // Use DeviceSettings.newBuilder() to construct.
    private DeviceSettings() {
      // Message and enum defaults are assigned in initFields rather than at their declarations;
      // for DeviceSettings that is only the safe-search level.
      initFields();
    }
    /**
     * Skips initFields. It is used once, for the shared default instance, whose static block calls
     * initFields itself.
     */
    private DeviceSettings(boolean noInit) {}

    /**
     * One instance for the whole class. It is returned wherever a DeviceSettings is unset and is
     * compared by identity in the merge methods, so it must never be modified.
     */
    private static final DeviceSettings defaultInstance;
    public static DeviceSettings getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Same shared instance as getDefaultInstance, reached through an instance for code written
     * against the library base class.
     */
    public DeviceSettings getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Each constant carries an index (declaration position 0 to 2) and a wire number (1 to 3).
     * Only the wire number is ever written or read.
     */
    public enum SafeSearchLevel
        implements com.google.protobuf.Internal.EnumLite {
      NONE(0, 1),
      MODERATE(1, 2),
      STRICT(2, 3),
      ;

      /**
       * Gives the number sent on the wire: 3 for STRICT, not its ordinal 2.
       */
      public final int getNumber() { return value; }

      /**
       * Inverse of getNumber: 2 gives MODERATE, while 0, 4 or any other number gives null. The
       * parser treats null as an unknown value and drops it.
       */
      public static SafeSearchLevel valueOf(int value) {
        switch (value) {
          case 1: return NONE;
          case 2: return MODERATE;
          case 3: return STRICT;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<SafeSearchLevel>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup object handed to library code through internalGetValueMap; it answers exactly as
       * valueOf does.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<SafeSearchLevel>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<SafeSearchLevel>() {
              public SafeSearchLevel findValueByNumber(int number) {
                return SafeSearchLevel.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private SafeSearchLevel(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * One content application entry, stored as an element of DeviceSettings field 16. It has an
     * optional package name (field 1) and version code (field 2).
     */
    public static final class AvailableContentApplications extends GeneratedMessageLite {
      // Use AvailableContentApplications.newBuilder() to construct.
      private AvailableContentApplications() {
        // initFields has nothing to assign here, because both fields take their defaults from
        // their declarations.
        initFields();
      }
      /**
       * Used only to build the shared default instance in the static block below.
       */
      private AvailableContentApplications(boolean noInit) {}

      /**
       * Shared empty instance, returned by getDefaultInstance and by the Builder's
       * getDefaultInstanceForType. mergeFrom skips it by identity.
       */
      private static final AvailableContentApplications defaultInstance;
      public static AvailableContentApplications getDefaultInstance() {
        return defaultInstance;
      }

      public AvailableContentApplications getDefaultInstanceForType() {
        return defaultInstance;
      }

      // optional string package_name = 1;
      public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
      /**
       * True once setPackageName has run, even with an empty string, so an explicit empty name is
       * still written. clearPackageName resets it.
       */
      private boolean hasPackageName;
      private String packageName_ = "";
      public boolean hasPackageName() { return hasPackageName; }
      public String getPackageName() { return packageName_; }

      // optional int32 version_code = 2;
      public static final int VERSION_CODE_FIELD_NUMBER = 2;
      private boolean hasVersionCode;
      /**
       * Reads 0 when unset; hasVersionCode tells an unset value from an explicit 0.
       */
      private int versionCode_ = 0;
      public boolean hasVersionCode() { return hasVersionCode; }
      public int getVersionCode() { return versionCode_; }

      private void initFields() {
      }
      /**
       * No field is required, so this always returns true, and build() and buildParsed() never
       * throw for missing fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      public void writeTo(CodedOutputStream output) throws IOException {
        // The result is discarded. The call fills memoizedSerializedSize before any bytes are
        // written, so a parent's length prefix and this write rely on the same stored figure.
        getSerializedSize();
        if (hasPackageName()) {
          // Only present fields are written, field 1 before field 2. An unset field costs no bytes
          // at all.
          output.writeString(1, getPackageName());
        }
        if (hasVersionCode()) {
          output.writeInt32(2, getVersionCode());
        }
      }

      /**
       * -1 means not yet computed; a real size is never negative, so the sentinel cannot collide
       * with one. The stored size stays valid because nothing changes a message once its builder
       * has handed it over.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasPackageName()) {
          // Tag byte, length varint, then UTF-8 bytes: a package name "a.b" takes 1 + 1 + 3 = 5
          // bytes. A non-ASCII character counts as two or more bytes.
          size += CodedOutputStream.computeStringSize(1, getPackageName());
        }
        if (hasVersionCode()) {
          // A version code of 5 takes 2 bytes and 300 takes 3, because 300 needs a two-byte
          // varint. A negative value is sign-extended to a 10-byte varint, 11 bytes in all.
          size += CodedOutputStream.computeInt32Size(2, getVersionCode());
        }
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Each parseFrom runs a fresh Builder. The base class's mergeFrom for the given source ends
       * in the CodedInputStream mergeFrom below, and buildParsed then hands the message over.
       */
      public static AvailableContentApplications parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      /**
       * The registry only matters for extensions, and none exist here, so the result is the same
       * as the one-argument form.
       */
      public static AvailableContentApplications parseFrom(ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static AvailableContentApplications parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static AvailableContentApplications parseFrom(byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      /**
       * The stream is read to its end as a single message; no length prefix is expected.
       */
      public static AvailableContentApplications parseFrom(InputStream input)
          throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static AvailableContentApplications parseFrom(InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      /**
       * Reads from the stream's current position until a zero tag or the stream's current limit.
       */
      public static AvailableContentApplications parseFrom(CodedInputStream input)
          throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static AvailableContentApplications parseFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }

      /**
       * Starts from a new message with every field unset.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Copies the prototype's present fields into the new builder; the prototype itself is not
       * changed.
       */
      public static Builder newBuilder(AvailableContentApplications prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * The copy is made before any edit, so changes to the returned builder never reach this
       * message.
       */
      public Builder toBuilder() { return newBuilder(this); }

      /**
       * Single-use builder. Each setter writes straight into the private result, and building
       * hands that same object to the caller.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<AvailableContentApplications, Builder> {
        /**
         * Owned by the builder until build. buildPartialTyped sets it to null, after which setters
         * throw NullPointerException through the null reference and clear throws
         * IllegalStateException.
         */
        private AvailableContentApplications result;

        // Construct using AvailableContentApplications.newBuilder()
        private Builder() {}

        /**
         * The only way a builder is made, so result is never null before the first build.
         */
        private static Builder create() {
          Builder builder = new Builder();
          builder.result = new AvailableContentApplications();
          return builder;
        }

        /**
         * Gives the library base class access to the message under construction.
         */
        protected AvailableContentApplications internalGetResult() {
          return result;
        }

        /**
         * Drops every field at once by swapping in a new message.
         */
        public Builder clear() {
          if (result == null) {
            throw new IllegalStateException(
              "Cannot call clear() after build().");
          }
          result = new AvailableContentApplications();
          return this;
        }

        /**
         * Copies the present fields into a second builder; after that, the two builders change
         * independently.
         */
        public Builder clone() {
          return create().mergeFrom(result);
        }

        public AvailableContentApplications getDefaultInstanceForType() {
          return AvailableContentApplications.getDefaultInstance();
        }

        public boolean isInitialized() {
          return result.isInitialized();
        }
        /**
         * isInitialized is always true, so this goes straight to buildPartialTyped. On a builder
         * that was already built, result is null, the check short-circuits, and buildPartialTyped
         * throws.
         */
        public AvailableContentApplications build() {
          if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return buildPartialTyped();
        }

        /**
         * Used by the parseFrom methods. A missing required field would surface as
         * InvalidProtocolBufferException, which cannot happen here since no field is required.
         */
        private AvailableContentApplications buildParsed()
            throws InvalidProtocolBufferException {
          if (!isInitialized()) {
            throw newUninitializedMessageException(
              result).asInvalidProtocolBufferException();
          }
          return buildPartialTyped();
        }

        public AvailableContentApplications buildPartial() {
          return buildPartialTyped();
        }

        /**
         * Returns the very object the builder has been editing and forgets it. No copy is made,
         * and the builder cannot alter the message afterwards.
         */
        public AvailableContentApplications buildPartialTyped() {
          if (result == null) {
            throw new IllegalStateException(
              "build() has already been called on this Builder.");
          }
          AvailableContentApplications returnMe = result;
          result = null;
          return returnMe;
        }

        public Builder mergeFrom(AvailableContentApplications other) {
          // The shared default has every field unset, so merging it would change nothing, and the
          // identity check skips that work. A different empty message is merged field by field,
          // with the same effect.
          if (other == AvailableContentApplications.getDefaultInstance()) return this;
          // Fields present in other overwrite this builder's values, and unset ones leave them
          // alone. Example: merging version 7 into a builder holding name "a.b" and version 3
          // gives "a.b" with 7.
          if (other.hasPackageName()) {
            setPackageName(other.getPackageName());
          }
          if (other.hasVersionCode()) {
            setVersionCode(other.getVersionCode());
          }
          return this;
        }

        /**
         * Reads fields until the input ends. A field that appears twice keeps its last value,
         * since each occurrence calls the setter again.
         */
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          while (true) {
            // readTag returns 0 at the end of the input or of the current length limit, which ends
            // this message.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                return this;
              // Java matches case labels regardless of their order, so this default still only
              // catches tags with no case of their own. Such fields are skipped, because the
              // message has nowhere to keep them. A false return ends this message early.
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  return this;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
              case 10: {
                setPackageName(input.readString());
                break;
              }
              // Tag 16 is field 2 with wire type 0 (varint): (2 << 3) | 0. Field 2 sent with any
              // other wire type has a different tag and is skipped as unknown.
              case 16: {
                setVersionCode(input.readInt32());
                break;
              }
            }
          }
        }

        // optional string package_name = 1;
        public Builder setPackageName(String value) {
          // Null is refused because an unset string reads as the empty string, so getPackageName
          // never returns null.
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasPackageName = true;
          result.packageName_ = value;
          return this;
        }
        /**
         * Resets both the flag and the value, so getPackageName reads the empty string again and
         * nothing is written.
         */
        public Builder clearPackageName() {
          result.hasPackageName = false;
          result.packageName_ = "";
          return this;
        }

        // optional int32 version_code = 2;
        public Builder setVersionCode(int value) {
          // A primitive needs no null check, and setting 0 still marks the field present.
          result.hasVersionCode = true;
          result.versionCode_ = value;
          return this;
        }
        public Builder clearVersionCode() {
          result.hasVersionCode = false;
          result.versionCode_ = 0;
          return this;
        }
      }

      static {
        // Built with the constructor that skips initFields.
        defaultInstance = new AvailableContentApplications(true);
        // The called method has an empty body. Invoking it makes sure the outer ApiRequests class
        // is initialized before the default instance is completed.
        ApiRequests.internalForceInit();
        // Field initializers already ran in the constructor; this assigns what initFields owns,
        // which for this message is nothing.
        defaultInstance.initFields();
      }
    }

    // repeated string channel = 1;
    public static final int CHANNEL_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list. The Builder swaps in its own ArrayList on the
     * first add, and building wraps that list read-only.
     */
    private java.util.List<String> channel_ =
      java.util.Collections.emptyList();
    public java.util.List<String> getChannelList() {
      return channel_;
    }
    public int getChannelCount() { return channel_.size(); }
    public String getChannel(int index) {
      // index must lie in [0, getChannelCount()); anything else throws IndexOutOfBoundsException
      // from the list.
      return channel_.get(index);
    }

    // optional string lineup_id = 2;
    public static final int LINEUP_ID_FIELD_NUMBER = 2;
    private boolean hasLineupId;
    private String lineupId_ = "";
    public boolean hasLineupId() { return hasLineupId; }
    public String getLineupId() { return lineupId_; }

    // optional string device_id = 3;
    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    private boolean hasDeviceId;
    private String deviceId_ = "";
    public boolean hasDeviceId() { return hasDeviceId; }
    public String getDeviceId() { return deviceId_; }

    // optional string device_model = 4;
    public static final int DEVICE_MODEL_FIELD_NUMBER = 4;
    private boolean hasDeviceModel;
    private String deviceModel_ = "";
    public boolean hasDeviceModel() { return hasDeviceModel; }
    public String getDeviceModel() { return deviceModel_; }

    // optional string device_product = 5;
    public static final int DEVICE_PRODUCT_FIELD_NUMBER = 5;
    private boolean hasDeviceProduct;
    private String deviceProduct_ = "";
    public boolean hasDeviceProduct() { return hasDeviceProduct; }
    public String getDeviceProduct() { return deviceProduct_; }

    // optional string device_manufacturer = 6;
    public static final int DEVICE_MANUFACTURER_FIELD_NUMBER = 6;
    private boolean hasDeviceManufacturer;
    private String deviceManufacturer_ = "";
    public boolean hasDeviceManufacturer() { return hasDeviceManufacturer; }
    public String getDeviceManufacturer() { return deviceManufacturer_; }

    // optional string device_design = 7;
    public static final int DEVICE_DESIGN_FIELD_NUMBER = 7;
    private boolean hasDeviceDesign;
    private String deviceDesign_ = "";
    public boolean hasDeviceDesign() { return hasDeviceDesign; }
    public String getDeviceDesign() { return deviceDesign_; }

    // optional string device_brand = 8;
    public static final int DEVICE_BRAND_FIELD_NUMBER = 8;
    private boolean hasDeviceBrand;
    private String deviceBrand_ = "";
    public boolean hasDeviceBrand() { return hasDeviceBrand; }
    public String getDeviceBrand() { return deviceBrand_; }

    // optional string gtv_platform_version = 9;
    public static final int GTV_PLATFORM_VERSION_FIELD_NUMBER = 9;
    private boolean hasGtvPlatformVersion;
    private String gtvPlatformVersion_ = "";
    public boolean hasGtvPlatformVersion() { return hasGtvPlatformVersion; }
    public String getGtvPlatformVersion() { return gtvPlatformVersion_; }

    // optional bool exclude_hd_channels = 10;
    public static final int EXCLUDE_HD_CHANNELS_FIELD_NUMBER = 10;
    private boolean hasExcludeHdChannels;
    /**
     * Unset and explicit false both read false. hasExcludeHdChannels tells them apart, and only an
     * explicit value is written.
     */
    private boolean excludeHdChannels_ = false;
    public boolean hasExcludeHdChannels() { return hasExcludeHdChannels; }
    public boolean getExcludeHdChannels() { return excludeHdChannels_; }

    // optional bool lineup_has_vod = 11;
    public static final int LINEUP_HAS_VOD_FIELD_NUMBER = 11;
    private boolean hasLineupHasVod;
    private boolean lineupHasVod_ = false;
    public boolean hasLineupHasVod() { return hasLineupHasVod; }
    public boolean getLineupHasVod() { return lineupHasVod_; }

    // optional string time_zone = 12;
    public static final int TIME_ZONE_FIELD_NUMBER = 12;
    private boolean hasTimeZone;
    private String timeZone_ = "";
    public boolean hasTimeZone() { return hasTimeZone; }
    public String getTimeZone() { return timeZone_; }

    // optional string locale = 13;
    public static final int LOCALE_FIELD_NUMBER = 13;
    private boolean hasLocale;
    private String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public String getLocale() { return locale_; }

    // repeated int32 subscribed_providers = 14;
    public static final int SUBSCRIBED_PROVIDERS_FIELD_NUMBER = 14;
    /**
     * Held as boxed Integers; getSubscribedProviders unboxes each value on read.
     */
    private java.util.List<Integer> subscribedProviders_ =
      java.util.Collections.emptyList();
    public java.util.List<Integer> getSubscribedProvidersList() {
      return subscribedProviders_;
    }
    public int getSubscribedProvidersCount() { return subscribedProviders_.size(); }
    public int getSubscribedProviders(int index) {
      return subscribedProviders_.get(index);
    }

    // optional SafeSearchLevel safe_search_level = 15;
    public static final int SAFE_SEARCH_LEVEL_FIELD_NUMBER = 15;
    private boolean hasSafeSearchLevel;
    /**
     * No declaration initializer. initFields sets it to NONE, so getSafeSearchLevel never returns
     * null on a constructed message or the completed default instance.
     */
    private DeviceSettings.SafeSearchLevel safeSearchLevel_;
    public boolean hasSafeSearchLevel() { return hasSafeSearchLevel; }
    public DeviceSettings.SafeSearchLevel getSafeSearchLevel() { return safeSearchLevel_; }

    // repeated AvailableContentApplications available_content_applications = 16;
    public static final int AVAILABLE_CONTENT_APPLICATIONS_FIELD_NUMBER = 16;
    /**
     * Each element is a complete AvailableContentApplications message, written as its own
     * length-delimited entry under field 16.
     */
    private java.util.List<DeviceSettings.AvailableContentApplications> availableContentApplications_ =
      java.util.Collections.emptyList();
    public java.util.List<DeviceSettings.AvailableContentApplications> getAvailableContentApplicationsList() {
      return availableContentApplications_;
    }
    public int getAvailableContentApplicationsCount() { return availableContentApplications_.size(); }
    public DeviceSettings.AvailableContentApplications getAvailableContentApplications(int index) {
      return availableContentApplications_.get(index);
    }

    private void initFields() {
      // NONE is only the value read while the field is unset; hasSafeSearchLevel stays false and
      // nothing is written for it.
      safeSearchLevel_ = DeviceSettings.SafeSearchLevel.NONE;
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      // Computing the size first also fills the size memo of every AvailableContentApplications
      // element through computeMessageSize. The length prefixes written under field 16 then need
      // no second computation.
      getSerializedSize();
      // Each channel is written as its own field-1 entry, in list order, and an empty list writes
      // nothing. Parsing keeps that order, since addChannel appends.
      for (String element : getChannelList()) {
        output.writeString(1, element);
      }
      if (hasLineupId()) {
        output.writeString(2, getLineupId());
      }
      if (hasDeviceId()) {
        output.writeString(3, getDeviceId());
      }
      if (hasDeviceModel()) {
        output.writeString(4, getDeviceModel());
      }
      if (hasDeviceProduct()) {
        output.writeString(5, getDeviceProduct());
      }
      if (hasDeviceManufacturer()) {
        output.writeString(6, getDeviceManufacturer());
      }
      if (hasDeviceDesign()) {
        output.writeString(7, getDeviceDesign());
      }
      if (hasDeviceBrand()) {
        output.writeString(8, getDeviceBrand());
      }
      if (hasGtvPlatformVersion()) {
        output.writeString(9, getGtvPlatformVersion());
      }
      if (hasExcludeHdChannels()) {
        // A bool is a one-byte varint, so together with its tag this field costs 2 bytes whether
        // it is true or false.
        output.writeBool(10, getExcludeHdChannels());
      }
      if (hasLineupHasVod()) {
        output.writeBool(11, getLineupHasVod());
      }
      if (hasTimeZone()) {
        output.writeString(12, getTimeZone());
      }
      if (hasLocale()) {
        output.writeString(13, getLocale());
      }
      // Each provider number gets its own entry under tag 112, the unpacked form, which is the
      // form the parser below reads back.
      for (int element : getSubscribedProvidersList()) {
        output.writeInt32(14, element);
      }
      if (hasSafeSearchLevel()) {
        // The enum goes out as its wire number, 1 to 3, never as its ordinal.
        output.writeEnum(15, getSafeSearchLevel().getNumber());
      }
      for (DeviceSettings.AvailableContentApplications element : getAvailableContentApplicationsList()) {
        // writeMessage puts the tag, then the element's stored size as a length prefix, then its
        // fields.
        output.writeMessage(16, element);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: channels "a" and "bc" add (1 + 1 + 1) + (1 + 1 + 2) = 7 bytes.
      for (String element : getChannelList()) {
        size += CodedOutputStream.computeStringSize(1, element);
      }
      if (hasLineupId()) {
        size += CodedOutputStream.computeStringSize(2, getLineupId());
      }
      if (hasDeviceId()) {
        size += CodedOutputStream.computeStringSize(3, getDeviceId());
      }
      if (hasDeviceModel()) {
        size += CodedOutputStream.computeStringSize(4, getDeviceModel());
      }
      if (hasDeviceProduct()) {
        size += CodedOutputStream.computeStringSize(5, getDeviceProduct());
      }
      if (hasDeviceManufacturer()) {
        size += CodedOutputStream.computeStringSize(6, getDeviceManufacturer());
      }
      if (hasDeviceDesign()) {
        size += CodedOutputStream.computeStringSize(7, getDeviceDesign());
      }
      if (hasDeviceBrand()) {
        size += CodedOutputStream.computeStringSize(8, getDeviceBrand());
      }
      if (hasGtvPlatformVersion()) {
        size += CodedOutputStream.computeStringSize(9, getGtvPlatformVersion());
      }
      if (hasExcludeHdChannels()) {
        // Tag 80 fits in one byte, so computeBoolSize returns 2.
        size += CodedOutputStream.computeBoolSize(10, getExcludeHdChannels());
      }
      if (hasLineupHasVod()) {
        size += CodedOutputStream.computeBoolSize(11, getLineupHasVod());
      }
      if (hasTimeZone()) {
        size += CodedOutputStream.computeStringSize(12, getTimeZone());
      }
      if (hasLocale()) {
        size += CodedOutputStream.computeStringSize(13, getLocale());
      }
      for (int element : getSubscribedProvidersList()) {
        size += CodedOutputStream.computeInt32Size(14, element);
      }
      if (hasSafeSearchLevel()) {
        // Tag 120 fits in one byte and the numbers 1 to 3 take one byte each, so this adds 2.
        size += CodedOutputStream.computeEnumSize(15, getSafeSearchLevel().getNumber());
      }
      for (DeviceSettings.AvailableContentApplications element : getAvailableContentApplicationsList()) {
        // Field 16's tag is 130, which is past 127 and so takes two varint bytes. An element whose
        // body is 5 bytes adds 2 + 1 + 5 = 8.
        size += CodedOutputStream.computeMessageSize(16, element);
      }
      // Stored for good: once the message has left its builder, nothing in this class changes its
      // fields.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses through a fresh Builder. Repeated fields collect in input order, and a singular field
     * seen twice keeps its last value.
     */
    public static DeviceSettings parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeviceSettings parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DeviceSettings parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DeviceSettings parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end as one message.
     */
    public static DeviceSettings parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeviceSettings parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static DeviceSettings parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DeviceSettings parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Present fields are copied, and the prototype's list elements are appended into new
     * ArrayLists owned by the builder. Later adds therefore never touch the prototype's lists.
     */
    public static Builder newBuilder(DeviceSettings prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Same single-use pattern as the nested builder, plus list handling. Add methods grow a
     * builder-owned ArrayList, and building wraps each grown list read-only.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<DeviceSettings, Builder> {
      private DeviceSettings result;

      // Construct using DeviceSettings.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new DeviceSettings();
        return builder;
      }

      protected DeviceSettings internalGetResult() {
        return result;
      }

      /**
       * Also throws away any list the builder has grown, since the new message starts with the
       * shared empty lists.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new DeviceSettings();
        return this;
      }

      /**
       * mergeFrom copies list elements into new ArrayLists, so the clone's lists are separate
       * objects from this builder's.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }

      public DeviceSettings getDefaultInstanceForType() {
        return DeviceSettings.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Never fails for missing fields; only a second build on the same builder throws, from
       * buildPartialTyped.
       */
      public DeviceSettings build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private DeviceSettings buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public DeviceSettings buildPartial() {
        return buildPartialTyped();
      }

      public DeviceSettings buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // A list still identical to the shared empty list needs no wrapping. Any list the builder
        // replaced is wrapped, so the built message's getters return read-only views and add on
        // them throws UnsupportedOperationException.
        if (result.channel_ != java.util.Collections.EMPTY_LIST) {
          result.channel_ =
            java.util.Collections.unmodifiableList(result.channel_);
        }
        // Same wrapping for the provider numbers.
        if (result.subscribedProviders_ != java.util.Collections.EMPTY_LIST) {
          result.subscribedProviders_ =
            java.util.Collections.unmodifiableList(result.subscribedProviders_);
        }
        // And for the content applications; the elements themselves are already built messages.
        if (result.availableContentApplications_ != java.util.Collections.EMPTY_LIST) {
          result.availableContentApplications_ =
            java.util.Collections.unmodifiableList(result.availableContentApplications_);
        }
        DeviceSettings returnMe = result;
        // From here on the builder holds no reference, so the wrapped lists can no longer be
        // reached through it.
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(DeviceSettings other) {
        // Skipping the shared default by identity avoids walking its empty lists and unset flags.
        if (other == DeviceSettings.getDefaultInstance()) return this;
        // Repeated fields concatenate: a builder holding channels ["a"] merged with ["b", "c"]
        // ends with ["a", "b", "c"]. Duplicates are kept.
        if (!other.channel_.isEmpty()) {
          // An empty list here may be the shared immutable one, so it is replaced by a
          // builder-owned ArrayList before anything is added.
          if (result.channel_.isEmpty()) {
            result.channel_ = new java.util.ArrayList<String>();
          }
          result.channel_.addAll(other.channel_);
        }
        if (other.hasLineupId()) {
          // Singular fields are overwritten only when present in other, so an unset lineup in
          // other keeps this builder's value.
          setLineupId(other.getLineupId());
        }
        if (other.hasDeviceId()) {
          setDeviceId(other.getDeviceId());
        }
        if (other.hasDeviceModel()) {
          setDeviceModel(other.getDeviceModel());
        }
        if (other.hasDeviceProduct()) {
          setDeviceProduct(other.getDeviceProduct());
        }
        if (other.hasDeviceManufacturer()) {
          setDeviceManufacturer(other.getDeviceManufacturer());
        }
        if (other.hasDeviceDesign()) {
          setDeviceDesign(other.getDeviceDesign());
        }
        if (other.hasDeviceBrand()) {
          setDeviceBrand(other.getDeviceBrand());
        }
        if (other.hasGtvPlatformVersion()) {
          setGtvPlatformVersion(other.getGtvPlatformVersion());
        }
        if (other.hasExcludeHdChannels()) {
          // Bool fields follow the same rule: an explicit false in other overwrites a true here,
          // and an unset one does not.
          setExcludeHdChannels(other.getExcludeHdChannels());
        }
        if (other.hasLineupHasVod()) {
          setLineupHasVod(other.getLineupHasVod());
        }
        if (other.hasTimeZone()) {
          setTimeZone(other.getTimeZone());
        }
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        if (!other.subscribedProviders_.isEmpty()) {
          if (result.subscribedProviders_.isEmpty()) {
            result.subscribedProviders_ = new java.util.ArrayList<Integer>();
          }
          result.subscribedProviders_.addAll(other.subscribedProviders_);
        }
        // The level is copied only if other set it, so other's NONE default never replaces a level
        // chosen here.
        if (other.hasSafeSearchLevel()) {
          setSafeSearchLevel(other.getSafeSearchLevel());
        }
        // Appends the same element objects rather than copies; they are built messages, which
        // nothing here changes.
        if (!other.availableContentApplications_.isEmpty()) {
          if (result.availableContentApplications_.isEmpty()) {
            result.availableContentApplications_ = new java.util.ArrayList<DeviceSettings.AvailableContentApplications>();
          }
          result.availableContentApplications_.addAll(other.availableContentApplications_);
        }
        return this;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Each entry read adds one element to a repeated field, and a singular field seen again is
        // overwritten.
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
            // Tag 10 (field 1, wire type 2): each occurrence appends one channel.
            case 10: {
              addChannel(input.readString());
              break;
            }
            // Tags 18 through 74 step by 8, one for each string field 2 to 9, each (field << 3) |
            // 2. For example, 34 = (4 << 3) | 2 is the device model.
            case 18: {
              setLineupId(input.readString());
              break;
            }
            case 26: {
              setDeviceId(input.readString());
              break;
            }
            case 34: {
              setDeviceModel(input.readString());
              break;
            }
            case 42: {
              setDeviceProduct(input.readString());
              break;
            }
            case 50: {
              setDeviceManufacturer(input.readString());
              break;
            }
            case 58: {
              setDeviceDesign(input.readString());
              break;
            }
            case 66: {
              setDeviceBrand(input.readString());
              break;
            }
            case 74: {
              setGtvPlatformVersion(input.readString());
              break;
            }
            // Tags 80 and 88 are bool fields 10 and 11 with wire type 0; for example, 80 = (10 <<
            // 3) | 0.
            case 80: {
              setExcludeHdChannels(input.readBool());
              break;
            }
            case 88: {
              setLineupHasVod(input.readBool());
              break;
            }
            // Back to strings: 98 = (12 << 3) | 2 is the time zone, and 106 = (13 << 3) | 2 is the
            // locale.
            case 98: {
              setTimeZone(input.readString());
              break;
            }
            case 106: {
              setLocale(input.readString());
              break;
            }
            // Tag 112 = (14 << 3) | 0 carries one provider number per entry. Field 14 sent in
            // packed form would arrive under tag 114 and go to the default branch.
            case 112: {
              addSubscribedProviders(input.readInt32());
              break;
            }
            // Tag 120 = (15 << 3) | 0. A number valueOf does not know, such as 0 or 9, leaves the
            // field as it was instead of failing the parse.
            case 120: {
              int rawValue = input.readEnum();
              DeviceSettings.SafeSearchLevel value = DeviceSettings.SafeSearchLevel.valueOf(rawValue);
              if (value != null) {
                setSafeSearchLevel(value);
              }
              break;
            }
            // Tag 130 = (16 << 3) | 2, sent as two varint bytes. Each entry becomes a new element;
            // unlike a singular sub-message, it is never merged into an earlier one.
            case 130: {
              DeviceSettings.AvailableContentApplications.Builder subBuilder = DeviceSettings.AvailableContentApplications.newBuilder();
              // readMessage reads the length prefix and limits the nested parse to that many
              // bytes, so the sub-builder's zero-tag return marks the end of the element.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartialTyped skips the initialization check, which could never fail here
              // anyway.
              addAvailableContentApplications(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // repeated string channel = 1;
      public Builder addChannel(String value) {
        // Null is refused before the list is touched, so a failed call leaves the channels
        // unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        // This tests isEmpty rather than identity, so an empty builder-owned list is replaced too,
        // at the cost of one allocation.
        if (result.channel_.isEmpty()) {
          result.channel_ = new java.util.ArrayList<String>();
        }
        result.channel_.add(value);
        return this;
      }
      /**
       * The list is made builder-owned first; the base class's addAll helper then appends the
       * values.
       */
      public Builder addAllChannel(
          java.lang.Iterable<? extends String> values) {
        if (result.channel_.isEmpty()) {
          result.channel_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.channel_);
        return this;
      }
      /**
       * Goes back to the shared empty list, so buildPartialTyped leaves it unwrapped.
       */
      public Builder clearChannel() {
        result.channel_ = java.util.Collections.emptyList();
        return this;
      }

      // optional string lineup_id = 2;
      public Builder setLineupId(String value) {
        // Any string, even an empty one, marks lineup_id present, so it is written as tag 18
        // followed by its length.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLineupId = true;
        result.lineupId_ = value;
        return this;
      }
      /**
       * Restores the empty-string default and unsets the flag, so nothing is written for it.
       */
      public Builder clearLineupId() {
        result.hasLineupId = false;
        result.lineupId_ = "";
        return this;
      }

      // optional string device_id = 3;
      public Builder setDeviceId(String value) {
        // An empty device id that was set is still sent; only clearDeviceId removes it from the
        // output.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceId = true;
        result.deviceId_ = value;
        return this;
      }
      public Builder clearDeviceId() {
        result.hasDeviceId = false;
        result.deviceId_ = "";
        return this;
      }

      // optional string device_model = 4;
      public Builder setDeviceModel(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceModel = true;
        result.deviceModel_ = value;
        return this;
      }
      public Builder clearDeviceModel() {
        result.hasDeviceModel = false;
        result.deviceModel_ = "";
        return this;
      }

      // optional string device_product = 5;
      public Builder setDeviceProduct(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceProduct = true;
        result.deviceProduct_ = value;
        return this;
      }
      public Builder clearDeviceProduct() {
        result.hasDeviceProduct = false;
        result.deviceProduct_ = "";
        return this;
      }

      // optional string device_manufacturer = 6;
      public Builder setDeviceManufacturer(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceManufacturer = true;
        result.deviceManufacturer_ = value;
        return this;
      }
      public Builder clearDeviceManufacturer() {
        result.hasDeviceManufacturer = false;
        result.deviceManufacturer_ = "";
        return this;
      }

      // optional string device_design = 7;
      public Builder setDeviceDesign(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceDesign = true;
        result.deviceDesign_ = value;
        return this;
      }
      public Builder clearDeviceDesign() {
        result.hasDeviceDesign = false;
        result.deviceDesign_ = "";
        return this;
      }

      // optional string device_brand = 8;
      public Builder setDeviceBrand(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceBrand = true;
        result.deviceBrand_ = value;
        return this;
      }
      public Builder clearDeviceBrand() {
        result.hasDeviceBrand = false;
        result.deviceBrand_ = "";
        return this;
      }

      // optional string gtv_platform_version = 9;
      public Builder setGtvPlatformVersion(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGtvPlatformVersion = true;
        result.gtvPlatformVersion_ = value;
        return this;
      }
      public Builder clearGtvPlatformVersion() {
        result.hasGtvPlatformVersion = false;
        result.gtvPlatformVersion_ = "";
        return this;
      }

      // optional bool exclude_hd_channels = 10;
      public Builder setExcludeHdChannels(boolean value) {
        // Primitive value, so there is no null check. false still marks the field present and
        // costs 2 bytes on the wire.
        result.hasExcludeHdChannels = true;
        result.excludeHdChannels_ = value;
        return this;
      }
      public Builder clearExcludeHdChannels() {
        result.hasExcludeHdChannels = false;
        result.excludeHdChannels_ = false;
        return this;
      }

      // optional bool lineup_has_vod = 11;
      public Builder setLineupHasVod(boolean value) {
        result.hasLineupHasVod = true;
        result.lineupHasVod_ = value;
        return this;
      }
      public Builder clearLineupHasVod() {
        result.hasLineupHasVod = false;
        result.lineupHasVod_ = false;
        return this;
      }

      // optional string time_zone = 12;
      public Builder setTimeZone(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTimeZone = true;
        result.timeZone_ = value;
        return this;
      }
      public Builder clearTimeZone() {
        result.hasTimeZone = false;
        result.timeZone_ = "";
        return this;
      }

      // optional string locale = 13;
      public Builder setLocale(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }

      // repeated int32 subscribed_providers = 14;
      public Builder addSubscribedProviders(int value) {
        // The value is autoboxed to Integer when added.
        if (result.subscribedProviders_.isEmpty()) {
          result.subscribedProviders_ = new java.util.ArrayList<Integer>();
        }
        result.subscribedProviders_.add(value);
        return this;
      }
      public Builder addAllSubscribedProviders(
          java.lang.Iterable<? extends Integer> values) {
        if (result.subscribedProviders_.isEmpty()) {
          result.subscribedProviders_ = new java.util.ArrayList<Integer>();
        }
        super.addAll(values, result.subscribedProviders_);
        return this;
      }
      public Builder clearSubscribedProviders() {
        result.subscribedProviders_ = java.util.Collections.emptyList();
        return this;
      }

      // optional SafeSearchLevel safe_search_level = 15;
      public Builder setSafeSearchLevel(DeviceSettings.SafeSearchLevel value) {
        // Null is refused. To unset the level, use clearSafeSearchLevel, which also puts the NONE
        // default back.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSafeSearchLevel = true;
        result.safeSearchLevel_ = value;
        return this;
      }
      public Builder clearSafeSearchLevel() {
        result.hasSafeSearchLevel = false;
        result.safeSearchLevel_ = DeviceSettings.SafeSearchLevel.NONE;
        return this;
      }

      // repeated AvailableContentApplications available_content_applications = 16;
      public Builder addAvailableContentApplications(DeviceSettings.AvailableContentApplications value) {
        // A null element is refused here, before it could reach writeTo or getSerializedSize.
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.availableContentApplications_.isEmpty()) {
          result.availableContentApplications_ = new java.util.ArrayList<DeviceSettings.AvailableContentApplications>();
        }
        result.availableContentApplications_.add(value);
        return this;
      }
      /**
       * Builds the given builder into the list, which uses that builder up: its result is null
       * afterwards and it cannot build again.
       */
      public Builder addAvailableContentApplications(DeviceSettings.AvailableContentApplications.Builder builderForValue) {
        if (result.availableContentApplications_.isEmpty()) {
          result.availableContentApplications_ = new java.util.ArrayList<DeviceSettings.AvailableContentApplications>();
        }
        result.availableContentApplications_.add(builderForValue.build());
        return this;
      }
      /**
       * Bulk form of the add above, appending through the base class's addAll helper once the list
       * is builder-owned.
       */
      public Builder addAllAvailableContentApplications(
          java.lang.Iterable<? extends DeviceSettings.AvailableContentApplications> values) {
        if (result.availableContentApplications_.isEmpty()) {
          result.availableContentApplications_ = new java.util.ArrayList<DeviceSettings.AvailableContentApplications>();
        }
        super.addAll(values, result.availableContentApplications_);
        return this;
      }
      public Builder clearAvailableContentApplications() {
        result.availableContentApplications_ = java.util.Collections.emptyList();
        return this;
      }
    }

    static {
      defaultInstance = new DeviceSettings(true);
      ApiRequests.internalForceInit();
      // After this call the default instance's safe-search level reads NONE; without it,
      // getSafeSearchLevel on the default would return null.
      defaultInstance.initFields();
    }
  }

  /**
   * Context shared by every request type: device settings (field 1), plus the requesting app's
   * name and version (fields 2 and 3).
   */
  public static final class QueryInfo extends GeneratedMessageLite {
    // Use QueryInfo.newBuilder() to construct.
    private QueryInfo() {
      initFields();
    }
    private QueryInfo(boolean noInit) {}

    private static final QueryInfo defaultInstance;
    public static QueryInfo getDefaultInstance() {
      return defaultInstance;
    }

    public QueryInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional DeviceSettings device_settings = 1;
    public static final int DEVICE_SETTINGS_FIELD_NUMBER = 1;
    private boolean hasDeviceSettings;
    /**
     * Points at DeviceSettings' shared default until set, so getDeviceSettings never returns null.
     */
    private DeviceSettings deviceSettings_;
    public boolean hasDeviceSettings() { return hasDeviceSettings; }
    public DeviceSettings getDeviceSettings() { return deviceSettings_; }

    // optional string requesting_app_name = 2;
    public static final int REQUESTING_APP_NAME_FIELD_NUMBER = 2;
    private boolean hasRequestingAppName;
    private String requestingAppName_ = "";
    public boolean hasRequestingAppName() { return hasRequestingAppName; }
    public String getRequestingAppName() { return requestingAppName_; }

    // optional string requesting_app_version = 3;
    public static final int REQUESTING_APP_VERSION_FIELD_NUMBER = 3;
    private boolean hasRequestingAppVersion;
    private String requestingAppVersion_ = "";
    public boolean hasRequestingAppVersion() { return hasRequestingAppVersion; }
    public String getRequestingAppVersion() { return requestingAppVersion_; }

    private void initFields() {
      // Uses the shared default rather than a new empty message, so an unset field allocates
      // nothing.
      deviceSettings_ = DeviceSettings.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      // Also fills the nested DeviceSettings' size memo before its length prefix is written.
      getSerializedSize();
      // An explicitly set but empty DeviceSettings still writes its tag and a zero length, 2
      // bytes.
      if (hasDeviceSettings()) {
        output.writeMessage(1, getDeviceSettings());
      }
      if (hasRequestingAppName()) {
        output.writeString(2, getRequestingAppName());
      }
      if (hasRequestingAppVersion()) {
        output.writeString(3, getRequestingAppVersion());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasDeviceSettings()) {
        // Adds the tag byte, a length varint and the DeviceSettings body. A 200-byte body needs a
        // 2-byte length, so it comes to 203 in all.
        size += CodedOutputStream.computeMessageSize(1, getDeviceSettings());
      }
      if (hasRequestingAppName()) {
        size += CodedOutputStream.computeStringSize(2, getRequestingAppName());
      }
      if (hasRequestingAppVersion()) {
        size += CodedOutputStream.computeStringSize(3, getRequestingAppVersion());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static QueryInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QueryInfo parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QueryInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QueryInfo parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QueryInfo parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QueryInfo parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static QueryInfo parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QueryInfo parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(QueryInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<QueryInfo, Builder> {
      private QueryInfo result;

      // Construct using QueryInfo.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new QueryInfo();
        return builder;
      }

      protected QueryInfo internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new QueryInfo();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public QueryInfo getDefaultInstanceForType() {
        return QueryInfo.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public QueryInfo build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private QueryInfo buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public QueryInfo buildPartial() {
        return buildPartialTyped();
      }

      public QueryInfo buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        QueryInfo returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(QueryInfo other) {
        if (other == QueryInfo.getDefaultInstance()) return this;
        // The sub-message is merged, not replaced: fields set in both take other's value, and
        // lists concatenate. Example: lineup "x" here and device id "y" in other end with both
        // set.
        if (other.hasDeviceSettings()) {
          mergeDeviceSettings(other.getDeviceSettings());
        }
        if (other.hasRequestingAppName()) {
          setRequestingAppName(other.getRequestingAppName());
        }
        if (other.hasRequestingAppVersion()) {
          setRequestingAppVersion(other.getRequestingAppVersion());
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
            // Tag 10 = (1 << 3) | 2 carries the device settings. A value already present is copied
            // into the sub-builder first, so a second occurrence of field 1 merges into the first
            // instead of replacing it.
            case 10: {
              DeviceSettings.Builder subBuilder = DeviceSettings.newBuilder();
              if (result.hasDeviceSettings()) {
                subBuilder.mergeFrom(result.getDeviceSettings());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Stored with setDeviceSettings, because the merge has already happened inside the
              // sub-builder.
              setDeviceSettings(subBuilder.buildPartialTyped());
              break;
            }
            // Tags 18 and 26 are the string fields 2 and 3: (2 << 3) | 2 and (3 << 3) | 2.
            case 18: {
              setRequestingAppName(input.readString());
              break;
            }
            case 26: {
              setRequestingAppVersion(input.readString());
              break;
            }
          }
        }
      }

      // optional DeviceSettings device_settings = 1;
      public Builder setDeviceSettings(DeviceSettings value) {
        // Stores the given message as is. Nothing is copied, since a built message no longer
        // changes.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceSettings = true;
        result.deviceSettings_ = value;
        return this;
      }
      /**
       * There is no null check on the builder, so a null argument throws NullPointerException from
       * build(). The given builder is used up by the call.
       */
      public Builder setDeviceSettings(DeviceSettings.Builder builderForValue) {
        result.hasDeviceSettings = true;
        result.deviceSettings_ = builderForValue.build();
        return this;
      }
      /**
       * If a non-default value is already present, a new merged message is built from it and both
       * inputs stay unchanged. Otherwise value is stored directly. Either way the field becomes
       * present, even when value is the shared default.
       */
      public Builder mergeDeviceSettings(DeviceSettings value) {
        if (result.hasDeviceSettings() &&
            result.deviceSettings_ != DeviceSettings.getDefaultInstance()) {
          result.deviceSettings_ =
            DeviceSettings.newBuilder(result.deviceSettings_).mergeFrom(value).buildPartialTyped();
        } else {
          result.deviceSettings_ = value;
        }
        result.hasDeviceSettings = true;
        return this;
      }
      /**
       * Restores the shared default, so getDeviceSettings keeps returning a non-null message.
       */
      public Builder clearDeviceSettings() {
        result.hasDeviceSettings = false;
        result.deviceSettings_ = DeviceSettings.getDefaultInstance();
        return this;
      }

      // optional string requesting_app_name = 2;
      public Builder setRequestingAppName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRequestingAppName = true;
        result.requestingAppName_ = value;
        return this;
      }
      public Builder clearRequestingAppName() {
        result.hasRequestingAppName = false;
        result.requestingAppName_ = "";
        return this;
      }

      // optional string requesting_app_version = 3;
      public Builder setRequestingAppVersion(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRequestingAppVersion = true;
        result.requestingAppVersion_ = value;
        return this;
      }
      public Builder clearRequestingAppVersion() {
        result.hasRequestingAppVersion = false;
        result.requestingAppVersion_ = "";
        return this;
      }
    }

    static {
      defaultInstance = new QueryInfo(true);
      ApiRequests.internalForceInit();
      // initFields calls DeviceSettings.getDefaultInstance, which initializes the DeviceSettings
      // class first if it has not been initialized yet.
      defaultInstance.initFields();
    }
  }

  /**
   * A query text (field 1) with its QueryInfo context (field 2).
   */
  public static final class QsbRequest extends GeneratedMessageLite {
    // Use QsbRequest.newBuilder() to construct.
    private QsbRequest() {
      initFields();
    }
    private QsbRequest(boolean noInit) {}

    private static final QsbRequest defaultInstance;
    public static QsbRequest getDefaultInstance() {
      return defaultInstance;
    }

    public QsbRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string query = 1;
    public static final int QUERY_FIELD_NUMBER = 1;
    private boolean hasQuery;
    private String query_ = "";
    public boolean hasQuery() { return hasQuery; }
    public String getQuery() { return query_; }

    // optional QueryInfo query_info = 2;
    public static final int QUERY_INFO_FIELD_NUMBER = 2;
    private boolean hasQueryInfo;
    /**
     * Null until initFields gives it QueryInfo's shared default, so the getter never returns null
     * on a constructed message.
     */
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      // The query text comes first, then the nested QueryInfo with its length prefix.
      if (hasQuery()) {
        output.writeString(1, getQuery());
      }
      if (hasQueryInfo()) {
        output.writeMessage(2, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasQuery()) {
        size += CodedOutputStream.computeStringSize(1, getQuery());
      }
      if (hasQueryInfo()) {
        // A QueryInfo holding only the app name "tv" has a 4-byte body (1 + 1 + 2), so this adds 1
        // + 1 + 4 = 6.
        size += CodedOutputStream.computeMessageSize(2, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static QsbRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static QsbRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static QsbRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static QsbRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static QsbRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(QsbRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<QsbRequest, Builder> {
      private QsbRequest result;

      // Construct using QsbRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new QsbRequest();
        return builder;
      }

      protected QsbRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new QsbRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public QsbRequest getDefaultInstanceForType() {
        return QsbRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public QsbRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private QsbRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public QsbRequest buildPartial() {
        return buildPartialTyped();
      }

      public QsbRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        QsbRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(QsbRequest other) {
        if (other == QsbRequest.getDefaultInstance()) return this;
        if (other.hasQuery()) {
          // The query is replaced when other has one, while the QueryInfo is merged field by
          // field.
          setQuery(other.getQuery());
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
            // Tag 10 = (1 << 3) | 2 is the query text; a later occurrence replaces an earlier one.
            case 10: {
              setQuery(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2 is the QueryInfo. Any value already present is copied into the
            // sub-builder, so repeated entries merge.
            case 18: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string query = 1;
      public Builder setQuery(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQuery = true;
        result.query_ = value;
        return this;
      }
      public Builder clearQuery() {
        result.hasQuery = false;
        result.query_ = "";
        return this;
      }

      // optional QueryInfo query_info = 2;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      /**
       * Builds the given QueryInfo builder now; that builder is used up and cannot build again.
       */
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into a new message built from the present value, leaving both the held value and
       * the argument unchanged.
       */
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new QsbRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Filter options (field 1) with the QueryInfo context (field 2); both fields are sub-messages.
   */
  public static final class RecommendationRequest extends GeneratedMessageLite {
    // Use RecommendationRequest.newBuilder() to construct.
    private RecommendationRequest() {
      initFields();
    }
    private RecommendationRequest(boolean noInit) {}

    private static final RecommendationRequest defaultInstance;
    public static RecommendationRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RecommendationRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional FilterOptions filters = 1;
    public static final int FILTERS_FIELD_NUMBER = 1;
    private boolean hasFilters;
    /**
     * Common.FilterOptions is declared outside this file. This class only uses its default
     * instance, its builder and the library's size and write calls on it.
     */
    private Common.FilterOptions filters_;
    public boolean hasFilters() { return hasFilters; }
    public Common.FilterOptions getFilters() { return filters_; }

    // optional QueryInfo query_info = 2;
    public static final int QUERY_INFO_FIELD_NUMBER = 2;
    private boolean hasQueryInfo;
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      // Both sub-messages start at their classes' shared defaults, so neither getter returns null.
      filters_ = Common.FilterOptions.getDefaultInstance();
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      // Fills both sub-messages' size memos before their length prefixes are written.
      getSerializedSize();
      if (hasFilters()) {
        output.writeMessage(1, getFilters());
      }
      if (hasQueryInfo()) {
        output.writeMessage(2, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasFilters()) {
        // Tag byte, length varint, then the FilterOptions body; an explicitly set empty one costs
        // 2 bytes.
        size += CodedOutputStream.computeMessageSize(1, getFilters());
      }
      if (hasQueryInfo()) {
        size += CodedOutputStream.computeMessageSize(2, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RecommendationRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RecommendationRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RecommendationRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RecommendationRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RecommendationRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RecommendationRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RecommendationRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RecommendationRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RecommendationRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<RecommendationRequest, Builder> {
      private RecommendationRequest result;

      // Construct using RecommendationRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new RecommendationRequest();
        return builder;
      }

      protected RecommendationRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RecommendationRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public RecommendationRequest getDefaultInstanceForType() {
        return RecommendationRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RecommendationRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private RecommendationRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public RecommendationRequest buildPartial() {
        return buildPartialTyped();
      }

      public RecommendationRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RecommendationRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(RecommendationRequest other) {
        if (other == RecommendationRequest.getDefaultInstance()) return this;
        if (other.hasFilters()) {
          // Both fields merge rather than replace, through mergeFilters and mergeQueryInfo.
          mergeFilters(other.getFilters());
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
            // Tag 10 = (1 << 3) | 2 is the filter options, merged into any filters already read.
            case 10: {
              Common.FilterOptions.Builder subBuilder = Common.FilterOptions.newBuilder();
              if (result.hasFilters()) {
                subBuilder.mergeFrom(result.getFilters());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setFilters(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 18 = (2 << 3) | 2 is the QueryInfo, handled the same way.
            case 18: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional FilterOptions filters = 1;
      public Builder setFilters(Common.FilterOptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFilters = true;
        result.filters_ = value;
        return this;
      }
      public Builder setFilters(Common.FilterOptions.Builder builderForValue) {
        result.hasFilters = true;
        result.filters_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeQueryInfo: a present non-default value is combined into a newly built
       * FilterOptions, and otherwise the argument is stored as given.
       */
      public Builder mergeFilters(Common.FilterOptions value) {
        if (result.hasFilters() &&
            result.filters_ != Common.FilterOptions.getDefaultInstance()) {
          result.filters_ =
            Common.FilterOptions.newBuilder(result.filters_).mergeFrom(value).buildPartialTyped();
        } else {
          result.filters_ = value;
        }
        result.hasFilters = true;
        return this;
      }
      /**
       * The shared default goes back in place, so getFilters stays non-null.
       */
      public Builder clearFilters() {
        result.hasFilters = false;
        result.filters_ = Common.FilterOptions.getDefaultInstance();
        return this;
      }

      // optional QueryInfo query_info = 2;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new RecommendationRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Entity id (field 1), filter options (field 2) and QueryInfo (field 3).
   */
  public static final class RelatedContentRequest extends GeneratedMessageLite {
    // Use RelatedContentRequest.newBuilder() to construct.
    private RelatedContentRequest() {
      initFields();
    }
    private RelatedContentRequest(boolean noInit) {}

    private static final RelatedContentRequest defaultInstance;
    public static RelatedContentRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RelatedContentRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional string entity_id = 1;
    public static final int ENTITY_ID_FIELD_NUMBER = 1;
    private boolean hasEntityId;
    /**
     * Empty string when unset; hasEntityId separates that from an explicitly set empty id.
     */
    private String entityId_ = "";
    public boolean hasEntityId() { return hasEntityId; }
    public String getEntityId() { return entityId_; }

    // optional FilterOptions filters = 2;
    public static final int FILTERS_FIELD_NUMBER = 2;
    private boolean hasFilters;
    private Common.FilterOptions filters_;
    public boolean hasFilters() { return hasFilters; }
    public Common.FilterOptions getFilters() { return filters_; }

    // optional QueryInfo query_info = 3;
    public static final int QUERY_INFO_FIELD_NUMBER = 3;
    private boolean hasQueryInfo;
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      filters_ = Common.FilterOptions.getDefaultInstance();
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      // Output order is always field 1, 2, 3, whatever order the setters were called in.
      if (hasEntityId()) {
        output.writeString(1, getEntityId());
      }
      if (hasFilters()) {
        output.writeMessage(2, getFilters());
      }
      if (hasQueryInfo()) {
        output.writeMessage(3, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasEntityId()) {
        // An entity id of 10 ASCII characters adds 1 + 1 + 10 = 12 bytes.
        size += CodedOutputStream.computeStringSize(1, getEntityId());
      }
      if (hasFilters()) {
        size += CodedOutputStream.computeMessageSize(2, getFilters());
      }
      if (hasQueryInfo()) {
        size += CodedOutputStream.computeMessageSize(3, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RelatedContentRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RelatedContentRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RelatedContentRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RelatedContentRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RelatedContentRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RelatedContentRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RelatedContentRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RelatedContentRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RelatedContentRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<RelatedContentRequest, Builder> {
      private RelatedContentRequest result;

      // Construct using RelatedContentRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new RelatedContentRequest();
        return builder;
      }

      protected RelatedContentRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RelatedContentRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public RelatedContentRequest getDefaultInstanceForType() {
        return RelatedContentRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RelatedContentRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private RelatedContentRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public RelatedContentRequest buildPartial() {
        return buildPartialTyped();
      }

      public RelatedContentRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RelatedContentRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(RelatedContentRequest other) {
        if (other == RelatedContentRequest.getDefaultInstance()) return this;
        // The id is overwritten, while the two sub-messages are merged.
        if (other.hasEntityId()) {
          setEntityId(other.getEntityId());
        }
        if (other.hasFilters()) {
          mergeFilters(other.getFilters());
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
            // Tag 10 (field 1, length-delimited) is the entity id.
            case 10: {
              setEntityId(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2 is the filters, merged into any earlier filters.
            case 18: {
              Common.FilterOptions.Builder subBuilder = Common.FilterOptions.newBuilder();
              if (result.hasFilters()) {
                subBuilder.mergeFrom(result.getFilters());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setFilters(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 26 = (3 << 3) | 2 is the QueryInfo, which this message holds as field 3 rather
            // than field 2.
            case 26: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string entity_id = 1;
      public Builder setEntityId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEntityId = true;
        result.entityId_ = value;
        return this;
      }
      public Builder clearEntityId() {
        result.hasEntityId = false;
        result.entityId_ = "";
        return this;
      }

      // optional FilterOptions filters = 2;
      public Builder setFilters(Common.FilterOptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFilters = true;
        result.filters_ = value;
        return this;
      }
      public Builder setFilters(Common.FilterOptions.Builder builderForValue) {
        result.hasFilters = true;
        result.filters_ = builderForValue.build();
        return this;
      }
      /**
       * A present non-default FilterOptions is rebuilt with the argument's set fields on top;
       * otherwise the argument is stored as given.
       */
      public Builder mergeFilters(Common.FilterOptions value) {
        if (result.hasFilters() &&
            result.filters_ != Common.FilterOptions.getDefaultInstance()) {
          result.filters_ =
            Common.FilterOptions.newBuilder(result.filters_).mergeFrom(value).buildPartialTyped();
        } else {
          result.filters_ = value;
        }
        result.hasFilters = true;
        return this;
      }
      public Builder clearFilters() {
        result.hasFilters = false;
        result.filters_ = Common.FilterOptions.getDefaultInstance();
        return this;
      }

      // optional QueryInfo query_info = 3;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new RelatedContentRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Four optional int32 bounds: minimum and maximum start time, and minimum and maximum end time
   * (fields 1 to 4). Nothing here relates the four values, so any combination is stored and sent
   * as given.
   */
  public static final class TimeFilter extends GeneratedMessageLite {
    // Use TimeFilter.newBuilder() to construct.
    private TimeFilter() {
      initFields();
    }
    private TimeFilter(boolean noInit) {}

    private static final TimeFilter defaultInstance;
    public static TimeFilter getDefaultInstance() {
      return defaultInstance;
    }

    public TimeFilter getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 min_start_time = 1;
    public static final int MIN_START_TIME_FIELD_NUMBER = 1;
    private boolean hasMinStartTime;
    /**
     * Reads 0 when unset; only hasMinStartTime shows whether a 0 was actually set.
     */
    private int minStartTime_ = 0;
    public boolean hasMinStartTime() { return hasMinStartTime; }
    public int getMinStartTime() { return minStartTime_; }

    // optional int32 max_start_time = 2;
    public static final int MAX_START_TIME_FIELD_NUMBER = 2;
    private boolean hasMaxStartTime;
    private int maxStartTime_ = 0;
    public boolean hasMaxStartTime() { return hasMaxStartTime; }
    public int getMaxStartTime() { return maxStartTime_; }

    // optional int32 min_end_time = 3;
    public static final int MIN_END_TIME_FIELD_NUMBER = 3;
    private boolean hasMinEndTime;
    private int minEndTime_ = 0;
    public boolean hasMinEndTime() { return hasMinEndTime; }
    public int getMinEndTime() { return minEndTime_; }

    // optional int32 max_end_time = 4;
    public static final int MAX_END_TIME_FIELD_NUMBER = 4;
    private boolean hasMaxEndTime;
    private int maxEndTime_ = 0;
    public boolean hasMaxEndTime() { return hasMaxEndTime; }
    public int getMaxEndTime() { return maxEndTime_; }

    /**
     * Nothing to assign: all four fields are ints with declaration defaults.
     */
    private void initFields() {
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      // Only the bounds that were set are written. An unset bound is absent from the output, not
      // sent as 0.
      if (hasMinStartTime()) {
        output.writeInt32(1, getMinStartTime());
      }
      if (hasMaxStartTime()) {
        output.writeInt32(2, getMaxStartTime());
      }
      if (hasMinEndTime()) {
        output.writeInt32(3, getMinEndTime());
      }
      if (hasMaxEndTime()) {
        output.writeInt32(4, getMaxEndTime());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasMinStartTime()) {
        // A value from 0 to 127 adds 2 bytes and 1000 adds 3. Any negative value adds 11, because
        // int32 varints sign-extend to ten bytes.
        size += CodedOutputStream.computeInt32Size(1, getMinStartTime());
      }
      if (hasMaxStartTime()) {
        size += CodedOutputStream.computeInt32Size(2, getMaxStartTime());
      }
      if (hasMinEndTime()) {
        size += CodedOutputStream.computeInt32Size(3, getMinEndTime());
      }
      if (hasMaxEndTime()) {
        size += CodedOutputStream.computeInt32Size(4, getMaxEndTime());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TimeFilter parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TimeFilter parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TimeFilter parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TimeFilter parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TimeFilter parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TimeFilter parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TimeFilter parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TimeFilter parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TimeFilter prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TimeFilter, Builder> {
      private TimeFilter result;

      // Construct using TimeFilter.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TimeFilter();
        return builder;
      }

      protected TimeFilter internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TimeFilter();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TimeFilter getDefaultInstanceForType() {
        return TimeFilter.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TimeFilter build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TimeFilter buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TimeFilter buildPartial() {
        return buildPartialTyped();
      }

      public TimeFilter buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TimeFilter returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(TimeFilter other) {
        if (other == TimeFilter.getDefaultInstance()) return this;
        // Each bound set in other overwrites this builder's one, and unset bounds leave the
        // builder's values.
        if (other.hasMinStartTime()) {
          setMinStartTime(other.getMinStartTime());
        }
        if (other.hasMaxStartTime()) {
          setMaxStartTime(other.getMaxStartTime());
        }
        if (other.hasMinEndTime()) {
          setMinEndTime(other.getMinEndTime());
        }
        if (other.hasMaxEndTime()) {
          setMaxEndTime(other.getMaxEndTime());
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
            // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0, each (n << 3) | 0.
            case 8: {
              setMinStartTime(input.readInt32());
              break;
            }
            case 16: {
              setMaxStartTime(input.readInt32());
              break;
            }
            case 24: {
              setMinEndTime(input.readInt32());
              break;
            }
            case 32: {
              setMaxEndTime(input.readInt32());
              break;
            }
          }
        }
      }

      // optional int32 min_start_time = 1;
      public Builder setMinStartTime(int value) {
        // Primitive setter: there is no null check, and 0 still counts as set.
        result.hasMinStartTime = true;
        result.minStartTime_ = value;
        return this;
      }
      /**
       * Unsets the bound and puts its value back to 0.
       */
      public Builder clearMinStartTime() {
        result.hasMinStartTime = false;
        result.minStartTime_ = 0;
        return this;
      }

      // optional int32 max_start_time = 2;
      public Builder setMaxStartTime(int value) {
        result.hasMaxStartTime = true;
        result.maxStartTime_ = value;
        return this;
      }
      public Builder clearMaxStartTime() {
        result.hasMaxStartTime = false;
        result.maxStartTime_ = 0;
        return this;
      }

      // optional int32 min_end_time = 3;
      public Builder setMinEndTime(int value) {
        result.hasMinEndTime = true;
        result.minEndTime_ = value;
        return this;
      }
      public Builder clearMinEndTime() {
        result.hasMinEndTime = false;
        result.minEndTime_ = 0;
        return this;
      }

      // optional int32 max_end_time = 4;
      public Builder setMaxEndTime(int value) {
        result.hasMaxEndTime = true;
        result.maxEndTime_ = value;
        return this;
      }
      public Builder clearMaxEndTime() {
        result.hasMaxEndTime = false;
        result.maxEndTime_ = 0;
        return this;
      }
    }

    static {
      defaultInstance = new TimeFilter(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Looks up one entity. It carries the id (field 1), the id's kind (field 2), which extra
   * information is wanted (field 3) and the QueryInfo context (field 4).
   */
  public static final class TvLookupRequest extends GeneratedMessageLite {
    // Use TvLookupRequest.newBuilder() to construct.
    private TvLookupRequest() {
      initFields();
    }
    private TvLookupRequest(boolean noInit) {}

    private static final TvLookupRequest defaultInstance;
    public static TvLookupRequest getDefaultInstance() {
      return defaultInstance;
    }

    public TvLookupRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Wire numbers 1 to 3 with indices 0 to 2.
     */
    public enum EntityType
        implements com.google.protobuf.Internal.EnumLite {
      MOVIE(0, 1),
      SERIES(1, 2),
      PROGRAM(2, 3),
      ;

      public final int getNumber() { return value; }

      /**
       * 1 gives MOVIE, 2 SERIES and 3 PROGRAM; anything else gives null.
       */
      public static EntityType valueOf(int value) {
        switch (value) {
          case 1: return MOVIE;
          case 2: return SERIES;
          case 3: return PROGRAM;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<EntityType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<EntityType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<EntityType>() {
              public EntityType findValueByNumber(int number) {
                return EntityType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private EntityType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * Single-member enum: SOURCES, with wire number 1.
     */
    public enum AuxiliaryInfoType
        implements com.google.protobuf.Internal.EnumLite {
      SOURCES(0, 1),
      ;

      public final int getNumber() { return value; }

      /**
       * Only 1 maps to a constant; every other number gives null, and the parser drops it.
       */
      public static AuxiliaryInfoType valueOf(int value) {
        switch (value) {
          case 1: return SOURCES;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<AuxiliaryInfoType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<AuxiliaryInfoType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AuxiliaryInfoType>() {
              public AuxiliaryInfoType findValueByNumber(int number) {
                return AuxiliaryInfoType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private AuxiliaryInfoType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string entity_id = 1;
    public static final int ENTITY_ID_FIELD_NUMBER = 1;
    private boolean hasEntityId;
    private String entityId_ = "";
    public boolean hasEntityId() { return hasEntityId; }
    public String getEntityId() { return entityId_; }

    // optional EntityType id_type = 2;
    public static final int ID_TYPE_FIELD_NUMBER = 2;
    private boolean hasIdType;
    /**
     * Enum fields have no declaration initializer; initFields fills in MOVIE.
     */
    private TvLookupRequest.EntityType idType_;
    public boolean hasIdType() { return hasIdType; }
    public TvLookupRequest.EntityType getIdType() { return idType_; }

    // optional AuxiliaryInfoType auxiliary_info_type = 3;
    public static final int AUXILIARY_INFO_TYPE_FIELD_NUMBER = 3;
    private boolean hasAuxiliaryInfoType;
    private TvLookupRequest.AuxiliaryInfoType auxiliaryInfoType_;
    public boolean hasAuxiliaryInfoType() { return hasAuxiliaryInfoType; }
    public TvLookupRequest.AuxiliaryInfoType getAuxiliaryInfoType() { return auxiliaryInfoType_; }

    // optional QueryInfo query_info = 4;
    public static final int QUERY_INFO_FIELD_NUMBER = 4;
    private boolean hasQueryInfo;
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      // Values read while unset are MOVIE and SOURCES, the first constants. They are not written
      // unless a setter ran.
      idType_ = TvLookupRequest.EntityType.MOVIE;
      auxiliaryInfoType_ = TvLookupRequest.AuxiliaryInfoType.SOURCES;
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasEntityId()) {
        output.writeString(1, getEntityId());
      }
      if (hasIdType()) {
        // Written as the wire number, so SERIES goes out as 2.
        output.writeEnum(2, getIdType().getNumber());
      }
      if (hasAuxiliaryInfoType()) {
        output.writeEnum(3, getAuxiliaryInfoType().getNumber());
      }
      if (hasQueryInfo()) {
        output.writeMessage(4, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasEntityId()) {
        size += CodedOutputStream.computeStringSize(1, getEntityId());
      }
      if (hasIdType()) {
        // Tag 16 and a number from 1 to 3 each take one byte, so this adds 2.
        size += CodedOutputStream.computeEnumSize(2, getIdType().getNumber());
      }
      if (hasAuxiliaryInfoType()) {
        size += CodedOutputStream.computeEnumSize(3, getAuxiliaryInfoType().getNumber());
      }
      if (hasQueryInfo()) {
        size += CodedOutputStream.computeMessageSize(4, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvLookupRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvLookupRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvLookupRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvLookupRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvLookupRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvLookupRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvLookupRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvLookupRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvLookupRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvLookupRequest, Builder> {
      private TvLookupRequest result;

      // Construct using TvLookupRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvLookupRequest();
        return builder;
      }

      protected TvLookupRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvLookupRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvLookupRequest getDefaultInstanceForType() {
        return TvLookupRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvLookupRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvLookupRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvLookupRequest buildPartial() {
        return buildPartialTyped();
      }

      public TvLookupRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TvLookupRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(TvLookupRequest other) {
        if (other == TvLookupRequest.getDefaultInstance()) return this;
        if (other.hasEntityId()) {
          setEntityId(other.getEntityId());
        }
        if (other.hasIdType()) {
          setIdType(other.getIdType());
        }
        if (other.hasAuxiliaryInfoType()) {
          setAuxiliaryInfoType(other.getAuxiliaryInfoType());
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
              setEntityId(input.readString());
              break;
            }
            // Tag 16 = (2 << 3) | 0 is the id type. An unknown number leaves any earlier value in
            // place.
            case 16: {
              int rawValue = input.readEnum();
              TvLookupRequest.EntityType value = TvLookupRequest.EntityType.valueOf(rawValue);
              if (value != null) {
                setIdType(value);
              }
              break;
            }
            // Tag 24 = (3 << 3) | 0 is the auxiliary info type; only 1 is accepted.
            case 24: {
              int rawValue = input.readEnum();
              TvLookupRequest.AuxiliaryInfoType value = TvLookupRequest.AuxiliaryInfoType.valueOf(rawValue);
              if (value != null) {
                setAuxiliaryInfoType(value);
              }
              break;
            }
            // Tag 34 = (4 << 3) | 2 is the QueryInfo, merged with any earlier occurrence.
            case 34: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string entity_id = 1;
      public Builder setEntityId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEntityId = true;
        result.entityId_ = value;
        return this;
      }
      public Builder clearEntityId() {
        result.hasEntityId = false;
        result.entityId_ = "";
        return this;
      }

      // optional EntityType id_type = 2;
      public Builder setIdType(TvLookupRequest.EntityType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasIdType = true;
        result.idType_ = value;
        return this;
      }
      /**
       * Clearing puts MOVIE back as the value read and unsets the flag.
       */
      public Builder clearIdType() {
        result.hasIdType = false;
        result.idType_ = TvLookupRequest.EntityType.MOVIE;
        return this;
      }

      // optional AuxiliaryInfoType auxiliary_info_type = 3;
      public Builder setAuxiliaryInfoType(TvLookupRequest.AuxiliaryInfoType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAuxiliaryInfoType = true;
        result.auxiliaryInfoType_ = value;
        return this;
      }
      /**
       * Likewise restores SOURCES as the value read.
       */
      public Builder clearAuxiliaryInfoType() {
        result.hasAuxiliaryInfoType = false;
        result.auxiliaryInfoType_ = TvLookupRequest.AuxiliaryInfoType.SOURCES;
        return this;
      }

      // optional QueryInfo query_info = 4;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new TvLookupRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Schedule query: genre number (field 1), time window (field 2), per-genre result cap (field 3),
   * video quality filter (field 4), repeated channel restriction (field 5) and QueryInfo (field
   * 6).
   */
  public static final class TvScheduleRequest extends GeneratedMessageLite {
    // Use TvScheduleRequest.newBuilder() to construct.
    private TvScheduleRequest() {
      initFields();
    }
    private TvScheduleRequest(boolean noInit) {}

    private static final TvScheduleRequest defaultInstance;
    public static TvScheduleRequest getDefaultInstance() {
      return defaultInstance;
    }

    public TvScheduleRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    // optional int32 genre = 1;
    public static final int GENRE_FIELD_NUMBER = 1;
    private boolean hasGenre;
    /**
     * An int code, not an enum, so any int32 is accepted and sent unchanged.
     */
    private int genre_ = 0;
    public boolean hasGenre() { return hasGenre; }
    public int getGenre() { return genre_; }

    // optional TimeFilter time_filter = 2;
    public static final int TIME_FILTER_FIELD_NUMBER = 2;
    private boolean hasTimeFilter;
    /**
     * Set by initFields to TimeFilter's shared default.
     */
    private TimeFilter timeFilter_;
    public boolean hasTimeFilter() { return hasTimeFilter; }
    public TimeFilter getTimeFilter() { return timeFilter_; }

    // optional int32 per_genre_limit = 3;
    public static final int PER_GENRE_LIMIT_FIELD_NUMBER = 3;
    private boolean hasPerGenreLimit;
    private int perGenreLimit_ = 0;
    public boolean hasPerGenreLimit() { return hasPerGenreLimit; }
    public int getPerGenreLimit() { return perGenreLimit_; }

    // optional VideoQualityFilter video_quality_filter = 4;
    public static final int VIDEO_QUALITY_FILTER_FIELD_NUMBER = 4;
    private boolean hasVideoQualityFilter;
    /**
     * Enum type from Common; its default comes from initFields.
     */
    private Common.VideoQualityFilter videoQualityFilter_;
    public boolean hasVideoQualityFilter() { return hasVideoQualityFilter; }
    public Common.VideoQualityFilter getVideoQualityFilter() { return videoQualityFilter_; }

    // repeated string channel_restrict = 5;
    public static final int CHANNEL_RESTRICT_FIELD_NUMBER = 5;
    /**
     * Same list lifecycle as DeviceSettings' repeated fields: the shared empty list, then a
     * builder-owned ArrayList, then a read-only view once built.
     */
    private java.util.List<String> channelRestrict_ =
      java.util.Collections.emptyList();
    public java.util.List<String> getChannelRestrictList() {
      return channelRestrict_;
    }
    public int getChannelRestrictCount() { return channelRestrict_.size(); }
    public String getChannelRestrict(int index) {
      return channelRestrict_.get(index);
    }

    // optional QueryInfo query_info = 6;
    public static final int QUERY_INFO_FIELD_NUMBER = 6;
    private boolean hasQueryInfo;
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      timeFilter_ = TimeFilter.getDefaultInstance();
      // SD_AND_HD is the value read while the filter is unset; it is not sent unless set.
      videoQualityFilter_ = Common.VideoQualityFilter.SD_AND_HD;
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasGenre()) {
        output.writeInt32(1, getGenre());
      }
      // The nested TimeFilter is written whole with its length; an explicitly set empty TimeFilter
      // still costs 2 bytes.
      if (hasTimeFilter()) {
        output.writeMessage(2, getTimeFilter());
      }
      if (hasPerGenreLimit()) {
        output.writeInt32(3, getPerGenreLimit());
      }
      if (hasVideoQualityFilter()) {
        output.writeEnum(4, getVideoQualityFilter().getNumber());
      }
      // Each restriction is its own field-5 entry, in list order.
      for (String element : getChannelRestrictList()) {
        output.writeString(5, element);
      }
      if (hasQueryInfo()) {
        output.writeMessage(6, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasGenre()) {
        // Genre 5 adds 2 bytes; a negative genre adds 11.
        size += CodedOutputStream.computeInt32Size(1, getGenre());
      }
      if (hasTimeFilter()) {
        size += CodedOutputStream.computeMessageSize(2, getTimeFilter());
      }
      if (hasPerGenreLimit()) {
        size += CodedOutputStream.computeInt32Size(3, getPerGenreLimit());
      }
      if (hasVideoQualityFilter()) {
        size += CodedOutputStream.computeEnumSize(4, getVideoQualityFilter().getNumber());
      }
      for (String element : getChannelRestrictList()) {
        size += CodedOutputStream.computeStringSize(5, element);
      }
      if (hasQueryInfo()) {
        size += CodedOutputStream.computeMessageSize(6, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvScheduleRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvScheduleRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvScheduleRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvScheduleRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvScheduleRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvScheduleRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvScheduleRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvScheduleRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvScheduleRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvScheduleRequest, Builder> {
      private TvScheduleRequest result;

      // Construct using TvScheduleRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvScheduleRequest();
        return builder;
      }

      protected TvScheduleRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvScheduleRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvScheduleRequest getDefaultInstanceForType() {
        return TvScheduleRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvScheduleRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvScheduleRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvScheduleRequest buildPartial() {
        return buildPartialTyped();
      }

      public TvScheduleRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The only list in this message; it is wrapped read-only unless it is still the shared
        // empty list.
        if (result.channelRestrict_ != java.util.Collections.EMPTY_LIST) {
          result.channelRestrict_ =
            java.util.Collections.unmodifiableList(result.channelRestrict_);
        }
        TvScheduleRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(TvScheduleRequest other) {
        if (other == TvScheduleRequest.getDefaultInstance()) return this;
        if (other.hasGenre()) {
          setGenre(other.getGenre());
        }
        if (other.hasTimeFilter()) {
          // The time filter merges bound by bound. Example: a builder with a minimum start, merged
          // with one that holds a maximum start, ends with both.
          mergeTimeFilter(other.getTimeFilter());
        }
        if (other.hasPerGenreLimit()) {
          setPerGenreLimit(other.getPerGenreLimit());
        }
        if (other.hasVideoQualityFilter()) {
          setVideoQualityFilter(other.getVideoQualityFilter());
        }
        // Channel restrictions concatenate, keeping duplicates.
        if (!other.channelRestrict_.isEmpty()) {
          if (result.channelRestrict_.isEmpty()) {
            result.channelRestrict_ = new java.util.ArrayList<String>();
          }
          result.channelRestrict_.addAll(other.channelRestrict_);
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
            // Tag 8 = (1 << 3) | 0 is the genre.
            case 8: {
              setGenre(input.readInt32());
              break;
            }
            // Tag 18 = (2 << 3) | 2 is the time filter, merged into any filter already read.
            case 18: {
              TimeFilter.Builder subBuilder = TimeFilter.newBuilder();
              if (result.hasTimeFilter()) {
                subBuilder.mergeFrom(result.getTimeFilter());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setTimeFilter(subBuilder.buildPartialTyped());
              break;
            }
            // Tag 24 = (3 << 3) | 0 is the per-genre limit.
            case 24: {
              setPerGenreLimit(input.readInt32());
              break;
            }
            // Tag 32 = (4 << 3) | 0 is the video quality filter. A number that
            // Common.VideoQualityFilter.valueOf maps to null is dropped.
            case 32: {
              int rawValue = input.readEnum();
              Common.VideoQualityFilter value = Common.VideoQualityFilter.valueOf(rawValue);
              if (value != null) {
                setVideoQualityFilter(value);
              }
              break;
            }
            // Tag 42 = (5 << 3) | 2 appends one channel restriction per entry.
            case 42: {
              addChannelRestrict(input.readString());
              break;
            }
            // Tag 50 = (6 << 3) | 2 is the QueryInfo.
            case 50: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional int32 genre = 1;
      public Builder setGenre(int value) {
        result.hasGenre = true;
        result.genre_ = value;
        return this;
      }
      public Builder clearGenre() {
        result.hasGenre = false;
        result.genre_ = 0;
        return this;
      }

      // optional TimeFilter time_filter = 2;
      public Builder setTimeFilter(TimeFilter value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasTimeFilter = true;
        result.timeFilter_ = value;
        return this;
      }
      public Builder setTimeFilter(TimeFilter.Builder builderForValue) {
        result.hasTimeFilter = true;
        result.timeFilter_ = builderForValue.build();
        return this;
      }
      /**
       * A present, non-default time filter is rebuilt with the argument's set bounds on top;
       * otherwise the argument is stored as given.
       */
      public Builder mergeTimeFilter(TimeFilter value) {
        if (result.hasTimeFilter() &&
            result.timeFilter_ != TimeFilter.getDefaultInstance()) {
          result.timeFilter_ =
            TimeFilter.newBuilder(result.timeFilter_).mergeFrom(value).buildPartialTyped();
        } else {
          result.timeFilter_ = value;
        }
        result.hasTimeFilter = true;
        return this;
      }
      public Builder clearTimeFilter() {
        result.hasTimeFilter = false;
        result.timeFilter_ = TimeFilter.getDefaultInstance();
        return this;
      }

      // optional int32 per_genre_limit = 3;
      public Builder setPerGenreLimit(int value) {
        result.hasPerGenreLimit = true;
        result.perGenreLimit_ = value;
        return this;
      }
      public Builder clearPerGenreLimit() {
        result.hasPerGenreLimit = false;
        result.perGenreLimit_ = 0;
        return this;
      }

      // optional VideoQualityFilter video_quality_filter = 4;
      public Builder setVideoQualityFilter(Common.VideoQualityFilter value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVideoQualityFilter = true;
        result.videoQualityFilter_ = value;
        return this;
      }
      public Builder clearVideoQualityFilter() {
        result.hasVideoQualityFilter = false;
        // Puts SD_AND_HD back as the value read.
        result.videoQualityFilter_ = Common.VideoQualityFilter.SD_AND_HD;
        return this;
      }

      // repeated string channel_restrict = 5;
      public Builder addChannelRestrict(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces a shared or empty list with a builder-owned one before appending.
        if (result.channelRestrict_.isEmpty()) {
          result.channelRestrict_ = new java.util.ArrayList<String>();
        }
        result.channelRestrict_.add(value);
        return this;
      }
      public Builder addAllChannelRestrict(
          java.lang.Iterable<? extends String> values) {
        if (result.channelRestrict_.isEmpty()) {
          result.channelRestrict_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.channelRestrict_);
        return this;
      }
      public Builder clearChannelRestrict() {
        result.channelRestrict_ = java.util.Collections.emptyList();
        return this;
      }

      // optional QueryInfo query_info = 6;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new TvScheduleRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Text search: query (field 1), result cap (field 2), result kind (field 3), search mode (field
   * 4) and QueryInfo (field 5).
   */
  public static final class TvSearchRequest extends GeneratedMessageLite {
    // Use TvSearchRequest.newBuilder() to construct.
    private TvSearchRequest() {
      initFields();
    }
    private TvSearchRequest(boolean noInit) {}

    private static final TvSearchRequest defaultInstance;
    public static TvSearchRequest getDefaultInstance() {
      return defaultInstance;
    }

    public TvSearchRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * MOVIE is 1 and SERIES is 2 on the wire.
     */
    public enum ResultType
        implements com.google.protobuf.Internal.EnumLite {
      MOVIE(0, 1),
      SERIES(1, 2),
      ;

      public final int getNumber() { return value; }

      /**
       * Unknown numbers, such as 3, give null.
       */
      public static ResultType valueOf(int value) {
        switch (value) {
          case 1: return MOVIE;
          case 2: return SERIES;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<ResultType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<ResultType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ResultType>() {
              public ResultType findValueByNumber(int number) {
                return ResultType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private ResultType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * One member, HIGH_PRECISION, with number 1.
     */
    public enum SearchType
        implements com.google.protobuf.Internal.EnumLite {
      HIGH_PRECISION(0, 1),
      ;

      public final int getNumber() { return value; }

      public static SearchType valueOf(int value) {
        switch (value) {
          case 1: return HIGH_PRECISION;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<SearchType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<SearchType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<SearchType>() {
              public SearchType findValueByNumber(int number) {
                return SearchType.valueOf(number);
              }
            };

      private final int index;
      private final int value;

      private SearchType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    // optional string query = 1;
    public static final int QUERY_FIELD_NUMBER = 1;
    private boolean hasQuery;
    private String query_ = "";
    public boolean hasQuery() { return hasQuery; }
    public String getQuery() { return query_; }

    // optional int32 max_results = 2;
    public static final int MAX_RESULTS_FIELD_NUMBER = 2;
    private boolean hasMaxResults;
    /**
     * 0 when unset; hasMaxResults separates that from an explicit 0.
     */
    private int maxResults_ = 0;
    public boolean hasMaxResults() { return hasMaxResults; }
    public int getMaxResults() { return maxResults_; }

    // optional ResultType result_type = 3;
    public static final int RESULT_TYPE_FIELD_NUMBER = 3;
    private boolean hasResultType;
    private TvSearchRequest.ResultType resultType_;
    public boolean hasResultType() { return hasResultType; }
    public TvSearchRequest.ResultType getResultType() { return resultType_; }

    // optional SearchType search_type = 4;
    public static final int SEARCH_TYPE_FIELD_NUMBER = 4;
    private boolean hasSearchType;
    private TvSearchRequest.SearchType searchType_;
    public boolean hasSearchType() { return hasSearchType; }
    public TvSearchRequest.SearchType getSearchType() { return searchType_; }

    // optional QueryInfo query_info = 5;
    public static final int QUERY_INFO_FIELD_NUMBER = 5;
    private boolean hasQueryInfo;
    private QueryInfo queryInfo_;
    public boolean hasQueryInfo() { return hasQueryInfo; }
    public QueryInfo getQueryInfo() { return queryInfo_; }

    private void initFields() {
      // Values read while unset are MOVIE and HIGH_PRECISION; neither is sent unless set.
      resultType_ = TvSearchRequest.ResultType.MOVIE;
      searchType_ = TvSearchRequest.SearchType.HIGH_PRECISION;
      queryInfo_ = QueryInfo.getDefaultInstance();
    }
    public final boolean isInitialized() {
      return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasQuery()) {
        output.writeString(1, getQuery());
      }
      if (hasMaxResults()) {
        output.writeInt32(2, getMaxResults());
      }
      if (hasResultType()) {
        output.writeEnum(3, getResultType().getNumber());
      }
      if (hasSearchType()) {
        output.writeEnum(4, getSearchType().getNumber());
      }
      if (hasQueryInfo()) {
        output.writeMessage(5, getQueryInfo());
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasQuery()) {
        size += CodedOutputStream.computeStringSize(1, getQuery());
      }
      if (hasMaxResults()) {
        // A cap of 20 costs 2 bytes, the tag and a one-byte varint.
        size += CodedOutputStream.computeInt32Size(2, getMaxResults());
      }
      if (hasResultType()) {
        size += CodedOutputStream.computeEnumSize(3, getResultType().getNumber());
      }
      if (hasSearchType()) {
        size += CodedOutputStream.computeEnumSize(4, getSearchType().getNumber());
      }
      if (hasQueryInfo()) {
        size += CodedOutputStream.computeMessageSize(5, getQueryInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TvSearchRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvSearchRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvSearchRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static TvSearchRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static TvSearchRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvSearchRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static TvSearchRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static TvSearchRequest parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TvSearchRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        GeneratedMessageLite.Builder<TvSearchRequest, Builder> {
      private TvSearchRequest result;

      // Construct using TvSearchRequest.newBuilder()
      private Builder() {}

      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new TvSearchRequest();
        return builder;
      }

      protected TvSearchRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new TvSearchRequest();
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(result);
      }

      public TvSearchRequest getDefaultInstanceForType() {
        return TvSearchRequest.getDefaultInstance();
      }

      public boolean isInitialized() {
        return result.isInitialized();
      }
      public TvSearchRequest build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartialTyped();
      }

      private TvSearchRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartialTyped();
      }

      public TvSearchRequest buildPartial() {
        return buildPartialTyped();
      }

      public TvSearchRequest buildPartialTyped() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        TvSearchRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(TvSearchRequest other) {
        if (other == TvSearchRequest.getDefaultInstance()) return this;
        // Every singular field in other overwrites this builder's one when present, while the
        // QueryInfo is merged.
        if (other.hasQuery()) {
          setQuery(other.getQuery());
        }
        if (other.hasMaxResults()) {
          setMaxResults(other.getMaxResults());
        }
        if (other.hasResultType()) {
          setResultType(other.getResultType());
        }
        if (other.hasSearchType()) {
          setSearchType(other.getSearchType());
        }
        if (other.hasQueryInfo()) {
          mergeQueryInfo(other.getQueryInfo());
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
            // Tag 10 = (1 << 3) | 2 is the query text.
            case 10: {
              setQuery(input.readString());
              break;
            }
            // Tag 16 = (2 << 3) | 0 is max results.
            case 16: {
              setMaxResults(input.readInt32());
              break;
            }
            // Tag 24 = (3 << 3) | 0 is the result type; only 1 or 2 is kept.
            case 24: {
              int rawValue = input.readEnum();
              TvSearchRequest.ResultType value = TvSearchRequest.ResultType.valueOf(rawValue);
              if (value != null) {
                setResultType(value);
              }
              break;
            }
            // Tag 32 = (4 << 3) | 0 is the search type; only 1 is known.
            case 32: {
              int rawValue = input.readEnum();
              TvSearchRequest.SearchType value = TvSearchRequest.SearchType.valueOf(rawValue);
              if (value != null) {
                setSearchType(value);
              }
              break;
            }
            // Tag 42 = (5 << 3) | 2 is the QueryInfo, merged with any earlier one.
            case 42: {
              QueryInfo.Builder subBuilder = QueryInfo.newBuilder();
              if (result.hasQueryInfo()) {
                subBuilder.mergeFrom(result.getQueryInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setQueryInfo(subBuilder.buildPartialTyped());
              break;
            }
          }
        }
      }

      // optional string query = 1;
      public Builder setQuery(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQuery = true;
        result.query_ = value;
        return this;
      }
      public Builder clearQuery() {
        result.hasQuery = false;
        result.query_ = "";
        return this;
      }

      // optional int32 max_results = 2;
      public Builder setMaxResults(int value) {
        // Accepts any int, including 0 or negative values. A negative cap is sent as an 11-byte
        // entry.
        result.hasMaxResults = true;
        result.maxResults_ = value;
        return this;
      }
      public Builder clearMaxResults() {
        result.hasMaxResults = false;
        result.maxResults_ = 0;
        return this;
      }

      // optional ResultType result_type = 3;
      public Builder setResultType(TvSearchRequest.ResultType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResultType = true;
        result.resultType_ = value;
        return this;
      }
      /**
       * Unsets the type, and reads return MOVIE again.
       */
      public Builder clearResultType() {
        result.hasResultType = false;
        result.resultType_ = TvSearchRequest.ResultType.MOVIE;
        return this;
      }

      // optional SearchType search_type = 4;
      public Builder setSearchType(TvSearchRequest.SearchType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSearchType = true;
        result.searchType_ = value;
        return this;
      }
      public Builder clearSearchType() {
        result.hasSearchType = false;
        // Restores HIGH_PRECISION as the value read.
        result.searchType_ = TvSearchRequest.SearchType.HIGH_PRECISION;
        return this;
      }

      // optional QueryInfo query_info = 5;
      public Builder setQueryInfo(QueryInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQueryInfo = true;
        result.queryInfo_ = value;
        return this;
      }
      public Builder setQueryInfo(QueryInfo.Builder builderForValue) {
        result.hasQueryInfo = true;
        result.queryInfo_ = builderForValue.build();
        return this;
      }
      /**
       * A present non-default QueryInfo is rebuilt with the argument merged on top; otherwise the
       * argument is stored as given.
       */
      public Builder mergeQueryInfo(QueryInfo value) {
        if (result.hasQueryInfo() &&
            result.queryInfo_ != QueryInfo.getDefaultInstance()) {
          result.queryInfo_ =
            QueryInfo.newBuilder(result.queryInfo_).mergeFrom(value).buildPartialTyped();
        } else {
          result.queryInfo_ = value;
        }
        result.hasQueryInfo = true;
        return this;
      }
      public Builder clearQueryInfo() {
        result.hasQueryInfo = false;
        result.queryInfo_ = QueryInfo.getDefaultInstance();
        return this;
      }
    }

    static {
      defaultInstance = new TvSearchRequest(true);
      ApiRequests.internalForceInit();
      defaultInstance.initFields();
    }
  }

  /**
   * Has no body. Calling it from each message's static block only triggers initialization of this
   * outer class.
   */
  public static void internalForceInit() {}
}
